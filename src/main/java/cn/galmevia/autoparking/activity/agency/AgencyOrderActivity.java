/*
 * Lists the orders the server holds for one licence plate and lets the user open an order's
 * details or pay for it. The plate arrives as the carNumber extra. onCreate binds the views, then
 * initArgs reads the plate and builds the adapter over beanList, initView titles the screen and
 * attaches the adapter, and getData loads the rows. onRefresh, a successful return from payment
 * and the success dialog's confirm button all reload through getData. Paying posts a settlement
 * request first, then either reports the order as already paid or opens PayActivity for result. A
 * successful payment is passed back to the caller as RESULT_OK.
 */
package cn.galmevia.autoparking.activity.agency;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import cn.galmevia.autoparking.activity.OrderDetailActivity;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.adapter.AgencyOrderAdapter;
import cn.galmevia.autoparking.bean.OrderBean;
import cn.galmevia.autoparking.bean.SettleOrderBean;
import cn.galmevia.autoparking.bean.page.PageOrderBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.SpannableStringUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyOrderActivity extends BaseActivity {

    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;

    /**
     * Read from the carNumber extra in initArgs and used both in the title and as the licencePlate
     * request parameter.
     */
    private String carNumber;

    private AgencyOrderAdapter adapter;

    /**
     * Request code for PayActivity. onActivityResult reloads only when it comes back with
     * RESULT_OK.
     */
    private final int GO_PAY_VIEW = 11;

    /**
     * The adapter is built over this exact list, so getData changes it in place with clear and
     * addAll and then notifies. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<OrderBean> beanList = new ArrayList<>();

    private Dialog dialog;

    public static Intent newIntent(Context context, String carNumber){
        Intent intent = new Intent(context, AgencyOrderActivity.class);
        // The key has to match the one initArgs reads back.
        intent.putExtra("carNumber",carNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_order);
        ButterKnife.bind(this);
        // initArgs has to run before initView, whose title uses carNumber and which sets the
        // adapter. getData needs both the plate and the adapter.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        carNumber = getIntent().getStringExtra("carNumber");

        adapter = new AgencyOrderAdapter(this,beanList,R.layout.item_agency_order);
        adapter.setIAgencyOrderItemClickListener(new AgencyOrderAdapter.IAgencyOrderItemClickListener() {
            @Override
            public void onItemDetailClick(OrderBean bean) {
                // Opens the details screen with the order and a true flag, without waiting for a
                // result.
                startActivity(OrderDetailActivity.newIntent(AgencyOrderActivity.this,bean,true));
            }

            // An order whose amount is not above zero stops with a toast, and no settlement
            // request is sent for it.
            @Override
            public void onItemPayClick(OrderBean bean) {
                //支付请求
                if(!StringUtil.isMoneyOverZero(bean.getOrderAmount())){
                    showToast("0元订单无需支付");
                    return;
                }
                settleOrder(bean);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The title shows the plate in blue followed by a fixed label in dark text.
        SpannableStringBuilder ssb = new SpannableStringUtil()
                .add(carNumber, getResources().getColor(R.color.blue))
                .add("待支付订单",getResources().getColor(R.color.black_33))
                .getSpannableString();
        initTitle(true,ssb);
        initRefreshWithEmptyView(refresh,listView,emptyLayout);
        listView.setAdapter(adapter);
        // A divider height of 0 leaves no gap between rows.
        listView.setDividerHeight(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("token",spUtil.getToken());
        params.put("licencePlate",carNumber);
        OkHttpClientManager.getAsyn(params, "services/web/parkingOrderResource/getOrderListByLicencePlate", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                // Both refresh spinners are stopped on error and on response, so neither keeps
                // spinning, whichever view started the reload.
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject.has("parkingOrder")) {
                        // A missing or empty parkingOrder leaves the current rows and the empty
                        // view as they were.
                        if(TextUtils.isEmpty(jsonObject.getString("parkingOrder"))){
                            return;
                        }
                        PageOrderBean pageOrderBean = GsonUtil.jsonToClass(jsonObject.getString("parkingOrder"), PageOrderBean.class);
                        // The page object is parsed before result is checked, so a non-success
                        // reply that still carries parkingOrder gets its message shown.
                        if("SUCCESS".equals(result)){
                            List<OrderBean> list = pageOrderBean.getDataList();
                            // A non-empty result replaces the rows. An empty one clears them and
                            // shows the empty view.
                            if(!list.isEmpty()){
                                emptyLayout.setVisibility(View.GONE);
                                beanList.clear();
                                beanList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }else{
                                beanList.clear();
                                adapter.notifyDataSetChanged();
                                emptyLayout.setVisibility(View.VISIBLE);
                                showToast("暂无订单");
                            }
                        }else {
                            showToast(message);
                        }
                    }
                } catch (JSONException e) {
                    // Content that is not valid JSON falls back to the server's message and leaves
                    // the rows unchanged.
                    e.printStackTrace();
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh reloads the whole list for the same plate.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment the list is reloaded and RESULT_OK is set.
        // AgencyInputActivity opened this screen for result, so it then marks its own result OK
        // too.
        if(resultCode == RESULT_OK && requestCode == GO_PAY_VIEW){
            //刷新数据
            getData();
            setResult(RESULT_OK);
        }
    }

    private void settleOrder(final OrderBean bean){
        // Sends the token from the SpUtil singleton, the order number and a fixed deviceType of
        // self.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", SpUtil.getInstance(this).getToken()),
                new OkHttpClientManager.Param("orderSn", bean.getOrderSn()),
                new OkHttpClientManager.Param("deviceType", "self")
        };
        OkHttpClientManager.postAsyn("services/web/parkingOrderResource/settlementOrder", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Unlike getData, this error path only shows a toast.
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                // The settlement body is parsed only on SUCCESS. If parsing yields null, nothing
                // is shown.
                if("SUCCESS".equals(result)){
                    SettleOrderBean settleOrderBean = GsonUtil.jsonToClass(content,SettleOrderBean.class);
                    if(settleOrderBean != null){
                        // A yetPay status shows the success dialog instead of the payment screen.
                        // Any other status passes the replacePay value, order number, amount, the
                        // agency type and the whole settlement to PayActivity.
                        if("yetPay".equals(settleOrderBean.getStatus())){
                            showSuccessDialog();
                        }else{
                            startActivityForResult(PayActivity.newIntent(AgencyOrderActivity.this,
                                    settleOrderBean.getReplacePay(),
                                    bean.getOrderSn(),
                                    bean.getOrderAmount(),
                                    PayActivity.INTENT_TYPE_AGENCY,
                                    settleOrderBean),GO_PAY_VIEW);
                        }
                    }
                }else {
                    showToast(message);
                }
            }
        },params);
    }

    private void showSuccessDialog(){
        // Any earlier dialog is dismissed before the field is replaced.
        closeDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);
        // Reuses the payment-result layout with success artwork and hides the second button,
        // leaving one confirm button.
        topIv.setImageResource(R.drawable.dialog_pay_success);
        bgIv.setImageResource(R.drawable.dialog_pay_bg2);
        contentTv.setText("订单支付成功！");
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming reloads the list so the order's new state appears. Dismissing with
                // the back key, which setCancelable allows, skips that reload.
                closeDialog();
                //刷新数据
                getData();
            }
        });
        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void closeDialog(){
        // Does nothing if no dialog has been built yet or if it is already dismissed.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
