/*
 * Shows the add-invoice form, where a link toggles a section of extra fields between shown and
 * hidden and a button opens the next step, the invoice detail screen. The toggle's state lives in
 * isExplanded, which onClick flips before applying the visibility and the label.
 */
package cn.galmevia.autoparking.activity.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;

public class InvoiceAddActivity extends BaseActivity {

    @Bind(R.id.act_invoice_add_explandLayout)
    LinearLayout explandLayout;
    @Bind(R.id.act_invoice_add_explandTv)
    TextView explandTv;
    @Bind(R.id.act_invoice_add_nextBtn)
    Button nextBtn;

    /**
     * Tracks whether the extra section is shown; only the link click changes it, flipping it each
     * time.
     */
    private boolean isExplanded = false;

    public static Intent newIntent(Context context){
        return new Intent(context, InvoiceAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_add);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true,"添加发票");

        explandTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_invoice_add_explandTv:
                // Flips the state first and then applies it. GONE hides the section and frees its
                // space, and the label shows ∧ while the section is open and ∨ while it is closed.
                isExplanded = !isExplanded;
                if(isExplanded){
                    explandLayout.setVisibility(View.VISIBLE);
                    explandTv.setText("收起选填项 ∧");
                }else{
                    explandLayout.setVisibility(View.GONE);
                    explandTv.setText("展开选填项 ∨");
                }
                break;
            case R.id.act_invoice_add_nextBtn:
                startActivity(InvoiceDetailActivity.newIntent(this));
                break;
            default:
                break;
        }
    }
}
