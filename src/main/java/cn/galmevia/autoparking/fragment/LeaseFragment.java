/*
 * Shows one status list of long-term lease cards, with "type" sent to the server as
 * monthCardStatus. Loading waits until the fragment is both visible and past onActivityCreated. It
 * then fetches page pageNum. Page 1 replaces beanList; later pages are appended, which gives
 * pull-to-refresh and load-more over one list. A failed request puts pageNum back, and the
 * callbacks return early once the views have been unbound in onDestroyView.
 */
package cn.galmevia.autoparking.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.lease.LeaseActivity;
import cn.galmevia.autoparking.activity.lease.LeaseDetailActivity;
import cn.galmevia.autoparking.adapter.LeaseAdapter;
import cn.galmevia.autoparking.bean.LeaseBean;
import cn.galmevia.autoparking.bean.page.PageLeaseBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 长租证
 * LeaseFragment
 */
public class LeaseFragment extends BaseFragment {
    /**
     * One of "LIST_EFFECT", "LIST_CHECK" or "LIST_FAILURE" picks the empty text and whether the
     * add button shows. The value is sent unchanged as the status filter.
     */
    private String type;
    /**
     * Set only after the adapter and click listener are in place, so getData cannot run against a
     * list with no adapter.
     */
    private boolean isViewCreated = false;
    /**
     * Starts false; nothing loads until setUserVisibleHint(true) is called.
     */
    private boolean isVisible;

    /* 列表 */
    private int pageNum = 1; //页码
    /* Bean */
    private List<LeaseBean> beanList = new ArrayList<>();
    /**
     * Wraps beanList itself, so the callbacks change that list in place and then call
     * notifyDataSetChanged.
     */
    private LeaseAdapter adapter;
    /* View */
    @Bind(R.id.frag_lease_emptyDesTv)
    TextView emptyDesTv;
    @Bind(R.id.frag_lease_emptyAddTv)
    TextView emptyAddTv;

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
        View view = inflater.inflate(R.layout.frag_lease, container, false);
        // Must precede the next line, because the bound fields are null until then.
        ButterKnife.bind(this, view);

        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        listView.setDividerHeight(0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // With no arguments the list stays empty, because isViewCreated never becomes true.
        if (bundle != null) {
            type = bundle.getString("type");
            if ("LIST_EFFECT".equals(type)) {
                emptyDesTv.setText("您没有有效的长租证");
                emptyAddTv.setVisibility(View.VISIBLE);
                // Only the effective-cards list wires the add button, so onClick can only receive
                // it for that type.
                emptyAddTv.setOnClickListener(this);
            } else if ("LIST_CHECK".equals(type)) {
                emptyDesTv.setText("您没有申请中的长租证");
                emptyAddTv.setVisibility(View.GONE);
            } else if ("LIST_FAILURE".equals(type)) {
                emptyDesTv.setText("您没有已失效的长租证");
                emptyAddTv.setVisibility(View.GONE);
            }

            adapter = new LeaseAdapter(getActivity(), beanList, R.layout.item_lease);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // position indexes beanList directly, so the row's card id comes from the same
                    // list the adapter shows.
                    startActivity(LeaseDetailActivity.newIntent(getActivity(), beanList.get(position).getMonthlyCardId()));
                }
            });


            isViewCreated = true;
            // Covers a visibility hint that came before this point, whose getData call was skipped
            // by the gate.
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check so the gate in getData sees the new value.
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
            startAnimation();
            RequestParams params = new RequestParams();
            params.put("token", SpUtil.getInstance(getActivity()).getToken());
            // The server filters by this status; nothing is filtered on the client.
            params.put("monthCardStatus", type);
            // Sent as text; it is 1 after a refresh and is raised by one for each load-more.
            params.put("pageNum", pageNum + "");

            OkHttpClientManager.getAsyn(params, "services/web/appMonthlyCardResource/appGetMonthlyCardList", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    stopAnimation();
                    // A failed load-more takes its page back, so the next pull asks for it again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // The view may have been destroyed (and unbound) while the request was pending.
                    if (refresh == null) {
                        return;
                    }
                    // Both indicators are cleared because the request may have come from a pull
                    // (onRefresh) or from a load-more (onLoad).
                    refresh.setRefreshing(false);
                    refresh.setLoading(false);
                    emptyLayout.setRefreshing(false);
                    // Shown on failure even if rows from earlier pages are still listed.
                    emptyLayout.setVisibility(View.VISIBLE);
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    stopAnimation();
                    if (refresh == null) {
                        return;
                    }
                    refresh.setRefreshing(false);
                    refresh.setLoading(false);
                    emptyLayout.setRefreshing(false);
                    if ("SUCCESS".equals(result)) {
                        PageLeaseBean pageLeaseBean = GsonUtil.jsonToClass(content, PageLeaseBean.class);
                        List<LeaseBean> list = pageLeaseBean.getDataList();


                        // Example: after page 1 returns 10 rows, a load-more sets pageNum to 2 and
                        // its rows are appended. If page 2 comes back empty, the list keeps its 10
                        // rows and the user is told there is no more.
                        if (pageNum == 1) {
                            beanList.clear();
                        } else {
                            if (list == null || list.isEmpty()) {
                                showToast("没有更多了");
                            }
                        }

                        if (list != null) {
                            beanList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // With rows present the empty view hides; a page-1 result with no rows
                        // shows it.
                        emptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // A server-side failure rolls back the page just like a network error, so
                        // the same page is asked for again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast(message);
                    }
                }
            });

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
        // Resetting to page 1 makes the response clear the list instead of appending to it.
        pageNum = 1;
        getData();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The number is raised before fetching. The next page's rows are then appended to the
        // list; a failed fetch lowers it again.
        pageNum++;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so that pending callbacks hit their refresh == null check and
        // stop there.
        ButterKnife.unbind(this);
    }
}
