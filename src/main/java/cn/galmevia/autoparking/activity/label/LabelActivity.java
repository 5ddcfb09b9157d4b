/*
 * Runs a three-step flow for activating a parking companion against one of the user's cars. Step 1
 * picks a plate from a list loaded from the server, step 2 scans a QR code, and step 3 takes a
 * password and submits. currentViewPage, currentCarNumber and currentCode carry the flow's state,
 * and goView switches the visible sections while clearing whatever belongs to later steps. Child
 * screens report back through onActivityResult, told apart by request code, and both back keys go
 * through isCanBack so back returns one step instead of leaving.
 */
package cn.galmevia.autoparking.activity.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.car.CarListActivity;
import cn.galmevia.autoparking.bean.CarBaseBean;
import cn.galmevia.autoparking.bean.CarBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.zxing.activity.MipcaActivityCapture;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活泊车伴侣界面
 */
public class LabelActivity extends BaseActivity   {

    /**
     * These are request codes for startActivityForResult. onActivityResult dispatches on them, so
     * the three values must stay distinct.
     */
    private final int GO_ADDCAR_VIEW = 10;
    private final int GO_MIP_VIEW = 11;
    private final int GO_RESULT_VIEW = 12;

    public static Intent newIntent(Context context) {
        return new Intent(context, LabelActivity.class);
    }

    @Bind(R.id.act_label_content_myLabelTv)
    TextView myLabelTv;
    @Bind(R.id.act_label_checkIv1)
    ImageView checkIv1;
    @Bind(R.id.act_label_contentTv1)
    TextView contentTv1;
    @Bind(R.id.act_label_content_carTv1)
    TextView contentCarTv1;
    @Bind(R.id.act_label_layout1)
    ScrollView layout1;

    @Bind(R.id.act_label_container1)
    LinearLayout container1;
    @Bind(R.id.act_label_checkIv2)
    ImageView checkIv2;
    @Bind(R.id.act_label_contentTv2)
    TextView contentTv2;
    @Bind(R.id.act_label_content_numTv2)
    TextView contentNumTv2;
    @Bind(R.id.act_label_codeBtn2)
    LinearLayout codeBtn2;
    @Bind(R.id.act_label_layout2)
    LinearLayout layout2;
    @Bind(R.id.act_label_contentLayout2)
    LinearLayout contentLayout2;

    @Bind(R.id.act_label_pswEt3)
    EditText pswEt3;
    @Bind(R.id.act_label_commitBtn3)
    Button commitBtn3;
    @Bind(R.id.act_label_layout3)
    LinearLayout layout3;

    /**
     * Holds the step being shown, 1 to 3. Only goView sets it and isCanBack reads it.
     */
    private int currentViewPage = 1;
    /**
     * The plate chosen on step 1 and the code scanned on step 2 are both sent by commit. goView
     * resets each to empty when the flow moves back to before its step.
     */
    private String currentCarNumber;
    private String currentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        // Views must be bound before initView registers listeners on them and before goView(1)
        // touches them.
        ButterKnife.bind(this);
        initArgs();
        initView();

        // Entering step 1 also starts the car list request.
        goView(1);// 初始化第一页
    }

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "激活泊车伴侣");

        myLabelTv.setOnClickListener(this);
        codeBtn2.setOnClickListener(this);
        commitBtn3.setOnClickListener(this);
    }

    /** 所有点击 */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 上方返回键
            case R.id.title_view_back :
                // On steps 2 and 3 this only moves back a page. The activity closes only from step
                // 1.
                if(isCanBack()) {
                    finish();
                }
                break;
            case R.id.act_label_content_myLabelTv :
                startActivity(MyLabelActivity.newIntent(this));
                break;
            // The scanner's result comes back in onActivityResult under GO_MIP_VIEW and moves the
            // flow to step 3.
            case R.id.act_label_codeBtn2 :
                Intent intent = MipcaActivityCapture.newIntent(LabelActivity.this);
                startActivityForResult(intent, GO_MIP_VIEW);
                break;

            case R.id.act_label_commitBtn3 :
                commit();
                break;
            default:
                break;
        }
    }


    /** 跳转子界面 */
    private void goView(int page) {
        // Each case sets every section's visibility explicitly, so the result doesn't depend on
        // the page shown before. Example: going from 3 to 2 hides layout3, shows contentLayout2
        // again and clears the password and currentCode, but keeps currentCarNumber.
        currentViewPage = page;
        switch (page) {
            case 1:
                checkIv1.setVisibility(View.INVISIBLE);
                contentTv1.setText("请选择要绑定泊车伴侣的车牌");
                contentCarTv1.setText("");
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                pswEt3.setText("");
                currentCarNumber = "";
                currentCode = "";
                // Returning to step 1 discards the chosen plate and code, and fetches the car list
                // again each time.
                getMyCarList();
                break;
            case 2:
                checkIv1.setVisibility(View.VISIBLE);
                checkIv1.setImageResource(R.drawable.label_finish);
                contentTv1.setText("您要绑定的车牌号为");
                contentCarTv1.setText(currentCarNumber);

                checkIv2.setImageResource(R.drawable.label_ing);
                contentTv2.setText("扫一扫激活卡二维码");
                contentNumTv2.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                contentLayout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                pswEt3.setText("");
                currentCode = "";
                break;
            case 3:
                checkIv1.setVisibility(View.VISIBLE);
                checkIv1.setImageResource(R.drawable.label_finish);
                contentTv1.setText("您要绑定的车牌号为");
                contentCarTv1.setText(currentCarNumber);

                checkIv2.setImageResource(R.drawable.label_finish);
                contentTv2.setText("您要绑定的泊车伴侣号为");
                contentNumTv2.setVisibility(View.VISIBLE);
                contentNumTv2.setText(currentCode);

                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                // On step 3 the scan prompt is hidden, but layout2 stays visible to show the
                // scanned code above the password section.
                contentLayout2.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** 获取已添加的车辆 */
    private void getMyCarList() {
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());

        // This is an asynchronous GET carrying the stored token. Only a SUCCESS result refills
        // container1. Any other result toasts the server's message and leaves the previous rows in
        // place.
        OkHttpClientManager.getAsyn(params, "services/web/memberCarResource/getMemberCarListForUser",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        showToast("网络请求失败");
                    }
                    @Override
                    public void onResponse(String result, String message, String content) {
                        stopAnimation();
                        if("SUCCESS".equals(result)) {
                            CarBaseBean baseBean= GsonUtil.jsonToClass(content, CarBaseBean.class);
                            List<CarBean> carBeanList = new ArrayList<>();
                            // Only the bound cars from the parsed content are listed.
                            carBeanList.addAll(baseBean.getBoundCars());
                            setCarListData(carBeanList);
                        } else {
                            showToast(message);
                        }
                    }
                });

    }

    private void setCarListData(List<CarBean> list) {
        // Rows are rebuilt from scratch on each load, so a reload after adding a car doesn't
        // duplicate entries. The add row is appended last even when the list is empty.
        container1.removeAllViews();
        for(final CarBean bean : list) {
            // carNumber is captured per row, so each row's listener selects its own plate.
            final String carNumber = bean.getLicencePlate();
            View carView = View.inflate(this, R.layout.item_label_car, null);
            ((TextView)carView.findViewById(R.id.item_label_carTv)).setText(carNumber);
            carView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentCarNumber = carNumber;// 设置当前选定车牌
                    goView(2);// 跳转到第二页(扫码页面)
                }
            });
            container1.addView(carView);
        }
        View addView = View.inflate(this, R.layout.item_label_car_add, null);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CarListActivity.newIntent(LabelActivity.this);
                // A RESULT_OK return from the car list screen reloads this list through
                // onActivityResult.
                startActivityForResult(intent, GO_ADDCAR_VIEW);
            }
        });
        container1.addView(addView);
    }

    /** 提交前验证密码并提交 */
    private void commit() {
        // Input that is only whitespace counts as empty and sends nothing. The trimmed value is
        // what gets submitted.
        String password = pswEt3.getText().toString().trim();
        if(TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        startAnimation();
        // The plate goes in cardNumber and the scanned code in viceCardSyno. commitBtn3 sits in
        // layout3, which goView shows only on step 3, and both values are set before that step is
        // entered.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("cardNumber", currentCarNumber),
                new OkHttpClientManager.Param("viceCardSyno", currentCode),
                new OkHttpClientManager.Param("viceCardPw", password)
        };
        OkHttpClientManager.postAsyn("services/web/carPartnerAppResource/userActivateCheck", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }
            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                // Either outcome opens LabelResultActivity. Success passes the plate and code, and
                // failure passes the server message. Both use GO_RESULT_VIEW, so the returned
                // action is handled the same way.
                if("SUCCESS".equals(result)) {

                    startActivityForResult(LabelResultActivity.newIntent(LabelActivity.this, currentCarNumber, currentCode), GO_RESULT_VIEW);

                } else {
                    startActivityForResult(LabelResultActivity.newIntent(LabelActivity.this, message), GO_RESULT_VIEW);
                }
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled scan, is ignored and the current
        // step stays as it is.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case GO_ADDCAR_VIEW :
                    getMyCarList();
                    break;
                case GO_MIP_VIEW:
                    Bundle bundle = data.getExtras();
                    // The scanned text comes from the result extra. It must be stored before
                    // goView(3), which displays it.
                    currentCode = bundle.getString("result");
                    goView(3);
                    break;
                case GO_RESULT_VIEW :
                    String action = data.getStringExtra("action");
                    // finish closes the whole flow. reset starts over at step 1, clearing the
                    // plate, code and password. Any other action leaves the screen unchanged.
                    if("finish".equals(action)) {
                        finish();
                    } else if("reset".equals(action)) {
                        goView(1);
                    }
                    break;
            }
        }
    }

    /** 点击后退键时判断应该返回到哪一页,并且拦截后退事件  */
    private boolean isCanBack() {
        // Example: on step 3, back moves to step 2 and returns false, so the caller neither
        // finishes nor passes the event on. An unknown page value falls through to true.
        switch (currentViewPage) {
            case 1 :
                return true;
            case 2 :
                goView(1);
                return false;
            case 3 :
                goView(2);
                return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // System back steps through pages the same way as the title bar's back view.
        if(isCanBack()) {
            super.onBackPressed();
        }
    }

}
