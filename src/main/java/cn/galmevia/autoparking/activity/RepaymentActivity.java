/*
 * Shows the user's outstanding credit amount and lets them repay it by Alipay, WeChat Pay or
 * account balance. onCreate sets the layout, binds the views, registers the WeChat API and a
 * broadcast receiver, then fetches account data; pulling to refresh fetches it again. Tapping a
 * method row sets payType. getPayParams reads payType when it posts the payment request and reads
 * it again when the reply arrives, to choose the follow-up. Alipay results come back through
 * mHandler, WeChat results arrive as a broadcast handled by MyReceiver, and balance payment
 * succeeds straight from the server reply; all three end in the shared result dialog.
 */
package cn.galmevia.autoparking.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.Manifest;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.AccountBean;
import cn.galmevia.autoparking.bean.PayAliBean;
import cn.galmevia.autoparking.bean.PayWeiXinBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.zfb.PayResult;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 还款
 */
public class RepaymentActivity extends BaseActivity {

    @Bind(R.id.act_repayment_refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.act_repayment_amountTv)
    TextView amountTv;

    @Bind(R.id.act_repayment_aliIv)
    ImageView aliIv;
    @Bind(R.id.act_repayment_aliLayout)
    LinearLayout aliLayout;

    @Bind(R.id.act_repayment_wxIv)
    ImageView wxIv;
    @Bind(R.id.act_repayment_wxLayout)
    LinearLayout wxLayout;

    @Bind(R.id.act_repayment_uicpsIv)
    ImageView uicpsIv;
    @Bind(R.id.act_repayment_uicpsLayout)
    LinearLayout uicpsLayout;

    @Bind(R.id.act_repayment_accountHintTv)
    TextView accountHintTv;

    @Bind(R.id.act_repayment_accountTv)
    TextView accountTv;

    /**
     * A LinearLayout used as the pay button. refreshView switches its clickability, background and
     * label (commitTv) according to the credit amount.
     */
    @Bind(R.id.act_repayment_commitBtn)
    LinearLayout commitBtn;

    @Bind(R.id.act_repayment_commitTv)
    TextView commitTv;

    /**
     * 微信支付
     */
    private IWXAPI api;

    /**
     * 支付宝支付
     */
    private static final int SDK_PAY_FLAG = 0X01;
    /**
     * Codes for the three payment methods. payType starts at -1, meaning nothing is chosen yet,
     * and getPayParams then refuses with a toast.
     */
    private final int PAY_TYPE_ALI = 0X01;
    private final int PAY_TYPE_WX = 0X02;
    private final int PAY_TYPE_UICPS = 0X03;
    /**
     * Read a second time inside the response callback of getPayParams. If the user picks another
     * row while a request is pending, the reply is handled as the newly picked method.
     */
    private int payType = -1;

    /**
     * Only one result dialog is referenced at a time. Each show method closes the current one
     * before it replaces this field.
     */
    private Dialog dialog;

    /**
     * The success dialog sets RESULT_OK before finishing, so a caller that starts this Intent for
     * a result can tell that a payment completed.
     */
    public static Intent newIntent(Context context){
        return new Intent(context, RepaymentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        // Binding must follow setContentView, because the required views are looked up in the
        // inflated layout. initView must run before getAccountData, since both response callbacks
        // use refreshLayout.
        ButterKnife.bind(this);
        initArgs();
        initView();
        getAccountData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The API object is created with a null app id; the id from resources is supplied through
        // registerApp instead.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(getResources().getString(R.string.WX_APP_ID));
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_WXPAY);
        // Only senders holding the WXPAY permission can deliver to this receiver. onDestroy
        // unregisters it, which relies on initArgs having run.
        registerReceiver(myReceiver, intentFilter, Manifest.permission.WXPAY, null);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "账户欠款");

        // setOnClickListener also makes each view clickable. refreshView runs later, after the
        // network reply, so its setClickable call decides the final state of commitBtn.
        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        uicpsLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each method row sets payType and shows the "on" indicator only on its own icon, so
        // exactly one method appears selected. Committing starts getPayParams.
        switch (v.getId()){
            case R.id.title_view_back :
                finish();
                break;

            case R.id.act_repayment_aliLayout :
                payType = PAY_TYPE_ALI;
                aliIv.setImageResource(R.drawable.register_on);
                wxIv.setImageResource(R.drawable.register_off);
                uicpsIv.setImageResource(R.drawable.register_off);
                break;
            case R.id.act_repayment_wxLayout :
                payType = PAY_TYPE_WX;
                aliIv.setImageResource(R.drawable.register_off);
                wxIv.setImageResource(R.drawable.register_on);
                uicpsIv.setImageResource(R.drawable.register_off);
                break;
            case R.id.act_repayment_uicpsLayout :
                payType = PAY_TYPE_UICPS;
                aliIv.setImageResource(R.drawable.register_off);
                wxIv.setImageResource(R.drawable.register_off);
                uicpsIv.setImageResource(R.drawable.register_on);
                break;

            case R.id.act_repayment_commitBtn :
                getPayParams();
                break;
        }
    }

    /**
     * 获取还款信息
     */
    private void getAccountData(){
        // Both callbacks stop the refresh spinner. A result other than SUCCESS, or a body that
        // parses to null, leaves the screen unchanged and shows no message.
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/accountResource/getFundsAccountDetailForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                refreshLayout.setRefreshing(false);
                if("SUCCESS".equals(result)){
                    AccountBean accountBean = GsonUtil.jsonToClass(content, AccountBean.class);
                    if(accountBean != null){
                        refreshView(accountBean);
                    }
                }
            }
        });
    }

    /**
     * 刷新页面
     * @param accountBean
     */
    private void refreshView(AccountBean accountBean){
        // Both amounts go through StringUtil.doubleFormat. The balance gets a label and a yuan
        // suffix, while the debt gets a leading ¥ sign.
        accountTv.setText("当前余额：" + StringUtil.doubleFormat(accountBean.getUsableAmount()) + "元");
        amountTv.setText("¥" + StringUtil.doubleFormat(accountBean.getCreditAmount()));

        // When StringUtil.isMoneyOverZero accepts the credit amount, the button is enabled and
        // labelled for payment. Otherwise it is greyed out and labelled as not needed, so no
        // payment can start.
        if(StringUtil.isMoneyOverZero(accountBean.getCreditAmount())){
            commitBtn.setClickable(true);
            commitBtn.setBackgroundResource(R.drawable.selector_corner_bg_blue);
            commitTv.setText("确认支付");
        }else{
            commitBtn.setClickable(false);
            commitBtn.setBackgroundResource(R.drawable.corner_bg_black_99);
            commitTv.setText("无需支付");
        }
    }

    /**
     * 获取支付信息
     */
    private void getPayParams(){
        final String url = "services/web/tradeResource/creditAmountPayForUser";

        String payTypeStr;
        // Maps the selected method to the server's payType string. If no method is chosen (payType
        // still -1), a toast is shown and the method returns before any animation or request
        // starts.
        if(payType == PAY_TYPE_ALI){
            payTypeStr = "alipayAcc";
        }else if(payType == PAY_TYPE_WX){
            payTypeStr = "weichatAcc";
        }else if(payType == PAY_TYPE_UICPS){
            payTypeStr = "fundsAcc";
        }else{
            showToast("请选择支付方式");
            return;
        }

        // The loading animation starts here and both callbacks stop it, whether the request
        // succeeds or fails.
        startAnimation();

        OkHttpClientManager.Param[] params={
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("clientPayType", "app"),
                new OkHttpClientManager.Param("payType", payTypeStr)};

        // The reply is branched on payType as it stands when the reply arrives. Alipay and WeChat
        // parse their own bean from content, while balance payment goes straight to the success
        // dialog.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if("SUCCESS".equals(result)){
                    if(payType == PAY_TYPE_ALI){
                        // 支付宝支付
                        PayAliBean payAliBean = GsonUtil.jsonToClass(content, PayAliBean.class);
                        aliPay(payAliBean.getAlipayForm());
                    }else if(payType == PAY_TYPE_WX){
                        // 微信支付
                        PayWeiXinBean payWeiXinBean = GsonUtil.jsonToClass(content, PayWeiXinBean.class);
                        wxPay(payWeiXinBean.getWeixinAppPay());
                    }else if(payType == PAY_TYPE_UICPS){
                        // 账户余额支付
                        goSuccess();
                    }

                }else{
                    // On a non-SUCCESS result the server's own message is shown and no dialog
                    // opens.
                    showToast(message);
                }
            }
        }, params);
    }

    /**
     * 调用微信支付
     */
    public void wxPay(PayWeiXinBean.WeiXinBean wxPayBean){
        // A null bean does nothing at all: no request is sent and no dialog appears.
        if(wxPayBean != null) {
            PayReq request = new PayReq();
            request.appId = wxPayBean.getAppid();
            request.partnerId = wxPayBean.getPartnerid();
            request.prepayId = wxPayBean.getPrepayid();
            request.packageValue = wxPayBean.getPackageValue();
            request.nonceStr = wxPayBean.getNoncestr();
            request.timeStamp = wxPayBean.getTimestamp();
            request.sign = wxPayBean.getSign();
            api.sendReq(request);
        }
    }

    /**
     * 调用支付宝支付
     */
    public void aliPay(PayAliBean.AliBean aliBean){
        if(aliBean != null) {
            // Joins the order fields as key="value" pairs separated by &, in a fixed key order
            // with sign and sign_type included. For example, a charset x and a body y begin the
            // string as _input_charset="x"&body="y"&.
            final String aliPayParams =

                    "_input_charset=\"" + aliBean.get_input_charset() + "\"" + "&"
                    + "body=\"" + aliBean.getBody() + "\"" + "&"
                    + "notify_url=\"" + aliBean.getNotify_url() + "\"" + "&"
                    + "out_trade_no=\"" + aliBean.getOut_trade_no() + "\"" + "&"
                    + "partner=\"" + aliBean.getPartner() + "\"" + "&"
                    + "payment_type=\"" + aliBean.getPayment_type() + "\"" + "&"
                    + "seller_id=\"" + aliBean.getSeller_id() + "\"" + "&"
                    + "service=\"" + aliBean.getService() + "\"" + "&"
                    + "sign=\"" + aliBean.getSign() + "\"" + "&"
                    + "sign_type=\"" + aliBean.getSign_type() + "\"" + "&"
                    + "subject=\"" + aliBean.getSubject() + "\"" + "&"
                    + "total_fee=\"" + aliBean.getTotal_fee() + "\"";

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // pay blocks until the Alipay flow finishes. Its result string is then passed
                    // to mHandler, because the result dialogs must be shown from the main thread.
                    PayTask alipay = new PayTask(RepaymentActivity.this);
                    String result = alipay.pay(aliPayParams, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * The Handler is created while the activity is constructed, so handleMessage runs on the main
     * thread. Only SDK_PAY_FLAG messages are acted on; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if ("9000".equals(resultStatus)) {
                        goSuccess();
                    } else {
                        goFailure();
                    }

                    break;
                }
            }
        }
    };

    /**
     * goSuccess and goFailure are the common end point for Alipay, WeChat and balance payment.
     */
    private void goSuccess(){
        showSuccessDialog();
    }

    private void goFailure(){
        showFailureDialog();
    }

    /**
     * 付款成功
     */
    private void showSuccessDialog(){
        // Dismissing any current dialog first keeps result dialogs from stacking when several
        // results arrive.
        closeDialog();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setImageResource(R.drawable.dialog_pay_success);
        bgIv.setImageResource(R.drawable.dialog_pay_bg2);
        contentTv.setText("支付成功！");
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
                // RESULT_OK is set before finish so the caller receives it.
                setResult(RESULT_OK);
                finish();
            }
        });
        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // The success dialog can be dismissed with back or an outside tap. The failure dialog
        // below cannot, which forces a choice between retrying and paying later.
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 付款失败
     */
    private void showFailureDialog(){
        closeDialog();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setImageResource(R.drawable.dialog_pay_failure);
        bgIv.setImageResource(R.drawable.dialog_pay_bg1);
        contentTv.setText("支付失败！");
        topBtn.setText("重新支付");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
                // A retry reuses the current payType and sends a fresh payment request.
                getPayParams();
            }
        });
        bottomBtn.setText("稍后支付");
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * The dismissed dialog stays referenced in the field; only its visibility changes.
     */
    private void closeDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 接收广播
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode extra defaults to -1 and counts as failure. Only 0 leads to the
            // success dialog.
            int errCode = intent.getIntExtra("errCode", -1);
            if(errCode == 0){
                goSuccess();
            }else{
                goFailure();
            }
        }
    }

    private MyReceiver myReceiver;

    @Override
    protected void onDestroy() {
        // The receiver registered in initArgs must be released here, or the activity leaks it.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each pull-to-refresh fetches the account again; the response callbacks stop the spinner.
        getAccountData();
    }

}
