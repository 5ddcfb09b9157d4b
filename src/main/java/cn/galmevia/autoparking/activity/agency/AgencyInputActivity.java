/*
 * Lets the user type a licence plate on an in-app keyboard and asks the server whether that plate
 * has orders. onCreate binds the views, then initArgs creates the keyboard helper and pre-fills
 * the field, then initView wires listeners that depend on that helper. Submitting validates the
 * text in commit and queries the order list in getData. The result either opens
 * AgencyOrderActivity for result or shows a no-orders dialog. A RESULT_OK coming back from the
 * order or login screen becomes this activity's own result.
 */
package cn.galmevia.autoparking.activity.agency;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.LoginActivity;
import cn.galmevia.autoparking.activity.car.CarListActivity;
import cn.galmevia.autoparking.bean.OrderBean;
import cn.galmevia.autoparking.bean.page.PageOrderBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.KeyboardUtil;

import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyInputActivity extends BaseActivity {

    @Bind(R.id.act_agency_inputEt)
    EditText inputEt;
    @Bind(R.id.act_agency_inputBtn)
    Button inputBtn;
    @Bind(R.id.act_agency_noPlateLayout)
    LinearLayout noPlateLayout;
    @Bind(R.id.act_agency_noPlateBg)
    FrameLayout noPlateBg;

    /**
     * Created in initArgs around inputEt; initView calls showKeyboard on it, so initArgs has to
     * run first.
     */
    private KeyboardUtil keyboardUtil;

    /**
     * Holds the latest no-orders dialog so closeDialog can dismiss it before a new one replaces
     * it.
     */
    private Dialog dialog;



    /**
     * Request codes that onActivityResult uses to tell the order screen's result from the login
     * screen's.
     */
    private final int ACTION_GO_ORDER = 11;
    private final int ACTION_GO_LOGIN = 12;

    public static Intent newIntent(Context context){
        return new Intent(context, AgencyInputActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_input);
        // Binding has to come before initArgs and initView, because both use the bound views.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        keyboardUtil = new KeyboardUtil(this,this,inputEt);
        // Starts the field with a fixed one-character prefix and puts the caret after it, so
        // typing continues from the end.
        inputEt.setText("黑");
        inputEt.setSelection(inputEt.length());
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true,"快捷支付");
        inputBtn.setOnClickListener(this);
        inputEt.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches the input type to TYPE_NULL only around showKeyboard, then restores the
                // saved type and moves the caret to the end. Returning false leaves the touch to
                // the EditText's own handling.
                int inputback = inputEt.getInputType();
                inputEt.setInputType(InputType.TYPE_NULL);
                keyboardUtil.showKeyboard();
                inputEt.setInputType(inputback);
                inputEt.setSelection(inputEt.length());
                return false;
            }
        });
        // Opens the custom keyboard as soon as the screen is built, without waiting for a touch.
        keyboardUtil.showKeyboard();

        noPlateLayout.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = noPlateLayout.getLayoutParams();
        ViewGroup.LayoutParams bgLayoutParams = noPlateBg.getLayoutParams();
        // Matches the background's height to the layout's and sets its width at the ratio 599:252.
        // For example, a height of 126 gives 126 * 599 / 252 = 299 after integer division.
        bgLayoutParams.height = layoutParams.height;
        bgLayoutParams.width = layoutParams.height * 599 / 252;
        noPlateBg.setLayoutParams(bgLayoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_agency_inputBtn:
                commit();
                break;
            case R.id.act_agency_noPlateLayout:
                // With no stored token the login screen opens for result. With a token the car
                // list opens directly and no result is awaited.
                if(TextUtils.isEmpty(spUtil.getToken())){
                    startActivityForResult(LoginActivity.newIntent(this),ACTION_GO_LOGIN);
                }else{
                    startActivity(CarListActivity.newIntent(this));
                }
                break;
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    private void commit() {
        // The text is trimmed first, so spaces alone count as empty and the length check counts
        // only real characters. A six-character entry is rejected, and seven or more go on to the
        // query.
        String number = inputEt.getText().toString().trim();
        if(TextUtils.isEmpty(number)){
            showToast("请输入车牌号");
            return;
        }
        if(number.length() < 7){
            showToast("请输入正确的车牌号");
            return;
        }
        //提交给服务器，查询是否有订单
        getData(number);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK. For either request code this activity records RESULT_OK for its
        // caller but stays open.
        if(resultCode == RESULT_OK){
            if(requestCode == ACTION_GO_ORDER){
                setResult(RESULT_OK);
            }else if(requestCode == ACTION_GO_LOGIN){
                setResult(RESULT_OK);
            }
        }
    }

    private void getData(String number) {
        RequestParams params = new RequestParams();
        // Sends the stored token with the plate. AgencyOrderActivity later calls the same endpoint
        // with the same plate to load the rows this check found.
        params.put("token",spUtil.getToken());
        params.put("licencePlate",number);
        OkHttpClientManager.getAsyn(params, "services/web/parkingOrderResource/getOrderListByLicencePlate", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Both callbacks call stopAnimation before anything else, so it runs on every
                // outcome.
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing or empty parkingOrder ends the callback with no toast or dialog.
                    // The payload is parsed before result is checked; a failure has no payload,
                    // so its message is shown from the catch.
                    if(jsonObject.has("parkingOrder")){
                        if(TextUtils.isEmpty(jsonObject.getString("parkingOrder"))){
                            return;
                        }
                        PageOrderBean pageOrderBean = GsonUtil.jsonToClass(jsonObject.getString("parkingOrder"), PageOrderBean.class);
                        if("SUCCESS".equals(result)){
                            // Only the emptiness of the list matters here. The orders themselves
                            // are fetched again by AgencyOrderActivity from the plate passed in
                            // its intent.
                            List<OrderBean> list = pageOrderBean.getDataList();
                            if(!list.isEmpty()){
                                startActivityForResult(AgencyOrderActivity.newIntent(AgencyInputActivity.this,number),ACTION_GO_ORDER);
                            }else{
                                showEmptyDialog();
                            }
                        }else {
                            showToast(message);
                        }
                    }
                } catch (JSONException e) {
                    // Content that cannot be parsed as JSON falls back to showing the server's
                    // message.
                    e.printStackTrace();
                    showToast(message);
                }
            }
        });
    }

    private void showEmptyDialog(){
        // Any dialog still showing is dismissed before the field is replaced, so repeated queries
        // do not stack dialogs.
        closeDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);
        // Reuses the payment-result layout as a plain message box by hiding both images and the
        // second button. That leaves the text and one confirm button.
        bgIv.setVisibility(View.GONE);
        topIv.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.GONE);
        contentTv.setText("当前车牌无代缴订单");
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // Cancelable, so the back key can dismiss it as well as the confirm button.
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void closeDialog(){
        // Checks both null and isShowing, so it does nothing before the first dialog exists or
        // after the user has already dismissed it.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
