/*
 * Shows the invoice history list with pull-to-refresh. onCreate binds the views, then initArgs
 * builds the adapter over beanList, initView attaches it, and getData fills the list and sends a
 * request; onRefresh runs getData again. The request's callbacks only end the refresh indicators
 * and report failure, so the list keeps the placeholder row that getData added.
 */
package cn.galmevia.autoparking.activity.invoice;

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
import cn.galmevia.autoparking.adapter.InvoiceHistoryAdapter;
import cn.galmevia.autoparking.bean.InvoiceHistoryBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryActivity extends BaseActivity {

    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;
    @Bind(R.id.public_refresh_listView)
    ListView listView;

    private InvoiceHistoryAdapter adapter;
    /**
     * Shared with the adapter, so changes to this list show after notifyDataSetChanged.
     */
    private List<InvoiceHistoryBean> beanList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, InvoiceHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        ButterKnife.bind(this);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Must run before initView, which hands this adapter to the list.
        adapter = new InvoiceHistoryAdapter(this, beanList, R.layout.item_invoice_history);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "历史开票");

        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData(){
        // Each call replaces the list with one blank entry before the request, so a refresh
        // shows the same single row.
        beanList.clear();
        beanList.add(new InvoiceHistoryBean());
        adapter.notifyDataSetChanged();

        RequestParams params = new RequestParams();
        // An async GET with empty parameters; its callbacks run after getData has already
        // returned.
        OkHttpClientManager.getAsyn(params, "communalResource/getCommonMessages",new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Ends the loading animation and both refresh indicators, whichever one the pull
                // started from, then shows a failure toast.
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                // Does the same cleanup as onError. The response is not read, so the list is left
                // unchanged.
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads by rerunning the whole sequence, placeholder row included.
        getData();
    }
}
