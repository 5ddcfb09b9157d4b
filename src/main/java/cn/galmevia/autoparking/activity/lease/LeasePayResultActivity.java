/*
 * Shows whether a lease-permit payment succeeded, based on the isSuccess extra, and reports back
 * to the caller. initArgs must run before initView, because the icon, text and button style all
 * branch on that flag. On success every exit returns RESULT_OK, and only the button adds
 * isGoDetail=true to ask the caller to open the permit. On failure no result is set.
 */
package cn.galmevia.autoparking.activity.lease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;

/**
 * 功能：长租支付结果页
 */
public class LeasePayResultActivity extends BaseActivity {

    @Bind(R.id.act_lease_pay_resultIv)
    ImageView resultIv;

    /**
     * 文本
     */
    @Bind(R.id.act_lease_pay_resultTv)
    TextView resultTv;

    /**
     * 按钮
     */
    @Bind(R.id.act_lease_pay_resultBtn)
    Button resultBtn;

    /**
     * 是否支付成功
     */
    private boolean isSuccess;

    /**
     * 跳转新Activity方法
     */
    public static Intent newIntent(Context context, boolean isSuccess) {
        // isSuccess is the only extra, and it decides the whole page.
        Intent intent = new Intent(context, LeasePayResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_pay_result);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }


    @Override
    public void initArgs() {
        super.initArgs();
        // A missing extra reads as false, so the page then shows the failure state.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "长租证支付");
        resultBtn.setOnClickListener(this);
        if (isSuccess) {
            resultIv.setImageResource(R.drawable.label_result_success);
            resultTv.setText("支付成功");
            resultBtn.setText("查看长租证");
            resultBtn.setTextColor(getResources().getColor(R.color.white));
            resultBtn.setBackgroundResource(R.drawable.selector_corner_bg_blue);
        } else {
            resultIv.setImageResource(R.drawable.label_result_fail);
            resultTv.setText("支付失败");
            resultBtn.setText("返回");
            resultBtn.setTextColor(getResources().getColor(R.color.blue));
            resultBtn.setBackgroundResource(R.drawable.selector_corner_edge_blue);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                // Unlike the result button, this returns RESULT_OK without isGoDetail, so the
                // caller learns of the success but is not asked to open the permit.
                if (isSuccess) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.act_lease_pay_resultBtn: //查看长租证或返回
                commit();
                break;
        }
    }

    /**
     * 查看长租证则向上传递标识
     */
    private void commit() {
        if (isSuccess) {
            Intent intent = new Intent();
            intent.putExtra("isGoDetail", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Success is handled like the title back button. On failure the default back handling
        // runs, which finishes with no result set.
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
