/*
 * Drives the bank-card screens under Robolectric against the shared test backend. Each test first
 * signs in an account and stores its token with SpUtil, so the screens have a token to read. It
 * then clicks views, types into fields and reads toasts and visible texts, and checks the
 * backend's stored cards with direct calls. The test builds each screen itself, so when
 * MyBankCardActivity starts UpdateBankCardActivity the form's result is handed back by hand with
 * receiveResult. Opened in picker mode, MyBankCardActivity returns the tapped card in the
 * bankCardBean extra of its result intent.
 */
package cn.galmevia.autoparking.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.bankcard.MyBankCardActivity;
import cn.galmevia.autoparking.activity.bankcard.UpdateBankCardActivity;
import cn.galmevia.autoparking.bean.BankCardBean;
import cn.galmevia.autoparking.server.BackendServer;
import cn.galmevia.autoparking.utils.SpUtil;

import static cn.galmevia.autoparking.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E6 and E7: list, pick and delete bank cards; add and edit one. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Counter added to each new phone number, so accounts made in the same second still differ; it
     * is static, so it keeps counting across the tests of one run.
     */
    private static int seq;

    @Before
    public void setUp() {
        // Obtains the test backend before each test, so the direct calls below have a server to
        // reach.
        TestSupport.server();
    }

    @Test
    public void addCardChecksInputThenShowsInList() throws Exception {
        // A fresh account has no cards, so the list's first load ends in the empty-list toast
        // waited for below.
        newAccount();
        // false opens the list in its managing mode; the last test passes true for picker mode.
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class,
                MyBankCardActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // The list loads asynchronously, so the test polls for the toast instead of asserting at
        // once.
        TestSupport.waitUntil(() -> "暂无银行卡".equals(ShadowToast.getTextOfLatestToast()));
        click(cards, R.id.act_my_bankcard_editLayout);
        // Robolectric records the latest popup shown in the application, and the add and delete
        // entries are reached through that popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_car_list_addTv).performClick();
        Intent addIntent = shadowOf(cards).getNextStartedActivity();
        // The add entry starts the form without a bankCardBean extra.
        assertNull(addIntent.getSerializableExtra("bankCardBean"));

        UpdateBankCardActivity add = Robolectric.buildActivity(UpdateBankCardActivity.class, addIntent).setup().get();
        type(add, R.id.act_update_bankcard_userNameTv, "赵六");
        // The two numbers differ only in the last digit, so the first commit fails on the match
        // check.
        type(add, R.id.act_update_bankcard_cardNumberTv, "6217000012345678901");
        type(add, R.id.act_update_bankcard_cardNumberTv2, "6217000012345678900");
        type(add, R.id.act_update_bankcard_bankOpenTv, "红旗街支行");
        type(add, R.id.act_update_bankcard_idNumberTv, "230102199404041234");
        // Checks run in a fixed order, and the asserts pin it: the number match comes before the
        // bank choice, so the bank stays unpicked until both numbers agree.
        click(add, R.id.act_update_bankcard_commitBtn);
        assertEquals("两次输入的银行卡号不一致", ShadowToast.getTextOfLatestToast());
        type(add, R.id.act_update_bankcard_cardNumberTv2, "6217000012345678901");
        click(add, R.id.act_update_bankcard_commitBtn);
        assertEquals("请选择收款银行", ShadowToast.getTextOfLatestToast());
        pickBank(add, "中国建设银行");
        click(add, R.id.act_update_bankcard_commitBtn);
        // A valid commit goes to the backend, and the form closes only after the reply, so the
        // test waits for isFinishing.
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The list was built apart from the form, so the form's result code is delivered by hand,
        // and that is what makes the list reload.
        shadowOf(cards).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        // Only the last four digits are shown: 6217000012345678901 appears as "**** **** ****
        // 8901".
        TestSupport.waitUntil(() -> TestSupport.screenTexts(cards).contains("**** **** **** 8901"));
        assertTrue(TestSupport.screenTexts(cards).containsAll(Arrays.asList("中国建设银行", "已审核")));
    }

    @Test
    public void editCardNeedsConfirmedNumberAndBank() throws Exception {
        newAccount();
        // Stores a card through the backend with bank code ABC, so the list already has one row to
        // edit.
        call("accountResource/bankAccountNewForUser", "token", token(), "bankCode", "ABC", "bankNumber", "6228480011112222333",
                "accountName", "孙七", "belongBankDetailName", "和平路支行", "idNumber", "230102199505051234");
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class,
                MyBankCardActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        TestSupport.waitUntil(() -> cards.findViewById(R.id.item_my_bankcard_layout) != null);
        // In managing mode, tapping a row opens the edit form for that card.
        click(cards, R.id.item_my_bankcard_layout);
        Intent editIntent = shadowOf(cards).getNextStartedActivity();
        UpdateBankCardActivity edit = Robolectric.buildActivity(UpdateBankCardActivity.class, editIntent).setup().get();
        // The form is prefilled from the stored card, and the bank code ABC is shown as its bank
        // name.
        assertTrue(TestSupport.screenTexts(edit).containsAll(Arrays.asList("孙七", "6228480011112222333", "中国农业银行", "和平路支行")));
        type(edit, R.id.act_update_bankcard_bankOpenTv, "解放路支行");
        click(edit, R.id.act_update_bankcard_commitBtn);
        // The confirmation field starts empty even when editing, so the first commit asks for the
        // number again.
        assertEquals("请确认银行卡号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.act_update_bankcard_cardNumberTv2, "6228480011112222333");
        click(edit, R.id.act_update_bankcard_commitBtn);
        // The stored bank's name is shown, yet the form still asks for a bank, so an edited card's
        // bank has to be picked again before saving.
        assertEquals("请选择收款银行", ShadowToast.getTextOfLatestToast());
        pickBank(edit, "中国银行");
        click(edit, R.id.act_update_bankcard_commitBtn);
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The account has one card, so entry 0 of the backend list is the one just edited.
        JSONObject card = call("accountResource/getBankAccountListForUser", "token", token())
                .getJSONObject("content").getJSONArray("dataList").getJSONObject(0);
        assertEquals("解放路支行", card.getString("belongBankDetailName"));
        assertEquals("中国银行", card.getString("belongBankName"));
    }

    @Test
    public void deleteCardAfterConfirming() throws Exception {
        newAccount();
        call("accountResource/bankAccountNewForUser", "token", token(), "bankCode", "BOC", "bankNumber", "6013820011112222333",
                "accountName", "周八", "belongBankDetailName", "长江路支行", "idNumber", "230102199606061234");
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class,
                MyBankCardActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(cards).contains("中国银行"));
        click(cards, R.id.act_my_bankcard_editLayout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_car_list_deleteTv).performClick();
        // Runs the posted work from the popup click, so the delete-mode labels are on screen
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.screenTexts(cards).containsAll(Arrays.asList("取消", "删除")));
        // With a single card, findViewById reaches that row's delete icon.
        click(cards, R.id.item_my_bankcard_deleteIv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除银行卡", ((android.widget.TextView) dialog.findViewById(R.id.dialog_delete_car_hintTv)).getText().toString());
        dialog.findViewById(R.id.dialog_delete_car_okBtn).performClick();
        // After the deletion the list reloads with nothing in it, which brings back the empty-list
        // toast.
        TestSupport.waitUntil(() -> "暂无银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, call("accountResource/getBankAccountListForUser", "token", token())
                .getJSONObject("content").getJSONArray("dataList").length());
        assertFalse(TestSupport.screenTexts(cards).contains("中国银行"));
    }

    @Test
    public void pickerListsOnlyReviewedCardsAndReturnsTheTappedOne() throws Exception {
        // Signs in an existing account that holds a reviewed card and an unreviewed one, as the
        // asserts below show.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(TestSupport.login("13600000000", "123456"));
        MyBankCardActivity all = Robolectric.buildActivity(MyBankCardActivity.class,
                MyBankCardActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // Managing mode also lists unreviewed cards; that label appearing means the list has
        // loaded.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(all).contains("未审核"));
        MyBankCardActivity pick = Robolectric.buildActivity(MyBankCardActivity.class,
                MyBankCardActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(pick).contains("中国建设银行"));
        // Picker mode leaves out the unreviewed card, so its bank name is absent.
        assertFalse(TestSupport.screenTexts(pick).contains("中国银行"));
        assertFalse(pick.findViewById(R.id.act_my_bankcard_editLayout).isShown());
        click(pick, R.id.item_my_bankcard_layout);
        // The tap finishes the picker straight away, with no backend call to wait for.
        assertTrue(pick.isFinishing());
        // The result intent carries the tapped BankCardBean; AC0002 is the reviewed card's account
        // id.
        assertEquals("AC0002", ((BankCardBean) shadowOf(pick).getResultIntent().getSerializableExtra("bankCardBean")).getAccountId());
    }

    /** Opens the bank picker and chooses the named bank. */
    private static void pickBank(Activity activity, String bank) {
        // Keeps the dialog shown before the tap, since getLatestDialog would otherwise still
        // return it and the wait could end too early.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        click(activity, R.id.act_update_bankcard_bankLayout);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择收款银行", shadowOf(dialog).getTitle().toString());
        // Clicks each list item whose text equals the name; with no match nothing is clicked, and
        // the label check below fails.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (bank.equals(dialog.getListView().getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        assertEquals(bank, ((android.widget.TextView) activity.findViewById(R.id.act_update_bankcard_bankTv)).getText().toString());
    }

    private static void newAccount() throws Exception {
        // Builds "133" + the current second mod 10000 + seq, each padded to four digits: second
        // 1234567890 gives 7890, and with seq 1 that makes 13378900001.
        String phone = String.format("133%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++seq);
        // Asks the backend to send a code, so lastSmsCode can read it back for the registration
        // that follows.
        call("adminResource/getVerifyCode", "phoneNumber", phone);
        call("memberResource/register", "phoneNumber", phone, "pwd", "123456", "verifyCode", BackendServer.lastSmsCode(phone));
        // The screens read the token from SpUtil, and token() reads it from there as well.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(TestSupport.login(phone, "123456"));
    }

    private static String token() {
        return SpUtil.getInstance(RuntimeEnvironment.getApplication()).getToken();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
