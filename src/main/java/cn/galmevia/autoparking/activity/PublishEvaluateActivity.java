/*
 * Lets the user rate a parking order and submit a written review. The order arrives as a
 * serializable Intent extra and fills the read-only header in initView; its order number is sent
 * with the review. commit checks both star ratings and the text in that order, then posts them
 * asynchronously with the user's token. A busy animation shows until the response arrives. On
 * success the activity returns RESULT_OK to its caller and closes.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.OrderBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.view.CustomRatingBar;

import com.squareup.okhttp.Request;

/**
 * 发布评价
 */
public class PublishEvaluateActivity extends BaseActivity {

    @Bind(R.id.act_publish_evaluate_carNumTv)
    TextView carNumTv;
    @Bind(R.id.act_publish_evaluate_inTimeTv)
    TextView inTimeTv;
    @Bind(R.id.act_publish_evaluate_outTimeTv)
    TextView outTimeTv;
    @Bind(R.id.act_publish_evaluate_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.act_publish_evaluate_moneyTv)
    TextView moneyTv;
    @Bind(R.id.act_publish_evaluate_serviceBar)
    CustomRatingBar serviceBar;
    @Bind(R.id.act_publish_evaluate_parkingBar)
    CustomRatingBar parkingBar;
    @Bind(R.id.act_publish_evaluate_contentEt)
    EditText contentEt;   //评价内容
    @Bind(R.id.act_publish_evaluate_commitBtn)
    Button commitBtn;

    private OrderBean orderBean;   //订单列表实体类

    /**
     * Stores the order under "orderBean", the key initArgs reads back.
     */
    public static Intent newIntent(Context context, OrderBean orderBean) {
        Intent intent = new Intent(context, PublishEvaluateActivity.class);
        intent.putExtra("orderBean", orderBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_evaluate);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    public void initArgs() {
        super.initArgs();
        // initView reads this order without a null check, so the extra is required.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "发表评价");
        carNumTv.setText(orderBean.getLicencePlate());
        inTimeTv.setText("进场时间：" + orderBean.getInTime());
        outTimeTv.setText("离场时间：" + orderBean.getOutTime());

        parkingNameTv.setText(orderBean.getParkingName());
        // The order amount is shown as given, with no unit appended.
        moneyTv.setText(orderBean.getOrderAmount());
        // The commit button reports to this activity's onClick, which routes it to commit.
        commitBtn.setOnClickListener(this);
        addNoEmojiListener(contentEt);
    }

    @Override
    public void onClick(View view) {
        // Runs the base class's click handling first, then handles the back view and the commit
        // button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_publish_evaluate_commitBtn:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast. Each check happens before
     * the animation starts, so those paths have nothing to stop. A count of 0 or less means no
     * star was picked.
     */
    private void commit() {
        int serviceNumber = serviceBar.getCountSelected();
        if (serviceNumber <= 0) {
            showToast("请给服务态度打分~");
            return;
        }

        int parkingNumber = parkingBar.getCountSelected();
        if (parkingNumber <= 0) {
            showToast("请给停车场环境打分~");
            return;
        }

        // The text is trimmed, so input of only spaces counts as empty and is refused.
        String content = contentEt.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            showToast("请输入评价内容");
            return;
        }

        startAnimation();
        // The service score is sent as "agreeNumber" and the parking score as "replyNumber". For
        // example, 4 and 3 stars send the strings "4" and "3".
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("isNotAssess", "notComment"),
                new OkHttpClientManager.Param("orderSn", orderBean.getOrderSn()),
                new OkHttpClientManager.Param("agreeNumber", serviceNumber + ""),
                new OkHttpClientManager.Param("replyNumber", parkingNumber + ""),
                new OkHttpClientManager.Param("content", content),
        };
        OkHttpClientManager.postAsyn("services/web/communalResource/newComment", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }
            @Override
            public void onResponse(String result, String message, String content) {
                // Both callbacks stop the animation started before the post, so it ends on
                // success, server error and network failure alike.
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    showToast("提交成功");
                    // RESULT_OK tells the launching screen the review was accepted before this one
                    // closes.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    showToast(message);
                }
            }
        }, params);
    }
}
