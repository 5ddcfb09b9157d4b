/*
 * Lets the user type a parking companion number by hand and returns it to the caller. On non-blank
 * input it sets RESULT_OK with the trimmed text under the code extra and closes. Blank input only
 * shows a toast.
 */
package cn.galmevia.autoparking.activity.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;

public class LabelInputActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, LabelInputActivity.class);
    }
    
    @Bind(R.id.act_label_inputEt)
    EditText inputEt;
    @Bind(R.id.act_label_inputBtn)
    Button inputBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_input);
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
        initTitle(true, "激活泊车伴侣");

        inputBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            case R.id.title_view_back :
                // This closes without calling setResult, so the caller gets RESULT_CANCELED and no
                // code.
                finish();
                break;

            case R.id.act_label_inputBtn :
                String code = inputEt.getText().toString().trim();
                if(TextUtils.isEmpty(code)) {
                    showToast("请输入泊车伴侣号");
                    // Returning keeps the screen open so the user can correct the entry.
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("code", code);
                // setResult has to run before finish for the caller to receive the code.
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            default:
            break;
        }
    }

}
