/*
 * Shows the current user's shared berths and their income. From here the user can open a berth's
 * detail, close its sharing, open all berths, or go to the parking map through the list footer.
 * getData reloads the berth list on every onResume and after a successful close. getIncomeData
 * loads income once in onCreate and again on pull-to-refresh. The adapter is built over beanList
 * in initArgs, which must run before initView attaches it to the list.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.MyBerthAdapter;
import cn.galmevia.autoparking.bean.IncomeBean;
import cn.galmevia.autoparking.bean.ShareBerthBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车位
 */
public class MyBerthActivity extends BaseActivity {
    @Bind(R.id.act_myberth_allBerthLayout)
    LinearLayout allBerthLayout;
    @Bind(R.id.act_myberth_lastMoneyTv)
    TextView lastMoneyTv;
    @Bind(R.id.act_myberth_totalMoneyTv)
    TextView totalMoneyTv;
    @Bind(R.id.act_myberth_refreshView)
    RefreshLayout refreshLayout;
    @Bind(R.id.act_myberth_lv)
    ListView listView;

    /**
     * Built in initArgs; item taps and close requests come back through its listener.
     */
    private MyBerthAdapter adapter;
    /**
     * Passed to the adapter in initArgs; getData refills this same list and then notifies the
     * adapter.
     */
    private List<ShareBerthBean> beanList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, MyBerthActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myberth);
        ButterKnife.bind(this);
        initArgs();
        initView();
        // Income is fetched here; the berth list is left to onResume, which follows onCreate.
        getIncomeData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new MyBerthAdapter(this, beanList, R.layout.item_myberth);
        adapter.setOnItemClickListener(new MyBerthAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(ShareBerthBean shareBerthBean) {
                // Passes the berth's id and its own isReviewed value to the detail screen.
                startActivity(BerthDetailSimpleActivity.newIntent(MyBerthActivity.this, shareBerthBean.getBerth().getBerthId(), shareBerthBean.getIsReviewed()));
            }

            @Override
            public void onClose(String berthId) {
                closeBerthShare(berthId);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "");
        allBerthLayout.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);

        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        View footView = View.inflate(this, R.layout.foot_myberth, null);
        footView.findViewById(R.id.foot_myberthLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ParkingMapActivity.newIntent(MyBerthActivity.this));
            }
        });
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_myberth_allBerthLayout:
                startActivity(AllBerthActivity.newIntent(this));
                break;
        }
    }

    /**
     * 获取信息
     */
    private void getData() {
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("isReviewed", "1");
        OkHttpClientManager.getAsyn(params, "services/web/berthCheck/getBerthByBuildUser", new OkHttpClientManager.ResultCallback<String>() {
            // Both callbacks stop the loading animation and the refresh spinner, so neither is
            // left running after a failure.
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                refreshLayout.setRefreshing(false);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                refreshLayout.setRefreshing(false);
                if ("SUCCESS".equals(result)) {
                    List<ShareBerthBean> list = GsonUtil.jsonToClassList(content, new TypeToken<List<ShareBerthBean>>() {
                    });
                    // The list is cleared even when parsing yields null, so the screen shows an
                    // empty list instead of stale berths.
                    beanList.clear();
                    if (list != null)
                        beanList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 关闭车位共享
     */
    private void closeBerthShare(String berthId) {
        startAnimation();
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[3];
        params[0] = new OkHttpClientManager.Param("token", spUtil.getToken());
        params[1] = new OkHttpClientManager.Param("openState", "0");
        params[2] = new OkHttpClientManager.Param("berthId", berthId);
        // On success getData reloads the whole list, so the berth shows its new state.
        OkHttpClientManager.postAsyn("services/web/berthResource/closeBerthshare", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    getData();
                } else {
                    showToast(message);
                }
            }
        }, params);
    }

    /**
     * 获取当前用户昨日收益和总收益
     */
    private void getIncomeData() {
        // Unlike getData, this starts no loading animation; a failure still shows a toast.
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/tradeResource/getIncomeForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                if ("SUCCESS".equals(result)) {
                    IncomeBean bean = GsonUtil.jsonToClass(content, IncomeBean.class);
                    if (bean != null) {
                        // Both amounts go through StringUtil.doubleFormat; the total gets a label
                        // and a unit suffix, while yesterday's amount is shown bare.
                        lastMoneyTv.setText(StringUtil.doubleFormat(bean.getYesterdayIncome()));
                        totalMoneyTv.setText("总收益 " + StringUtil.doubleFormat(bean.getSumIncome()) + "元");
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
        getIncomeData();
    }
}
