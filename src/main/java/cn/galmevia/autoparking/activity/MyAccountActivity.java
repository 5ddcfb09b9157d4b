/*
 * Shows the signed-in user's usable balance and user name, and links to many other screens.
 * onCreate inflates the layout, binds the views, makes this activity the click and pull-to-refresh
 * listener, and then fetches the account details. The parsed AccountBean is kept in a field and is
 * later read by the withdraw button. The fetch runs again on pull-to-refresh and when the top-up,
 * withdrawal or repayment screen returns RESULT_OK. Logout goes through a confirmation dialog,
 * then clears the stored token, returns RESULT_OK and closes.
 */
package cn.galmevia.autoparking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.bankcard.MyBankCardActivity;
import cn.galmevia.autoparking.activity.car.CarListActivity;
import cn.galmevia.autoparking.activity.coupon.MyCouponActivity;
import cn.galmevia.autoparking.activity.dedicatedberth.DedicatedBerthActivity;
import cn.galmevia.autoparking.activity.invoice.InvoiceActivity;
import cn.galmevia.autoparking.activity.label.LabelActivity;
import cn.galmevia.autoparking.activity.lease.LeaseActivity;
import cn.galmevia.autoparking.activity.withdrawals.MyWithdrawalsActivity;
import cn.galmevia.autoparking.activity.withdrawals.WithdrawalsActivity;
import cn.galmevia.autoparking.bean.AccountBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.squareup.okhttp.Request;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {

    @Bind(R.id.title_view_back)
    LinearLayout backIv;
    @Bind(R.id.act_myaccount_phoneTv)
    TextView phoneTv;
    @Bind(R.id.act_myaccount_moneyTv)
    TextView moneyTv;
    @Bind(R.id.act_myaccount_withdrawalsTv)
    TextView withdrawalsTv;
    @Bind(R.id.act_myaccount_refundTv)
    TextView refundTv;
    /**
     * topupTv is bound as a LinearLayout, so the view with this id in the layout must be one for
     * the cast to succeed.
     */
    @Bind(R.id.act_myaccount_topupTv)
    LinearLayout topupTv;
    @Bind(R.id.act_myaccount_repaymentTv)
    TextView repaymentTv;
    @Bind(R.id.act_myaccount_orderLayout)
    LinearLayout orderLayout;
    @Bind(R.id.act_myaccount_carLayout)
    LinearLayout carLayout;
    @Bind(R.id.act_myaccount_messageLayout)
    LinearLayout messageLayout;
    @Bind(R.id.act_myaccount_invoiceLayout)
    LinearLayout invoiceLayout;
    @Bind(R.id.act_myaccount_couponLayout)
    LinearLayout couponLayout;
    @Bind(R.id.act_myaccount_leaseLayout)
    LinearLayout leaseLayout;
    @Bind(R.id.act_myaccount_bankCardLayout)
    LinearLayout bankCardLayout;
    @Bind(R.id.act_myaccount_withdrawalsLayout)
    LinearLayout withdrawalsLayout;
    @Bind(R.id.act_myaccount_labelLayout)
    LinearLayout labelLayout;
    @Bind(R.id.act_myaccount_carServiceLayout)
    LinearLayout carServiceLayout;
    @Bind(R.id.act_myaccount_feedbackLayout)
    LinearLayout feedbackLayout;
    @Bind(R.id.act_myaccount_userManualLayout)
    LinearLayout userManualLayout;
    @Bind(R.id.act_myaccount_aboutLayout)
    LinearLayout aboutLayout;
    /**
     * Shown or hidden once in initView from MainActivity.haveNewApp. It is not updated while the
     * screen stays open.
     */
    @Bind(R.id.act_myaccount_newVersionView)
    View newVersionView;
    @Bind(R.id.act_myaccount_logoutLayout)
    LinearLayout logoutLayout;
    @Bind(R.id.act_myaccount_refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.act_myaccount_dedicatedBerthLayout)
    LinearLayout dedicatedLayout;

    /**
     * Request codes for startActivityForResult. onActivityResult reloads the account only for
     * these three codes, which is why their values are distinct.
     */
    private final int GO_TOPUP_VIEW = 100; // 跳转到充值界面
    private final int GO_WITHDRAWALS_VIEW = 101; // 跳转到提现界面
    private final int GO_REPAYMENT_VIEW = 102; // 跳转到还款界面

    private AccountBean accountBean;
    /**
     * Holds the latest logout dialog so that either button can dismiss it through closeDialog.
     */
    private Dialog dialog;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        // Binding must come before initView, which dereferences the bound views to attach
        // listeners.
        ButterKnife.bind(this);
        initArgs();
        initView();
        // 获取账户信息
        getAccountData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        // Every clickable view sends its clicks to onClick here, which dispatches on the view id.
        backIv.setOnClickListener(this);
        withdrawalsTv.setOnClickListener(this);
        refundTv.setOnClickListener(this);
        topupTv.setOnClickListener(this);
        repaymentTv.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        leaseLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        withdrawalsLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        carServiceLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        userManualLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        dedicatedLayout.setOnClickListener(this);
        // 下拉刷新
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull calls onRefresh, which refetches the account. Both fetch callbacks stop the
        // spinner again.
        refreshLayout.setOnRefreshListener(this);
        // 检测新版本app
        newVersionView.setVisibility(MainActivity.haveNewApp? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back: // 返回
                finish();
                break;
            case R.id.act_myaccount_topupTv: // 充值
                // Started for a result, so a RESULT_OK return reloads the balance in
                // onActivityResult.
                startActivityForResult(TopUpActivity.newIntent(this), GO_TOPUP_VIEW);
                break;
            case R.id.act_myaccount_withdrawalsTv: // 提现
                // 账户信息尚未加载
                if (accountBean == null) break;
                // Hands the usable amount to the withdrawal screen as the withdrawable sum, along
                // with the user name. When the amount is missing, the string "0" is sent instead.
                String drawalAble = accountBean.getUsableAmount();
                if (drawalAble == null) drawalAble = "0";
                Intent withdrawal = WithdrawalsActivity.newIntent(this, accountBean.getUserName(), drawalAble);
                startActivityForResult(withdrawal, GO_WITHDRAWALS_VIEW);
                break;
            case R.id.act_myaccount_refundTv: // 退款
                // Refund and every screen further down are started without a request code, so
                // returning from them never reloads the account.
                startActivity(RefundActivity.newIntent(this));
                break;
            case R.id.act_myaccount_repaymentTv: // 还款
                startActivityForResult(RepaymentActivity.newIntent(this), GO_REPAYMENT_VIEW);
                break;
            case R.id.act_myaccount_orderLayout: // 订单
                startActivity(OrderActivity.newIntent(this));
                break;
            case R.id.act_myaccount_carLayout: // 车辆
                startActivity(CarListActivity.newIntent(this));
                break;
            case R.id.act_myaccount_messageLayout: // 消息
                startActivity(MessageActivity.newIntent(this));
                break;
            case R.id.act_myaccount_dedicatedBerthLayout: // 专用泊位
                startActivity(DedicatedBerthActivity.newIntent(this));
                break;
            case R.id.act_myaccount_couponLayout: // 优惠券
                startActivity(MyCouponActivity.newIntent(this));
                break;
            case R.id.act_myaccount_leaseLayout: // 约租
                startActivity(LeaseActivity.newIntent(this));
                break;
            case R.id.act_myaccount_bankCardLayout: // 卡包
                startActivity(MyBankCardActivity.newIntent(this, false));
                break;
            case R.id.act_myaccount_withdrawalsLayout: // 提现
                startActivity(MyWithdrawalsActivity.newIntent(this));
                break;
            case R.id.act_myaccount_labelLayout: // 标签
                startActivity(LabelActivity.newIntent(this));
                break;
            case R.id.act_myaccount_carServiceLayout: // 车辆服务
                startActivity(CarServiceActivity.newIntent(this));
                break;
            case R.id.act_myaccount_feedbackLayout: // 反馈
                startActivity(FeedbackActivity.newIntent(this));
                break;
            case R.id.act_myaccount_userManualLayout: // 用户操作指南
                // The manual page address is OkHttpClientManager.BASE_URL with a fixed relative
                // path appended.
                startActivity(WebViewMainActivity.newIntent(this, OkHttpClientManager.BASE_URL + "web/pages/app/app_usermanual.htm", "用户操作指南"));
                break;
            case R.id.act_myaccount_invoiceLayout: // 发票
                startActivity(InvoiceActivity.newIntent(this));
                break;
            case R.id.act_myaccount_aboutLayout: // 关于
                startActivity(AboutActivity.newIntent(this));
                break;
            case R.id.act_myaccount_logoutLayout: // 退出登录
                showLogoutDialog();
                break;
        }
    }

    /**
     * 获取账户信息
     */
    private void getAccountData() {
        RequestParams params = new RequestParams();
        // The stored token is the only request parameter.
        params.put("token", spUtil.getToken());
        // Called from onCreate, onRefresh and onActivityResult alike. Both callbacks stop the
        // refresh spinner, so a failed or rejected call still ends a pull.
        OkHttpClientManager.getAsyn(
                params,
                "services/web/accountResource/getFundsAccountDetailForUser",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        refreshLayout.setRefreshing(false);
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String result, String message, String content) {
                        refreshLayout.setRefreshing(false);
                        // Any result other than "SUCCESS" shows no message and leaves the views
                        // and accountBean as they were.
                        if ("SUCCESS".equals(result)) {
                            // Replaces the previous bean even when content parses to null. In that
                            // case the withdraw button does nothing until a later fetch succeeds.
                            accountBean = GsonUtil.jsonToClass(content, AccountBean.class);
                            if (accountBean != null) {
                                // The usable amount goes through StringUtil.doubleFormat before
                                // display, and phoneTv shows the user name.
                                moneyTv.setText(StringUtil.doubleFormat(accountBean.getUsableAmount()));
                                phoneTv.setText(accountBean.getUserName());
                            }
                        }
                    }
                }
        );
    }

    /**
     * 退出登录确认框
     */
    private void showLogoutDialog() {
        // Reuses the order-settlement dialog layout. The title is shown, the payment section is
        // hidden, and the two buttons are relabelled as confirm and cancel.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_order_settle, null);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.dialog_order_settle_titleTv);
        LinearLayout payLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_order_settle_payLayout);
        Button leftBtn = (Button) dialogView.findViewById(R.id.dialog_order_settle_leftBtn);
        Button rightBtn = (Button) dialogView.findViewById(R.id.dialog_order_settle_rightBtn);

        titleTv.setText("是否退出登录？");
        titleTv.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        leftBtn.setText("确定退出");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before logout finishes the activity, so it is not left
                // attached to a closing window.
                closeDialog();
                logout();
            }
        });
        rightBtn.setText("取消");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog(); // 关闭dialog
            }
        });
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // The dialog is not cancelable, so back presses and outside taps leave it open and only
        // the two buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        dialog.show();
    }

    private void closeDialog() {
        // Tolerates a dialog that was never created or is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The token is read here, before saveToken("") clears it, so the logout request still
        // carries the old token.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", spUtil.getToken())
        };
        // No callback is given, so nothing here reacts to the server's answer. The local logout
        // below goes ahead whether or not the request succeeds.
        OkHttpClientManager.postAsyn("services/web/memberResource/logout", null, params);
        showToast("退出登录成功");
        // The stored token is overwritten with an empty string right away, without waiting for the
        // request.
        spUtil.saveToken("");
        // 设置activity返回值
        setResult(RESULT_OK);
        // Finishing delivers the RESULT_OK set above to the activity that started this one for a
        // result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when one of the three money screens returns RESULT_OK. For example, request
        // 101 with RESULT_OK refetches, while 101 with RESULT_CANCELED or any other code leaves
        // the shown balance unchanged.
        if (resultCode == RESULT_OK && (requestCode == GO_TOPUP_VIEW 
                || requestCode == GO_WITHDRAWALS_VIEW || requestCode == GO_REPAYMENT_VIEW)) {
            // 获取账户信息
            getAccountData();
        }
    }

    @Override
    public void onRefresh() {
        // The base class's onRefresh runs first, then the fetch whose callbacks end the spinner.
        super.onRefresh();
        getAccountData();
    }
}
