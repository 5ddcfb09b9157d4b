package cn.galmevia.autoparking.activity.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;

/**
 * Invoice detail, the step after InvoiceAddActivity. The native invoice screens are unfinished
 * (the real flow is in Flutter): the form passes nothing, so this screen shows only its title.
 */
public class InvoiceDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context){
        return new Intent(context, InvoiceDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        initArgs();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true,"发票详情");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
