/*
 * Lists the user's parking companions and lets each one be switched on or off. onCreate binds the
 * views, initArgs builds the adapter over beanList and hooks the item status click, initView
 * attaches the refresh views and the adapter, and then getData loads the list. getData fetches
 * with the stored token and refills beanList in place. updateStatue posts a new status and, on
 * success, reloads through getData. A refresh also calls getData, so every change to the list goes
 * through that one method.
 */
package cn.galmevia.autoparking.activity.label;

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
import cn.galmevia.autoparking.adapter.MyLabelAdapter;
import cn.galmevia.autoparking.bean.MyLabelBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的泊车伴侣列表界面
 */
public class MyLabelActivity extends BaseActivity {

    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    private Context context;
    /**
     * Created once and handed to the adapter. getData clears and refills it rather than
     * reassigning it, so the adapter keeps working with this same instance.
     */
    private List<MyLabelBean> beanList = new ArrayList<>();
    private MyLabelAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyLabelActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);
        ButterKnife.bind(this);

        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        context = this;
        // A status of null or any value other than "inUse" sends "open". For example, a bean with
        // cardStatus "inUse" sends "close", and one with null sends "open".
        adapter = new MyLabelAdapter(context, beanList, R.layout.item_my_label);
        adapter.setiMyLabelItemClickListener(new MyLabelAdapter.IMyLabelItemClickListener() {
            @Override
            public void onItemStatusClick(MyLabelBean bean) {
                // 使用中（inUse）则关闭，否则开启
                updateStatue(bean.getCarPartnerSyno(), "inUse".equals(bean.getCardStatus()) ? "close" : "open");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "我的伴侣");

        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    private void getData() {
        // Every path out of both callbacks calls stopAnimation, so the loading animation never
        // stays on after the request ends.
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/member/app/carPartner/getCarPartnerListByUser", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // On a network error, both refresh indicators stop and the empty layout is shown,
                // but beanList and the adapter keep their previous items.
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
                if ("SUCCESS".equals(result)) {
                    // The parsed list may be null, which the addAll guard below handles, so a null
                    // body empties the screen instead of failing.
                    List<MyLabelBean> list = GsonUtil.jsonToClassList(content, new TypeToken<List<MyLabelBean>>() {
                    });
                    beanList.clear();
                    if (list != null) beanList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the refilled list has no items. For
                    // example, zero beans gives VISIBLE and three beans gives GONE.
                    emptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On a non-SUCCESS result only the server message is shown; the old list and
                    // the empty view's visibility are left unchanged.
                    showToast(message);
                }
            }
        });
    }

    /**
     * status is "open" or "close", as chosen by the item status click in initArgs.
     */
    private void updateStatue(String carPartnerSyno, String status) {
        startAnimation();
        OkHttpClientManager.Param[] params = {
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("carPartnerSyno", carPartnerSyno),
                new OkHttpClientManager.Param("status", status)
        };
        OkHttpClientManager.postAsyn("services/web/member/app/carPartner/openOrStopUse", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a failed request nothing is reloaded, so the item keeps showing its old
                // status.
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    showToast("操作成功");
                    // Reloads so the item shows the server's new status. getData starts its own
                    // animation after the one above has been stopped.
                    getData();
                } else {
                    showToast(message);
                }
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; this override then finishes on the title back id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the whole list. Both of getData's callbacks clear the refreshing state of both
        // refresh layouts.
        getData();
    }
}
