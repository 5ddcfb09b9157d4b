/*
 * Shows the user's long-term rent cards and lets them pick one card and an end date. It checks
 * that date range with the server and hands the chosen card back to the caller. getData loads the
 * list on create and on each pull-to-refresh, resetting every card to unselected with a fresh
 * start time and no end time. Choosing an end date calls checkMonthlyCard, which on success marks
 * that card selected and fills in its end date and total amount. commit returns the first selected
 * card that has an end date, with RESULT_OK.
 */
package cn.galmevia.autoparking.activity.lease;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.LeaseStayAdapter;
import cn.galmevia.autoparking.bean.LeaseStayBean;
import cn.galmevia.autoparking.bean.page.PageLeaseStayBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 长租证选择页面
 */
public class LeaseStayActivity extends BaseActivity {

    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;

    @Bind(R.id.public_refresh_listView)
    ListView listView;

    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    @Bind(R.id.act_lease_stay_commitTv)
    TextView commitTv;

    private LeaseStayAdapter adapter;
    /**
     * Each bean's choose flag marks the selection. Both selection loops set it only on beans whose
     * rent card id matches, and clear it on all the others.
     */
    private List<LeaseStayBean> beanList = new ArrayList<>();

    /**
     * Read from the launching intent's parkingId extra and sent with each monthly-card check.
     */
    private String parkingId;
    /**
     * Holds the latest error dialog; closeDialog dismisses only this one.
     */
    private Dialog dialog;

    /**
     * Callers supply the parking lot id here, and initArgs reads it back under the same key.
     */
    public static Intent newIntent(Context context, String parkingId) {
        Intent intent = new Intent(context, LeaseStayActivity.class);
        intent.putExtra("parkingId", parkingId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_stay);

        ButterKnife.bind(this);

        // The order matters: initArgs creates the adapter that initView attaches, and getData
        // fills the list only after that.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        parkingId = getIntent().getStringExtra("parkingId");

        //初始化适配器对象
        adapter = new LeaseStayAdapter(this, beanList, R.layout.item_lease_stay);
        // 设置选择时间项目点击事件
        adapter.setOnItemClickListener(new LeaseStayAdapter.IOnItemClickListener() {
            // Tapping a row only moves the selection, matching by rent card id. It sets no end
            // date, so commit still asks for one until a date has been checked.
            @Override
            public void OnItemClick(LeaseStayBean bean) {
                // 改变选择状态
                for (LeaseStayBean choose : beanList) {
                    // 把当前选择项目的状态显示为已选择，其他的全部设置为未选择
                    choose.setChoose(bean.getRentCardId().equals(choose.getRentCardId()));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnChooseDateClick(final LeaseStayBean bean) {
                // The options come from StringUtil.getEffectiveEndTime(). The picked value goes
                // straight to checkMonthlyCard, and the row stays unchanged until the server
                // accepts it.
                DialogUtil.singleChoolseItemDialg(LeaseStayActivity.this, -1, "请选择结束时间",
                        StringUtil.getEffectiveEndTime(), new DialogUtil.SingleChooseItemsDialogListener() {
                            @Override
                            public void selectItem(int index, String value) {
                                checkMonthlyCard(bean, value);
                            }
                        });

            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        initTitle(true, "申请长租证");

        commitTv.setOnClickListener(this);

        initRefreshWithEmptyView(refresh, listView, emptyLayout);

        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
    }


    /**
     * 获取长租证列表
     */
    private void getData() {
        // startAnimation here is matched by a stopAnimation call in both callbacks.
        startAnimation();

        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/stayRentCardResource/getStayRentCardList", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                // On network failure the empty view is shown, whatever the list currently holds.
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                stopAnimation();
                // Both refresh views are stopped before the result is checked, so a failed result
                // also ends the spinner.
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);

                if ("SUCCESS".equals(result)) {
                    PageLeaseStayBean pageLeaseStayBean = GsonUtil.jsonToClass(jsonString, PageLeaseStayBean.class);
                    beanList.clear();
                    // A null page or a null data list leaves beanList empty, which makes the empty
                    // view visible below.
                    if (pageLeaseStayBean != null && pageLeaseStayBean.getDataList() != null) {
                        beanList.addAll(pageLeaseStayBean.getDataList());
                    }
                    // Every card loses its selection and end date on each load, so a refresh
                    // discards any choice made before it.
                    for (LeaseStayBean bean : beanList) {
                        bean.setChoose(false);
                        bean.setEffectiveStartTime(StringUtil.getEffectiveStartTime());
                        bean.setEffectiveEndTime("");
                    }
                    adapter.notifyDataSetChanged();

                    emptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 检查所选时间段的月卡情况，通过后更新结束日期和总金额
     * @param bean 点击的条目
     * @param endTime 选择结束日期
     */
    private void checkMonthlyCard(final LeaseStayBean bean, final String endTime) {
        startAnimation();

        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("stayRentCardId", bean.getRentCardId());
        params.put("parkingId", parkingId);
        params.put("effectiveStaTime", bean.getEffectiveStartTime());
        params.put("effectiveEndTime", endTime);
        OkHttpClientManager.getAsyn(params, "services/web/appMonthlyCardResource/checkHaveMonthlyCardEveryMonthForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                stopAnimation();

                if ("SUCCESS".equals(result)) {
                    // 改变选择状态
                    for (LeaseStayBean choose : beanList) {
                        // 把当前选择项目的状态显示为已选择，其他的全部设置为未选择
                        choose.setChoose(bean.getRentCardId().equals(choose.getRentCardId()));

                        // Only the matching card gets the end date and total. For example, an
                        // amount of "300" and a month difference of 3 give 900, which is passed to
                        // StringUtil.doubleFormat.
                        if (bean.getRentCardId().equals(choose.getRentCardId())) {
                            choose.setEffectiveEndTime(endTime);

                            // getAmount() must hold a whole-number string, since Integer.valueOf
                            // throws NumberFormatException on anything else.
                            choose.setTotalAmount(StringUtil.doubleFormat(
                                    Integer.valueOf(choose.getAmount()) * StringUtil.getMonthDiff(choose.getEffectiveStartTime(), endTime)));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A rejected range shows the server's message in a dialog and leaves
                    // selection, end date and total unchanged.
                    showErrorDialog(message);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_view_back:
                finish();
                break;

            case R.id.act_lease_stay_commitTv:
                commit();
                break;
        }
    }

    /**
     * 提交长租证信息
     */
    private void commit() {
        // Takes the first chosen card in list order. If that card has no end date yet, the user is
        // prompted and nothing is returned.
        for (LeaseStayBean bean : beanList) {
            if (bean.isChoose()) {
                if (TextUtils.isEmpty(bean.getEffectiveEndTime())) {
                    showToast("请选择结束日期");
                    return;
                } else {
                    Intent intent = new Intent();
                    // The whole bean goes back under the leaseStayBean key, for the caller to read
                    // in its result handler.
                    intent.putExtra("leaseStayBean", bean);

                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
        }

        // Reached only when no card is chosen, which includes the case of an empty list.
        showToast("请选择长租证");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Each pull reloads through getData, which also clears any current selection.
        getData();
    }

    /**
     * 错误提示对话框
     *
     * @param contentString 错误内容
     */
    private void showErrorDialog(String contentString) {
        // Reuses the payment-result dialog layout, hiding its top icon and bottom button so that
        // only the message and one confirm button remain.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        // 顶部图标
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        // 背景图片
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        // 内容
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        // 确定按钮
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        // 底部按钮
        final TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setVisibility(View.GONE);
        bgIv.setImageResource(R.drawable.dialog_pay_bg1);
        contentTv.setText(contentString);
        contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // Not cancelable, so back presses and outside taps leave it open; only the confirm button
        // closes it, through closeDialog.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.show();
    }

    /**
     * 关闭错误窗口
     */
    private void closeDialog() {
        // Does nothing if no dialog has been created yet or if it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
