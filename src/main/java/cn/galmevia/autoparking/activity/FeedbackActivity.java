/*
 * Collects feedback text and a contact method and submits them to the server in two chained
 * requests. Tapping the button checks both fields in order; getAccountData then fetches the
 * account with the stored token. Only its success callback calls commit, which posts the saved
 * text, the contact and the fetched user name. The content, contactWay and userName fields carry
 * the values between these steps.
 */
package cn.galmevia.autoparking.activity;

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
import cn.galmevia.autoparking.bean.AccountBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;

import com.squareup.okhttp.Request;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.act_feedback_contentEt)
    EditText contentEt;
    @Bind(R.id.act_feedback_emailEt)
    EditText emailEt;
    @Bind(R.id.act_feedback_btn)
    Button commitBtn;

    /**
     * Trimmed values saved on the button tap; commit reads them later, after the account request
     * returns.
     */
    private String content;
    private String contactWay;
    private String userName;

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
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
        initTitle(true, "意见反馈");

        commitBtn.setOnClickListener(this);
        // The emoji filter is applied only to the feedback text field.
        addNoEmojiListener(contentEt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_feedback_btn:
                content = contentEt.getText().toString().trim();
                // Content is checked first, so an empty content field shows its prompt even when
                // the contact field is also empty.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    break;
                }

                contactWay = emailEt.getText().toString().trim();
                if (TextUtils.isEmpty(contactWay)) {
                    showToast("请输入联系方式");
                    break;
                }

                getAccountData();
                break;
        }
    }

    private void getAccountData() {
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());

        OkHttpClientManager.getAsyn(params, "services/web/accountResource/getFundsAccountDetailForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                if ("SUCCESS".equals(result)) {
                    final AccountBean accountBean = GsonUtil.jsonToClass(content, AccountBean.class);
                    // If parsing yields null, nothing is submitted and no toast appears.
                    if (accountBean != null) {
                        userName = accountBean.getUserName();
                        commit();
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    private void commit() {
        // The loading animation covers only this post; both callbacks stop it.
        startAnimation();

        OkHttpClientManager.Param[] params=new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("userName", userName),
                new OkHttpClientManager.Param("trench", "APP"),
                new OkHttpClientManager.Param("content", content),
                new OkHttpClientManager.Param("contactWay", contactWay)};

        OkHttpClientManager.postAsyn("services/web/adviceResource/addAdvice", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();

                if ("SUCCESS".equals(result)) {
                    showToast("提交成功");
                    // The screen closes only after the server accepts the feedback.
                    finish();
                } else {
                    showToast(message);
                }
            }
        }, params);
    }
}
