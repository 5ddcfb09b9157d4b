/*
 * Exercises the dedicated-berth screens against the test backend, with backend calls made directly
 * through LeaseTest.call to set up state the screens then read. One test goes from an empty list
 * through an application, approval and payment to the detail link. Another fills the application
 * form, choosing the lot on the map screen and the road section from a dialog, and trips each
 * validation toast before submitting. The last checks the detail screen before and after payment
 * and opens its photo full size. Screen-to-screen hand-offs are simulated by taking the started
 * intent from the shadow and feeding a result back with receiveResult.
 */
package cn.galmevia.autoparking.lease;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.activity.PictureActivity;
import cn.galmevia.autoparking.activity.dedicatedberth.ApplyDedicatedBerthActivity;
import cn.galmevia.autoparking.activity.dedicatedberth.DedicatedBerthActivity;
import cn.galmevia.autoparking.activity.dedicatedberth.DedicatedBerthDetailActivity;
import cn.galmevia.autoparking.activity.dedicatedberth.DedicatedBerthMapActivity;
import cn.galmevia.autoparking.bean.DedicatedBerthBean;

import static cn.galmevia.autoparking.TestSupport.screenTexts;
import static cn.galmevia.autoparking.TestSupport.waitUntil;
import static cn.galmevia.autoparking.lease.LeaseTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dedicated berths: my applications and paying one, applying (with the lot map), an application's detail. */
@RunWith(RobolectricTestRunner.class)
public class DedicatedBerthTest {

    /**
     * Shared across every test in the JVM, so each setUp gets a different phone suffix; the first
     * test gets 0001.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    private String token;

    /** Each test gets its own new account, so its list holds only its own applications. */
    @Before
    public void setUp() throws Exception {
        // %04d zero-pads the counter to four digits; past 9999 the number simply grows a digit
        // longer.
        token = LeaseTest.newAccount(String.format("1376001%04d", ACCOUNTS.incrementAndGet()));
    }

    @Test
    public void myBerthsAndPayingOne() throws Exception {
        DedicatedBerthActivity list = Robolectric.buildActivity(DedicatedBerthActivity.class).setup().get();
        // The new account has no applications, so the list's load ends with the empty-list toast.
        waitUntil(() -> "暂无泊位".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewById(R.id.title_view_right).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so later calls see only
        // activities started after this one.
        Intent apply = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyDedicatedBerthActivity.class.getName(), apply.getComponent().getClassName());

        // The application is made straight through the backend; the apply screen's success is only
        // simulated by the RESULT_OK below.
        String id = application();
        // A successful application returns RESULT_OK, and the list reloads.
        shadowOf(list).receiveResult(apply, Activity.RESULT_OK, null);
        waitUntil(() -> screenTexts(list).contains("待审核"));
        assertTrue(screenTexts(list).containsAll(Arrays.asList("中央广场停车场", "申请时间：2027-03-10 00:00:00", "有效期至：2027-03-12 23:59:59")));

        // The activity itself implements the refresh listener, so calling onRefresh reloads the
        // list as a swipe would after the approval.
        assertTrue(TestSupport.server().review(id, true));
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        waitUntil(() -> screenTexts(list).contains("去缴费"));
        ListView rows = list.findViewById(R.id.public_refresh_listView);
        // Row 0 is the only application on this account, so its pay button is the one just
        // approved.
        rows.getChildAt(0).findViewById(R.id.item_dedicated_berth_payBtn).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        // The bean behind row 0 supplies the order number the pay intent must carry.
        DedicatedBerthBean bean = (DedicatedBerthBean) rows.getItemAtPosition(0);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(14, pay.getIntExtra("intentType", 0));
        assertEquals(bean.getOrderSn(), pay.getStringExtra("orderSn"));
        assertEquals("120.00", pay.getStringExtra("orderAmount"));

        // Paid (the provider's notice), the pay screen returns RESULT_OK and the row shows the new state.
        call("tradeResource/newPayTradeForApp", "token", token, "orderSn", bean.getOrderSn(), "payType", "alipayAcc");
        assertTrue(TestSupport.server().markTradePaid(bean.getOrderSn()));
        // RESULT_OK from the pay screen makes the list reload and show the row's new state.
        shadowOf(list).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(() -> screenTexts(list).contains("审核通过"));

        rows.getChildAt(0).findViewById(R.id.item_dedicated_berth_layout).performClick();
        // Tapping the row body, not the pay button, opens the detail screen with the application
        // id.
        assertEquals(id, shadowOf(list).getNextStartedActivity().getStringExtra("specialBerthId"));
    }

    @Test
    public void applyWithLotFromMap() throws Exception {
        ApplyDedicatedBerthActivity apply = Robolectric.buildActivity(ApplyDedicatedBerthActivity.class).setup().get();
        apply.findViewById(R.id.act_dedicated_berth_apply_chooseRoadLayout).performClick();
        // Choosing a road section before a lot is refused with a toast.
        assertEquals("请选择停车场", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.act_dedicated_berth_apply_chooseParkLayout).performClick();
        Intent mapIntent = shadowOf(apply).getNextStartedActivity();
        // Building the map screen with the intent the apply screen started hands it the same
        // extras.
        DedicatedBerthMapActivity map = Robolectric.buildActivity(DedicatedBerthMapActivity.class, mapIntent).setup().get();
        map.findViewById(R.id.act_map_parking_bottom_nextBtn).performClick();
        // The confirm button refuses while no lot has been tapped.
        assertEquals("请选择停车场", ShadowToast.getTextOfLatestToast());
        AMap aMap = TestSupport.mapOf(map);
        // Firing the map-loaded callback is what starts the lot markers being placed; the wait
        // then expects five of them.
        TestSupport.mapLoaded(aMap);
        waitUntil(() -> TestSupport.find(aMap, Marker.class).size() == 5);
        for (Marker marker : TestSupport.find(aMap, Marker.class)) {
            // Picks the lot by latitude within 1e-6 to allow for double rounding; the loop does
            // not stop, so every marker at that latitude is tapped.
            if (Math.abs(marker.getPosition().latitude - 45.8095) < 1e-6) {
                TestSupport.find(aMap, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
            }
        }
        assertTrue(screenTexts(map).containsAll(Arrays.asList("中央广场停车场", "道里区中央路18号", "确定")));
        map.findViewById(R.id.act_map_parking_bottom_nextBtn).performClick();
        // The map screen's own result intent is passed back, so the apply screen reads the lot
        // exactly as the map returned it.
        shadowOf(apply).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(screenTexts(apply).contains("中央广场停车场"));
        // The lot's road sections.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.act_dedicated_berth_apply_chooseRoadLayout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog roads = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, roads.getListView().getCount());
        // Item 1 is the second of the two sections.
        shadowOf(roads).clickOnItem(1);
        assertTrue(screenTexts(apply).contains("中央路西侧"));

        // Fields are filled by setText directly; the lot and road text are set again to the values
        // already chosen.
        type(apply, R.id.act_dedicated_berth_apply_companyNameEt, "冰城物流有限公司");
        type(apply, R.id.act_dedicated_berth_apply_chooseParkEt, "中央广场停车场");
        type(apply, R.id.act_dedicated_berth_apply_chooseRoadEt, "中央路西侧");
        type(apply, R.id.act_dedicated_berth_apply_positionDesEt, "西侧靠近入口");
        type(apply, R.id.act_dedicated_berth_apply_berthNumEt, "0");
        apply.findViewById(R.id.act_dedicated_berth_apply_commitBtn).performClick();
        // A berth count of zero is refused at submit.
        assertEquals("泊位数量必须大于0", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.act_dedicated_berth_apply_berthNumEt, "3");
        pickDate(apply, R.id.act_dedicated_berth_apply_startTimeLayout, 2027, 5, 10);
        // An end day before the start day is refused as soon as it is picked, without pressing
        // submit.
        pickDate(apply, R.id.act_dedicated_berth_apply_endTimeLayout, 2027, 5, 1);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(apply, R.id.act_dedicated_berth_apply_endTimeLayout, 2027, 5, 20);
        apply.findViewById(R.id.act_dedicated_berth_apply_commitBtn).performClick();
        // Every text field now passes, so the missing photo is the remaining refusal.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.act_dedicated_berth_apply_imgLayout).performClick();
        // Item 1 of the photo chooser leads to a gallery pick, answered below with a content Uri.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(apply).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // The shadow resolver will serve the PNG bytes when the screen opens the picked Uri.
        shadowOf(apply.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView photo = apply.findViewById(R.id.act_dedicated_berth_apply_imgIv);
        assertTrue(photo.isShown());
        assertNotNull(photo.getDrawable());

        apply.findViewById(R.id.act_dedicated_berth_apply_commitBtn).performClick();
        // Submission goes to the backend, so the screen finishes only when the reply arrives.
        waitUntil(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The backend's copy of the application is read back to check what the form sent.
        JSONObject held = new JSONObject(call("member/app/specialBerth/getSpecialBerthList", "token", token))
                .getJSONArray("dataList").getJSONObject(0);
        assertEquals("WAIT_AUDIT", held.getString("specialBerthStatus"));
        assertEquals("中央路西侧", held.getString("berthGroupName"));
        // The picked end day is stored with the time of day 23:59:59.
        assertEquals("2027-05-20 23:59:59", held.getString("endTime"));
        assertEquals(3, held.getInt("berthNum"));
    }

    @Test
    public void berthDetailAndPhoto() throws Exception {
        String id = application();
        assertTrue(TestSupport.server().review(id, true));
        Activity waiting = detail(id);
        // Approved but not yet paid, the detail screen shows the waiting-for-payment state.
        waitUntil(() -> screenTexts(waiting).contains("待支付"));

        // The order number is taken from the backend's detail reply, as no list row is on screen
        // here.
        String orderSn = new JSONObject(call("member/app/specialBerth/getSpecialBerthDetail", "token", token, "specialBerthId", id))
                .getJSONObject("specialBerth").getString("orderSn");
        call("tradeResource/newPayTradeForApp", "token", token, "orderSn", orderSn, "payType", "alipayAcc");
        assertTrue(TestSupport.server().markTradePaid(orderSn));
        // A new detail screen is built so it loads the state after payment.
        Activity paid = detail(id);
        ImageView image = paid.findViewById(R.id.act_dedicated_berth_detail_imageView);
        // The photo loads asynchronously, so the texts are checked only once it has arrived.
        waitUntil(() -> image.getDrawable() != null);
        assertTrue(screenTexts(paid).containsAll(Arrays.asList("审核通过", "冰城物流有限公司", "中央广场停车场", "中央路东侧",
                "东侧靠近入口", "2个", "2027-03-10 00:00:00\n至 2027-03-12 23:59:59", "¥120.00")));

        image.performClick();
        Intent picture = shadowOf(paid).getNextStartedActivity();
        // The photo URL points at the test backend, which the full-size screen then loads.
        assertTrue(picture.getStringExtra("imageUrl").startsWith(TestSupport.server().getBaseUrl()));
        PictureActivity full = Robolectric.buildActivity(PictureActivity.class, picture).setup().get();
        ImageView big = full.findViewById(R.id.act_picture_iv);
        waitUntil(() -> big.getDrawable() != null);
        big.performClick();
        // Tapping the full-size image closes that screen.
        assertTrue(full.isFinishing());
    }

    // ---- helpers ----

    /** Applies (as the application screen does) for 2 berths over 3 days; returns the application's id. */
    private String application() throws Exception {
        call("member/app/specialBerth/saveSpecialBerth", "token", token, "departName", "冰城物流有限公司",
                "parkingName", "中央广场停车场", "berthGroupName", "中央路东侧", "location", "东侧靠近入口", "berthNum", "2",
                "startTime", "2027-03-10 00:00:00", "endTime", "2027-03-12 23:59:59", "images", Base64.encodeToString(png(), Base64.NO_WRAP));
        // Row 0 of the list is this application, as setUp gives each test an account with no
        // others.
        return new JSONObject(call("member/app/specialBerth/getSpecialBerthList", "token", token))
                .getJSONArray("dataList").getJSONObject(0).getString("specialBerthId");
    }

    /**
     * Goes through the screen's own newIntent so the id travels under the extra name the screen
     * reads.
     */
    private static Activity detail(String id) {
        return Robolectric.buildActivity(DedicatedBerthDetailActivity.class,
                DedicatedBerthDetailActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), id)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the date dialog behind a layout, sets the day and confirms; month is 1-based here, so
     * 5 becomes 4 for the dialog's 0-based month.
     */
    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the next pick finds a new dialog rather than this one.
        waitUntil(() -> !dialog.isShowing());
    }

    /**
     * An 8 by 8 single-colour bitmap encoded as PNG; PNG is lossless, so the quality of 100 has no
     * effect.
     */
    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF33AA66);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
