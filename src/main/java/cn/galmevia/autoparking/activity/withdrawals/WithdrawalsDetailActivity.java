/*
 * Shows the details of one withdrawal, identified by a trade serial carried in the launching
 * Intent. onCreate inflates the layout, binds the views, reads the serial, sets up the title and
 * pull-to-refresh, and then requests the detail from the server; each pull-to-refresh repeats that
 * request. Both callbacks stop the refresh spinner and the loading animation. A "SUCCESS" status
 * parses the data JSON into a WithdrawalsDetailBean whose fields fill the text views, and any
 * other status shows the server message as a toast.
 */
package cn.galmevia.autoparking.activity.withdrawals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.WithdrawalsDetailBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.NumberToCN;
import cn.galmevia.autoparking.utils.SpUtil;

import com.squareup.okhttp.Request;

public class WithdrawalsDetailActivity extends BaseActivity {

    @Bind(R.id.act_withdrawals_detail_refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.act_withdrawals_detail_tradeSnTv)
    TextView tradeSnTv;
    @Bind(R.id.act_withdrawals_detail_tradeAmountTv)
    TextView tradeAmountTv;
    @Bind(R.id.act_withdrawals_detail_tradeAmountCNTv)
    TextView tradeAmountCNTv;
    @Bind(R.id.act_withdrawals_detail_targetAccountNumberTv)
    TextView targetAccountNumberTv;
    @Bind(R.id.act_withdrawals_detail_targetAccountUserNameTv)
    TextView targetAccountUserNameTv;
    @Bind(R.id.act_withdrawals_detail_targetAccountNameTv)
    TextView targetAccountNameTv;
    @Bind(R.id.act_withdrawals_detail_tradeResultTv)
    TextView tradeResultTv;

    /**
     * Set once in initArgs from the "tradeSn" extra; it is null when the activity was started
     * without that extra.
     */
    private String tradeSn;

    public static Intent newIntent(Context context, String tradeSn) {
        Intent intent = new Intent(context, WithdrawalsDetailActivity.class);
        // The key must match the one read in initArgs, or the detail request goes out without a
        // serial.
        intent.putExtra("tradeSn", tradeSn);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_detail);
        // Binding comes after setContentView and before initView, because initView already uses
        // refreshLayout; initArgs runs before getData because the request sends tradeSn.
        ButterKnife.bind(this);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        tradeSn = getIntent().getStringExtra("tradeSn");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "我的提现");
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Passing this makes the activity the refresh listener through BaseActivity; onRefresh
        // below reloads the detail.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取详情
     */
    private void getData() {
        // Paired with stopAnimation in both callbacks, so the animation ends whether the request
        // fails or answers.
        startAnimation();
        RequestParams params = new RequestParams();
        // The request carries the stored login token plus the trade serial.
        params.put("token", SpUtil.getInstance(this).getToken());
        params.put("tradeSn", tradeSn);
        OkHttpClientManager.getAsyn(params, "services/web/tradeResource/getTradeDrawDetailForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String status, String msg, String data) {
                refreshLayout.setRefreshing(false);
                stopAnimation();
                // Only the exact string "SUCCESS" counts; any other status, null included, leads
                // to the toast.
                if ("SUCCESS".equals(status)) {
                    WithdrawalsDetailBean detailBean = GsonUtil.jsonToClass(data, WithdrawalsDetailBean.class);
                    refreshView(detailBean);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void refreshView(WithdrawalsDetailBean bean) {
        // A null bean leaves the text views showing whatever they held before.
        if (bean != null) {
            tradeSnTv.setText(bean.getTradeSn());
            tradeAmountTv.setText(bean.getTradeAmount());
            // The same amount string also goes through NumberToCN to fill the second amount view.
            tradeAmountCNTv.setText(NumberToCN.number2CNMontrayUnit(bean.getTradeAmount()));
            targetAccountNumberTv.setText(bean.getTargetAccountNumber());
            targetAccountUserNameTv.setText(bean.getTargetAccountUserName());
            targetAccountNameTv.setText(bean.getBelongBankName());
            tradeResultTv.setText(bean.getTradeResult());
        }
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

    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }
}
