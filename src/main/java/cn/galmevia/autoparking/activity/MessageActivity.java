/*
 * Shows the message list page by page from the common-messages service, using the saved login
 * token. Pull-down refresh and an incoming push broadcast both go back to the first page and
 * refetch, while load-more asks for the next page. getData shares the page counter and the bean
 * list with all of these triggers. Opening the screen and each push mark messages as read in local
 * storage. The push receiver is registered during setup and removed in onDestroy.
 */
package cn.galmevia.autoparking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.adapter.MessageAdapter;
import cn.galmevia.autoparking.bean.MessageBean;
import cn.galmevia.autoparking.bean.page.PageMessageBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Activity
 */
public class MessageActivity extends BaseActivity {
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    /**
     * The adapter is built on this list, so the list is cleared and refilled in place and the
     * adapter notified, never replaced.
     */
    private List<MessageBean> beanList = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Page numbers start at 1. onRefresh resets the page to 1 and onLoad increments it, both
     * before fetching; a load-more that fails or finds nothing takes the increment back.
     */
    private int page = 1;

    private JPushActionReceiver actionReceiver;

    /**
     * 跳转到消息界面
     **/
    public static Intent newIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        // initArgs builds the adapter that initView attaches to the list, and getData's callback
        // updates the views bound just above, so this order is needed.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        //处理一些非UI操作
        spUtil.saveMessageIsRead(true);
        adapter = new MessageAdapter(this, beanList, R.layout.item_message);
        //注册极光接收广播
        registerReceiver();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "消息中心");
        initRefreshWithEmptyView(refresh, listView, emptyLayout, R.drawable.empty_message, "暂无消息");
        listView.setAdapter(adapter);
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
     * 获取消息数据
     * 请求参数: token, pageNum
     */
    private void getData() {
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        // The page number is sent as a string, holding whatever value the calling trigger set just
        // before.
        params.put("pageNum", page + "");
        OkHttpClientManager.getAsyn(params, "services/web/communalResource/getCommonMessages", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more asks for the same page again next time.
                if (page > 1) {
                    page--;
                }
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                // After a failure the empty view is shown whatever the list holds, and both
                // spinners are stopped so that another pull can retry.
                emptyLayout.setVisibility(View.VISIBLE);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String status, String msg, String content) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                if ("SUCCESS".equals(status)) {
                    PageMessageBean pageMessageBean = GsonUtil.jsonToClass(content, PageMessageBean.class);
                    List<MessageBean> list = pageMessageBean.getDataList();

                    // With results, page 1 replaces the list and later pages append. An empty
                    // result leaves the list as it was and only shows a toast that depends on the
                    // page; an empty later page is asked for again on the next load-more.
                    if (!list.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                        //第一页清空原来数据
                        if (page == 1) {
                            beanList.clear();
                        }
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            showToast("暂无消息");
                        } else {
                            showToast("没有更多了");
                            page--;
                        }
                    }
                    // Visibility depends on the whole list, not on this page: if page 3 comes back
                    // empty while earlier pages are loaded, the empty view stays hidden.
                    emptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    if (page > 1) {
                        page--;
                    }
                    // A non-SUCCESS status shows the server's msg and keeps the current list.
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 注册极光推送广播接收器
     */
    private void registerReceiver() {
        actionReceiver = new JPushActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_JPUSH);
        // For an ordered broadcast, the priority sets when this receiver runs relative to others
        // registered for the same action.
        intentFilter.setPriority(BROADCAST_FILTER_PRIORITY_20);
        registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initArgs, so no push reaches the activity after it
        // is destroyed.
        unregisterReceiver(actionReceiver);
    }

    /**
     * 广播接收器
     */
    public class JPushActionReceiver extends BroadcastReceiver {
        /**
         * As an inner class, the receiver reads and sets the activity's page and calls getData
         * directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A push refreshes from the first page, as the pull-down does.
            page = 1;
            getData();
            SpUtil.getInstance(MessageActivity.this).saveMessageIsRead(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRead", true);
            // The isRead flag goes back on the broadcast as result extras, where later receivers
            // of an ordered broadcast can read it.
            setResultExtras(bundle);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        getData();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // With pages 1 and 2 shown, page becomes 3 before the fetch, and an empty or failed answer
        // brings it back to 2.
        page++;
        getData();
    }
}
