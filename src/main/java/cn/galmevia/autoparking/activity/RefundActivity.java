/*
 * Shows a fixed refund screen: a title with a back control and a blue message. It reads no input
 * and makes no server request.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * 退款
 */
public class RefundActivity extends BaseActivity {

    @Bind(R.id.public_emptyTv)
    TextView emptyTv;   //提示

    public static Intent newIntent(Context context) {
        return new Intent(context, RefundActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    /**
     * There are no extras to read, so only the base class step runs.
     */
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "退款");

        // The text is set in code, replacing whatever text the layout gives this view.
        emptyTv.setText("客服中心电话 400-0000-000" + "\n功能正在升级中，敬请期待");
        emptyTv.setTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onClick(View view) {
        // The back view closes the screen; other clicks are ignored.
        switch (view.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
