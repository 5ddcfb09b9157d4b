/*
 * Runs a phone-based account form in one of two modes, new registration or password reset, chosen
 * from an intent extra that initArgs reads before initView runs. Listeners on the four inputs
 * toggle error text and check icons as the user types or leaves a field. checkData repeats the
 * same rules before any submit and stores the accepted phone, SMS code and password in fields that
 * the submit methods read. Requesting an SMS code sends a GET to a mode-specific endpoint; on
 * success it starts a one-second countdown, driven by the handler, that keeps the code button
 * disabled. Submitting posts to a mode-specific endpoint, with a progress animation around the
 * call.
 */
package cn.galmevia.autoparking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.view.Code;

import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 注册
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.act_register_titleTv)
    TextView titleTv;//标题
    //手机验证码部分
    @Bind(R.id.act_register_phoneEt)
    EditText phoneEt;//手机号码输入框
    /**
     * Check icon and error text for the phone input, toggled by the listeners set up in initView.
     */
    @Bind(R.id.act_register_phoneIv)
    ImageView phoneIv;
    @Bind(R.id.act_register_phoneTv)
    TextView phoneTv;
    @Bind(R.id.act_register_codeEt)
    EditText codeEt;//验证码输入框
    @Bind(R.id.act_register_codeTv)
    TextView codeTv;
    @Bind(R.id.act_register_codeIv)
    ImageView codeIv;
    @Bind(R.id.act_register_codeBtn)
    Button codeBtn;//获取验证码按钮
    //密码部分
    @Bind(R.id.act_register_pswEt1)
    EditText pswEt1;
    @Bind(R.id.act_register_pswIv1)
    ImageView pswIv1;
    @Bind(R.id.act_register_pswTv1)
    TextView pswTv1;
    @Bind(R.id.act_register_pswEt2)
    EditText pswEt2;
    @Bind(R.id.act_register_pswIv2)
    ImageView pswIv2;
    @Bind(R.id.act_register_pswTv2)
    TextView pswTv2;
    @Bind(R.id.act_register_btn)
    Button registerBtn;//注册按钮
    //同意按钮
    @Bind(R.id.act_register_bottomLayout)
    LinearLayout bottomLayout;
    @Bind(R.id.act_register_checkLayout)
    LinearLayout checkLayout;
    @Bind(R.id.act_register_checkIv)
    ImageView checkIv;
    @Bind(R.id.act_register_agreementTv)
    TextView agreementTv;//用户服务协议

    /**
     * Mode flag: true for password reset, false for registration. It is set once in initArgs and
     * read by initView, the code button and the submit button.
     */
    private boolean isResetPsw;

    /**
     * Image-code dialog built in showCodeDialog. closeDialog dismisses it only if it exists and is
     * showing.
     */
    private Dialog dialog;
    private String realCode;//正确的验证码

    /**
     * Agreement state, which starts out accepted. The check layout toggles it, and only
     * commitRegister requires it, because reset mode hides that layout.
     */
    private boolean isCheck = true;//同意服务协议

    /**
     * Holds the values accepted by the most recent passing checkData call. The submit methods send
     * these rather than reading the inputs again.
     */
    private String username;
    private String verifyCode;
    private String psw;

    /**
     * Seconds left in the code-request countdown. Each handler tick lowers it by one, and the
     * success callbacks reset it to 65.
     */
    private int time = 65;

    /**
     * Message code for one countdown tick.
     */
    private final int WAIT_MESS_ACTION = 200;
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity, which
     * lets it update codeBtn. While time is above zero, each tick disables the button, shows the
     * remaining seconds and posts the next tick a second later. At zero it restores the button and
     * posts nothing, which ends the chain. Starting from 65, the button shows 65 down to 1 and
     * re-enables on the 66th tick, leaving time at -1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAIT_MESS_ACTION:
                    if (time > 0) {
                        codeBtn.setClickable(false);
                        codeBtn.setText("重新获取(" + time + ")");
                        handler.sendEmptyMessageDelayed(WAIT_MESS_ACTION, 1000);
                    } else {
                        codeBtn.setText("获取验证码");
                        codeBtn.setClickable(true);
                    }
                    // This decrement runs after both branches, so the final tick at zero still
                    // lowers time. No further ticks are posted until a success callback resets it.
                    time--;
                    break;
            }
        }
    };

    /**
     * Builds the intent that opens this screen. The extra key must match the one initArgs reads;
     * if the extra is missing, the screen opens in registration mode.
     */
    public static Intent newIntent(Context context, boolean isResetPsw) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isResetPsw", isResetPsw);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so that every required view exists. initArgs must run
        // before initView, because initView branches on isResetPsw.
        ButterKnife.bind(this);

        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        isResetPsw = getIntent().getBooleanExtra("isResetPsw", false);
    }

    @Override
    public void initView() {
        super.initView();

        // The empty title is replaced at the end of initView by the mode-specific one.
        initTitle(true, "");
        codeBtn.setOnClickListener(this);

        // The phone input is judged when it loses focus. Anything other than 11 characters after
        // trimming shows the error text; exactly 11 shows the check icon. Only the length is
        // checked, so " 12345678901 " trims to 11 characters and passes.
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String phoneNumber = phoneEt.getText().toString().trim();
                    if (phoneNumber.length() != 11) {
                        phoneTv.setVisibility(View.VISIBLE);
                        phoneIv.setVisibility(View.INVISIBLE);
                    } else {
                        phoneTv.setVisibility(View.INVISIBLE);
                        phoneIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // While typing, this watcher only clears the error once the length reaches 11, and it
        // hides the icon otherwise. It never shows the error, so a wrong entry is flagged only
        // when focus leaves the field.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() == 11) {
                    phoneTv.setVisibility(View.INVISIBLE);
                    phoneIv.setVisibility(View.VISIBLE);
                } else {
                    phoneIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The SMS code follows the same scheme, with a fixed length of 6.
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String code = codeEt.getText().toString().trim();
                    if (code.length() != 6) {
                        codeTv.setVisibility(View.VISIBLE);
                        codeIv.setVisibility(View.INVISIBLE);
                    } else {
                        codeTv.setVisibility(View.INVISIBLE);
                        codeIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() == 6) {
                    codeTv.setVisibility(View.INVISIBLE);
                    codeIv.setVisibility(View.VISIBLE);
                } else {
                    codeIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The password uses a minimum rather than a fixed length: 6 or more trimmed characters
        // pass. So "abc12" (5 characters) shows the error on focus loss, while "abc123" shows the
        // icon.
        pswEt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String password = pswEt1.getText().toString().trim();
                    if (password.length() < 6) {
                        pswTv1.setVisibility(View.VISIBLE);
                        pswIv1.setVisibility(View.INVISIBLE);
                    } else {
                        pswTv1.setVisibility(View.INVISIBLE);
                        pswIv1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        pswEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() >= 6) {
                    pswTv1.setVisibility(View.INVISIBLE);
                    pswIv1.setVisibility(View.VISIBLE);
                } else {
                    pswIv1.setVisibility(View.INVISIBLE);
                }
            }
        });
        // On focus loss the confirmation is compared with the first password's current text. An
        // empty confirmation leaves both indicators as they were.
        pswEt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String confirmPassword = pswEt2.getText().toString().trim();
                    if (!TextUtils.isEmpty(confirmPassword)) {
                        if (!confirmPassword.equals(pswEt1.getText().toString().trim())) {
                            pswTv2.setVisibility(View.VISIBLE);
                            pswIv2.setVisibility(View.INVISIBLE);
                        } else {
                            pswTv2.setVisibility(View.INVISIBLE);
                            pswIv2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // This comparison runs only on edits to the confirmation, not on later edits to the first
        // password. checkData repeats the comparison at submit time.
        pswEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().equals(pswEt1.getText().toString().trim())) {

                    pswTv2.setVisibility(View.INVISIBLE);
                    pswIv2.setVisibility(View.VISIBLE);
                } else {
                    pswIv2.setVisibility(View.INVISIBLE);
                }
            }
        });
        // These three click targets, plus codeBtn, all go to onClick, which tells them apart by
        // view id.
        registerBtn.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        agreementTv.setOnClickListener(this);

        // Reset mode hides the agreement row, which is why commitResetPsw never looks at isCheck.
        if (isResetPsw) {
            titleTv.setText("密码重置");
            bottomLayout.setVisibility(View.GONE);
            registerBtn.setText("提交");
        } else {
            titleTv.setText("注册");
            bottomLayout.setVisibility(View.VISIBLE);
            registerBtn.setText("注册");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first; then the view id picks the action, and
        // title_view_back closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            // The phone length is checked again before a request is made. After a successful send
            // the countdown keeps this button unclickable, so repeat taps are blocked for about 65
            // seconds.
            case R.id.act_register_codeBtn:
                String username = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入手机号码");
                } else if (username.length() != 11) {
                    showToast("请输入正确的手机号码");
                } else {
                    if (isResetPsw) {
                        //获取密码重置验证码
                        getResetPwdVerifyCode(username);
                    } else {
                        //获取注册验证码
                        getVerifyCode(username);
                    }
                }
                break;
            // Validation, and for registration the agreement check, happen inside the chosen
            // submit method.
            case R.id.act_register_btn:
                if (isResetPsw) {
                    commitResetPsw();
                } else {
                    commitRegister();
                }
                break;
            case R.id.act_register_checkLayout:
                // Flips the agreement flag and swaps the checkbox drawable to match it.
                isCheck = !isCheck;
                checkIv.setImageResource(isCheck ? R.drawable.register_on : R.drawable.register_off);
                break;
            // Opens the agreement page in the in-app web view. Its address is
            // OkHttpClientManager.BASE_URL plus a relative path.
            case R.id.act_register_agreementTv:
                //查看用户服务协议
                startActivity(WebViewMainActivity.newIntent(RegisterActivity.this, OkHttpClientManager.BASE_URL + "web/pages/app/app_agreement.htm", "用户服务协议"));
                break;
        }
    }

    /**
     * 显示验证码对话框
     */
    private void showCodeDialog() {
        //显示图片验证码
        final String username = phoneEt.getText().toString().trim();
        // Validates the phone first, then shows a dialog with a generated image code. realCode
        // holds the lowercased text from the getCode call that follows each createBitmap, and
        // every new image is paired with a new realCode in the same way.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入手机号码");
        } else if (username.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_register_code, null);
            final ImageView codeIv = (ImageView) mView.findViewById(R.id.dialog_register_codeIv);
            final EditText codeEt = (EditText) mView.findViewById(R.id.dialog_register_codeEt);
            final Button codeBtn = (Button) mView.findViewById(R.id.dialog_register_codeBtn);
            codeIv.setImageBitmap(Code.getInstance().createBitmap());
            realCode = Code.getInstance().getCode().toLowerCase();
            // Tapping the image draws a new one and replaces realCode.
            codeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    codeIv.setImageBitmap(Code.getInstance().createBitmap());
                    realCode = Code.getInstance().getCode().toLowerCase();
                }
            });
            codeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both sides are lowercased, so the comparison ignores letter case. A wrong
                    // entry replaces the image, so the same one cannot be tried again. A correct
                    // entry closes the dialog and then requests the SMS code for the phone that
                    // was captured when the dialog opened.
                    String inputCode = codeEt.getText().toString().trim().toLowerCase();
                    if (TextUtils.isEmpty(inputCode)) {
                        showToast("请输入验证码");
                    } else {
                        if (!realCode.equals(inputCode)) {
                            showToast("请输入正确的验证码");
                            codeIv.setImageBitmap(Code.getInstance().createBitmap());
                            realCode = Code.getInstance().getCode().toLowerCase();
                        } else {
                            closeDialog();
                            if(isResetPsw){
                                //获取密码重置验证码
                                getResetPwdVerifyCode(username);
                            }else{
                                //获取注册验证码
                                getVerifyCode(username);
                            }
                        }
                    }

                }
            });

            // Because setCancelable is false, the back key does not dismiss the dialog; it closes
            // only through closeDialog after a correct entry.
            dialog = new Dialog(this, R.style.Translucent_NoTitle);
            dialog.setCancelable(false);
            dialog.setContentView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }
    }

    //关闭对话框
    private void closeDialog() {
        // The null and isShowing checks let this be called when no dialog was built or it is
        // already gone; closeKB runs either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        closeKB();
    }

    /**
     * 获取注册验证码
     *
     * @param username
     */
    private void getVerifyCode(String username) {
        // Sends the phone as a request parameter. onError shows a network-failure toast;
        // onResponse starts the countdown only when result is SUCCESS and otherwise shows the
        // server's message.
        RequestParams params = new RequestParams();
        params.put("phoneNumber", username);
        OkHttpClientManager.getAsyn(params, "services/web/adminResource/getVerifyCode", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                // With the constant first in the equals call, a null result falls into the failure
                // branch instead of throwing.
                if ("SUCCESS".equals(result)) {
                    showToast("验证码已发送，请注意查收");
                    // Reset before posting so the first tick shows the full 65 and a previous
                    // countdown's leftover value and pending tick are not reused.
                    time = 65;
                    handler.removeMessages(WAIT_MESS_ACTION);
                    handler.sendEmptyMessage(WAIT_MESS_ACTION);
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 校验用户输入的信息
     */
    private boolean checkData() {
        // Checks run in the order phone, SMS code, password, confirmation, and stop at the first
        // failure with a toast, so only one message shows per attempt. Each accepted value is
        // written to its field as soon as it passes, so a failed call can leave the earlier fields
        // updated; callers must send those values only when this returns true. For example, with
        // an 11-character phone and the code "12345", the check fails on the code length and psw
        // keeps whatever an earlier call stored.
        boolean flag = false;
        username = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast("请输入手机号码");
        } else if (username.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            verifyCode = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                showToast("请输入短信验证码");
            } else if (verifyCode.length() != 6) {
                showToast("请输入正确的短信验证码");
            } else {
                psw = pswEt1.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    showToast("请输入密码");
                } else if (psw.length() < 6) {
                    showToast("请输入正确的密码");
                } else {
                    String confirmPassword = pswEt2.getText().toString().trim();
                    if (!psw.equals(confirmPassword)) {
                        showToast("两次输入的密码不一致");
                    } else {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 提交注册数据
     */
    private void commitRegister() {
        // The agreement is checked after the form, so form errors are reported first. The register
        // endpoint takes the password under "pwd", whereas the reset endpoint uses "password".
        if(checkData()){
            if (!isCheck) {
                showToast("请选择用户服务协议");
            } else {
                // Both callbacks stop the animation, so every request started here ends it.
                startAnimation();
                OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{new OkHttpClientManager.Param("phoneNumber", username), new OkHttpClientManager.Param("pwd", psw), new OkHttpClientManager.Param("verifyCode", verifyCode)};
                OkHttpClientManager.postAsyn("services/web/memberResource/register", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("网络请求失败");
                        stopAnimation();
                    }

                    @Override
                    public void onResponse(String result, String message, String content) {
                        stopAnimation();
                        if ("SUCCESS".equals(result)) {
                            showToast("注册成功");
                            try {
                                // The token is read from the content JSON. A nonempty token is
                                // saved and RESULT_OK is set for the caller; an empty token
                                // finishes the screen without a result. A parse failure or a
                                // missing key also just finishes.
                                String token = String.valueOf(new JSONObject(content).get("token"));
                                if (!TextUtils.isEmpty(token)) {
                                    spUtil.saveToken(token);
                                    setResult(RESULT_OK);
                                }
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                finish();
                            }
                        } else {
                            showToast(message);
                        }
                    }
                }, params);
            }
        }
    }

    /**
     * 获取密码重置验证码
     * @param username
     */
    private void getResetPwdVerifyCode(String username) {
        // Mirrors getVerifyCode against the reset endpoint, with the same success and failure
        // handling.
        RequestParams params = new RequestParams();
        params.put("phoneNumber", username);
        OkHttpClientManager.getAsyn(params, "services/web/adminResource/getResetPwdVerifyCode", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                if ("SUCCESS".equals(result)) {
                    showToast("验证码已发送，请注意查收");
                    // Restarts the countdown at 65 and drops any pending tick, so two successful
                    // sends do not leave two tick chains both lowering time.
                    time = 65;
                    handler.removeMessages(WAIT_MESS_ACTION);
                    handler.sendEmptyMessage(WAIT_MESS_ACTION);
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    private void commitResetPsw(){
        if(checkData()){
            startAnimation();
            // Sends the values stored by checkData. A successful reset closes the screen without
            // setting a result.
            OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{new OkHttpClientManager.Param("phoneNumber", username), new OkHttpClientManager.Param("password", psw), new OkHttpClientManager.Param("verifyCode", verifyCode)};
            OkHttpClientManager.postAsyn("services/web/memberResource/resetPasswordWithVerifyCode", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                    stopAnimation();
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    stopAnimation();
                    if ("SUCCESS".equals(result)) {
                        showToast("修改密码成功");
                        finish();
                    } else {
                        showToast(message);
                    }
                }
            }, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick, so the handler does not touch codeBtn after the
        // activity is destroyed. Passing null removes every message and callback.
        handler.removeCallbacksAndMessages(null);
    }
}
