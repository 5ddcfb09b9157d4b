/*
 * Shows the user's usable coupons in a pull-to-refresh list and lets them pick one coupon, or
 * none, to send back to the calling screen. The caller passes the id of the coupon already applied
 * through newIntent. onCreate reads that id, builds the adapter over beanList and loads coupons
 * from the server. A load keeps only coupons whose status is "valid", ticks the one whose id
 * matches and shows the empty layout if none remain. Taps from the adapter change the selection
 * held in couponBean, and the OK button returns it with RESULT_OK.
 */
package cn.galmevia.autoparking.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.CouponChooseAdapter;
import cn.galmevia.autoparking.bean.CouponBean;
import cn.galmevia.autoparking.bean.page.PageCouponBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class CouponChooseActivity extends BaseActivity {

    @Bind(R.id.act_coupon_choose_okTv)
    TextView okTv;
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    /**
     * Built in initArgs over beanList, which getData empties and refills. notifyDataSetChanged is
     * called after each change.
     */
    private CouponChooseAdapter adapter;
    private List<CouponBean> beanList = new ArrayList<>();
    /**
     * This is null when the intent has no "couponId" extra. In that case no coupon starts ticked,
     * because equals(null) is false.
     */
    private String couponId;
    /**
     * The coupon that OK sends back. It is set by a load or by a tap, and cleared when the ticked
     * coupon is tapped again.
     */
    private CouponBean couponBean;

    /**
     * The pick comes back in the result intent under the key "couponBean", so the caller reads it
     * in its activity-result handling.
     */
    public static Intent newIntent(Context context, String couponId) {
        Intent intent = new Intent(context, CouponChooseActivity.class);
        intent.putExtra("couponId", couponId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_choose);
        ButterKnife.bind(this);
        // The order matters: initView gives listView the adapter that initArgs creates, and
        // getData runs last because its callbacks use the bound views and the adapter.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        couponId = getIntent().getStringExtra("couponId");
        adapter = new CouponChooseAdapter(this, beanList, R.layout.item_coupon_choose);
        adapter.setOnCouponChooseClickListener(new CouponChooseAdapter.IOnCouponChooseClickListener() {
            @Override
            public void onChoose(CouponBean bean) {
                // Tapping matches coupons by id. A tapped coupon that is ticked gets unticked, and
                // one that is unticked gets ticked, while every other coupon is unticked. For
                // example, with A ticked, tapping B gives A false, B true and couponBean B;
                // tapping B again gives B false and couponBean null.
                for (CouponBean b : beanList) {
                    if (b.getId().equals(bean.getId())) {
                        if (b.isChoosed()) {
                            b.setChoosed(false);
                            couponBean = null;
                        } else {
                            b.setChoosed(true);
                            couponBean = b;
                        }
                    } else {
                        b.setChoosed(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "我的优惠券");
        okTv.setOnClickListener(this);

        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_coupon_choose_okTv:
                Intent intent = new Intent();
                // couponBean is null when no coupon came ticked and none has been tapped, or the
                // last tap unticked the coupon.
                intent.putExtra("couponBean", couponBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Starts the loading animation and sends a GET with the user's token. Both callbacks stop the
     * animation and both refresh spinners, so that a pull on either the list or the empty view
     * ends either way.
     */
    private void getData() {
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/couponResource/getUserCoupons",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        refresh.setRefreshing(false);
                        emptyLayout.setRefreshing(false);
                        // On a network failure the empty layout is shown, so the user can pull on
                        // it to try again.
                        emptyLayout.setVisibility(View.VISIBLE);
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String result, String message, String content) {
                        stopAnimation();
                        refresh.setRefreshing(false);
                        emptyLayout.setRefreshing(false);
                        // The body is parsed before result is checked, and it is only used in the
                        // success branch.
                        PageCouponBean pageCouponBean = GsonUtil.jsonToClass(content, PageCouponBean.class);
                        if ("SUCCESS".equals(result)) {
                            List<CouponBean> list = pageCouponBean.getDataList();
                            // The list is cleared before refilling, so a pull-to-refresh replaces
                            // the entries instead of adding the same coupons twice.
                            beanList.clear();
                            if (list != null) {
                                for (CouponBean b : list) {
                                    if ("valid".equals(b.getStatus())) {//不可用的优惠券不添加
                                        // Pre-ticks the coupon passed in by the caller and makes it
                                        // the pick, so OK without a tap keeps it.
                                        b.setChoosed(b.getId().equals(couponId));
                                        if (b.isChoosed()) {
                                            couponBean = b;
                                        }
                                        beanList.add(b);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The empty layout appears when the server returns no list, or when no
                            // coupon in it has status "valid".
                            emptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // When the result is not SUCCESS, the server's message is shown and
                            // beanList is left as it was.
                            showToast(message);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }
}
