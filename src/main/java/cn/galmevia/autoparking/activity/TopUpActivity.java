/*
 * Runs the recharge screen: the user picks a preset amount or types one, then taps the Alipay or
 * WeChat row to pay. initView links six amount views to refreshView by index and adds a watcher to
 * the custom-amount field, and together these keep money and isChecked in step with the user's
 * choice. getPayParams posts that amount and the pay type to the server and hands the returned
 * order data to aliPay or wxPay. Alipay results come back from a worker thread through mHandler
 * and WeChat results through the MyReceiver broadcast; both end in goPaySuccess or goPayFailed,
 * which open TopUpResultActivity and may close this screen through onActivityResult.
 */
package cn.galmevia.autoparking.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.Manifest;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.PayAliBean;
import cn.galmevia.autoparking.bean.PayWeiXinBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.zfb.PayResult;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class TopUpActivity extends BaseActivity {
    @Bind(R.id.activity_topup_slideshowLayout)
    LinearLayout slideshowLayout;
    @Bind(R.id.activity_topup_100Tv)
    TextView topup100Tv;
    @Bind(R.id.activity_topup_200Tv)
    TextView topup200Tv;
    @Bind(R.id.activity_topup_300Tv)
    TextView topup300Tv;
    @Bind(R.id.activity_topup_500Tv)
    TextView topup500Tv;
    @Bind(R.id.activity_topup_1000Tv)
    TextView topup1000Tv;
    @Bind(R.id.activity_topup_otherMoneyLayout)
    LinearLayout otherMoneyLayout;

    @Bind(R.id.activity_topup_orterMoneyTv)
    TextView otherMoneyTv;
    @Bind(R.id.activity_topup_otherMoneyEt)
    EditText otherMoneyEt;  // 其他金额充值的EditText
    @Bind(R.id.activity_topup_zfb)
    LinearLayout zfbLayout; // 支付宝
    @Bind(R.id.activity_topup_wx)
    LinearLayout wxLayout;  // 微信

    /**
     * Holds the six amount views in the same order as moneyArr, so one click index picks both the
     * view to highlight and the amount; index 5 is the custom-amount entry.
     */
    private List<TextView> tvList = new ArrayList<TextView>();
    /**
     * Only indices 0 to 4 are read as amounts; the last entry keeps the array the same length as
     * tvList, which refreshView checks before doing anything.
     */
    private String[] moneyArr = new String[]{"100", "200", "300", "500", "1000", "0"};     // 定义一个100/200/300/500/1000 主要用于点击事件获取相应的值使用
    /**
     * getPayParams refuses to start a payment while this is false; a preset tap or any non-empty
     * text in otherMoneyEt sets it.
     */
    private boolean isChecked = false;        // 标记是否选择充值金额  默认未选择

    private MyReceiver myReceiver;     // 广播接收器
    private IWXAPI api;                 // 微信支付API

    // 支付宝、微信支付方式的标识   1-支付宝支付   2-微信支付
    private final int PAY_TYPE_ZFB = 1, PAY_TYPE_WX = 2;
    /**
     * Set in onClick just before getPayParams and read again in the server reply to decide which
     * bean the content is parsed into.
     */
    private int payType;   // 当前充值的类型   1-支付宝支付   2-微信支付
    /**
     * Sent as the amount parameter and shown on the success screen; for a preset it is the
     * moneyArr string, for custom input the trimmed text.
     */
    private String money;   // 记录当前充值的金额

    /**
     * Request code for the result screen; onActivityResult ignores results carrying any other
     * code.
     */
    private final int GO_RESULT_VIEW = 100;   // 前往充值结果界面
    /**
     * Tags the message posted by the Alipay thread so handleMessage can pick it out.
     */
    private static final int SDK_PAY_FLAG = 1;    // 支付宝支付发送消息的标识

    public static Intent newIntent(Context context) {
        return new Intent(context, TopUpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        // ButterKnife.bind must run after setContentView so the ids exist, and before initView,
        // which uses the bound fields.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        /**
         * 微信支付
         */
        api = WXAPIFactory.createWXAPI(this, null); // 微信支付API
        // wxPay later sends its requests through this same registered api instance.
        api.registerApp(getResources().getString(R.string.WX_APP_ID));


        // 注册广播
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_WXPAY);
        // The receiver is registered with the app's WXPAY permission, so only senders holding it
        // can deliver the WeChat result; onDestroy unregisters this same instance.
        registerReceiver(myReceiver, intentFilter, Manifest.permission.WXPAY, null);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "充值");

        // Clearing first keeps the list at six entries even if initView runs again, matching
        // moneyArr's length.
        tvList.clear();
        tvList.add(topup100Tv);
        tvList.add(topup200Tv);
        tvList.add(topup300Tv);
        tvList.add(topup500Tv);
        tvList.add(topup1000Tv);
        tvList.add(otherMoneyTv);

        for (int i = 0; i < tvList.size(); i++) {
            // The index is copied to a final local so each listener keeps its own position;
            // tapping the fourth view calls refreshView(3), which selects "500".
            final int position = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshView(position);
                }
            });
        }

        // Both rows go to onClick, which records the pay type before requesting order data.
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);

        // EditText监听器  当输入的长度大于等于1   则认为选中充值按钮
        otherMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text marks an amount as chosen, so typing "50" sets isChecked true
                // and money to "50"; clearing the field sets isChecked back to false.
                isChecked = s.length() > 0;
                money = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The pay rows set payType before getPayParams because both the request's type string and
        // the later parsing of the reply read it.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.activity_topup_zfb:// 支付宝
                payType = PAY_TYPE_ZFB;
                getPayParams();
                break;
            case R.id.activity_topup_wx:// 微信
                payType = PAY_TYPE_WX;
                getPayParams();
                break;
        }
    }


    /**
     * 刷新界面
     *
     * @param position 当前点击的额度的位置
     */
    private void refreshView(int position) {
        // Index 5 is the custom amount: it shows the input row and hides the slideshow, and any
        // other index does the opposite.
        otherMoneyLayout.setVisibility(position == 5 ? View.VISIBLE : View.GONE);   // 位置是5为其他金额充值  显示  否则不显示
        slideshowLayout.setVisibility(position == 5 ? View.GONE : View.VISIBLE);    // 位置是5为其他充值额度  不显示  否则显示
        // Clearing the text fires the watcher, which sets isChecked false and money empty; this
        // happens before the preset amount is assigned below, so the preset wins.
        if (position != 5)
            otherMoneyEt.setText("");
        // Both lists have six entries here, so positions 0 to 5 address a view and an amount
        // alike.
        if (moneyArr.length == tvList.size()) {
            for (int i = 0; i < tvList.size(); i++) {
                if (i == position) { // 选中
                    tvList.get(i).setBackgroundResource(R.drawable.corner_bg_blue_normal);
                    tvList.get(i).setTextColor(getResources().getColor(R.color.white));
                } else {  // 未选中
                    tvList.get(i).setBackgroundResource(R.drawable.corner_edge_blue_normal);
                    tvList.get(i).setTextColor(getResources().getColor(R.color.blue));
                }
            }
            // A preset sets money and isChecked directly and hides the keyboard; index 5 clears
            // isChecked and leaves selection to the watcher.
            if (position >= 0 && position < 5) {// 选中充值金额
                money = moneyArr[position];
                isChecked = true;
                closeKB();
            } else if (position == 5) { // 在这里不做选中的操作  放在编辑EditText的监听器中进行操作
                isChecked = false;
            }
        }
    }

    /**
     * 获取支付相关的参数
     */

    private void getPayParams() {
        // Without a chosen amount no request is made and only a toast is shown.
        if (!isChecked) {
            showToast("请选择充值金额");
        } else {
            // The same string is sent as both payType and rechargeType.
            String type = "";
            if (payType == PAY_TYPE_ZFB) {
                type = "alipayAcc";
            } else if (payType == PAY_TYPE_WX) {
                type = "weichatAcc";
            }
            // Both callbacks below call stopAnimation, so the request ends the animation whether
            // it fails or answers.
            startAnimation();
            OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                    new OkHttpClientManager.Param("amount", money),
                    new OkHttpClientManager.Param("payType", type),
                    new OkHttpClientManager.Param("rechargeType", type),
                    new OkHttpClientManager.Param("token", spUtil.getToken()),
            };
            OkHttpClientManager.postAsyn("services/web/tradeResource/rechargeTradeNewForUser", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    stopAnimation();
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    stopAnimation();
                    // On SUCCESS the content JSON is parsed into the bean matching payType;
                    // INVALID_TOKEN clears the stored token and closes the screen; any other
                    // result shows the server's message.
                    if ("SUCCESS".equals(result)) {   // 操作成功
                        if (payType == PAY_TYPE_ZFB) {   // 支付宝
                            PayAliBean payAliBean = GsonUtil.jsonToClass(content, PayAliBean.class);
                            aliPay(payAliBean.getAlipayForm());
                        } else if (payType == PAY_TYPE_WX) { // 微信
                            PayWeiXinBean payWeiXinBean = GsonUtil.jsonToClass(content, PayWeiXinBean.class);
                            wxPay(payWeiXinBean.getWeixinAppPay());
                        }
                    } else if ("INVALID_TOKEN".equals(result)) {  // Token失效
                        showToast("登录失效,请重新登录");
                        spUtil.saveToken("");
                        finish();
                    } else {
                        showToast(message);
                    }
                }
            }, params);
        }
    }

    /**
     * 微信支付
     *
     * @param wxPayBean 微信支付参数
     */
    public void wxPay(PayWeiXinBean.WeiXinBean wxPayBean) {
        // With null order data nothing is sent and no result screen opens; otherwise each server
        // field is copied into the PayReq, and this screen learns the outcome only from the
        // broadcast MyReceiver handles.
        PayReq request = null;
        if (wxPayBean != null) {
            request = new PayReq();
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
     * 支付宝支付
     */
    private void aliPay(PayAliBean.AliBean aliBean) {
        // A null bean skips payment and starts no animation.
        if (aliBean!=null) {
            // This animation is stopped in mHandler once the Alipay result message arrives.
            startAnimation();
            // Builds the order string as key="value" pairs joined by &, in a fixed key order, from
            // the values the server returned.
            String aliPayParams =
                    "_input_charset=\"" + aliBean.get_input_charset() + "\"" +
                            "&body=\"" + aliBean.getBody() + "\"" +
                            "&notify_url=\"" + aliBean.getNotify_url() + "\"" +
                            "&out_trade_no=\"" + aliBean.getOut_trade_no() + "\"" +
                            "&partner=\"" + aliBean.getPartner() + "\"" +
                            "&payment_type=\"" + aliBean.getPayment_type() + "\"" +
                            "&seller_id=\"" + aliBean.getSeller_id() + "\"" +
                            "&service=\"" + aliBean.getService() + "\"" +
                            "&sign=\"" + aliBean.getSign() + "\"" +
                            "&sign_type=\"" + aliBean.getSign_type() + "\"" +
                            "&subject=\"" + aliBean.getSubject() + "\"" +
                            "&total_fee=\"" + aliBean.getTotal_fee() + "\"";
            Log.i("aaa", "aliPayParams = " + aliPayParams);
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands
            // its raw result string back through mHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(TopUpActivity.this);
                    String result = alipay.pay(aliPayParams, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 支付宝支付回调 用于订单信息的展示
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler was created on the main thread with the activity, so this runs there and may
        // start activities.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    stopAnimation();
                    // PayResult splits the raw string into result and status; only status "9000"
                    // counts as success, each other listed status maps to its own failure text,
                    // and any unknown status gets the generic error text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Log.i("PayResult", "支付宝支付回调 resultInfo --> " + resultInfo + "\nresultStatus --> " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        goPaySuccess();
                    } else {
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
                }
                default:
                    break;
            }
        }
    };

    /**
     * 充值成功
     */
    private void goPaySuccess() {
        // The success screen receives money as its message and shows it as the amount.
        startActivityForResult(TopUpResultActivity.newIntent(this, true, money), GO_RESULT_VIEW);
    }

    /**
     * 充值失败
     *
     * @param message 失败的信息
     */
    private void goPayFailed(String message) {
        // Uses the same request code as success, so either outcome can close this screen.
        startActivityForResult(TopUpResultActivity.newIntent(this, false, message), GO_RESULT_VIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the result screen closes this one and passes RESULT_OK on; leaving
        // it any other way keeps the user here to try again.
        if (resultCode == RESULT_OK && requestCode == GO_RESULT_VIEW) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initArgs so no WeChat result reaches a destroyed screen.
        unregisterReceiver(myReceiver);
    }

    /**
     * 微信充值的广播的接收器
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode extra reads as -1 and counts as failure; only 0 is success, and
            // the failure screen shows the raw code, e.g. "errCode = -1".
            int errCode = intent.getIntExtra("errCode", -1);
            if (errCode == 0) { // 充值成功
                goPaySuccess();
            } else {// 充值失败
                goPayFailed("errCode = " + errCode);
            }
        }
    }
}
