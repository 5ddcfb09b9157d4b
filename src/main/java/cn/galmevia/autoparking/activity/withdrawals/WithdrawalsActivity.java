/*
 * Lets the user withdraw part of their available balance to a bank card. The phone number and the
 * withdrawable amount arrive as intent extras. The card is picked on a separate screen started for
 * a result, and onActivityResult stores it in bankCardBean. On submit, commit checks in order that
 * an amount was entered and parses, that it fits the balance, that a card was picked and that the
 * retyped card number matches it. Only then does it post the withdrawal with the token, the card's
 * account id and the amount text, and a successful post returns RESULT_OK and closes the page.
 */
package cn.galmevia.autoparking.activity.withdrawals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.bankcard.MyBankCardActivity;
import cn.galmevia.autoparking.bean.BankCardBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.utils.NumberToCN;

import com.squareup.okhttp.Request;

/**
 * Description: 提现页面
 */
public class WithdrawalsActivity extends BaseActivity {

    @Bind(R.id.act_withdrawals_layout)
    LinearLayout mainLayout;
    @Bind(R.id.act_withdrawals_moneyEt)
    EditText moneyEt;
    @Bind(R.id.act_withdrawals_moneyCNTv)
    TextView moneyCNTv;
    @Bind(R.id.act_withdrawals_collectionAccountLayout)
    LinearLayout collectionAccountLayout;
    @Bind(R.id.act_withdrawals_bankNumberTv)
    TextView bankNumberTv;
    @Bind(R.id.act_withdrawals_bankNumberEt)
    EditText bankNumberEt;
    @Bind(R.id.act_withdrawals_userNameTv)
    TextView userNameTv;
    @Bind(R.id.act_withdrawals_bankNameTv)
    TextView bankNameTv;
    @Bind(R.id.act_withdrawals_bankOpenTv)
    TextView bankOpenTv;
    @Bind(R.id.act_withdrawals_phoneEt)
    EditText phoneEt;
    @Bind(R.id.act_withdrawals_commitBtn)
    Button commitBtn;

    /**
     * Request code for the card picker; onActivityResult accepts a card only when the result
     * carries this code.
     */
    private final int GO_CHOOSE_CARD_VIEW = 11;//去选择银行卡界面
    private String phoneNumber;
    /**
     * The withdrawable balance, kept as text from the caller and parsed again by commit on each
     * submit.
     */
    private String drawalAbleMoney;
    /**
     * The card chosen in the picker. It stays null until a card is returned, and commit refuses to
     * submit while it is null.
     */
    private BankCardBean bankCardBean;

    public static Intent newIntent(Context context, String phoneNumber, String drawalableMoney) {
        Intent intent = new Intent(context, WithdrawalsActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("drawalAbleMoney", drawalableMoney);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        drawalAbleMoney = getIntent().getStringExtra("drawalAbleMoney");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "提现");
        collectionAccountLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // When the amount field loses focus, its number is passed to
        // NumberToCN.number2CNMontrayUnit and the result is shown in moneyCNTv. Text that
        // Double.valueOf cannot parse, including an empty field, clears that label instead.
        moneyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try{
                        double m = Double.valueOf(moneyEt.getText().toString().trim());
                        moneyCNTv.setText(NumberToCN.number2CNMontrayUnit(m));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        moneyCNTv.setText("");
                    }
                }
            }
        });
        // Touching the background makes mainLayout focusable and gives it focus. This takes focus
        // from the amount field, which fires the listener above, and returning false lets the
        // touch go on to other handlers.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击空白地方，关闭软键盘
                mainLayout.setFocusable(true);
                mainLayout.setFocusableInTouchMode(true);
                mainLayout.requestFocus();
                closeKB();
                return false;
            }
        });

        // The phone field is pre-filled from the launching intent.
        phoneEt.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_withdrawals_collectionAccountLayout:
                //选择银行账号
                startActivityForResult(MyBankCardActivity.newIntent(this, true), GO_CHOOSE_CARD_VIEW);
                break;
            case R.id.act_withdrawals_commitBtn:
                //确认提现
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 检查提现信息，并提交提现
     */
    private void commit() {
        String amount = moneyEt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入提现金额");
        } else {
            // drawalAbleMoney must be numeric text. Float.valueOf throws on null or non-numeric
            // input; a malformed amount such as "." or "1.2.3" is refused with a toast.
            Float curAvailable = Float.valueOf(drawalAbleMoney);
            Float curInput;
            try {
                curInput = Float.valueOf(amount);
            } catch (NumberFormatException e) {
                showToast("请输入正确的提现金额");
                return;
            }
            // Both Floats are unboxed here. A zero balance is always refused; otherwise only an
            // amount above the balance is refused. With a balance of "50.00", an input of "60" is
            // refused, while "50" goes on to the card checks.
            if (0 == curAvailable || curInput > curAvailable) {
                showToast("可提现余额不足！");
            } else {
                if (bankCardBean == null) {
                    showToast("请选择收款账号");
                } else {
                    String bankNumber = bankNumberEt.getText().toString().trim();
                    if (TextUtils.isEmpty(bankNumber)) {
                        showToast("请确认收款账号");
                    } else if (!bankNumber.equals(bankCardBean.getBankNumber())) {
                        showToast("收款账号不一致");
                    } else {
                        startAnimation();
                        // The amount is sent as the user's trimmed text rather than the parsed
                        // Float, so the server receives exactly what was typed, for example
                        // "12.50".
                        OkHttpClientManager.Param[] params = {
                                new OkHttpClientManager.Param("token", spUtil.getToken()),
                                new OkHttpClientManager.Param("accountId", bankCardBean.getAccountId()),
                                new OkHttpClientManager.Param("amount", amount)
                        };
                        OkHttpClientManager.postAsyn("services/web/tradeResource/drawTradeNewForUser", new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                stopAnimation();
                                showToast("网络请求失败");
                            }

                            @Override
                            public void onResponse(String result, String message, String content) {
                                stopAnimation();
                                if ("SUCCESS".equals(result)) {
                                    showToast("提交成功");
                                    // The page closes only when the server accepts the request.
                                    // Any other result keeps the form open and shows the server's
                                    // message. RESULT_OK makes the account screen reload the balance.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(message);
                                }
                            }
                        }, params);
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves any earlier card in place. An OK
        // result without a card sets bankCardBean to null, but the labels keep showing the
        // previous card.
        if (resultCode == RESULT_OK && requestCode == GO_CHOOSE_CARD_VIEW) {
            bankCardBean = (BankCardBean) data.getSerializableExtra("bankCardBean");
            if (bankCardBean != null) {
                bankNumberTv.setText(bankCardBean.getBankNumber());
                userNameTv.setText(bankCardBean.getAccountName());
                bankNameTv.setText(bankCardBean.getBelongBankName());
                bankOpenTv.setText(bankCardBean.getBelongBankDetailName());
            }
        }
    }
}
