/*
 * Shows the outcome of a recharge from two intent extras: a success flag and a message that holds
 * either the amount or the failure text. initArgs must run before initView, which picks the icon,
 * title, visible layout and button labels from that flag. onClick sets RESULT_OK so the caller
 * closes as well, except when the blue button or back is pressed after a failure, which finishes
 * with no result and leaves the recharge screen open.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.Date;

/**
 * 充值结果界面
 */
public class TopUpResultActivity extends BaseActivity {
    @Bind(R.id.act_topup_result_titleIv)
    ImageView titleIv; // 标题图片
    @Bind(R.id.act_topup_result_titleTv)
    TextView titleTv;  // 标题文字

    // 充值成功的布局
    @Bind(R.id.act_topup_result_successLayout)
    LinearLayout successLayout;
    @Bind(R.id.act_topup_result_moneyTv)
    TextView moneyTv;   // 充值金额
    @Bind(R.id.act_topup_result_timeTv)
    TextView timeTv;    // 充值时间

    // 充值失败的布局
    @Bind(R.id.act_topup_result_failLayout)
    LinearLayout failLayout;
    @Bind(R.id.act_topup_result_failTv)
    TextView failTv;    // 充值失败的信息

    @Bind(R.id.act_topup_result_blueBtn)
    Button blueBtn;     // 蓝色的按钮
    @Bind(R.id.act_topup_result_whiteBtn)
    Button whiteBtn;    // 白色的按钮

    private boolean isSuccess;  // 是否充值成功
    private String message;     // 失败或者充值成功的金额

    /**
     * These keys are the ones initArgs reads; on success message is the amount, so "200" is shown
     * as "充值金额：200元".
     */
    public static Intent newIntent(Context context, boolean isSuccess, String message) {
        Intent intent = new Intent(context, TopUpResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_result);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // A missing flag defaults to false, so the failure layout is shown.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        message = getIntent().getStringExtra("message");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "充值");
        if (isSuccess) { // 充值成功
            titleIv.setImageResource(R.drawable.label_result_success);
            titleTv.setText("充值成功");
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            moneyTv.setText("充值金额：" + message + "元");
            // The time is taken when this screen opens, not from the payment itself.
            timeTv.setText("充值时间：" + StringUtil.getTimeString(new Date()));
            blueBtn.setText("确定");
            whiteBtn.setVisibility(View.GONE);
        } else {  // 充值失败
            titleIv.setImageResource(R.drawable.label_result_fail);
            titleTv.setText("充值失败");
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failTv.setText(message);
            // On failure the blue button returns to the recharge screen and the white one leaves
            // it.
            blueBtn.setText("重新充值");
            whiteBtn.setText("返回");
            whiteBtn.setVisibility(View.VISIBLE);
        }
        blueBtn.setOnClickListener(this);
        whiteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
            case R.id.act_topup_result_blueBtn:
                // After success this reports RESULT_OK; after failure it finishes with no result,
                // so the recharge screen stays open for a retry.
                if (isSuccess) setResult(RESULT_OK);
                finish();
                break;
            case R.id.act_topup_result_whiteBtn:
                // The white button, visible only on failure, reports RESULT_OK so the recharge
                // screen closes too.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
