/*
 * Shows the outcome of activating a parking companion, either success or failure, depending on
 * which newIntent factory built the launching intent. onCreate binds the views, then initArgs
 * copies the extras into fields, then initView fills the title, one of the two info layouts and
 * the bottom buttons according to isSuccess. Most exits go through finishLabel, which returns
 * RESULT_OK with an "action" extra of "finish" or "reset" for the caller to act on. A failed
 * result left by the back key or title back finishes without setting any result.
 */
package cn.galmevia.autoparking.activity.label;

import android.app.Activity;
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
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.Date;

/**
 * 激活泊车伴侣结果界面
 */
public class LabelResultActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.act_label_result_titleIv)
    ImageView titleIv;// 成功或失败标志图片
    @Bind(R.id.act_label_result_titleTv)
    TextView titleTv;// 成功或失败标志文字
    @Bind(R.id.act_label_result_successLayout)
    LinearLayout successLayout;// 成功时，信息布局
    @Bind(R.id.act_label_result_carNumberTv)
    TextView carNumberTv;// 成功时，车牌号
    @Bind(R.id.act_label_result_labelNumberTv)
    TextView labelNumberTv;// 成功时，泊车伴侣号
    @Bind(R.id.act_label_result_timeTv)
    TextView timeTv;// 成功时，激活时间
    @Bind(R.id.act_label_result_failLayout)
    LinearLayout failLayout;// 失败时，信息布局
    @Bind(R.id.act_label_result_failTv)
    TextView failTv;// 失败时，错误提示
    @Bind(R.id.act_label_result_blueBtn)
    Button blueBtn;// 底部蓝色按钮，成功时，显示“确定”，失败时，显示“重新激活”
    @Bind(R.id.act_label_result_whiteBtn)
    Button whiteBtn;// 底部白色按钮，成功时，隐藏，失败时，显示“返回”

    private boolean isSuccess;// 是否成功
    private String message;// 失败原因
    private String carNumber;// 车牌号
    private String labelNumber;// 泊车伴侣号


    /**
     * Success factory. It puts no "message" extra, so message reads as null in initArgs; only the
     * success branch of initView shows the two numbers.
     */
    public static Intent newIntent(Context context, String carNumber, String labelNumber) {
        Intent intent = new Intent(context, LabelResultActivity.class);
        intent.putExtra("isSuccess", true);
        intent.putExtra("carNumber", carNumber);// 车牌号
        intent.putExtra("labelNumber", labelNumber);// 泊车伴侣号
        return intent;
    }

    /**
     * Failure factory. The carNumber and labelNumber extras are absent and read as null, but the
     * failure branch never displays them.
     */
    public static Intent newIntent(Context context, String message) {
        Intent intent = new Intent(context, LabelResultActivity.class);
        intent.putExtra("isSuccess", false);
        intent.putExtra("message", message);// 失败原因
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_result);
        // Binding must come before initView, because initView dereferences every bound field.
        ButterKnife.bind(this);

        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The false default means an intent built without either factory is shown as a failure.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        message = getIntent().getStringExtra("message");
        carNumber = getIntent().getStringExtra("carNumber");
        labelNumber = getIntent().getStringExtra("labelNumber");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "激活泊车伴侣");

        if (isSuccess) {
            titleIv.setImageResource(R.drawable.label_result_success);
            titleTv.setText("激活成功");

            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            carNumberTv.setText("车牌号：" + carNumber);
            labelNumberTv.setText("泊车伴侣号：" + labelNumber);
            // The activation time is the moment this screen is built; it is not passed in the
            // intent.
            timeTv.setText("激活时间：" + StringUtil.getTimeString(new Date()));

            blueBtn.setText("确定");
            whiteBtn.setVisibility(View.GONE);
        } else {
            titleIv.setImageResource(R.drawable.label_result_fail);
            titleTv.setText("激活失败");

            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failTv.setText(message);

            blueBtn.setText("重新激活");
            whiteBtn.setText("返回");
            whiteBtn.setVisibility(View.VISIBLE);
        }

        // whiteBtn gets the listener in both cases, but on success it is GONE and so receives no
        // clicks.
        blueBtn.setOnClickListener(this);
        whiteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                // On success, back behaves like "确定" and reports "finish". On failure it only
                // finishes, so the caller gets the default cancelled result.
                if (isSuccess) finishLabel("finish");
                else finish();
                break;
            case R.id.act_label_result_blueBtn: // 底部蓝色按钮，成功时，显示“确定”，失败时，显示“重新激活”
                // A failure sends "reset" so the caller can retry activation. Success sends
                // "finish".
                if (!isSuccess) finishLabel("reset");
                else finishLabel("finish");
                break;
            case R.id.act_label_result_whiteBtn: // 底部白色按钮，成功时，隐藏，失败时，显示“返回”
                finishLabel("finish");
                break;
        }
    }

    /**
     * setResult must run before finish so that the action reaches the caller with RESULT_OK.
     */
    private void finishLabel(String action) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: success reports "finish", while failure falls back to the
        // default back behaviour and sets no result.
        if (isSuccess) {
            finishLabel("finish");
        } else {
            super.onBackPressed();
        }
    }
}
