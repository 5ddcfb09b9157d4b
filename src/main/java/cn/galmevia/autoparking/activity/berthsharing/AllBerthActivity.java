/*
 * Shows the berth shares belonging to the current user in a pull-to-refresh list and lets each one
 * be closed. onCreate binds views, builds the adapter with its click callbacks, attaches it to the
 * list and then loads data. getData fetches the list with the stored token and refills beanList in
 * place. Both pull-to-refresh and a successful close call getData again. Every request starts the
 * loading animation, and each of its callbacks stops it.
 */
package cn.galmevia.autoparking.activity.berthsharing;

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
import cn.galmevia.autoparking.adapter.MyBerthAdapter;
import cn.galmevia.autoparking.bean.ShareBerthBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部泊位共享列表
 */
public class AllBerthActivity extends BaseActivity {

    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;// 刷新
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;

    private MyBerthAdapter adapter;
    /**
     * This is the same object handed to the adapter; getData clears and refills it instead of
     * reassigning the field.
     */
    private List<ShareBerthBean> beanList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, AllBerthActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_berth);
        // Binding must come before initView, which uses listView and the refresh views. initArgs
        // must run before initView so the adapter exists when it is set on the list.
        ButterKnife.bind(this);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new MyBerthAdapter(this, beanList, R.layout.item_myberth);
        adapter.setOnItemClickListener(new MyBerthAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(ShareBerthBean bean) {
                // Opens the detail screen with the item's berth id and its review flag.
                startActivity(BerthDetailSimpleActivity.newIntent(AllBerthActivity.this,
                        bean.getBerth().getBerthId(), bean.getIsReviewed()));
            }

            @Override
            public void onClose(String berthId) {
                // Closing goes through the server, and the list only changes after the follow-up
                // getData.
                closeBerthShare(berthId);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "全部泊位");
        initRefreshWithEmptyView(refresh, listView, emptyLayout);

        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    @Override
    public void onClick(View view) {
        // Only the title back button is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    private void getData() {
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/berthCheck/getBerthByBuildUser",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        refresh.setRefreshing(false);
                        // On failure the empty view is shown even though earlier rows are still in
                        // beanList.
                        emptyLayout.setRefreshing(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String state, String msg, String data) {
                        stopAnimation();
                        refresh.setRefreshing(false);
                        emptyLayout.setRefreshing(false);
                        // Any state other than SUCCESS leaves the current rows untouched and shows
                        // the server message instead.
                        if ("SUCCESS".equals(state)) {

                            // 解析json，并赋值给adapter
                            List<ShareBerthBean> list = GsonUtil.jsonToClassList(data, new TypeToken<List<ShareBerthBean>>() {
                            });
                            beanList.clear();
                            // A null parse result leaves the list empty, and the empty view then
                            // appears.
                            if (list != null) {
                                beanList.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                            // For example, three returned shares hide the empty view, while zero
                            // shares show it.
                            emptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);

                        } else {
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * 关闭共享
     *
     * @param berthId 泊位id
     */
    private void closeBerthShare(String berthId) {
        startAnimation();
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[3];
        params[0] = new OkHttpClientManager.Param("token", spUtil.getToken());
        // openState 0 is sent together with the token and the id of the berth whose share is being
        // closed.
        params[1] = new OkHttpClientManager.Param("openState", "0");
        params[2] = new OkHttpClientManager.Param("berthId", berthId);

        OkHttpClientManager.postAsyn("services/web/berthResource/closeBerthshare", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String state, String msg, String data) {
                // 关闭共享
                stopAnimation();
                if ("SUCCESS".equals(state)) {
                    // Reloading starts a new animation cycle and replaces the rows with the
                    // server's current list.
                    getData();
                } else {
                    showToast(msg);
                }
            }
        }, params);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh repeats the full load.
        getData();
    }
}
