/*
 * Covers an owner's berth screens under Robolectric: the reviewed-berth list with income, the list
 * of all berths with review states, closing a share, picking a lot on the map, adding a berth with
 * photos, sharing on dates and daily times, the detail screen, and disputes. setUp obtains the
 * test backend and signs in, keeping the token for direct calls that build state first: submit,
 * reviewed and shared take a berth step by step through review and sharing, and paidReservation
 * has a second account reserve and pay for one. Lists are read through their adapters, and row
 * scrolls a row into view so its child views exist. The local call checks each reply for SUCCESS
 * and unwraps its content.
 */
package cn.galmevia.autoparking.berth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MapSearchActivity;
import cn.galmevia.autoparking.activity.berthsharing.AllBerthActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthAddActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthDetailSimpleActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthShareActivity;
import cn.galmevia.autoparking.activity.berthsharing.DisputeActivity;
import cn.galmevia.autoparking.activity.berthsharing.MyBerthActivity;
import cn.galmevia.autoparking.activity.berthsharing.ParkingMapActivity;
import cn.galmevia.autoparking.bean.ShareBerthBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owners: my berths and income, all berths, closing a share, adding, sharing, details and disputes. */
@RunWith(RobolectricTestRunner.class)
public class BerthOwnerTest {

    /**
     * The signed-in owner's token, set again before each test and used by the direct backend
     * calls.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.signIn();
    }

    @Test
    public void myBerthsShowIncomeAndLeadToTheirScreens() throws Exception {
        MyBerthActivity my = Robolectric.buildActivity(MyBerthActivity.class).setup().get();
        // A0101 is a reviewed berth the account already has; seeing it means the list has loaded.
        TestSupport.waitUntil(() -> has(my, "A0101"));
        // Income is read from the backend, so the expected figures come from the backend rather
        // than being written into the test.
        JSONObject income = call("tradeResource/getIncomeForUser", "token", token);
        // optString gives an empty string if sumIncome is missing, where getString would throw.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(my).contains("总收益 " + income.optString("sumIncome") + "元"));
        assertTrue(TestSupport.screenTexts(my).contains(income.getString("yesterdayIncome")));

        View row = row(my, "A0101");
        assertTrue(TestSupport.screenTexts(my).contains("中央广场停车场"));
        // The go-share button opens the share screen for that berth.
        button(row, "去共享").performClick();
        Intent share = shadowOf(my).getNextStartedActivity();
        assertEquals(BerthShareActivity.class.getName(), share.getComponent().getClassName());
        // Tapping the row body opens the detail screen, with berthId and isReviewed passed as
        // strings.
        row.findViewById(R.id.item_myberth_layout).performClick();
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals("B2001", detail.getStringExtra("berthId"));
        assertEquals("1", detail.getStringExtra("isReviewed"));
        my.findViewById(R.id.act_myberth_allBerthLayout).performClick();
        assertEquals(AllBerthActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        ListView list = my.findViewById(R.id.act_myberth_lv);
        // Scrolling to the last row and letting layout run brings the list's footer into view,
        // where findViewById can reach it.
        list.setSelection(list.getCount() - 1);
        idle();
        my.findViewById(R.id.foot_myberthLayout).performClick();
        // The footer opens the map used to pick a lot for a new berth.
        assertEquals(ParkingMapActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allBerthsShowReviewStateWhileMyBerthsShowReviewedOnly() throws Exception {
        // Y0311 stays under review, while Y0317 is submitted and then rejected by the operator.
        submit(token, "Y0311");
        String rejected = submit(token, "Y0317");
        assertTrue(TestSupport.server().review(rejected, false));

        AllBerthActivity all = Robolectric.buildActivity(AllBerthActivity.class).setup().get();
        TestSupport.waitUntil(() -> has(all, "A0101"));
        // Each row's status icon is compared by the drawable resource it was made from: under
        // review, failed and reviewed.
        assertEquals(R.drawable.berth_shenhezhong, image(row(all, "Y0311")));
        // A row under review has no action button.
        assertEquals(View.GONE, row(all, "Y0311").findViewById(R.id.item_myberth_btn).getVisibility());
        assertEquals(R.drawable.berth_shibai, image(row(all, "Y0317")));
        assertEquals(R.drawable.berth_yishenhe, image(row(all, "A0101")));

        MyBerthActivity my = Robolectric.buildActivity(MyBerthActivity.class).setup().get();
        TestSupport.waitUntil(() -> has(my, "A0101"));
        // My berths lists reviewed berths only, so neither the pending nor the rejected one
        // appears.
        assertFalse(has(my, "Y0311"));
        assertFalse(has(my, "Y0317"));
    }

    @Test
    public void closingSharingStopsIt_butNotOnceReserved() throws Exception {
        // Both berths are shared for a month, every day from 08:00 to 20:00.
        String free = shared(token, "Y0315");
        String taken = shared(token, "Y0316");
        MyBerthActivity my = Robolectric.buildActivity(MyBerthActivity.class).setup().get();
        TestSupport.waitUntil(() -> has(my, "Y0316"));
        // Shared and not yet rented: the waiting-for-rent icon.
        assertEquals(R.drawable.berth_dengdaizuyong, image(row(my, "Y0316")));

        // A driver reserves and pays Y0316 while the owner's list still offers to close it.
        paidReservation("Y0316", 9);
        // The list has not reloaded, so it still offers to close the reserved berth, and the
        // backend refuses.
        button(row(my, "Y0316"), "关闭共享").performClick();
        TestSupport.waitUntil(() -> "泊位已被预约，暂不能关闭共享".equals(ShadowToast.getTextOfLatestToast()));
        // The refused close leaves openState at "1".
        assertEquals("1", berth(taken).getString("openState"));

        button(row(my, "Y0315"), "关闭共享").performClick();
        // Each poll looks the row up again, since the list rebuilds its rows after the reload.
        TestSupport.waitUntil(() -> row(my, "Y0315").findViewById(R.id.item_myberth_btn) != null
                && "去共享".equals(((TextView) row(my, "Y0315").findViewById(R.id.item_myberth_btn)).getText().toString()));
        // The free berth's openState is now "0".
        assertEquals("0", berth(free).getString("openState"));
        // After the reload, the reserved berth's button has changed to dispute.
        assertEquals("纠纷处理", ((TextView) row(my, "Y0316").findViewById(R.id.item_myberth_btn)).getText().toString());
    }

    @Test
    public void mapPicksAnOpenLotForANewBerth() {
        // Registers an orientation sensor, so the map screen has a compass sensor to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        // The compass is let go while the screen is away and taken again on return.
        ParkingMapActivity map = TestSupport.resumedCompassScreen(ParkingMapActivity.class, sensors);
        // The heading marker turns with the device.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90, 0, 0}).build());
        // The first Marker found is the heading marker, and it turns to the event's first value,
        // 90, within 0.01.
        assertEquals(90, TestSupport.find(map, Marker.class).get(0).getRotateAngle(), 0.01);
        AMap aMap = TestSupport.mapOf(map);
        // Signals that the map has loaded, which starts the screen loading its lots.
        TestSupport.mapLoaded(aMap);
        // At least two markers: the heading marker and at least one lot.
        TestSupport.waitUntil(() -> TestSupport.find(map, Marker.class).size() >= 2);
        // Only the lots open for sharing: P1003 (45.8132) is not.
        for (Marker m : TestSupport.find(map, Marker.class)) {
            // Every marker must lie south of 45.81, which leaves out P1003 at 45.8132.
            assertTrue(m.getPosition().latitude < 45.81);
        }
        AMap.OnMarkerClickListener markers = TestSupport.find(aMap, AMap.OnMarkerClickListener.class).get(0);
        // The lot at 45.8079 opens the panel with its name and address.
        markers.onMarkerClick(marker(map, 45.8079));
        assertTrue(TestSupport.screenTexts(map).contains("友谊路路侧停车"));
        assertTrue(TestSupport.screenTexts(map).contains("道里区友谊路66号"));
        // A tap elsewhere on the map closes the panel.
        TestSupport.find(aMap, AMap.OnMapClickListener.class).get(0).onMapClick(new LatLng(45.8, 126.5));
        assertFalse(TestSupport.screenTexts(map).contains("友谊路路侧停车"));

        // A search result that names no open lot leaves the panel closed; a known one opens it.
        map.findViewById(R.id.act_map_parking_searchLayout).performClick();
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(MapSearchActivity.class.getName(), search.getComponent().getClassName());
        // Coordinates of a lot that is not open for sharing, so no panel opens.
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("parkingName", "江畔公园停车场")
                .putExtra("positionLat", 45.8132).putExtra("positionLong", 126.5488));
        assertFalse(TestSupport.screenTexts(map).contains("江畔公园停车场"));
        // Coordinates of an open lot, so the panel shows it.
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("parkingName", "中央广场停车场")
                .putExtra("positionLat", 45.8095).putExtra("positionLong", 126.5423));
        assertTrue(TestSupport.screenTexts(map).contains("道里区中央路18号"));

        map.findViewById(R.id.act_map_parking_bottom_nextBtn).performClick();
        Intent add = shadowOf(map).getNextStartedActivity();
        // The add screen receives the lot chosen last, P1001, as a serialized bean.
        assertEquals("P1001", ((ParkingPageBean.ParkingBean) add.getSerializableExtra("parkingBean")).getParkingId());
        shadowOf(map).receiveResult(add, Activity.RESULT_OK, null);
        // An OK result from the add screen makes the map finish with OK as well, passing the
        // result back.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
    }

    @Test
    public void addBerthWithCameraAndAlbumPhotos() throws Exception {
        // Builds a lot bean with only an id and a name.
        ParkingPageBean.ParkingBean lot = new com.google.gson.Gson().fromJson(
                "{\"parkingId\":\"P1002\",\"parkingName\":\"友谊路路侧停车\"}", ParkingPageBean.ParkingBean.class);
        BerthAddActivity add = Robolectric.buildActivity(BerthAddActivity.class,
                BerthAddActivity.newIntent(RuntimeEnvironment.getApplication(), lot)).setup().get();
        // At first only the first photo slot is shown.
        assertTrue(add.findViewById(R.id.act_berth_add_imgLayout1).isShown());
        add.findViewById(R.id.act_berth_add_commitBtn).performClick();
        // The berth number is checked first, and the toast repeats the field's hint.
        assertEquals("请输入泊位编号", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入泊位编号", ((EditText) add.findViewById(R.id.act_berth_add_et1)).getHint().toString());
        ((EditText) add.findViewById(R.id.act_berth_add_et1)).setText("Y0310");
        add.findViewById(R.id.act_berth_add_commitBtn).performClick();
        // A number alone is not enough; at least one photo is required.
        assertEquals("请上传可确认车位使用权的照片（产权证明、租赁合同等）", ShadowToast.getTextOfLatestToast());

        // Camera: the camera app writes the photo where the capture intent asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent camera = pick(add, R.id.act_berth_add_imgLayout1, 0);
        // The capture intent's output Uri has a path starting with "/external/", and the rest of
        // it names the file under external storage.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())))) {
            // Writes a real PNG, so the screen can decode the photo.
            out.write(png());
        }
        // The camera answers OK with no data, so the screen reads the photo from its own output
        // Uri.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // Album: a content Uri of the gallery.
        Intent album = pick(add, R.id.act_berth_add_imgLayout2, 1);
        // Registering bytes for this Uri lets the screen open it through its ContentResolver.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(add.findViewById(R.id.act_berth_add_imgIv2).isShown());
        assertTrue(add.findViewById(R.id.act_berth_add_deleteIv2).isShown());
        // A second photo shows its image and delete icon and opens a third slot.
        assertTrue(add.findViewById(R.id.act_berth_add_imgLayout3).isShown());
        // Deleting the first photo moves the second one up.
        add.findViewById(R.id.act_berth_add_deleteIv1).performClick();
        // Slot 1 now holds the moved photo, slot 2 is empty, and its layout is shown ready for a
        // new photo.
        assertTrue(add.findViewById(R.id.act_berth_add_imgIv1).isShown());
        assertFalse(add.findViewById(R.id.act_berth_add_imgIv2).isShown());
        assertTrue(add.findViewById(R.id.act_berth_add_imgLayout2).isShown());

        add.findViewById(R.id.act_berth_add_commitBtn).performClick();
        // The berth goes to the backend, and the screen closes after the reply.
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // A newly added berth starts under review, "0".
        assertEquals("0", check(token, "Y0310").getString("isReviewed"));
    }

    @Test
    public void shareBerthForDatesAndDailyTimes() throws Exception {
        // A berth that has passed review, so it shows in my berths with a go-share button.
        String id = reviewed(token, "Y0312");
        MyBerthActivity my = Robolectric.buildActivity(MyBerthActivity.class).setup().get();
        TestSupport.waitUntil(() -> has(my, "Y0312"));
        button(row(my, "Y0312"), "去共享").performClick();
        BerthShareActivity share = Robolectric.buildActivity(BerthShareActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        // After loading, the screen shows the default fee rule of lot P1002, B at 4 yuan an hour.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(share).contains("收费标准：共享标准B（4元/小时）"));
        assertTrue(TestSupport.screenTexts(share).contains("友谊路路侧停车"));

        share.findViewById(R.id.act_berth_share_commitBtn).performClick();
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        // today comes from the test's clock and is used both as input and in the expected values.
        LocalDate today = LocalDate.now();
        date(share, R.id.act_berth_share_startDateLayout, today);
        date(share, R.id.act_berth_share_endDateLayout, today.minusDays(1));
        // An end date before the start date is refused as soon as it is picked, before any commit.
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        date(share, R.id.act_berth_share_endDateLayout, today.plusDays(30));
        time(share, R.id.act_berth_share_startTimeLayout, 9, 0);
        time(share, R.id.act_berth_share_endTimeLayout, 8, 0);
        share.findViewById(R.id.act_berth_share_commitBtn).performClick();
        // The order of the daily times is checked only on commit: 08:00 ends before the 09:00
        // start.
        TestSupport.waitUntil(() -> "结束时间需晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isFinishing());

        time(share, R.id.act_berth_share_endTimeLayout, 18, 30);
        // the fee row opens the lot's fee rules; the one picked is the one shared under
        share.findViewById(R.id.act_berth_share_berthDesLayout).performClick();
        ListView rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_berth_share_desLv);
        // Item 0 of the popup is rule A, 6 yuan an hour, which the backend then stores as
        // commonRuleId R1.
        shadowOf(rules).performItemClick(0);
        assertTrue(TestSupport.screenTexts(share).contains("收费标准：共享标准A（6元/小时）"));
        // Turns on the monthly option, stored as isMonth "1".
        share.findViewById(R.id.act_berth_share_monthLayout).performClick();
        share.findViewById(R.id.act_berth_share_commitBtn).performClick();
        TestSupport.waitUntil(share::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject detail = call("berthResource/getBerthDetailOfApp", "token", token, "berthId", id);
        assertEquals("1", detail.getJSONObject("berthE").getString("openState"));
        // The end date is stored with the time 23:59:59: today plus 30 days, to the last second.
        assertEquals(today.plusDays(30) + " 23:59:59", detail.getJSONObject("berthE").getString("endTime"));
        assertEquals("R1", detail.getJSONObject("berthE").getString("commonRuleId"));
        assertEquals("1", detail.getJSONObject("berthE").getString("isMonth"));
        // The daily end of 18:30 is stored with seconds added, as 18:30:00.
        assertTrue(detail.getJSONArray("sharedBerth").getJSONObject(0).getString("endShareTimeSection").endsWith("18:30:00"));
    }

    @Test
    public void detailShowsStateTimesAndRenter() throws Exception {
        shared(token, "Y0313");
        // The berth is rented tomorrow from 09:00:00 to 09:59:59; day is that date.
        String day = paidReservation("Y0313", 9);
        // Y0318 is only submitted, so it is still under review below.
        submit(token, "Y0318");
        MyBerthActivity my = Robolectric.buildActivity(MyBerthActivity.class).setup().get();
        TestSupport.waitUntil(() -> has(my, "Y0313"));
        row(my, "Y0313").findViewById(R.id.item_myberth_layout).performClick();
        BerthDetailSimpleActivity detail = Robolectric.buildActivity(BerthDetailSimpleActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        // Waits for the renter's end time, which shows the reservation has loaded.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(detail).contains("结束时间：" + day + " 09:59:59"));
        assertTrue(TestSupport.screenTexts(detail).contains("收费标准：共享标准B（4元/小时）"));
        assertTrue(TestSupport.screenTexts(detail).contains("车牌号：黑A55555"));
        // The daily window comes from the 08:00 to 20:00 share set by shared.
        assertTrue(TestSupport.screenTexts(detail).contains("可用时段：08:00:00 ~ 20:00:00"));
        assertTrue(TestSupport.screenTexts(detail).contains("开始时间：" + day + " 09:00:00"));
        // A rented berth shows the in-use icon.
        assertEquals(R.drawable.berth_zuyongzhong, image(detail.findViewById(R.id.act_berth_detail_simple_statusIv)));

        // A berth under review: its state only, no sharing times.
        BerthDetailSimpleActivity pending = Robolectric.buildActivity(BerthDetailSimpleActivity.class,
                BerthDetailSimpleActivity.newIntent(RuntimeEnvironment.getApplication(),
                        check(token, "Y0318").getJSONObject("berth").getString("berthId"), "0")).setup().get();
        // The lot name appearing means the detail of the pending berth has loaded.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(pending).contains("友谊路路侧停车"));
        assertEquals(R.drawable.berth_shenhezhong, image(pending.findViewById(R.id.act_berth_detail_simple_statusIv)));
        // toString joins all texts, so "可用时段" is found even inside a longer label.
        assertFalse(TestSupport.screenTexts(pending).toString().contains("可用时段"));
    }

    @Test
    public void disputeAboutARentedBerth() throws Exception {
        shared(token, "Y0314");
        paidReservation("Y0314", 11);
        MyBerthActivity my = Robolectric.buildActivity(MyBerthActivity.class).setup().get();
        TestSupport.waitUntil(() -> has(my, "Y0314"));
        // A rented berth's row offers dispute handling.
        button(row(my, "Y0314"), "纠纷处理").performClick();
        DisputeActivity dispute = Robolectric.buildActivity(DisputeActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.screenTexts(dispute).contains("纠纷处理"));

        dispute.findViewById(R.id.act_dispute_commitBtn).performClick();
        // The reason comes first, then the description, then the phone number.
        assertEquals("请选择纠纷原因", ShadowToast.getTextOfLatestToast());
        dispute.findViewById(R.id.act_dispute_reasonLayout).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Picks reason 1 from the dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(TestSupport.screenTexts(dispute).contains("超时未离场"));
        dispute.findViewById(R.id.act_dispute_commitBtn).performClick();
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dispute.findViewById(R.id.act_dispute_contentEt)).setText("租用车辆超时未离开");
        ((EditText) dispute.findViewById(R.id.act_dispute_phoneEt)).setText("1380000000");
        dispute.findViewById(R.id.act_dispute_commitBtn).performClick();
        // A 10-digit number is refused; the 11-digit one below passes.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dispute.findViewById(R.id.act_dispute_phoneEt)).setText("13800000000");
        dispute.findViewById(R.id.act_dispute_commitBtn).performClick();
        TestSupport.waitUntil(dispute::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static boolean has(Activity activity, String sn) {
        // Matches against adapter items, so berths that are scrolled off screen count too.
        return position(activity, sn) >= 0;
    }

    private static int position(Activity activity, String sn) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not ShareBerthBean are skipped; the first matching berth number wins.
            if (item instanceof ShareBerthBean && sn.equals(((ShareBerthBean) item).getBerthSnOutside())) {
                return i;
            }
        }
        return -1;
    }

    private static ListView list(Activity activity) {
        // MyBerthActivity has its own list id; the other screens use the shared refresh list id.
        return activity.findViewById(activity instanceof MyBerthActivity ? R.id.act_myberth_lv : R.id.public_refresh_listView);
    }

    /** The list row of the berth with this number, scrolled into view. */
    private static View row(Activity activity, String sn) {
        int i = position(activity, sn);
        // The message names the missing berth number.
        assertTrue("no row " + sn, i >= 0);
        ListView list = list(activity);
        // Scrolls the row into view and runs layout, so it becomes one of the ListView's children.
        list.setSelection(i);
        idle();
        // Children are indexed from the first visible row: row 7 with row 5 first visible is child
        // 2.
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        // Confirms the view found is the row for this berth number.
        assertEquals(sn, ((TextView) row.findViewById(R.id.item_myberth_carNumberTv)).getText().toString());
        return row;
    }

    /** The row's action button, checked to read text. */
    private static View button(View row, String text) {
        TextView button = row.findViewById(R.id.item_myberth_btn);
        // The button must be visible and read this text; otherwise the test fails here.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(text, button.getText().toString());
        return button;
    }

    private static int image(View view) {
        // Takes the view itself when it is an ImageView, as the detail screen's status icon is;
        // otherwise the row's status icon.
        ImageView image = view instanceof ImageView ? (ImageView) view : view.findViewById(R.id.item_myberth_statueIv);
        // Robolectric records which resource a drawable was loaded from, so it can be compared
        // with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static Marker marker(Activity map, double lat) {
        for (Marker m : TestSupport.find(map, Marker.class)) {
            // Matches a marker within 1e-4 degrees of latitude; the first match is returned.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4) {
                return m;
            }
        }
        throw new AssertionError("no marker at " + lat);
    }

    /** Taps a photo slot and picks "拍照" (0) or "从相册选取" (1); returns the intent that was started. */
    private static Intent pick(Activity add, int slot, int which) {
        add.findViewById(slot).performClick();
        // The photo slot opens a list dialog; the item clicked decides whether camera or album is
        // started.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
        return shadowOf(add).getNextStartedActivity();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 16×16 bitmap saved as PNG gives bytes that decode as a real image.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void date(Activity activity, int layout, LocalDate day) {
        activity.findViewById(layout).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and LocalDate months from 1: March is 3, passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Pressing OK runs the screen's date listener; idle then runs any work it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void time(Activity activity, int layout, int hour, int minute) {
        activity.findViewById(layout).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is on a 24-hour clock, so 18 means 6 pm.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the backend, as the other side (operator, driver) or to read what it holds ----

    /** Submits a berth of lot P1002 for review; returns its berthCheckId. */
    private static String submit(String token, String sn) throws Exception {
        // Every berth submitted here belongs to lot P1002.
        return call("berthCheck/submitBerthCheck", "token", token, "parkingName", "友谊路路侧停车", "parkId", "P1002",
                "berthSnOutside", sn).getString("berthCheckId");
    }

    /** A submitted berth that the operator has passed; returns its berthId. */
    private static String reviewed(String token, String sn) throws Exception {
        // true passes the review.
        assertTrue(TestSupport.server().review(submit(token, sn), true));
        // After review, the berth's check record carries a berth object holding its berthId.
        return check(token, sn).getJSONObject("berth").getString("berthId");
    }

    /** A passed berth shared every day 08:00-20:00 for a month; returns its berthId. */
    private static String shared(String token, String sn) throws Exception {
        String id = reviewed(token, sn);
        // Shares from today to 30 days on, daily 08:00 to 20:00, with an empty commonId.
        call("berthResource/submitBerthShare", "token", token, "openState", "1", "berthId", id,
                "startTimeStr", LocalDate.now().toString(), "endTimeStr", LocalDate.now().plusDays(30).toString(),
                "ShareTimeSection", "[{\"startShareTimeSection\":\"08:00\",\"endShareTimeSection\":\"20:00\"}]", "commonId", "");
        return id;
    }

    /** The second account reserves the berth tomorrow for an hour from hour and pays it; returns the day. */
    private static String paidReservation(String sn, int hour) throws Exception {
        // A second account takes the driver's part.
        String driver = TestSupport.login("13900000000", "123456");
        String day = LocalDate.now().plusDays(1).toString();
        // Reserves from the whole hour to 59:59: hour 9 gives 09:00:00 to 09:59:59 tomorrow.
        String orderSn = call("parkingOrderResource/berthReservation", "token", driver, "licencePlate", "黑A55555",
                "berthSn", sn, "inTime", String.format("%s %02d:00:00", day, hour),
                "outTime", String.format("%s %02d:59:59", day, hour)).getString("orderSn");
        // Opens an Alipay payment, then marks the order's trade paid, so the berth counts as
        // rented.
        call("tradeResource/prePayment", "token", driver, "orderSn", orderSn, "payType", "alipayAcc");
        assertTrue(TestSupport.server().markTradePaid(orderSn));
        return day;
    }

    private static JSONObject check(String token, String sn) throws Exception {
        // This reply's content is an array, which call puts under the "list" key.
        JSONArray list = call("berthCheck/getBerthByBuildUser", "token", token).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (sn.equals(list.getJSONObject(i).getString("berthSnOutside"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no berth " + sn);
    }

    /**
     * Not static, because it uses the token field.
     */
    private JSONObject berth(String id) throws Exception {
        return call("berthResource/getBerthDetailOfApp", "token", token, "berthId", id).getJSONObject("berthE");
    }

    /** POSTs a form to services/web/path; returns the content of a SUCCESS reply. */
    private static JSONObject call(String path, String... form) throws Exception {
        JSONObject reply = TestSupport.call(path, form);
        // On failure the whole reply is the assertion message.
        assertEquals(reply.toString(), "SUCCESS", reply.getString("status"));
        Object content = reply.get("content");
        // An array is wrapped under "list", an object is returned as it is, and any other content
        // gives null.
        return content instanceof JSONArray ? new JSONObject().put("list", content)
                : content instanceof JSONObject ? (JSONObject) content : null;
    }
}
