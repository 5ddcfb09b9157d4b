/*
 * Collects a phone number and password, checks their lengths as the user types and again on
 * submit, then posts them with the device's push registration ID to the login service and stores
 * the returned token. The field listeners only toggle the hint texts and check icons, while commit
 * enforces the same rules before any request is made. A successful login, or a registration screen
 * that returns RESULT_OK, ends this screen with RESULT_OK.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    @Bind(R.id.act_login_phoneEt)
    EditText phoneEt;
    @Bind(R.id.act_login_phoneIv)
    ImageView phoneIv;
    @Bind(R.id.act_login_phoneTv)
    TextView phoneTv;
    @Bind(R.id.act_login_pswEt)
    EditText pswEt;
    @Bind(R.id.act_login_pswIv)
    ImageView pswIv;
    @Bind(R.id.act_login_pswTv)
    TextView pswTv;
    @Bind(R.id.act_login_forgetTv)
    TextView forgetTv;
    @Bind(R.id.act_login_btn)
    Button loginBtn;
    @Bind(R.id.act_login_registerBtn)
    Button registerBtn;

    /**
     * Request code for the registration screen; onActivityResult compares against it to tell that
     * result apart.
     */
    private final int GO_REGISTER_VIEW = 100;

    /**
     * 跳转到登录界面
     **/
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set; initView uses the bound fields, so it must come after this.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        //处理一些非UI操作

    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "");

        forgetTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only when focus leaves the field: any length other than exactly 11
                // trimmed characters shows the phone hint and hides the check, so a 10-character
                // entry shows the hint once the user moves on.
                if (!hasFocus) {
                    String phone = phoneEt.getText().toString().trim();
                    if (phone.length() != 11) {
                        phoneTv.setVisibility(View.VISIBLE);
                        phoneIv.setVisibility(View.INVISIBLE);
                    } else {
                        phoneTv.setVisibility(View.INVISIBLE);
                        phoneIv.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // While typing, reaching 11 characters shows the check and hides the hint. Any
                // other length only hides the check and leaves the hint as it was until focus next
                // leaves the field.
                if (s.toString().trim().length() == 11) {
                    phoneTv.setVisibility(View.INVISIBLE);
                    phoneIv.setVisibility(View.VISIBLE);
                } else {
                    phoneIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        pswEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String psw = pswEt.getText().toString().trim();
                    // Same scheme as the phone field, with a minimum instead of an exact length:
                    // five trimmed characters show the hint, six or more show the check.
                    if (psw.length() < 6) {
                        pswTv.setVisibility(View.VISIBLE);
                        pswIv.setVisibility(View.INVISIBLE);
                    } else {
                        pswTv.setVisibility(View.INVISIBLE);
                        pswIv.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        pswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() >= 6) {
                    pswTv.setVisibility(View.INVISIBLE);
                    pswIv.setVisibility(View.VISIBLE);
                } else {
                    pswIv.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_login_btn:
                //点击登录按钮
                commit();
                break;
            case R.id.act_login_registerBtn:
                // Started for a result, unlike the forgot-password link below, so a completed
                // registration can also close this screen.
                startActivityForResult(RegisterActivity.newIntent(this, false), GO_REGISTER_VIEW);
                break;
            case R.id.act_login_forgetTv:
                //忘记密码
                startActivity(RegisterActivity.newIntent(this, true));
                break;
        }
    }

    /**
     * 提交登录信息 处理
     */
    private void commit() {
        // Checks stop at the first failure with a single toast: empty phone, then phone not 11
        // characters, then empty password, then password under 6 characters.
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        String psw = pswEt.getText().toString().trim();

        if (TextUtils.isEmpty(psw)) {
            showToast("请输入密码");
            return;
        }
        if (psw.length() < 6) {
            showToast("请输入正确的密码");
            return;
        }

        // The loading animation starts only once input is valid, and both callbacks stop it.
        startAnimation();
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("username", phone),
                new OkHttpClientManager.Param("pwd", psw),
                new OkHttpClientManager.Param("deviceType", "Android"),
                new OkHttpClientManager.Param("jgToken", JPushInterface.getRegistrationID(LoginActivity.this))
        };
        OkHttpClientManager.postAsyn("services/web/memberResource/login", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String status, String msg, String content) {
                stopAnimation();
                if ("SUCCESS".equals(status)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // get throws JSONException when content has no token key; that is caught
                        // below and only printed, leaving the screen open without a toast.
                        String token = String.valueOf(jsonObject.get("token"));
                        //保存到本地
                        if (!TextUtils.isEmpty(token)) {
                            // Saved before setResult and finish, so the token is already stored
                            // when the caller receives RESULT_OK.
                            spUtil.saveToken(token);
                            setResult(RESULT_OK);

                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than SUCCESS shows the server's msg text as it is.
                    showToast(msg);
                }
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the registration request closes this screen, passing RESULT_OK up
        // so the caller treats it like a login. A cancelled registration leaves the login form in
        // place.
        if (RESULT_OK == resultCode) {
            if (requestCode == GO_REGISTER_VIEW) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
