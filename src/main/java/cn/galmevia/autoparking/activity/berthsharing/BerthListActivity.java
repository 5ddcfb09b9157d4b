/*
 * Lists the shared berths of one parking lot and opens a berth's detail when it is tapped.
 * onCreate reads parkingId, builds the adapter over beanList and wires the list, empty and refresh
 * views. getData then fetches up to 100 berths and refills beanList in place. A selector in the
 * title opens a two-option popup, and the chosen option's text is copied into selectorTv.
 * onRefresh fetches the list again.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.BerthListAdapter;
import cn.galmevia.autoparking.bean.BerthListBean;
import cn.galmevia.autoparking.bean.page.PageBerthListBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:共享泊位列表
 */
public class BerthListActivity extends BaseActivity {
    @Bind(R.id.act_berth_list_titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.act_berth_list_selectorTv)
    TextView selectorTv;
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    /**
     * Holds the most recently shown popup so closePopWindow can dismiss it; showPopWindow creates
     * a new one each time.
     */
    private PopupWindow popupWindow;

    /**
     * The adapter is built over this same list instance, so getData must clear and refill it, not
     * replace it, for notifyDataSetChanged to show the new rows.
     */
    private List<BerthListBean> beanList = new ArrayList<>();
    private BerthListAdapter adapter;

    private String parkingId;

    public static Intent newIntent(Context context, String parkingId){
        Intent intent = new Intent(context,BerthListActivity.class);
        intent.putExtra("parkingId",parkingId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berth_list);
        ButterKnife.bind(this);

        // initArgs must run before initView, because initView hands the adapter created in
        // initArgs to the list view.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        parkingId = getIntent().getStringExtra("parkingId");

        adapter = new BerthListAdapter(this,beanList,R.layout.item_berth_list);
    }

    @Override
    public void initView() {
        super.initView();

        initTitle(true,"共享泊位");

        initRefreshWithEmptyView(refresh,listView,emptyLayout);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(BerthDetailActivity.newIntent(BerthListActivity.this,
                        beanList.get(position).getBerthId(),beanList.get(position).getBerthSnOutside()));
            }
        });

        selectorTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_berth_list_selectorTv:
                //显示分类pop
                showPopWindow();
                break;
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    /**
     * 弹出分类选择popWindow
     */
    private void showPopWindow() {
        View view = View.inflate(this,R.layout.pop_car_service, null);
        view.findViewById(R.id.pop_car_service_emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
        TextView allBerthTv = (TextView) view.findViewById(R.id.pop_car_service_Tv1);
        TextView sharedBerthTv = (TextView) view.findViewById(R.id.pop_car_service_Tv2);
        TextView spareTv = (TextView) view.findViewById(R.id.pop_car_service_Tv3);

        allBerthTv.setText("全部泊位");
        sharedBerthTv.setText("共享泊位");
        // The popup layout has three options; the third is hidden so that only the two berth
        // filters show.
        spareTv.setVisibility(View.GONE);

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(allBerthTv);
        textViewList.add(sharedBerthTv);

        for (TextView tv : textViewList){
            // The option whose text equals selectorTv's current text is painted blue and the
            // others black_33, so the popup marks the last choice.
            tv.setTextColor(getResources().getColor(selectorTv.getText().toString().equals(tv.getText().toString())?R.color.blue:R.color.black_33));
            tv.setOnClickListener(onClickListener);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // Being focusable, having a transparent background drawable and being outside-touchable
        // let a touch outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        showPopupWindow(popupWindow, titleLayout, 0, 1);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the popup, then copies the tapped option's text into selectorTv, which the
            // next showPopWindow uses to pick the highlighted option.
            closePopWindow();
            selectorTv.setText(((TextView)v).getText().toString());
        }
    };

    private void closePopWindow() {
        // Does nothing when no popup exists yet or it is already dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void getData(){
        startAnimation();

        RequestParams params = new RequestParams();
        params.put("token",spUtil.getToken());
        // Requests a single page of up to 100 berths; no further pages are fetched.
        params.put("pageSize","100");
        params.put("parkingId",parkingId);

        OkHttpClientManager.getAsyn(params, "services/web/berthResource/getBerthListForShareOfApp", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                // On a network failure the empty view is shown, even if earlier rows are still in
                // the list.
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);

                if ("SUCCESS".equals(result)){
                    PageBerthListBean pageBerthListBean = GsonUtil.jsonToClass(content,PageBerthListBean.class);

                    // Clearing before the null checks means a success whose content has no data
                    // list empties the list and shows the empty view.
                    beanList.clear();

                    if (pageBerthListBean != null && pageBerthListBean.getDataList() != null){
                        beanList.addAll(pageBerthListBean.getDataList());
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the refilled list has no rows. A
                    // non-SUCCESS result leaves both the rows and this visibility as they were.
                    emptyLayout.setVisibility(beanList.isEmpty()?View.VISIBLE:View.GONE);
                }else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Repeats getData, whose callbacks stop both spinners.
        super.onRefresh();
        getData();
    }
}
