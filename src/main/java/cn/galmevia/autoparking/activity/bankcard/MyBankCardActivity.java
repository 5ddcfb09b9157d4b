/*
 * Shows the user's bank cards in a pull-to-refresh list, loaded by getData on create, on refresh,
 * after a successful add or edit result, and after a delete. Opened with isFromWithdrawals true,
 * it acts as a picker: only activated cards are listed, the edit controls stay hidden, and tapping
 * a card returns it as the "bankCardBean" result. Otherwise tapping a card opens the edit screen,
 * and the edit popup offers adding a card or a delete mode. In delete mode each card shows a
 * delete control that leads to a confirm dialog and then a delete request. ButterKnife.bind must
 * run before initView and getData, since both touch the bound views.
 */
package cn.galmevia.autoparking.activity.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.BankCardAdapter;
import cn.galmevia.autoparking.bean.BankCardBean;
import cn.galmevia.autoparking.bean.page.PageBankCardBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class MyBankCardActivity extends BaseActivity {

    /**
     * Visible only outside picker mode; it swaps places with cancelLayout when delete mode is
     * entered or left.
     */
    @Bind(R.id.act_my_bankcard_editLayout)
    LinearLayout editLayout;   //编辑

    @Bind(R.id.act_my_bankcard_cancelLayout)
    LinearLayout cancelLayout; //取消

    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;

    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    @Bind(R.id.public_refresh_listView)
    ListView listView;

    private BankCardAdapter adapter;
    /**
     * The same list object is handed to the adapter in initArgs and is only changed in place,
     * never reassigned, so notifyDataSetChanged is enough to redraw it.
     */
    private List<BankCardBean> beanList = new ArrayList<>();
    /**
     * A new popup is built on each tap of the edit button and replaces the previous reference.
     */
    private PopupWindow popupWindow;
    /**
     * Read once in initArgs; decides between picker behaviour and edit behaviour for the whole
     * life of the screen.
     */
    private boolean isFromWithdrawals;

    /**
     * Builds the launch intent; callers choose picker mode by passing true.
     */
    public static Intent newIntent(Context context, boolean isFromWithdrawals) {
        Intent intent = new Intent(context, MyBankCardActivity.class);
        intent.putExtra("isFromWithdrawals", isFromWithdrawals);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankcard);
        ButterKnife.bind(this);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // A missing extra defaults to false, so a plain launch opens the normal edit mode.
        isFromWithdrawals = getIntent().getBooleanExtra("isFromWithdrawals", false);
        adapter = new BankCardAdapter(this, beanList, R.layout.item_my_bankcard);
        adapter.setUpdateBankCardListener(new BankCardAdapter.IUpdateBankCardListener() {
            @Override
            public void onClick(BankCardBean bean) {
                // In picker mode the tapped card goes back to the caller and the screen closes, so
                // the edit screen is never reached from here.
                if (isFromWithdrawals) {
                    Intent intent = new Intent();
                    intent.putExtra("bankCardBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Uses the same request code as the add path, so a RESULT_OK from either one
                    // reloads the list in onActivityResult.
                    startActivityForResult(UpdateBankCardActivity.newIntent(MyBankCardActivity.this, bean), ACTION_GO_CARD_UPDATE);

                }
            }

            @Override
            public void onDelete(String accountId) {
                // A delete tap only asks for confirmation; the request is sent from the dialog's
                // OK button.
                showDeleteDialog(accountId);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "银行卡");
        editLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    private void getData() {
        // The buttons are reset on every load. In picker mode both stay hidden; otherwise the edit
        // button returns, which also leaves delete mode on the button bar after a reload.
        if (isFromWithdrawals) {
            editLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
        }

        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        // Authenticates with the stored token; the callback runs on the UI side because it touches
        // views directly.
        OkHttpClientManager.getAsyn(params, "services/web/accountResource/getBankAccountListForUser", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.VISIBLE);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String code, String msg, String response) {
                stopAnimation();
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);
                // Example: the server returns 3 cards and 1 is "activated". Picker mode lists 1
                // card, while normal mode lists all 3.
                if ("SUCCESS".equals(code)) {
                    PageBankCardBean pageBean = GsonUtil.jsonToClass(response, PageBankCardBean.class);
                    List<BankCardBean> list = pageBean.getDataList();
                    // The list is cleared before refilling so a reload replaces the old cards
                    // instead of appending. A null dataList therefore ends with an empty list and
                    // the empty view.
                    beanList.clear();

                    if (list != null) {
                        if (isFromWithdrawals) {
                            for (BankCardBean bean : list) {
                                if ("activated".equals(bean.getAccountStatus())) {
                                    beanList.add(bean);
                                }
                            }
                        } else {
                            beanList.addAll(list);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (!beanList.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        showToast("暂无银行卡");
                    }
                } else {
                    // A non-success code only shows the server message; the current list and
                    // empty-view state stay unchanged.
                    showToast(msg);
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
            case R.id.act_my_bankcard_editLayout:
                showPopWindow();
                break;
            case R.id.act_my_bankcard_cancelLayout:
                // Leaves delete mode: every card's delete control flag is cleared and the edit
                // button comes back.
                editLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                for (BankCardBean bean : beanList) {
                    bean.setShow(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void showPopWindow() {
        // Reuses the popup layout of the car list, relabelled for bank cards.
        View view = getLayoutInflater().inflate(R.layout.pop_car_list, null);
        TextView addTv = (TextView) view.findViewById(R.id.pop_car_list_addTv);
        addTv.setText("添加银行卡");
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Passing null instead of a card opens the add path. The edit path in initArgs
                // passes the tapped card.
                startActivityForResult(UpdateBankCardActivity.newIntent(MyBankCardActivity.this, null), ACTION_GO_CARD_UPDATE);
            }
        });

        TextView deleteTv = (TextView) view.findViewById(R.id.pop_car_list_deleteTv);
        deleteTv.setText("删除银行卡");
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Delete mode: every card is flagged to show its delete control, and the cancel
                // button clears the flags again.
                editLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                for (BankCardBean bean : beanList) {
                    bean.setShow(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // A measure spec of 0 means UNSPECIFIED, so the view takes its content size. The
        // PopupWindow size and the offset below both need these values before anything is shown.
        view.measure(0,0);
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // The window is dimmed while the popup is open. The dismiss listener below restores full
        // opacity however the popup closes.
        setBackgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The popup is shifted left by its width minus the anchor width plus 8dp. Example: with a
        // 200px popup, a 60px edit button and 8dp = 16px, xoff = 200 - 60 + 16 = 156, passed as
        // -156.
        int xoff = popupWindow.getWidth() - editLayout.getWidth() + StringUtil.dip2px(this, 8);
        showPopupWindow(popupWindow, editLayout, -xoff, 0);
        // The listener is set after showing, but a dismiss can only come from a later user action,
        // so the dim is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, which is how the dim behind the popup is
     * made.
     */
    public void setBackgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit returns without RESULT_OK and triggers no reload.
        if (resultCode == RESULT_OK && requestCode == ACTION_GO_CARD_UPDATE) {
            getData();
        }
    }

    /**
     * Shared request code for both adding and editing a card.
     */
    private final int ACTION_GO_CARD_UPDATE = 100;

    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }

    /**
     * Reuses the car-deletion dialog layout: the number line is hidden and only the question and
     * the two buttons remain.
     */
    private void showDeleteDialog(final String accountId){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_car, null);
        TextView numberTv = (TextView)view.findViewById(R.id.dialog_delete_car_numberTv);
        TextView hintTv = (TextView)view.findViewById(R.id.dialog_delete_car_hintTv);
        Button okBtn = (Button)view.findViewById(R.id.dialog_delete_car_okBtn);
        TextView cancelBtn = (TextView)view.findViewById(R.id.dialog_delete_car_cancelBtn);

        numberTv.setVisibility(View.GONE);
        hintTv.setText("是否删除银行卡");
        okBtn.setText("确定");
        cancelBtn.setText("取消");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                deleteBankCard(accountId);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // A new Dialog replaces the field each time; closeDialog acts only on the latest one.
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // Not cancelable, so the back key does not close it; only OK or cancel does.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        dialog.show();
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    private Dialog dialog;

    /**
     * Sends the token and accountId as POST form parameters.
     */
    private void deleteBankCard(String accountId) {
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("accountId", accountId),
        };
        OkHttpClientManager.postAsyn("services/web/accountResource/bankAccountDelForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure leaves the list untouched, so the card still shows until the
                // next load.
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String code, String msg, String response) {
                // On success the full list is fetched again rather than removing the card locally,
                // which also resets the edit and cancel buttons.
                if ("SUCCESS".equals(code)) {
                    showToast("删除成功");
                    //重新加载银行卡列表
                    getData();
                } else {
                    showToast(msg);
                }
            }
        }, params);
    }
}
