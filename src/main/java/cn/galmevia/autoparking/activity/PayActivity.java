/*
 * Shows an amount due, lets the user pick one of three payment channels and optionally a coupon,
 * asks the server to create the trade, and then completes it through the Alipay SDK, the WeChat
 * SDK or the account balance. intentType is fixed from the launching extras in initArgs and
 * decides the title, the server endpoint and how the outcome is shown (a dialog, or a lease result
 * screen). Outcomes arrive by three routes: the server reply for balance or already-paid trades,
 * mHandler for the Alipay worker thread and MyReceiver for the WeChat broadcast. All three routes
 * end in goSuccess or goFailure. For lease and dedicated-berth payments a second handler counts
 * down from 15 minutes once a second and closes the screen at zero.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.Manifest;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.coupon.CouponChooseActivity;
import cn.galmevia.autoparking.activity.lease.LeasePayResultActivity;
import cn.galmevia.autoparking.bean.AccountBean;
import cn.galmevia.autoparking.bean.CouponBean;
import cn.galmevia.autoparking.bean.PayAliBean;
import cn.galmevia.autoparking.bean.PayWeiXinBean;
import cn.galmevia.autoparking.bean.SettleOrderBean;
import cn.galmevia.autoparking.bean.page.PageCouponBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpannableStringUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.zfb.PayResult;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate from the activity_pay layout; these fields are null
     * before that call.
     */
    @Bind(R.id.act_pay_amountHintTv)
    TextView amountHintTv;
    @Bind(R.id.act_pay_amountTv)
    TextView amountTv;
    @Bind(R.id.act_pay_hintTv)
    TextView hintTv;
    @Bind(R.id.act_pay_aliIv)
    ImageView aliIv;
    @Bind(R.id.act_pay_aliLayout)
    LinearLayout aliLayout;
    @Bind(R.id.act_pay_wxIv)
    ImageView wxIv;
    @Bind(R.id.act_pay_wxLayout)
    LinearLayout wxLayout;
    @Bind(R.id.act_pay_uicpsIv)
    ImageView uicpsIv;
    @Bind(R.id.act_pay_uicpsLayout)
    LinearLayout uicpsLayout;
    @Bind(R.id.act_pay_accountHintTv)
    TextView accountHintTv;
    @Bind(R.id.act_pay_accountTv)
    TextView accountTv;
    @Bind(R.id.act_pay_noCouponTv)
    TextView noCouponTv;
    @Bind(R.id.act_pay_couponHintTv)
    TextView couponHintTv;
    @Bind(R.id.act_pay_couponNumberTv)
    TextView couponNumberTv;
    @Bind(R.id.act_pay_couponLayout)
    LinearLayout couponLayout;
    @Bind(R.id.act_pay_orderLayout)
    LinearLayout orderLayout;
    @Bind(R.id.act_pay_orderMoneyTv)
    TextView orderMoneyTv;
    @Bind(R.id.act_pay_orderMoneyPayTv)
    TextView orderMoneyPayTv;
    @Bind(R.id.act_pay_commitBtn)
    LinearLayout commitBtn;
    @Bind(R.id.act_pay_moneyTv)
    TextView moneyTv;
    @Bind(R.id.act_pay_orderLayoutLine)
    View orderLayoutLine;

    // 支付类型
    private final int PAY_TYPE_ALI = 1;
    /**
     * payType stays -1 until a channel row is tapped; getPayParams refuses to send a request while
     * it is -1.
     */
    private final int PAY_TYPE_WX = 2;
    private final int PAY_TYPE_UICPS = 3;
    private int payType = -1;

    // 意图类型常量
    public static final int INTENT_TYPE_ORDER = 11;
    /**
     * Values for intentType; the same constants are passed in by callers through newIntent.
     */
    public static final int INTENT_TYPE_AGENCY = 12;
    public static final int INTENT_TYPE_LEASE = 13;
    public static final int INTENT_TYPE_DEDICATED = 14;
    /**
     * 意图类型
     * 11 订单
     * 12 代办订单
     * 13 长租证
     * 14 专用泊位
     */
    private int intentType = -1;
    // 支付宝支付SDK标志
    private static final int SDK_PAY_FLAG = 1;
    // 微信对象
    private IWXAPI api;
    // 跳转到租赁结果界面
    private final int GO_LEASE_RESULT = 20;
    // 跳转到选择优惠券界面
    private final int GO_COUPON_RESULT = 21;

    /**
     * The result dialog currently on screen, if any; closeDialog dismisses it before a new one
     * replaces it, so at most one result dialog is shown at a time.
     */
    private Dialog dialog;
    /**
     * Holds only the coupons with status "valid" from the latest fetch; its size drives the "N
     * available" label and whether the coupon row is shown.
     */
    private List<CouponBean> couponBeanList = new ArrayList<>();
    /**
     * Coupon picked in CouponChooseActivity, or null when none is picked; getPayParams uses it
     * only when settleOrderBean carries no coupon of its own.
     */
    private CouponBean couponBean;

    // 获取传过来的参数 订单编号
    private String orderSn;
    // 获取传过来的参数 订单金额
    private String orderAmount;
    // 是否代办 true 代办，false 不代办
    private String isAgency;
    // 订单项
    private SettleOrderBean settleOrderBean;

    /**
     * The extra keys here must match those read in initArgs; settleOrderBean travels as a
     * Serializable extra and may be null.
     */
    public static Intent newIntent(Context context, String isAgency, String orderSn, String orderAmount, int intentType, SettleOrderBean settleOrderBean) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("isAgency", isAgency);
        intent.putExtra("orderAmount", orderAmount);
        intent.putExtra("intentType", intentType);
        intent.putExtra("settleOrderBean", settleOrderBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before initArgs, which
        // already writes to amountTv.
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        initArgs();
        // initView must follow initArgs because it branches on intentType, which initArgs sets.
        initView();
        getAccountData();
        // 停车优惠券
        if (intentType == INTENT_TYPE_ORDER) {
            // An order without a preset coupon fetches the user's coupons so one can be chosen. An
            // order with a preset coupon shows that coupon as fixed in orderLayout and skips the
            // fetch.
            if (settleOrderBean == null || settleOrderBean.getCoupon() == null) {
                accountHintTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pay_youhui), null);
                getCouponData();
            } else {
                orderLayout.setVisibility(View.VISIBLE);
                orderMoneyTv.setText("优惠券");
                // A coupon whose extract way is "firstHour" is shown as a free first hour instead
                // of a money amount.
                if ("firstHour".equals(settleOrderBean.getCoupon().getExtractWay())) {
                    orderMoneyPayTv.setText("首小时免费");
                } else {
                    orderMoneyPayTv.setText("￥" + settleOrderBean.getCoupon().getMoney());
                }

            }
        }
    }

    /**
     * Reads the launch extras and sets up the WeChat API and the payment-result receiver; called
     * once from onCreate.
     */
    @Override
    public void initArgs() {
        super.initArgs();
        // 获取传过来的参数 订单编号
        orderSn = getIntent().getStringExtra("orderSn");
        // 获取传过来的参数 订单金额
        orderAmount = getIntent().getStringExtra("orderAmount");
        // 停车优惠券订单项
        settleOrderBean = (SettleOrderBean) getIntent().getSerializableExtra("settleOrderBean");
        // 是否代办 true 代办，false 不代办
        isAgency = getIntent().getStringExtra("isAgency");
        // 意图类型
        if ("true".equals(isAgency)) {
            // isAgency takes precedence over the intentType extra. "true" gives agency and "false"
            // gives order. Any other value, including null, falls back to the extra, which
            // defaults to -1. Example: isAgency null and intentType 13 gives a lease payment.
            intentType = INTENT_TYPE_AGENCY;
        } else if ("false".equals(isAgency)) {
            intentType = INTENT_TYPE_ORDER;
        } else {
            intentType = getIntent().getIntExtra("intentType", -1);
        }

        // Assumes orderAmount is a numeric string; the same string is parsed again in
        // refreshCouponView.
        amountTv.setText(StringUtil.doubleFormat(orderAmount));
        // 微信支付需要
        api = WXAPIFactory.createWXAPI(this, null);
        // The app id is registered before any wxPay call, which sends its request through this
        // same api.
        api.registerApp(getResources().getString(R.string.WX_APP_ID));
        // 注册微信广播
        myReceiver = new MyReceiver();
        // The receiver only listens for the WeChat result action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_ACTION_WXPAY);
        // With a broadcast permission given, only senders holding Manifest.permission.WXPAY can
        // deliver to myReceiver; onDestroy unregisters it.
        registerReceiver(myReceiver, intentFilter, Manifest.permission.WXPAY, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Orders and agency orders hide the countdown hint. Lease and dedicated payments show it
        // and start the countdown. An unknown intentType (-1) sets no title.
        if (intentType == INTENT_TYPE_ORDER || intentType == INTENT_TYPE_AGENCY) {
            initTitle(true, "支付订单");
            hintTv.setVisibility(View.GONE);
            amountHintTv.setText("订单金额：");
        } else if (intentType == INTENT_TYPE_LEASE) {
            initTitle(true, "支付长租证");
            hintTv.setVisibility(View.VISIBLE);
            // The first tick comes after one second; each tick then posts the next one.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else if (intentType == INTENT_TYPE_DEDICATED) {
            initTitle(true, "支付专用泊位");
            hintTv.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        // The activity is the single click listener for these rows; onClick tells them apart by
        // view id.
        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        uicpsLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        // Shows the coupon marker beside the balance label for orders without a preset coupon;
        // refreshCouponView removes it once a coupon is chosen.
        if (intentType == INTENT_TYPE_ORDER && (settleOrderBean == null || settleOrderBean.getCoupon() == null))
            accountHintTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pay_youhui), null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back id belongs to the title bar set up by initTitle.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_pay_aliLayout:
                // Each channel row records its type and switches its own icon on and the other two
                // off, so exactly one channel looks selected.
                payType = PAY_TYPE_ALI;
                aliIv.setImageResource(R.drawable.register_on);
                wxIv.setImageResource(R.drawable.register_off);
                uicpsIv.setImageResource(R.drawable.register_off);
                break;
            case R.id.act_pay_wxLayout:
                payType = PAY_TYPE_WX;
                aliIv.setImageResource(R.drawable.register_off);
                wxIv.setImageResource(R.drawable.register_on);
                uicpsIv.setImageResource(R.drawable.register_off);
                break;
            case R.id.act_pay_uicpsLayout:
                payType = PAY_TYPE_UICPS;
                aliIv.setImageResource(R.drawable.register_off);
                wxIv.setImageResource(R.drawable.register_off);
                uicpsIv.setImageResource(R.drawable.register_on);
                break;
            case R.id.act_pay_couponLayout:
                // Sends the id of the current coupon, or an empty string when none is chosen; the
                // pick comes back in onActivityResult under GO_COUPON_RESULT.
                String couponId = "";
                if (couponBean != null) {
                    couponId = couponBean.getId();
                }
                startActivityForResult(CouponChooseActivity.newIntent(this, couponId), GO_COUPON_RESULT);
                break;
            case R.id.act_pay_commitBtn:
                // Payment starts only from the commit button, or from the retry button of the
                // failure dialog.
                getPayParams();
                break;
            default:
                break;
        }
    }

    /**
     * 获取账户数据
     */
    private void getAccountData() {
        // Loads the funds account and shows its usable balance; a reply other than SUCCESS leaves
        // the balance text unchanged without a message.
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/accountResource/getFundsAccountDetailForUser",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String result, String message, String content) {
                        if ("SUCCESS".equals(result)) {
                            AccountBean accountBean = GsonUtil.jsonToClass(content, AccountBean.class);
                            if (accountBean != null) {
                                accountTv.setText("当前余额：" + StringUtil.doubleFormat(accountBean.getUsableAmount()) + "元");
                            }
                        }
                    }
                });
    }

    /**
     * 获取优惠券数据
     */
    private void getCouponData() {
        // Loads the user's coupons and keeps only the valid ones for the coupon row.
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params, "services/web/couponResource/getUserCoupons",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String result, String message, String content) {
                        if ("SUCCESS".equals(result)) {
                            PageCouponBean pageCouponBean = GsonUtil.jsonToClass(content, PageCouponBean.class);
                            List<CouponBean> list = pageCouponBean.getDataList();
                            // The list is cleared before refilling, so repeated fetches do not
                            // duplicate entries; a null list leaves it empty.
                            couponBeanList.clear();
                            if (list != null) {
                                for (CouponBean b : list) {
                                    if ("valid".equals(b.getStatus())) {
                                        couponBeanList.add(b);
                                    }
                                }
                            }
                            // Runs even when no coupon is valid, so the "no coupon" text replaces
                            // the selector.
                            refreshCouponView();
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * 获取支付参数
     */
    private void getPayParams() {
        // Maps the chosen channel to the payType value the server expects; with no channel chosen
        // it shows a toast and sends nothing.
        String payTypeStr = "";
        if (payType == PAY_TYPE_ALI) {
            payTypeStr = "alipayAcc";// 支付宝
        } else if (payType == PAY_TYPE_WX) {
            payTypeStr = "weichatAcc";// 微信
        } else if (payType == PAY_TYPE_UICPS) {
            payTypeStr = "fundsAcc";// 余额
        } else {
            showToast("请选择支付方式");
            return;
        }

        String url = "";
        // Orders and agency orders use one trade endpoint, and lease and dedicated payments use
        // the other; with intentType -1 the url stays empty and the request is refused.
        if (intentType == INTENT_TYPE_ORDER || intentType == INTENT_TYPE_AGENCY) {
            url = "services/web/tradeResource/newPayTrade";
        } else if (intentType == INTENT_TYPE_LEASE || intentType == INTENT_TYPE_DEDICATED) {
            url = "services/web/tradeResource/newPayTradeForApp";
        }
        if (TextUtils.isEmpty(url)) {
            showToast("数据异常");
            return;
        }

        String couponId = "";
        // A preset order coupon wins over one picked on this screen; with neither, couponSn is
        // sent as an empty string.
        if (settleOrderBean != null && settleOrderBean.getCoupon() != null) {
            couponId = settleOrderBean.getCoupon().getId();
        } else if (couponBean != null) {
            couponId = couponBean.getId();
        }
        // Both callbacks stop this animation, so it never outlives the request.
        startAnimation();
        OkHttpClientManager.Param[] params = {
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("clientPayType", "app"),
                new OkHttpClientManager.Param("orderSn", orderSn),
                new OkHttpClientManager.Param("payType", payTypeStr),
                new OkHttpClientManager.Param("couponSn", couponId)
        };
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                // A successful reply either reports the trade as already paid or carries the
                // channel data needed to finish payment.
                if ("SUCCESS".equals(result)) {
                    try {
                        JSONObject jo = new JSONObject(content);
                        // A tradeStatus of "payYet" skips the SDKs and goes straight to the
                        // success path.
                        String tradeStatus = jo.getString("tradeStatus");
                        if ("payYet".equals(tradeStatus)) {
                            goSuccess();
                            return;
                        }
                    } catch (JSONException e) {
                        // Content that is not JSON or lacks tradeStatus is only logged, and the
                        // flow continues to channel-specific handling.
                        e.printStackTrace();
                    }
                    // Reads payType at reply time, so it uses whatever channel is selected when
                    // the reply arrives.
                    if (payType == PAY_TYPE_ALI) {// 支付宝支付
                        PayAliBean payAliBean = GsonUtil.jsonToClass(content, PayAliBean.class);
                        aliPay(payAliBean.getAlipayForm());
                    } else if (payType == PAY_TYPE_WX) {// 微信支付
                        PayWeiXinBean payWeiXinBean = GsonUtil.jsonToClass(content, PayWeiXinBean.class);
                        wxPay(payWeiXinBean.getWeixinAppPay());
                    } else if (payType == PAY_TYPE_UICPS) {// 余额支付
                        // For balance payment, a SUCCESS reply itself means the payment is
                        // complete.
                        goSuccess();
                    }
                } else {
                    showToast(message);
                }
            }
        }, params);
    }

    /**
     * 微信支付
     *
     * @param wxPayBean wxPayBean
     */
    public void wxPay(PayWeiXinBean.WeiXinBean wxPayBean) {
        // Copies the server's prepay fields into a PayReq and hands it to the WeChat app. The
        // outcome arrives later as a broadcast to MyReceiver. A null bean does nothing.
        if (wxPayBean != null) {
            PayReq request = new PayReq();
            request.appId = wxPayBean.getAppid();
            request.partnerId = wxPayBean.getPartnerid();
            request.prepayId = wxPayBean.getPrepayid();
            request.packageValue = wxPayBean.getPackageValue();
            request.nonceStr = wxPayBean.getNoncestr();
            request.timeStamp = wxPayBean.getTimestamp();
            request.sign = wxPayBean.getSign();
            // Uses the api registered in initArgs.
            api.sendReq(request);
        }
    }

    /**
     * 支付宝支付
     */
    public void aliPay(PayAliBean.AliBean aliBean) {
        if (aliBean != null) {
            // Builds the order string as key="value" pairs joined by "&" in the order shown.
            // Example: charset C and body B start it as _input_charset="C"&body="B". Values are
            // inserted as they are, and the sign comes from the server.
            String aliPayParams = "_input_charset=\"" + aliBean.get_input_charset() + "\"";
            aliPayParams += "&body=\"" + aliBean.getBody() + "\"";
            aliPayParams += "&notify_url=\"" + aliBean.getNotify_url() + "\"";
            aliPayParams += "&out_trade_no=\"" + aliBean.getOut_trade_no() + "\"";
            aliPayParams += "&partner=\"" + aliBean.getPartner() + "\"";
            aliPayParams += "&payment_type=\"" + aliBean.getPayment_type() + "\"";
            aliPayParams += "&seller_id=\"" + aliBean.getSeller_id() + "\"";
            aliPayParams += "&service=\"" + aliBean.getService() + "\"";
            aliPayParams += "&sign=\"" + aliBean.getSign() + "\"";
            aliPayParams += "&sign_type=\"" + aliBean.getSign_type() + "\"";
            aliPayParams += "&subject=\"" + aliBean.getSubject() + "\"";
            aliPayParams += "&total_fee=\"" + aliBean.getTotal_fee() + "\"";

            final String payInfo = aliPayParams;
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts
            // its raw result string to mHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // mHandler was created with the activity on the main thread, so handleMessage
                    // touches views on the UI thread.
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }

    }

    /**
     * Handles only SDK_PAY_FLAG messages carrying the Alipay result string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 支付宝线程的结果晚于界面关闭时不再弹框
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    // PayResult parses the raw SDK string into its fields.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only a resultStatus of "9000" counts as success; any other status, including
                    // null, takes the failure path.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        goSuccess();
                    } else {
                        goFailure();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Orders, agency orders and dedicated berths show the success dialog labelled with their type,
     * and leases open the lease result screen; for any other intentType nothing happens.
     */
    private void goSuccess() {
        if (intentType == INTENT_TYPE_ORDER || intentType == INTENT_TYPE_AGENCY) {
            showSuccessDialog("订单");
        } else if (intentType == INTENT_TYPE_DEDICATED) {
            showSuccessDialog("专用泊位");
        } else if (intentType == INTENT_TYPE_LEASE) {
            goLeaseResultView(true);
        }
    }

    /**
     * Mirrors goSuccess for failures, so every channel reports failure the same way for a given
     * intentType.
     */
    private void goFailure() {
        if (intentType == INTENT_TYPE_ORDER || intentType == INTENT_TYPE_AGENCY) {
            showFailureDialog("订单");
        } else if (intentType == INTENT_TYPE_DEDICATED) {
            showFailureDialog("专用泊位");
        } else if (intentType == INTENT_TYPE_LEASE) {
            goLeaseResultView(false);
        }
    }

    /**
     * Started for a result, so onActivityResult can pass the lease screen's choice back to this
     * screen's caller.
     */
    private void goLeaseResultView(boolean isSuccess) {
        startActivityForResult(LeasePayResultActivity.newIntent(this, isSuccess), GO_LEASE_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving this screen and its state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GO_LEASE_RESULT) {
                Intent result = new Intent();
                // Forwards isGoDetail, which is false when missing, then finishes, so this
                // screen's caller sees the lease outcome directly.
                if (data != null)
                    result.putExtra("isGoDetail", data.getBooleanExtra("isGoDetail", false));
                setResult(RESULT_OK, result);
                finish();
            } else if (requestCode == GO_COUPON_RESULT) {
                // Stores the picked coupon, which is null when the extra is absent, and redraws
                // the coupon rows from it.
                couponBean = (CouponBean) data.getSerializableExtra("couponBean");
                refreshCouponView();
            }
        }
    }

    /**
     * 刷新优惠券数据
     */
    private void refreshCouponView() {
        // 刷新优惠券
        if (couponBeanList.isEmpty()) {
            // With no valid coupon only the "no coupon" text shows. Otherwise the selector shows
            // the count, and orderLayout is hidden until a coupon is set.
            noCouponTv.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.GONE);
        } else {
            noCouponTv.setVisibility(View.GONE);
            couponLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            couponHintTv.setText("请选择优惠券");
            couponNumberTv.setText(couponBeanList.size() + "个可用");
        }

        // A chosen coupon overrides the prompt and shows the breakdown in orderLayout, even if the
        // valid list is empty.
        if (couponBean != null) {
            couponHintTv.setText("优惠券");
            orderLayout.setVisibility(View.VISIBLE);
            // A free-first-hour coupon shows the order amount without a subtracted figure.
            if ("firstHour".equals(couponBean.getExtractWay())) {
                couponNumberTv.setText("首小时免费");
                orderMoneyTv.setText("订单金额￥" + StringUtil.doubleFormat(orderAmount));
                orderMoneyPayTv.setText("首小时免费");
            } else {
                couponNumberTv.setText("已优惠￥" + StringUtil.doubleFormat(couponBean.getMoney()));
                orderMoneyTv.setText("订单金额￥" + StringUtil.doubleFormat(orderAmount) + "  优惠￥" + StringUtil.doubleFormat(couponBean.getMoney()));
                // Example: orderAmount "20" and coupon money "5" show order 20, discount 5 and 15
                // to pay.
                double amount = Double.valueOf(orderAmount);
                double discount = Double.valueOf(couponBean.getMoney());
                orderMoneyPayTv.setText("待支付￥" + StringUtil.doubleFormat(amount - discount));
            }
            // Removes the coupon marker from the balance label while a coupon is chosen, and
            // restores it otherwise.
            accountHintTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            accountHintTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pay_youhui), null);
        }

    }

    /**
     * 成功dialog
     */
    private void showSuccessDialog(String typeName) {
        // Any previous dialog is closed first. The dialog can be cancelled. Confirm returns
        // RESULT_OK and finishes, and the second button is hidden.
        closeDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setImageResource(R.drawable.dialog_pay_success);
        bgIv.setImageResource(R.drawable.dialog_pay_bg2);
        contentTv.setText(typeName + "支付成功！");
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
        bottomBtn.setVisibility(View.GONE);

        // Both result dialogs reuse the dialog_pay_result layout, and the same dialog field holds
        // them.
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 失败dialog
     */
    private void showFailureDialog(String typeName) {
        // Same layout as the success dialog, but not cancellable, so the user must pick retry or
        // pay later.
        closeDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setImageResource(R.drawable.dialog_pay_failure);
        bgIv.setImageResource(R.drawable.dialog_pay_bg1);
        contentTv.setText(typeName + "支付失败！");
        topBtn.setText("重新支付");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // Retry sends a new request with the current payType and coupon.
                getPayParams();
            }
        });
        bottomBtn.setText("稍后支付");
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                setResult(RESULT_OK);
                finish();
            }
        });

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // Not cancellable, so back cannot dismiss it without a choice.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 关闭dialog
     */
    private void closeDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initArgs.
        unregisterReceiver(myReceiver);
        // Drops pending countdown ticks so the handler no longer updates views or calls finish
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created and registered in initArgs, and unregistered in onDestroy.
     */
    private MyReceiver myReceiver;

    /**
     * 微信支付完成广播监听类
     * errCode 0 为成功，其余为失败
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode extra defaults to -1 and so counts as failure.
            int errCode = intent.getIntExtra("errCode", -1);
            if (errCode == 0) {
                goSuccess();
            } else {
                goFailure();
            }
        }
    }

    // 支付倒计时，到时关闭界面
    private Handler handler = new Handler() {
        // Each tick lowers the minute:second state by one second, redraws the hint and posts the
        // next tick.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            // At 0:00 the countdown stops and the screen closes. Example: 15:00 becomes 14:59 on
            // the first tick and reaches 0:00 after 900 ticks, and the 901st tick, about 901
            // seconds after start, finishes.
            if (second == 0) {
                if (minute == 0) {
                    handler.removeCallbacksAndMessages(null);
                    finish();
                    return;
                }
                // A minute rolls over: 3:00 becomes 2:59.
                minute--;
                second = 59;
            } else {
                second--;
            }

            // Only the remaining time is drawn in red; the text around it uses the darker grey.
            SpannableStringBuilder ssb = new SpannableStringUtil()
                    .add("请您于", getResources().getColor(R.color.black_55))
                    .add(minute + "分" + second + "秒", getResources().getColor(R.color.red))
                    .add("内完成支付，否则您的申请将失效", getResources().getColor(R.color.black_55))
                    .getSpannableString();
            hintTv.setText(ssb);

            // Reposting keeps the countdown going until it reaches zero or onDestroy removes the
            // messages.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Countdown state starts at 15 minutes and is changed only by handler on the main thread.
     */
    private int minute = 15;
    private int second = 0;
}
