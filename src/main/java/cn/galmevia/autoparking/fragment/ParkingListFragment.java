/*
 * Shows parking lots from the server in one of two modes, chosen by the REQUEST_STATE argument.
 * State 0 runs a single nearby-parks query, and any other state pages through collected parks with
 * load-more. Each mode builds one reusable request object in onCreateView and fills in coordinates
 * before every call. The coordinates come from the host MapActivity's school location when
 * parkingType is "school_parking", and otherwise from MyLocation.latLng. Responses are written
 * into dataList in place before the adapter is notified, so setParkingType must be called before
 * the view is created for the first query to use it.
 */
package cn.galmevia.autoparking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.adapter.SearchParkingListAdapter;
import cn.galmevia.autoparking.bean.QueryParkingListResponse;
import cn.galmevia.autoparking.http.HttpAction;
import cn.galmevia.autoparking.request.QuerCollectedParksResquest;
import cn.galmevia.autoparking.request.QueryParksListResquest;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;

import com.amap.api.maps.model.LatLng;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ParkingListFragment extends BaseFragment {

    public static final String REQUEST_STATE = "STATE";
    /**
     * Passed to the adapter once in onCreateView; every query refills this same list instead of
     * replacing it, and item clicks index into it.
     */
    List<QueryParkingListResponse.DataBean.ResourcelistBean> dataList = new ArrayList<>();
    SearchParkingListAdapter listAdapter;
    View activity_search_emptyLayout;
    ListView mLvSearchParkingList;
    SmartRefreshLayout refreshLayout;
    TextView tv_search_emptyLayout;
    /**
     * Zero selects the nearby mode and anything else selects the collected mode; it is read only
     * once, from the arguments, on first view creation.
     */
    int state = 0;
    View contentView;
    /**
     * Any value other than "school_parking", including this empty default, makes queries use the
     * user's location and send schoolcar false.
     */
    String parkingType = "";
    /**
     * Null until onCreateView in state 0 or the two-argument queryParksList creates it; while
     * null, the four-argument queryParksList does nothing.
     */
    QueryParksListResquest queryParksListResquest;
    /**
     * Created only in the collected mode, so queryCollectedParks returns at once in state 0.
     */
    QuerCollectedParksResquest querCollectedParksResquest;
    OnSearchParksLinstener searchParksLinstener;
    OnItemClickListener onItemClickListener;
    /**
     * Set in onAttach and read for schoolLatLng, so school-type queries need the fragment to be
     * attached.
     */
    MapActivity activity;

    /**
     * Page last requested in the collected mode: load-more raises it before asking, and a failed
     * request lowers it again.
     */
    int page = 1;


    /**
     * Callers must use newInstance, so the arguments bundle always carries REQUEST_STATE, which
     * onCreateView reads. Public, because the system calls it when it recreates the fragment with
     * the saved arguments.
     */
    public ParkingListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and returned on later calls, so setup and the first query run
        // once per fragment instance even if the view is requested again.
        if (this.contentView == null) {
            this.state = getArguments().getInt(REQUEST_STATE);
            this.contentView = inflater.inflate(R.layout.fragment_parking_list, container, false);
            this.activity_search_emptyLayout = this.contentView.findViewById(R.id.activity_search_emptyLayout);
            this.tv_search_emptyLayout = this.contentView.findViewById(R.id.tv_search_emptyLayout);
            // The empty-list message differs between the nearby and the favourites mode.
            this.tv_search_emptyLayout.setText(this.state == 0 ? "您附近没有停车场哦~" : "您还没有停车场收藏哦~");
            this.listAdapter = new SearchParkingListAdapter(this.getActivity(), this.dataList, R.layout.item_search_parking_list);
            this.listAdapter.setParkingType("find_parking");
            this.mLvSearchParkingList = this.contentView.findViewById(R.id.lv_search_parking_list);
            this.refreshLayout = this.contentView.findViewById(R.id.refreshLayout);
            // The ListView shows this layout whenever the adapter is empty; queryComplete also
            // sets its visibility directly.
            this.mLvSearchParkingList.setEmptyView(this.activity_search_emptyLayout);
            this.mLvSearchParkingList.setAdapter(this.listAdapter);
            this.mLvSearchParkingList.setOnItemClickListener((parent, view, position, id) -> {
                // The list adds no header views, so position is a direct index into dataList.
                QueryParkingListResponse.DataBean.ResourcelistBean resourcelistBean = dataList.get(position);
                if (null != this.onItemClickListener) this.onItemClickListener.onItemClick(resourcelistBean);
            });
            String token = SpUtil.getInstance(this.getActivity()).getToken();
            // Refresh is off in both modes; only the collected mode turns on automatic load-more,
            // since the nearby query returns its whole result at once.
            if (this.state == 0) {
                this.refreshLayout.setEnableRefresh(false);
                this.refreshLayout.setEnableAutoLoadMore(false);
                queryParksListResquest = new QueryParksListResquest(token);
                this.queryParksList(true, "");
            } else {
                this.refreshLayout.setEnableRefresh(false);
                this.refreshLayout.setEnableAutoLoadMore(true);
                // These starting coordinates are rewritten by queryCollectedParks on each call
                // whenever a location is known.
                LatLng lastLatLng = MyLocation.latLng;
                querCollectedParksResquest = new QuerCollectedParksResquest();
                page = 1;
                querCollectedParksResquest.setPageno(page);
                querCollectedParksResquest.setToken(token);
                if (null != lastLatLng) {
                    querCollectedParksResquest.setLat(lastLatLng.latitude);
                    querCollectedParksResquest.setLng(lastLatLng.longitude);
                }
                // Page is raised before the request, so the first load-more after the initial load
                // asks for page 2.
                this.refreshLayout.setOnLoadMoreListener(layout -> {
                    page++;
                    if (null != querCollectedParksResquest) this.queryCollectedParks(page);
                });
                // Page 1 clears dataList in queryCollectedParks, so this first load starts from an
                // empty list.
                queryCollectedParks(1);
            }
        }
        return this.contentView;
    }

    public void setSearchParksLinstener(ParkingListFragment.OnSearchParksLinstener searchParksLinstener) {
        this.searchParksLinstener = searchParksLinstener;
    }

    /**
     * The caller supplies the coordinates; schoolcar is left as the last two-argument call set it.
     */
    public void queryParksList(boolean needRadius, String name, double lat, double lng) {
        if (null == queryParksListResquest) return;
        queryParksListResquest.setLat(lat);
        queryParksListResquest.setLng(lng);
        queryParksListResquest.setQuerySection(true);
        queryParksListResquest.setNeedradius(needRadius);
        queryParksListResquest.setName(name);//停车场名称
        HttpAction.getInstance().queryParksList(queryParksListResquest).subscribe(responseBody -> {
            String data = responseBody.string();
            queryComplete(data);
        }, throwable -> {
            throwable.printStackTrace();
            showToast("网络请求失败");
        });

    }

    public void setParkingType(String parkingType) {
        this.parkingType = parkingType;
    }

    /**
     * Creates the request on first use, so it works in either mode; when no location is available,
     * lat and lng keep their earlier values.
     */
    public void queryParksList(boolean needRadius, String name) {
        if (null == queryParksListResquest)
            queryParksListResquest = new QueryParksListResquest(SpUtil.getInstance(this.getActivity()).getToken());
        if ("school_parking".equals(parkingType)) {
            // Throws if the fragment is not attached yet, since activity is set only in onAttach.
            LatLng schoolLatLng = activity.schoolLatLng;
            if (schoolLatLng != null) {
                queryParksListResquest.setLat(schoolLatLng.latitude);
                queryParksListResquest.setLng(schoolLatLng.longitude);
            }
            queryParksListResquest.setSchoolcar(true);
        } else {
            LatLng lastLatLng = MyLocation.latLng;
            queryParksListResquest.setSchoolcar(false);
            if (null != lastLatLng) {
                queryParksListResquest.setLat(lastLatLng.latitude);
                queryParksListResquest.setLng(lastLatLng.longitude);
            }
        }
        queryParksListResquest.setQuerySection(true);
        queryParksListResquest.setNeedradius(needRadius);
        queryParksListResquest.setName(name);//停车场名称
        HttpAction.getInstance().queryParksList(queryParksListResquest).subscribe(responseBody -> {
            String data = responseBody.string();
            queryComplete(data);
        }, throwable -> {
            throwable.printStackTrace();
            showToast("网络请求失败");
        });

    }

    /**
     * Ends both loading indicators, then replaces the whole list; a missing result list leaves the
     * old rows shown, but the listener is still called.
     */
    private void queryComplete(String data) {
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
        QueryParkingListResponse response = GsonUtil.jsonToClass(data, QueryParkingListResponse.class);
        List<QueryParkingListResponse.DataBean.ResourcelistBean> resourcelist = response.getData().getResourcelist();
        if (null != resourcelist) {
            this.dataList.clear();
            this.dataList.addAll(resourcelist);
            // Set directly as well as through setEmptyView, so the empty message follows the new
            // data at once.
            this.activity_search_emptyLayout.setVisibility(this.dataList.isEmpty() ? View.VISIBLE : View.GONE);
            this.listAdapter.notifyDataSetChanged();
        }
        if (null != this.searchParksLinstener) {
            QueryParkingListResponse.DataBean.ResourcelistBean firstParks = null;
            // The listener gets the first park, or null when the result is missing or empty.
            if (resourcelist != null && !resourcelist.isEmpty()) firstParks = resourcelist.get(0);
            this.searchParksLinstener.onSearchParks(firstParks);
        }
    }

    /**
     * Page 1 replaces the rows and later pages append: after pages 1 and 2 the list holds both
     * pages in order.
     */
    public void queryCollectedParks(int pageno) {
        if (null == querCollectedParksResquest) return;


        if ("school_parking".equals(parkingType)) {
            LatLng schoolLatLng = activity.schoolLatLng;
            querCollectedParksResquest.setSchoolcar(true);
            if (schoolLatLng != null) {
                querCollectedParksResquest.setLat(schoolLatLng.latitude);
                querCollectedParksResquest.setLng(schoolLatLng.longitude);
            }
        } else {
            querCollectedParksResquest.setSchoolcar(false);
            LatLng lastLatLng = MyLocation.latLng;
            if (null != lastLatLng) {
                querCollectedParksResquest.setLat(lastLatLng.latitude);
                querCollectedParksResquest.setLng(lastLatLng.longitude);
            }
        }
        querCollectedParksResquest.setPageno(pageno);

        HttpAction.getInstance().queryCollectedParks(querCollectedParksResquest).subscribe(responseBody -> {
            String data = responseBody.string();
            QueryParkingListResponse response = GsonUtil.jsonToClass(data, QueryParkingListResponse.class);
            List<QueryParkingListResponse.DataBean.ResourcelistBean> resourcelist = response.getData().getResourcelist();
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            if (pageno == 1) this.dataList.clear();
            if (null != resourcelist) this.dataList.addAll(resourcelist);
            this.listAdapter.notifyDataSetChanged();
        }, throwable -> {
            throwable.printStackTrace();
            // The failed page is asked for again on the next load.
            page = pageno - 1;
            // Only load-more is finished here, since refresh is turned off in this mode; without
            // this call the load-more indicator would stay active.
            this.refreshLayout.finishLoadMore();
            showToast("网络请求失败");
        });

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a MapActivity.
        this.activity = ((MapActivity) this.getActivity());
    }

    /**
     * Called after each nearby query with its first result, which may be null.
     */
    public interface OnSearchParksLinstener {
        void onSearchParks(QueryParkingListResponse.DataBean.ResourcelistBean firstParks);
    }

    public interface OnItemClickListener {
        void onItemClick(QueryParkingListResponse.DataBean.ResourcelistBean resourcelistBean);
    }

    /**
     * Zero gives the nearby list and any other value gives the collected list.
     */
    public static ParkingListFragment newInstance(int request_state) {
        ParkingListFragment fragment = new ParkingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_STATE, request_state);
        fragment.setArguments(bundle);
        return fragment;
    }
}
