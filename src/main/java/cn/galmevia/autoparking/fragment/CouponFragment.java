/*
 * Shows one of two coupon lists, picked by the "type" argument: "available" or "history". A load
 * runs only once the fragment is both visible and past onActivityCreated. It runs again on
 * pull-to-refresh and when the map screen, opened from a coupon's use button, returns. Each load
 * sends the stored token, filters the returned coupons by status, and replaces the contents of
 * beanList, which the adapter shows. Views are unbound in onDestroyView, so the network callbacks
 * check them before touching them.
 */
package cn.galmevia.autoparking.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.lease.LeaseActivity;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.adapter.CouponAdapter;
import cn.galmevia.autoparking.bean.CouponBean;
import cn.galmevia.autoparking.bean.page.PageCouponBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠劵
 * CouponFragment
 */
public class CouponFragment extends BaseFragment {
    /**
     * Read from the arguments; it picks the empty text, the endpoint and the status filter. Any
     * other value matches none of those branches.
     */
    private String type;
    /**
     * Set only after the adapter is attached, so getData never runs before the list can show
     * results.
     */
    private boolean isViewCreated = false;
    /**
     * Starts false, so nothing loads until setUserVisibleHint(true) is called.
     */
    private boolean isVisible;

    /**
     * Request code for the map screen; onActivityResult reloads on it whatever the result code.
     */
    private final int GO_MAP_VIEW = 11;

    /* Bean */
    private List<CouponBean> beanList = new ArrayList<>();
    /**
     * Built over beanList, so the callbacks change beanList in place and then notify this adapter.
     */
    private CouponAdapter adapter;
    /* RefreshLayout */
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_coupon, container, false);
        // Must come before the next line, because refresh, listView and emptyLayout are null until
        // bound.
        ButterKnife.bind(this, view);

        initRefreshWithEmptyView(refresh, listView, emptyLayout, R.drawable.empty_coupon, "");
        listView.setDividerHeight(0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the adapter is never set and isViewCreated stays false, so getData
        // does nothing for this fragment.
        if (bundle != null) {
            type = bundle.getString("type");
            // The empty-state text view is looked up inside emptyLayout rather than bound as a
            // field.
            TextView emptyDesTv = (TextView) emptyLayout.findViewById(R.id.public_emptyTv);
            if ("available".equals(type)) {
                emptyDesTv.setText("您没有可用优惠券");
            } else if ("history".equals(type)) {
                emptyDesTv.setText("您没有历史优惠券");
            }

            adapter = new CouponAdapter(getActivity(), beanList, R.layout.item_coupon);
            listView.setAdapter(adapter);
            adapter.setOnUseCouponClickListener(new CouponAdapter.IOnUseCouponClickListener() {
                @Override
                public void onUse(CouponBean bean) {
                    // The tapped coupon is not passed on; the list reloads when the map screen
                    // returns.
                    startActivityForResult(MapActivity.newIntent(getActivity()), GO_MAP_VIEW);
                }
            });

            // Shown until the first successful response, which hides it once there are rows.
            emptyLayout.setVisibility(View.VISIBLE);
            isViewCreated = true;
            // If the visibility hint arrived first, its getData call was skipped, so this call
            // does the first load.
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check so that a later call from onActivityCreated also passes the
        // gate.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            getData();
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        if (isVisible && isViewCreated) {
            String url="";
            if("available".equals(type)){
                url= "services/web/couponResource/getUserCoupons";
            }else if("history".equals(type)){
                url= "services/web/couponResource/getUnableCoupons";
            }

            // Both callbacks call stopAnimation, so every request started here ends the animation.
            startAnimation();
            RequestParams params = new RequestParams();
            params.put("token", SpUtil.getInstance(getActivity()).getToken());

            OkHttpClientManager.getAsyn(params,url,new OkHttpClientManager.ResultCallback<String>(){
                @Override
                public void onError(Request request, Exception e) {
                    stopAnimation();
                    // The views are unbound once the page is gone.
                    if (refresh == null) return;
                    refresh.setRefreshing(false);
                    emptyLayout.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    stopAnimation();
                    if (refresh == null) return;
                    refresh.setRefreshing(false);
                    emptyLayout.setRefreshing(false);
                    // On any other result the old rows stay on screen and only the server message
                    // is shown.
                    if("SUCCESS".equals(result)){
                        PageCouponBean pageCouponBean= GsonUtil.jsonToClass(content, PageCouponBean.class);
                        List<CouponBean> list= pageCouponBean.getDataList();

                        // The whole list is rebuilt on each load; there is no paging in this
                        // fragment.
                        beanList.clear();
                        if(list!=null){
                            // The same status filter is applied to both endpoints. Example:
                            // statuses valid, expired, valid give two rows under available and one
                            // under history.
                            for (CouponBean bean: list){
                                if("available".equals(type)){
                                    if("valid".equals(bean.getStatus())){
                                        beanList.add(bean);
                                    }
                                }else if("history".equals(type)){
                                    if(!"valid".equals(bean.getStatus())){
                                        beanList.add(bean);
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view also stands in when the filter drops every returned
                        // coupon.
                        emptyLayout.setVisibility(beanList.isEmpty()?View.VISIBLE:View.GONE);
                    }else{
                        showToast(message);
                    }
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==GO_MAP_VIEW){
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_lease_emptyAddTv:
                ((LeaseActivity) getActivity()).getCardCount();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh simply repeats the full load, because each load replaces the list.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is what the null checks in the pending callbacks rely on.
        ButterKnife.unbind(this);
    }
}
