/*
 * Shows a berth reservation's plate, amount and billing period and lets the user pay it by one of
 * three methods. A click on a method records it in payType and posts the order amount, order
 * number, method code and saved token to the prePayment service, and that same payType then routes
 * the response. The ZFB path hands a server-supplied form to the Alipay SDK on a worker thread and
 * gets its status back through mHandler. The WX path sends a PayReq whose outcome arrives later as
 * a broadcast to MyReceiver, and the UICPS path counts as paid once the server answers SUCCESS.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.Manifest;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.BerthReservationBean;
import cn.galmevia.autoparking.bean.PayAliBean;
import cn.galmevia.autoparking.bean.PayWeiXinBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.zfb.PayResult;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BerthPayActivity extends BaseActivity {

    /**
     * Message.what that the payment thread uses to tag the SDK result so mHandler can pick it out.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created and registered in initArgs and used by wxPay, so initArgs must run before any
     * payment starts.
     */
    private IWXAPI api;

    /**
     * Values of payType, which getPayParams maps to the server's method codes and the response
     * callback uses to pick a flow.
     */
    private final int PAY_TYPE_ZFB = 1;// 支付宝
    private final int PAY_TYPE_WX = 2;// 微信
    private final int PAY_TYPE_UICPS = 3;//基金

    /**
     * Request code that onActivityResult watches for before it passes RESULT_OK on to the caller.
     */
    private final int GO_RESULT_VIEW = 100;// 跳转到结果页

    /**
     * Stays 0 until a method row is clicked; it is read again inside the response callback, not
     * captured when the request is sent.
     */
    private int payType;

    /**
     * Read from the intent in initArgs and dereferenced by initView and getPayParams, so the
     * activity must be started with a non-null bean.
     */
    private BerthReservationBean berthReservationBean;

    @Bind(R.id.act_berth_pay_moneyDesTv)
    TextView moneyDesTv;

    @Bind(R.id.act_berth_pay_moneyTv)
    TextView moneyTv;

    @Bind(R.id.act_berth_pay_preTv)
    TextView preTv;

    @Bind(R.id.act_berth_pay_carNumberTv)
    TextView carNumberTv;

    @Bind(R.id.act_berth_pay_startTv)
    TextView startTv;

    @Bind(R.id.act_berth_pay_endTv)
    TextView endTv;

    @Bind(R.id.act_berth_pay_zfb)
    LinearLayout zfbLayout;

    @Bind(R.id.act_berth_pay_wx)
    LinearLayout wxLayout;

    @Bind(R.id.act_berth_pay_uicps)
    LinearLayout uicpsLayout;

    /**
     * Registered in initArgs and unregistered in onDestroy; it turns the payment broadcast into
     * success or failure.
     */
    private MyReceiver myReceiver;

    private boolean isMonth;

    /**
     * Stores the bean under the same key that initArgs reads it back from.
     */
    public static Intent newIntent(Context packageContext,
                                   BerthReservationBean bean) {
        Intent intent = new Intent(packageContext, BerthPayActivity.class);
        intent.putExtra("berthReservationBean", bean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berth_pay);
        // Binding must come before initView, which sets listeners and text on these fields;
        // initArgs runs first so the bean is loaded before initView reads it.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        berthReservationBean = (BerthReservationBean) getIntent()
                .getSerializableExtra("berthReservationBean");

        // Created with a null app id, which is registered on the next line from the string
        // resources.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(getResources().getString(R.string.WX_APP_ID));

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_WXPAY);
        // Only broadcasts from senders holding the app's WXPAY permission reach the receiver.
        registerReceiver(myReceiver, intentFilter, Manifest.permission.WXPAY, null);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "支付");
        // All three method rows report to this activity's onClick, which dispatches by view id.
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        uicpsLayout.setOnClickListener(this);

        carNumberTv.setText("车牌号：" + berthReservationBean.getLicencePlate());

        // 设置金额
        moneyDesTv.setText("应付金额：");
        // The displayed amount goes through StringUtil.doubleFormat, while getPayParams sends the
        // raw order amount to the server.
        moneyTv.setText(StringUtil.doubleFormat(berthReservationBean.getOrderAmount()));
        preTv.setVisibility(View.VISIBLE);

        startTv.setText("计费开始时间：" + berthReservationBean.getInTime());
        endTv.setText("计费结束时间：" + berthReservationBean.getOutTime());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each method row only sets payType and starts the same request; the title's back button
        // closes the screen without setting a result.
        switch (v.getId()) {
            case R.id.act_berth_pay_zfb:
                payType = PAY_TYPE_ZFB;
                // 获取支付参数
                getPayParams();
                break;
            case R.id.act_berth_pay_wx:
                payType = PAY_TYPE_WX;
                // 获取支付参数
                getPayParams();
                break;
            case R.id.act_berth_pay_uicps:
                payType = PAY_TYPE_UICPS;
                // 获取支付参数
                getPayParams();
                break;
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    private void getPayParams() {
        // 向服务器请求预支付类
        String type = "";
        if (payType == PAY_TYPE_ZFB) {
            type = "alipayAcc";
        } else if (payType == PAY_TYPE_WX) {
            type = "weichatAcc";
        } else if (payType == PAY_TYPE_UICPS) {
            type = "fundsAcc";
        }

        // Both callbacks below stop the animation, so every request ends it once whatever the
        // outcome.
        startAnimation();
        // The amount and order number come straight from the reservation, and the token is the one
        // saved in spUtil.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("amount", berthReservationBean.getOrderAmount()),// 金额
                new OkHttpClientManager.Param("orderSn", berthReservationBean.getOrderSn()),// 订单编号
                new OkHttpClientManager.Param("payType", type),// 支付方式
                new OkHttpClientManager.Param("token", spUtil.getToken())};
        OkHttpClientManager.postAsyn("services/web/tradeResource/prePayment",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String resultCode, String msg,
                                           String resultObject) {
                        stopAnimation();
                        // On SUCCESS, resultObject is parsed into the bean for the chosen method;
                        // the UICPS method needs no client step and goes straight to success.
                        if ("SUCCESS".equals(resultCode)) {// 业务完成
                            if (payType == PAY_TYPE_ZFB) {

                                PayAliBean payAliBean = GsonUtil.jsonToClass(resultObject, PayAliBean.class);
                                aliPay(payAliBean.getAlipayForm());
                            } else if (payType == PAY_TYPE_WX) {
                                PayWeiXinBean payWeiXinBean = GsonUtil.jsonToClass(resultObject, PayWeiXinBean.class);
                                wxPay(payWeiXinBean.getWeixinAppPay());
                            } else if (payType == PAY_TYPE_UICPS) {
                                goPaySuccess();
                            }
                        } else if ("INVALID_TOKEN".equals(resultCode)) {
                            showToast("登录失效,请重新登录");
                            // Clears the saved token and closes with no result set, so the caller
                            // sees a cancel.
                            spUtil.saveToken("");
                            finish();
                        } else {
                            showToast(msg);
                        }
                    }
                }, params);

    }

    /**
     * 调起微信支付
     */
    public void wxPay(PayWeiXinBean.WeiXinBean wxPayBean) {
        // A null bean is ignored without any message; otherwise the server fields are copied one
        // to one into a PayReq. The outcome comes back through MyReceiver, not here.
        if (wxPayBean != null) {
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
     * 调起支付宝支付
     */
    private void aliPay(PayAliBean.AliBean aliBean) {

        if (aliBean != null) {
            // getPayParams already stopped the animation on response, so it is restarted for the
            // SDK call and stopped again in mHandler.
            startAnimation();
            String _input_charset = "_input_charset=\""
                    + aliBean.get_input_charset() + "\"";
            String body = "&body=\"" + aliBean.getBody() + "\"";
            String notify_url = "&notify_url=\"" + aliBean.getNotify_url()
                    + "\"";
            String out_trade_no = "&out_trade_no=\""
                    + aliBean.getOut_trade_no() + "\"";
            String partner = "&partner=\"" + aliBean.getPartner() + "\"";
            String payment_type = "&payment_type=\""
                    + aliBean.getPayment_type() + "\"";
            String seller_id = "&seller_id=\"" + aliBean.getSeller_id() + "\"";
            String service = "&service=\"" + aliBean.getService() + "\"";
            String sign = "&sign=\"" + aliBean.getSign() + "\"";
            String sign_type = "&sign_type=\"" + aliBean.getSign_type() + "\"";
            String subject = "&subject=\"" + aliBean.getSubject() + "\"";
            String total_fee = "&total_fee=\"" + aliBean.getTotal_fee() + "\"";
            // Joins the fields in this fixed order as key="value" pairs separated by &, with no
            // encoding. For example, a partner of P1 contributes &partner="P1".
            final String aliPayParams = _input_charset + body + notify_url
                    + out_trade_no + partner + payment_type + seller_id
                    + service + sign + sign_type + subject + total_fee;
            Log.i("aaa", "aliPayParams = " + aliPayParams);

            // PayTask.pay blocks until the user leaves the payment UI, so it runs on a new thread
            // and only posts its raw result string back to mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(BerthPayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(aliPayParams, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用支付接口
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so it handles messages
     * there and can safely show toasts and finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    stopAnimation();
                    // PayResult splits the raw SDK string; only resultStatus picks the branch, and
                    // resultInfo is just logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i("PayResult", "支付宝支付回调 resultInfo --> " + resultInfo
                            + "\n" + "resultStatus --> " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        goPaySuccess();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // 9000：订单支付成功
                        // 8000：正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        // 4000：订单支付失败
                        // 6001：用户中途取消
                        // 6002：网络连接出错
                        // 6004：支付结果未知
                        // 其它：其它支付错误
                        if (TextUtils.equals(resultStatus, "8000")) {
                            goPayFailed("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            goPayFailed("订单支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            goPayFailed("用户中途取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            goPayFailed("网络连接出错");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            goPayFailed("支付结果未知");
                        } else {
                            goPayFailed("其它支付错误");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shared end point for all three methods and the WX broadcast; RESULT_OK tells the caller that
     * the order was paid.
     */
    private void goPaySuccess() {
        showToast("支付成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A failure only shows a toast and keeps the screen open, so the user can try another method.
     */
    private void goPayFailed(String msg) {
        showToast("支付失败 " + msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than OK, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_RESULT_VIEW:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initArgs.
        unregisterReceiver(myReceiver);
    }

    /**
     * A missing errCode extra falls back to -1 and is reported as a failure; only 0 counts as
     * paid.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在广播接收器中处理接收到的广播
            int errCode = intent.getIntExtra("errCode", -1);
            if (errCode == 0) {
                goPaySuccess();
            } else {
                goPayFailed("errCode = " + errCode);
            }

        }
    }
}
