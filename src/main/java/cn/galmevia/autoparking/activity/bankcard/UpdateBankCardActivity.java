/*
 * Lets the user enter or edit a bank card (holder name, card number typed twice, bank, branch and
 * ID number) and submits it to the server. A card passed through newIntent prefills the form and
 * adds its account id to the request. Tapping the bank row fetches the bank list once, caches the
 * names in stringList and the objects in bankBeanList, and shows a single-choice dialog whose pick
 * is written to bankTv. On submit, the text in bankTv is matched by name against bankBeanList to
 * find the bank code. A SUCCESS reply returns RESULT_OK and closes the activity.
 */
package cn.galmevia.autoparking.activity.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.BankBean;
import cn.galmevia.autoparking.bean.BankCardBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新银行卡信息
 */
public class UpdateBankCardActivity extends BaseActivity {
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreate, so none of these
     * fields may be used before that call.
     */
    @Bind(R.id.act_update_bankcard_bankTv)
    TextView bankTv;
    @Bind(R.id.act_update_bankcard_bankOpenTv)
    TextView bankOpenTv;
    @Bind(R.id.act_update_bankcard_idNumberTv)
    TextView idNumberTv;
    @Bind(R.id.act_update_bankcard_bankLayout)
    LinearLayout bankLayout;
    @Bind(R.id.act_update_bankcard_userNameTv)
    EditText userNameTv;
    @Bind(R.id.act_update_bankcard_cardNumberTv)
    EditText cardNumberTv;
    @Bind(R.id.act_update_bankcard_cardNumberTv2)
    EditText cardNumberTv2;
    @Bind(R.id.act_update_bankcard_commitBtn)
    Button commitBtn;
    /** 待更新的银行卡信息 */
    private BankCardBean bankCardBean;
    /** 银行列表 */
    private List<BankBean> bankBeanList = new ArrayList<>();
    /** 当前选中的item的下标 */
    private int currentIndex = -1;
    /** 银行名称列表 */
    private List<String> stringList = new ArrayList<>();

    /**
     * Passing null opens an empty form for adding a card; the extra key must match the one read in
     * initArgs.
     */
    public static Intent newIntent(Context context, BankCardBean bankCardBean) {
        Intent intent = new Intent(context, UpdateBankCardActivity.class);
        intent.putExtra("bankCardBean", bankCardBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bankcard);
        // Binding must follow setContentView so the ids can be found in the inflated layout. It
        // must also come before initView, which uses the bound views.
        ButterKnife.bind(this);
        // initArgs runs first because initView reads bankCardBean to prefill the form.
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        bankCardBean = (BankCardBean) getIntent().getSerializableExtra("bankCardBean");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "银行卡");
        bankLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // cardNumberTv2 is left blank, so even an unchanged card number must be typed again before
        // commit passes its match check.
        if (bankCardBean != null) {
            userNameTv.setText(bankCardBean.getAccountName());
            cardNumberTv.setText(bankCardBean.getBankNumber());
            bankTv.setText(bankCardBean.getBelongBankName());
            bankOpenTv.setText(bankCardBean.getBelongBankDetailName());
            idNumberTv.setText(bankCardBean.getIdNumber());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run before this switch; the title bar's back id is handled
        // here by closing without setting a result.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_update_bankcard_bankLayout:
                getBankList();
                break;
            case R.id.act_update_bankcard_commitBtn:
                commit();
                break;
        }
    }

    private void commit() {
        // The checks run in a fixed order and stop at the first failure with a toast: name, card
        // number, confirmation, branch, the two numbers being equal, ID number, then bank code. An
        // empty confirmation is therefore reported before a mismatch.
        String name = userNameTv.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入持卡人姓名");
            return;
        }
        String cardNumber = cardNumberTv.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            showToast("请输入银行卡号");
            return;
        }
        String cardNumber2 = cardNumberTv2.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber2)) {
            showToast("请确认银行卡号");
            return;
        }
        String bankOpen = bankOpenTv.getText().toString().trim();
        if (TextUtils.isEmpty(bankOpen)) {
            showToast("请输入开户行");
            return;
        }
        if (!cardNumber.equals(cardNumber2)) {
            showToast("两次输入的银行卡号不一致");
            return;
        }
        String idNumber = idNumberTv.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            showToast("请输入身份证号");
            return;
        }

        // The bank code comes only from bankBeanList, which getBankList fills. Until the user has
        // opened the bank dialog at least once, the list is empty, so a prefilled bank name still
        // ends with the choose-bank toast. Matching is by exact name, so the order of bankBeanList
        // does not matter.
        String bankCode = "";
        for (BankBean bankBean : bankBeanList) {
            if (bankBean.getBankName().equals(bankTv.getText().toString())) {
                bankCode = bankBean.getBankCode();
                break;
            }
        }
        if (TextUtils.isEmpty(bankCode)) {
            showToast("请选择收款银行");
            return;
        }
        OkHttpClientManager.Param[] params;
        String url;
        // Both branches post to the same url. The only difference is the accountId parameter,
        // which is added when an existing card was passed in.
        if (bankCardBean == null) {
            params = new OkHttpClientManager.Param[]{
                    new OkHttpClientManager.Param("token", spUtil.getToken()),
                    new OkHttpClientManager.Param("bankCode", bankCode),
                    new OkHttpClientManager.Param("bankNumber", cardNumber),
                    new OkHttpClientManager.Param("accountName", name),
                    new OkHttpClientManager.Param("belongBankDetailName", bankOpen),
                    new OkHttpClientManager.Param("idNumber", idNumber)
            };
            url = "services/web/accountResource/bankAccountNewForUser";
        } else {
            params = new OkHttpClientManager.Param[]{
                    new OkHttpClientManager.Param("token", spUtil.getToken()),
                    new OkHttpClientManager.Param("accountId", bankCardBean.getAccountId()),
                    new OkHttpClientManager.Param("bankCode", bankCode),
                    new OkHttpClientManager.Param("bankNumber", cardNumber),
                    new OkHttpClientManager.Param("accountName", name),
                    new OkHttpClientManager.Param("belongBankDetailName", bankOpen),
                    new OkHttpClientManager.Param("idNumber", idNumber)
            };
            url = "services/web/accountResource/bankAccountNewForUser";
        }
        // The loading animation is stopped in both callbacks, so neither outcome leaves it
        // running.
        startAnimation();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String msg, String data) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    showToast("提交成功");
                    // RESULT_OK is set only on SUCCESS. Any other result shows the server's msg
                    // and keeps the form open for another try.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(msg);
                }
            }
        }, params);
    }

    /**
     * 获取银行列表
     */
    private void getBankList() {
        // stringList also serves as the cache flag. A non-empty list means the banks were already
        // loaded, so the dialog opens without a request.
        if (!stringList.isEmpty()) {
            showChooseBankDialog();
        } else {
            RequestParams params = new RequestParams();
            params.put("token", spUtil.getToken());

            OkHttpClientManager.getAsyn(params, "services/web/accountResource/getBankListForUser", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Nothing is cached on failure, so the next tap on the bank row sends the
                    // request again.
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String msg, String data) {
                    if ("SUCCESS".equals(result)) {
                        // A list that does not parse keeps the one held before.
                        List<BankBean> list = GsonUtil.jsonToClassList(data, new TypeToken<List<BankBean>>() {});
                        if (list != null) {
                            bankBeanList = list;
                            stringList.clear();
                            for (BankBean bankBean : bankBeanList) {
                                stringList.add(bankBean.getBankName());
                            }
                            // A freshly loaded list starts with no preselected item, marked by
                            // index -1.
                            currentIndex = -1;
                            showChooseBankDialog();
                        } else {
                            showToast("查询银行列表失败");
                        }
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    /** 显示收款银行选择框 */
    private void showChooseBankDialog() {
        // Picks are moved to the front of stringList. For example, from [A, B, C], choosing
        // position 2 gives [C, A, B] and sets currentIndex to 0, so the next dialog preselects C
        // at the top. bankBeanList keeps its own order, which works because commit looks up the
        // code by name.
        if (!stringList.isEmpty()) {
            String[] items = new String[stringList.size()];
            items = stringList.toArray(items);
            DialogUtil.singleChoolseItemDialg(this, currentIndex, "请选择收款银行", items, new DialogUtil.SingleChooseItemsDialogListener() {
                @Override
                public void selectItem(int position, String result) {
                    // 选中项移到列表首位
                    currentIndex = 0;
                    String tempNameResult = stringList.get(position);
                    stringList.remove(position);
                    stringList.add(0, tempNameResult);
                    bankTv.setText(result);
                }
            });
        }
    }
}
