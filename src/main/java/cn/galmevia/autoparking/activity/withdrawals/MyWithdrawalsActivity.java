/*
 * Shows the user's withdrawal history as a pull-to-refresh list. onCreate binds the views, builds
 * the adapter over beanList, sets up the title and list, and then loads data. getData fetches the
 * records with the user's token and refills the same beanList that the adapter holds, so notifying
 * the adapter is enough to redraw. A second refresh layout serves as the empty view: it is shown
 * on a network error, a failed result or an empty list, and hidden only when records arrive.
 */
package cn.galmevia.autoparking.activity.withdrawals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.MyWithdrawalsAdapter;
import cn.galmevia.autoparking.bean.MyWithdrawalsBean;
import cn.galmevia.autoparking.bean.page.PageMyWithdrawalsBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的提现记录
 */
public class MyWithdrawalsActivity extends BaseActivity {

    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    private MyWithdrawalsAdapter adapter;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter always sees the current records.
     */
    private List<MyWithdrawalsBean> beanList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, MyWithdrawalsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_withdrawals);
        // Binding must come before initView, which uses listView, refresh and emptyLayout.
        ButterKnife.bind(this);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new MyWithdrawalsAdapter(this, beanList, R.layout.item_my_withdrawals);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "我的提现");
        // The base class links the list, its refresh layout and the empty-state layout before the
        // adapter is attached.
        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }


    private void getData() {
        // Each load shows the loading animation, and both callbacks stop it and end the spinners
        // of both refresh layouts, whether the request fails or succeeds.
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/tradeResource/getTradeDrawListForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.VISIBLE);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                // Only the result "SUCCESS" is parsed, with content holding the page JSON and
                // dataList the records. Any other result shows the server's message and the empty
                // view and leaves the previous records in the list.
                if ("SUCCESS".equals(result)) {
                    PageMyWithdrawalsBean pageBean = GsonUtil.jsonToClass(content, PageMyWithdrawalsBean.class);
                    List<MyWithdrawalsBean> list = pageBean.getDataList();
                    beanList.clear();
                    // A null dataList is handled like an empty one: the old entries are still
                    // cleared and the empty view appears with its toast.
                    if (list != null) {
                        beanList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    if (!beanList.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        showToast("暂无提现记录");
                    }
                } else {
                    showToast(message);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;

        }
    }

    /**
     * Runs the same full reload as the first load. There is no paging, so every refresh replaces
     * the whole list.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }
}
