/*
 * Shows one sorted list of parking-lot search results inside the search activity and hands a
 * chosen lot back to whoever opened that activity. Each query arrives through
 * getParkListBySearchWord, which sends a GET through OkHttpClientManager. The reply's lots are
 * mapped into SearchResultBean rows, beanList is refilled in place, and the adapter that shares
 * that list is refreshed. The adapter calls back into this fragment for a row tap, which sets the
 * activity result and finishes the activity, and for a price tap, which flips that row's detail
 * flag.
 */
package cn.galmevia.autoparking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.MapSearchActivity;
import cn.galmevia.autoparking.adapter.MapSearchInputAdapter;
import cn.galmevia.autoparking.bean.SearchResultBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;

import com.amap.api.maps.model.LatLng;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * MapSearchActivity的一个标签页：按关键字搜索停车场，参数"type"为"distance"（距离排序）或"price"（价格排序）。
 * 点击结果把停车场名称和经纬度返回给打开搜索页的界面。
 */
public class MapSearchFragment extends BaseFragment implements MapSearchInputAdapter.IOnSearchResultClickListener {

    private ListView listView;

    private MapSearchInputAdapter adapter;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled but never replaced;
     * otherwise notifyDataSetChanged would not show new rows.
     */
    private List<SearchResultBean> beanList = new ArrayList<>();

    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so the fragment must be created with an arguments bundle. The
        // value chooses the sort sent with each search and is also handed to the adapter.
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_map_search, container, false);
        listView = (ListView) view.findViewById(R.id.frag_map_search_lv);
        adapter = new MapSearchInputAdapter(getActivity(), beanList, R.layout.item_search_result, type);
        // Registering this fragment as the click listener routes row taps and price taps to the
        // two callbacks at the end of the class.
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * 按停车场名称搜索，结果替换列表
     */
    public void getParkListBySearchWord(final String searchWord) {
        SpUtil spUtil = SpUtil.getInstance(getActivity());
        RequestParams params = new RequestParams();
        params.put("parkingName", searchWord);
        // The search centre is the last coordinate stored in SpUtil: X is sent as the longitude
        // and Y as the latitude.
        params.put("positionLong", spUtil.getCoordinateX());
        params.put("positionLat", spUtil.getCoordinateY());
        params.put("radius", "2000000");
        // 1：按距离排序，2：按价格排序
        params.put("sort", "price".equals(type) ? "2" : "1");

        // Every request starts the loading animation here, and both the error and the response
        // callback stop it.
        startAnimation();
        OkHttpClientManager.getAsyn(params, "services/web/parkResource/getParkListForApp", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    ParkingPageBean baseBean = GsonUtil.jsonToClass(jsonString, ParkingPageBean.class);
                    List<ParkingPageBean.ParkingBean> dataList = baseBean.getDataList();

                    // The list is cleared even when dataList is null, so a successful search with
                    // no data empties the list and shows the empty state below.
                    beanList.clear();
                    if (dataList != null) {
                        for (ParkingPageBean.ParkingBean parkingBean : dataList) {
                            SearchResultBean bean = new SearchResultBean();
                            bean.setKey(parkingBean.getParkingName());
                            bean.setDistrict(parkingBean.getAddress());
                            // The server sends coordinates as text, and they are parsed here;
                            // LatLng takes latitude first, which is the reverse of the order the
                            // request uses.
                            bean.setPt(new LatLng(Double.valueOf(parkingBean.getPositionLat()),
                                    Double.valueOf(parkingBean.getPositionLong())));
                            // Each row keeps the query that produced it.
                            bean.setInputStr(searchWord);
                            bean.setTotalNumber(parkingBean.getTotalNumber());
                            bean.setCommonRuleEntity(parkingBean.getCommonRuleEntity());
                            beanList.add(bean);
                        }
                    }
                    // The adapter is still null if the response arrives before onCreateView has
                    // run.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // This applies only when the host is MapSearchActivity: an empty result shows
                    // its empty view and hides its tabs, and a non-empty result does the reverse.
                    if (getActivity() instanceof MapSearchActivity) {
                        MapSearchActivity host = (MapSearchActivity) getActivity();
                        host.setEmptyVisible(beanList.isEmpty());
                        host.setTabVisible(!beanList.isEmpty());
                    }
                } else {
                    // Any status other than SUCCESS shows the server's message and leaves the
                    // previous list as it was.
                    showToast(message);
                }
            }
        });
    }

    // 选中停车场，返回名称和经纬度
    @Override
    public void onSearchResultClickListener(SearchResultBean searchResultBean) {
        Intent intent = new Intent();
        intent.putExtra("parkingName", searchResultBean.getKey());
        // The coordinates go back as doubles, under the same key names the search request used.
        intent.putExtra("positionLat", searchResultBean.getPt().latitude);
        intent.putExtra("positionLong", searchResultBean.getPt().longitude);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    // 计费：在收费摘要和收费说明之间切换
    @Override
    public void onPriceDetailClickListener(SearchResultBean searchResultBean) {
        // The flag lives on the bean, so it survives list refreshes until the next search replaces
        // the beans.
        searchResultBean.setShowDetail(!searchResultBean.isShowDetail());
        adapter.notifyDataSetChanged();
    }
}
