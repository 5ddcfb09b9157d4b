/*
 * Exercises the lease-permit screens against the test backend, with permits created, paid and
 * reviewed through direct backend calls so the screens have state to show. The tests cover the
 * permit list by status tab with paging, a failed page and a reply arriving after the screen is
 * destroyed, the detail screen in each review state, the full application form with camera and
 * gallery photos, the lot map with its compass marker, lot search, and choosing a permit type and
 * end date. Hand-offs between screens are simulated by taking started intents from the shadow and
 * feeding results back. newAccount and call are also used by the dedicated-berth tests.
 */
package cn.galmevia.autoparking.lease;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.activity.lease.LeaseActivity;
import cn.galmevia.autoparking.activity.lease.LeaseAddActivity;
import cn.galmevia.autoparking.activity.lease.LeaseDetailActivity;
import cn.galmevia.autoparking.activity.lease.LeaseMapActivity;
import cn.galmevia.autoparking.activity.lease.LeaseSearchActivity;
import cn.galmevia.autoparking.activity.lease.LeaseStayActivity;
import cn.galmevia.autoparking.bean.LeaseStayBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.server.BackendServer;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.SpannableStringUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import static cn.galmevia.autoparking.TestSupport.screenTexts;
import static cn.galmevia.autoparking.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lease permits: my permits by status, a permit's detail, the application with its map, lot search and type. */
@RunWith(RobolectricTestRunner.class)
public class LeaseTest {

    /**
     * Shared across every test in the JVM, giving each setUp distinct phone and plate suffixes.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    private String token;
    /**
     * The plate that permit applies for; permitPagesAfterAFailedPageAndALateReply reassigns it to
     * cycle through all bound plates.
     */
    private String plate;

    /** Each test gets its own new account with two bound plates, so permits of other tests never collide. */
    @Before
    public void setUp() throws Exception {
        int n = ACCOUNTS.incrementAndGet();
        // e.g. the first test gets suffix 0001 on each plate and on the phone number.
        plate = String.format("黑L5%04d", n);
        token = newAccount(String.format("1375001%04d", n), plate, String.format("黑M5%04d", n));
    }

    /** Registers a new account, binds its plates and signs the app in with it; returns the token. */
    static String newAccount(String phone, String... plates) throws Exception {
        TestSupport.server();
        call("adminResource/getVerifyCode", "phoneNumber", phone);
        String token = new JSONObject(call("memberResource/register", "phoneNumber", phone,
                "verifyCode", BackendServer.lastSmsCode(phone), "pwd", "123456")).getString("token");
        for (String plate : plates) {
            call("memberCarResource/bindMemberCar", "token", token, "licencePlate", plate);
        }
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
        return token;
    }

    @Test
    public void myPermitsByStatus() throws Exception {
        LeaseActivity empty = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        waitUntil(() -> screenTexts(empty).contains("您没有有效的长租证"));
        empty.findViewById(R.id.frag_lease_emptyAddTv).performClick();
        Intent add = shadowOf(empty).getNextStartedActivity();
        assertEquals(LeaseAddActivity.class.getName(), add.getComponent().getClassName());
        // After paying, the application screen asks for the new permit's detail.
        shadowOf(empty).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("isGoDetail", true).putExtra("monthlyCardId", "MC77"));
        assertEquals("MC77", shadowOf(empty).getNextStartedActivity().getStringExtra("monthlyCardId"));

        // valid is paid and passed, the P1003 permit stays unpaid, and the P1004 permit is paid
        // and failed, giving each tab one permit.
        String[] valid = permit("P1002");
        payAndReview(valid, true);
        permit("P1003");
        payAndReview(permit("P1004"), false);
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        waitUntil(() -> screenTexts(lease).contains("友谊路路侧停车"));
        assertTrue(screenTexts(lease).contains("车牌：" + plate));
        // The unpaid permit's lot must not appear on the first tab.
        assertFalse(screenTexts(lease).contains("江畔公园停车场"));
        // Pulling up at the end of the list asks for page 2, which is empty.
        ListView list = visibleList(lease);
        pullUp(list);
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is the only permit on this tab, the paid and passed one.
        shadowOf(list).performItemClick(0);
        assertEquals(valid[0], shadowOf(lease).getNextStartedActivity().getStringExtra("monthlyCardId"));

        // Tab 1 holds the unpaid permit's lot and tab 2 the failed one's.
        tab(lease, 1);
        waitUntil(() -> screenTexts(lease).contains("江畔公园停车场"));
        assertFalse(screenTexts(lease).contains("第一中学停车场"));
        tab(lease, 2);
        waitUntil(() -> screenTexts(lease).contains("第一中学停车场"));
    }

    @Test
    public void permitPagesAfterAFailedPageAndALateReply() throws Exception {
        // The account's phone number is read back from the backend so the test can sign in again
        // after logging out.
        String phone = new JSONObject(call("accountResource/getFundsAccountDetailForUser", "token", token)).getString("userName");
        String third = plate.replace("黑L", "黑N");
        call("memberCarResource/bindMemberCar", "token", token, "licencePlate", third);
        // Three plates times four lots gives twelve unpaid permits, all on tab 1; plate is
        // reassigned because permit reads it.
        for (String p : new String[]{plate, plate.replace("黑L", "黑M"), third}) {
            plate = p;
            for (String lot : new String[]{"P1001", "P1002", "P1003", "P1004"}) {
                permit(lot);
            }
        }
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        tab(lease, 1);
        ListView list = visibleList(lease);
        waitUntil(() -> list.getCount() == 11);
        // Page 2 fails (the session ended); signed in again, the next pull brings page 2 and its 2 permits.
        call("memberResource/logout", "token", token);
        pullUp(list);
        waitUntil(() -> "登录超时".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login's token replaces the dead one, so the retry can fetch page 2.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(TestSupport.login(phone, "123456"));
        pullUp(list);
        waitUntil(() -> list.getCount() == 13);

        // The list's reply comes only after the screen has closed: it is dropped.
        Field field = OkHttpClientManager.class.getDeclaredField("client");
        field.setAccessible(true);
        List<Interceptor> interceptors = ((OkHttpClient) field.get(null)).interceptors();
        CountDownLatch closed = new CountDownLatch(1);
        // Blocks each request it sees on the client's worker thread until the latch is released,
        // turning the reply into a late one.
        Interceptor hold = chain -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return chain.proceed(chain.request());
        };
        // The interceptor is present only while the screen is built, so only the requests started
        // during setup are held.
        interceptors.add(hold);
        ActivityController<LeaseActivity> gone = Robolectric.buildActivity(LeaseActivity.class).setup();
        // Removed before teardown so no later request is held.
        interceptors.remove(hold);
        gone.pause().stop().destroy();
        // Releasing the latch only after destroy makes the held reply arrive at a destroyed
        // screen.
        closed.countDown();
        // Polls up to 500 times 20 ms, about 10 s, while the main looper has nothing queued, then
        // runs what the late reply posted; the test passes if that runs without an error.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permitDetail() throws Exception {
        String[] permit = permit("P1003");
        LeaseDetailActivity waiting = detail(permit[0]);
        waitUntil(() -> ((ImageView) waiting.findViewById(R.id.act_lease_detail_img1Iv)).getDrawable() != null
                && ((ImageView) waiting.findViewById(R.id.act_lease_detail_img2Iv)).getDrawable() != null);
        List<String> texts = screenTexts(waiting);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("待支付", "江畔公园停车场", "450.00元",
                "车牌1", plate, "车牌1联系方式", "13912345678")));
        // A permit still waiting for payment hides the failure block.
        assertEquals(View.GONE, waiting.findViewById(R.id.act_lease_detail_failLayout).getVisibility());

        payAndReview(permit, false);
        LeaseDetailActivity failed = detail(permit[0]);
        waitUntil(() -> screenTexts(failed).contains("审核失败"));
        assertTrue(screenTexts(failed).contains("抱歉，您的申请未通过，失败原因是：资料不符合要求，您的退款将在3个工作日内退回您的支付账户。"));
        // A failed permit has no card number, so its layout is hidden.
        assertEquals(View.GONE, failed.findViewById(R.id.act_lease_detail_cardIdLayout).getVisibility());

        // A permit that passed shows its card number.
        String[] passed = permit("P1005");
        payAndReview(passed, true);
        LeaseDetailActivity through = detail(passed[0]);
        waitUntil(() -> screenTexts(through).contains("审核通过"));
        // The card number shown is YK followed by the permit's id.
        assertTrue(screenTexts(through).containsAll(java.util.Arrays.asList("卡号", "YK" + passed[0])));
    }

    @Test
    public void applyForPermitAndPay() throws Exception {
        // The camera permission is granted up front, so tapping the camera option starts the
        // capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        LeaseAddActivity add = Robolectric.buildActivity(LeaseAddActivity.class).setup().get();
        add.findViewById(R.id.act_lease_add_commitBtn).performClick();
        assertEquals("请选择长租证", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.act_lease_add_chooseBtn).performClick();
        Intent mapIntent = shadowOf(add).getNextStartedActivity();
        // The map and type screens are run by choosePermit, and their combined result is fed back
        // to the form.
        shadowOf(add).receiveResult(mapIntent, Activity.RESULT_OK, choosePermit(mapIntent, "P1001", 1));
        List<String> texts = screenTexts(add);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("中央广场停车场", "全天长租证", "600.00元")));

        ((EditText) add.findViewById(R.id.act_lease_add_nameEt)).setText("张三");
        EditText id = add.findViewById(R.id.act_lease_add_idEt);
        id.setText("2301021990");
        add.findViewById(R.id.act_lease_add_commitBtn).performClick();
        // A ten-digit id number is refused; the eighteen-character one set next, ending in X,
        // passes.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        id.setText("23010219900101123X");

        // Row 1: pick a plate of mine; the backend checks it is free at this lot and period.
        ViewGroup row = (ViewGroup) ((ViewGroup) add.findViewById(R.id.act_lease_add_carNumberContainer)).getChildAt(0);
        TextView plateTv = row.findViewById(R.id.item_act_lease_add_plateTv);
        // The previous dialog is kept so the wait can tell when the plate list opens a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        plateTv.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog plates = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both plates bound in setUp are offered.
        assertEquals(2, plates.getListView().getCount());
        shadowOf(plates).clickOnItem(0);
        // The plate text appears only after the backend's check answers.
        waitUntil(() -> plateTv.length() > 0);
        EditText phone = row.findViewById(R.id.item_act_lease_add_phoneEt);
        phone.setText("1380000000");
        add.findViewById(R.id.act_lease_add_commitBtn).performClick();
        // A ten-digit contact phone is refused for row 1.
        assertEquals("请输入正确的联系方式1", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        add.findViewById(R.id.act_lease_add_commitBtn).performClick();
        assertEquals("请添加行驶证照片", ShadowToast.getTextOfLatestToast());

        // Driving licence by camera: the camera app writes the photo where the intent asks.
        add.findViewById(R.id.act_lease_add_img1Layout).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Strips the leading /external/ from the output Uri's path and writes the PNG under
        // external storage, e.g. /external/x.jpg becomes x.jpg in that directory.
        Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length())).toPath(), png());
        // The capture result carries no data; the screen reads the file at the Uri it asked for.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // ID photo from the gallery: a content Uri.
        add.findViewById(R.id.act_lease_add_img2Layout).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(add).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/41");
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView licence = add.findViewById(R.id.act_lease_add_img1Iv);
        ImageView idPhoto = add.findViewById(R.id.act_lease_add_img2Iv);
        assertTrue(licence.isShown() && idPhoto.isShown());
        assertNotNull(licence.getDrawable());
        assertNotNull(idPhoto.getDrawable());

        add.findViewById(R.id.act_lease_add_commitBtn).performClick();
        // Submission goes to the backend, so the pay screen starts only after the reply.
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent pay = shadowOf(add).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Only the value 13 is checked here; the dedicated-berth test expects 14 for its order.
        assertEquals(13, pay.getIntExtra("intentType", 0));
        assertEquals("600.00", pay.getStringExtra("orderAmount"));
        // The list's dataList arrives as a JSON string, so it is read with getString and parsed
        // again as an array.
        JSONObject held = new JSONArray(new JSONObject(call("appMonthlyCardResource/appGetMonthlyCardList", "token", token,
                "monthCardStatus", "LIST_CHECK", "pageNum", "1")).getString("dataList")).getJSONObject(0);
        assertEquals(pay.getStringExtra("orderSn"), held.getString("orderSn"));
        assertEquals("WAIT_PAY", held.getString("monthCardStatus"));
        // Both photos, licence and ID, were uploaded with the application.
        assertEquals(2, held.getJSONArray("galleryEntityList").length());
        assertEquals("13800000000", held.getJSONArray("monthlyCardConEntitySet").getJSONObject(0).getString("phone"));

        // The form passes the pay screen's isGoDetail on, adding the new permit's id for the list
        // screen.
        shadowOf(add).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("isGoDetail", true));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(held.getString("monthlyCardId"), shadowOf(add).getResultIntent().getStringExtra("monthlyCardId"));
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("isGoDetail", false));
    }

    @Test
    public void pickLotOnMap() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        // An orientation sensor is added to the shadow manager so the map screen can register for
        // it.
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(compass);
        // the compass is let go while the screen is away and taken again on return
        LeaseMapActivity map = TestSupport.resumedCompassScreen(LeaseMapActivity.class, sensors);
        // a heading before the lots load: their markers replace everything on the map
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
                .setValues(new float[]{10f, 0f, 0f}).setTimestamp(1).build());
        AMap aMap = TestSupport.mapOf(map);
        TestSupport.mapLoaded(aMap);
        // Five lot markers, with no heading marker left over from the earlier event.
        waitUntil(() -> TestSupport.find(aMap, Marker.class).size() == 5);
        tapMarker(aMap, "P1001");
        assertTrue(screenTexts(map).containsAll(java.util.Arrays.asList("中央广场停车场", "封闭", "道里区中央路18号", "总车位数：120")));
        // Tapping the map away from any marker hides the lot's bottom panel.
        TestSupport.find(aMap, AMap.OnMapClickListener.class).get(0).onMapClick(new LatLng(45.8, 126.5));
        assertEquals(View.GONE, map.findViewById(R.id.act_map_lease_bottom_layout).getVisibility());

        // The heading marker follows the orientation sensor (map bearing 0 + azimuth).
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
                .setValues(new float[]{350f, 0f, 0f}).setTimestamp(1).build());
        // The heading marker is the only one that is not clickable; with bearing 0 its angle
        // equals the azimuth of 350.
        assertTrue(TestSupport.find(aMap, Marker.class).stream().anyMatch(m -> !m.isClickable() && !m.isRemoved()
                && m.getRotateAngle() == 350f));

        map.findViewById(R.id.act_map_lease_searchLayout).performClick();
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(LeaseSearchActivity.class.getName(), search.getComponent().getClassName());
        // A search result carries the lot's name and position, and the map shows that lot's panel.
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("parkingName", "友谊路路侧停车")
                .putExtra("positionLat", 45.8079).putExtra("positionLong", 126.5401));
        assertTrue(screenTexts(map).containsAll(java.util.Arrays.asList("友谊路路侧停车", "路测", "总车位数：40", "立即办理")));

        map.findViewById(R.id.act_map_lease_bottom_nextBtn).performClick();
        Intent stay = shadowOf(map).getNextStartedActivity();
        assertEquals("P1002", stay.getStringExtra("parkingId"));
        // Gson builds a bean holding only the rent card id, standing for the type screen's result.
        LeaseStayBean chosen = new com.google.gson.Gson().fromJson("{\"rentCardId\":\"RC2\"}", LeaseStayBean.class);
        shadowOf(map).receiveResult(stay, Activity.RESULT_OK, new Intent().putExtra("leaseStayBean", chosen));
        // The map's result carries both the chosen type and the lot bean it picked up from the
        // search result.
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("RC2", ((LeaseStayBean) result.getSerializableExtra("leaseStayBean")).getRentCardId());
        assertEquals("P1002", ((ParkingPageBean.ParkingBean) result.getSerializableExtra("parkingBean")).getParkingId());
    }

    @Test
    public void searchLotByName() {
        Activity search = Robolectric.buildActivity(LeaseSearchActivity.class).setup().get();
        search.findViewById(R.id.act_lease_search_btn).performClick();
        // Searching with an empty keyword is refused with a toast.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        EditText keyword = search.findViewById(R.id.act_lease_search_et);
        keyword.setText("友谊");
        // The keyboard's search action starts the same search as the button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.act_lease_search_lv);
        waitUntil(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        // The row text begins with four spaces, so the match must include them.
        assertTrue(screenTexts(search).contains("    总车位数：40"));
        // a name ending in the keyword twice keeps both copies
        assertEquals("友谊路路", new SpannableStringUtil().highlightKey(search, "友谊路路", "路").toString());
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("友谊路路侧停车", result.getStringExtra("parkingName"));
        assertEquals(45.8079, result.getDoubleExtra("positionLat", 0), 1e-9);
        assertEquals(126.5401, result.getDoubleExtra("positionLong", 0), 1e-9);

        // Closed lots only (封闭): the two whose name holds the keyword, no roadside ones.
        search.findViewById(R.id.act_lease_search_selectTv).performClick();
        // The filter opens a popup window, and its second option limits results to closed lots.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_car_service_Tv2).performClick();
        keyword.setText("停车场");
        search.findViewById(R.id.act_lease_search_btn).performClick();
        // Waits until the count moves off the earlier single result, showing the new search has
        // answered.
        waitUntil(() -> list.getCount() != 1);
        assertEquals(2, list.getCount());
        assertTrue(screenTexts(search).contains("中央广场停车场"));
    }

    @Test
    public void choosePermitTypeAndPeriod() throws Exception {
        LeaseStayActivity stay = stay("P1005");
        ListView list = stay.findViewById(R.id.public_refresh_listView);
        assertTrue(screenTexts(stay).containsAll(java.util.Arrays.asList("全天长租证", "300元/月", "夜间长租证", "150元/月")));
        stay.findViewById(R.id.act_lease_stay_commitTv).performClick();
        assertEquals("请选择长租证", ShadowToast.getTextOfLatestToast());
        // Row 1 is the night permit, selected without an end date.
        list.getChildAt(1).findViewById(R.id.item_lease_stay).performClick();
        stay.findViewById(R.id.act_lease_stay_commitTv).performClick();
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.item_lease_stay_chooseTimeTv).performClick();
        AlertDialog ends = (AlertDialog) ShadowDialog.getLatestDialog();
        // The end-date dialog offers twelve options.
        assertEquals(12, ends.getListView().getCount());
        shadowOf(ends).clickOnItem(2);
        // Option 2 gives three months of the night permit: 150 times 3 is 450.
        waitUntil(() -> screenTexts(stay).contains("共计：450.00元"));
        stay.findViewById(R.id.act_lease_stay_commitTv).performClick();
        LeaseStayBean bean = (LeaseStayBean) shadowOf(stay).getResultIntent().getSerializableExtra("leaseStayBean");
        assertEquals("RC2", bean.getRentCardId());
        assertEquals(StringUtil.getEffectiveStartTime(), bean.getEffectiveStartTime());
        // Option 2 matches end date [2] from StringUtil, the same one permit uses.
        assertEquals(StringUtil.getEffectiveEndTime()[2], bean.getEffectiveEndTime());

        // A lot where I already hold a permit for this period: the backend's refusal shows in a dialog.
        permit("P1004");
        LeaseStayActivity taken = stay("P1004");
        ((ListView) taken.findViewById(R.id.public_refresh_listView)).getChildAt(0)
                .findViewById(R.id.item_lease_stay_chooseTimeTv).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The refusal comes in a dialog that is not an AlertDialog, so the wait ends when it
        // replaces the end-date list.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("您在该停车场本时段内已有长租证",
                ((TextView) refused.findViewById(R.id.dialog_pay_result_contentTv)).getText().toString());
        refused.findViewById(R.id.dialog_pay_result_topBtn).performClick();
        assertFalse(refused.isShowing());
        // After the refusal no period is accepted, so the button to choose again never appears.
        assertFalse(screenTexts(taken).contains("重新选择"));
    }

    // ---- helpers ----

    private LeaseStayActivity stay(String parkingId) {
        LeaseStayActivity stay = Robolectric.buildActivity(LeaseStayActivity.class,
                LeaseStayActivity.newIntent(RuntimeEnvironment.getApplication(), parkingId)).setup().get();
        // At least two rows mean the permit types have loaded.
        waitUntil(() -> ((ListView) stay.findViewById(R.id.public_refresh_listView)).getChildCount() >= 2);
        return stay;
    }

    /** What the map screen, started by mapIntent, returns: the lot tapped on the map and the type chosen on its next screen. */
    private static Intent choosePermit(Intent mapIntent, String parkingId, int endOption) {
        LeaseMapActivity map = Robolectric.buildActivity(LeaseMapActivity.class, mapIntent).setup().get();
        AMap aMap = TestSupport.mapOf(map);
        TestSupport.mapLoaded(aMap);
        waitUntil(() -> TestSupport.find(aMap, Marker.class).size() == 5);
        tapMarker(aMap, parkingId);
        map.findViewById(R.id.act_map_lease_bottom_nextBtn).performClick();
        Intent stayIntent = shadowOf(map).getNextStartedActivity();
        LeaseStayActivity stay = Robolectric.buildActivity(LeaseStayActivity.class, stayIntent).setup().get();
        ListView list = stay.findViewById(R.id.public_refresh_listView);
        waitUntil(() -> list.getChildCount() >= 2);
        // Row 0 is the type chosen, and endOption picks the entry in its end-date dialog.
        list.getChildAt(0).findViewById(R.id.item_lease_stay_chooseTimeTv).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(endOption);
        // The choose-again text appears once the backend accepts the period.
        waitUntil(() -> screenTexts(stay).contains("重新选择"));
        stay.findViewById(R.id.act_lease_stay_commitTv).performClick();
        shadowOf(map).receiveResult(stayIntent, Activity.RESULT_OK, shadowOf(stay).getResultIntent());
        return shadowOf(map).getResultIntent();
    }

    /** Taps the marker standing on the seeded lot (its position, as the map shows it). */
    private static void tapMarker(AMap aMap, String parkingId) {
        // Only two positions are known; any id other than P1001 is looked up at the second one.
        LatLng at = "P1001".equals(parkingId) ? new LatLng(45.8095, 126.5423) : new LatLng(45.8079, 126.5401);
        for (Marker marker : TestSupport.find(aMap, Marker.class)) {
            // Both coordinates must match within 1e-6, which allows for double rounding.
            if (Math.abs(marker.getPosition().latitude - at.latitude) < 1e-6 && Math.abs(marker.getPosition().longitude - at.longitude) < 1e-6) {
                TestSupport.find(aMap, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
                return;
            }
        }
        throw new AssertionError("no marker for " + parkingId);
    }

    private static LeaseDetailActivity detail(String monthlyCardId) {
        return Robolectric.buildActivity(LeaseDetailActivity.class,
                LeaseDetailActivity.newIntent(RuntimeEnvironment.getApplication(), monthlyCardId)).setup().get();
    }

    /**
     * Taps the tab at index in the tab container, then waits before the next step.
     */
    private static void tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.pubic_tabContainer)).getChildAt(index).findViewById(R.id.item_order_layout).performClick();
        waitUntil(() -> true);
    }

    private static ListView visibleList(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first fragment marked visible to the user that has a view is the list on screen.
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.public_refresh_listView);
            }
        }
        throw new AssertionError("no visible list");
    }

    /** Pulls the list up from its last row, as a user asks for the next page. */
    private static void pullUp(ListView list) {
        // Selecting the last row puts the list at its end, where a pull-up asks for the next page.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> true);
        View refresh = (View) list.getParent();
        // DOWN at y 400 and UP at y 200 make a 200-pixel upward drag with no MOVE events between
        // them.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A family-A backend call as the app makes it; returns the reply's content. */
    static String call(String path, String... params) throws Exception {
        JSONObject reply = TestSupport.call(path, params);
        assertEquals(reply.optString("msg"), "SUCCESS", reply.getString("status"));
        return reply.optString("content");
    }

    /** Applies (as the application screen does) for a night permit over the next three months; returns {monthlyCardId, orderSn}. */
    private String[] permit(String parkingId) throws Exception {
        // One photo entry is used twice in the list below, standing for the licence and ID photos.
        String photo = "{\"monthlyCardPhoto\":\"" + Base64.encodeToString(png(), Base64.NO_WRAP) + "\"}";
        JSONObject o = new JSONObject(call("appMonthlyCardResource/appAddMonthlyCard", "token", token, "stayRentCardId", "RC2",
                "parkingId", parkingId, "customerName", "李四", "identityCard", "230102199001011234", "licencePlateOne", plate,
                "phoneNumOne", "13912345678", "effectiveStaTime", StringUtil.getEffectiveStartTime(),
                "effectiveEndTime", StringUtil.getEffectiveEndTime()[2], "receivable", "450.00", "netReceipts", "450", "remarks", "",
                "monthlyCardPhotoList", "[" + photo + "," + photo + "]",
                "memberCarSet", "[{\"plate\":\"" + plate + "\",\"phoneNumber\":\"13912345678\"}]"));
        return new String[]{o.getString("monthlyCardId"), o.getString("orderSn")};
    }

    /** Pays a permit by Alipay (the provider's notice marks it paid) and has the operator review it. */
    private void payAndReview(String[] permit, boolean pass) throws Exception {
        call("tradeResource/newPayTradeForApp", "token", token, "orderSn", permit[1], "payType", "alipayAcc");
        assertTrue(TestSupport.server().markTradePaid(permit[1]));
        // Payment must be marked before the review, which is asserted to succeed.
        assertTrue(TestSupport.server().review(permit[0], pass));
    }
}
