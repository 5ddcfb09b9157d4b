/*
 * Tests the parking-companion screens in Robolectric against the backend, using a signed-in
 * account. Activation runs through choosing a plate, getting a code (from the real scanner fed
 * synthetic NV21 frames, or a stubbed scan result), then entering the password. The result screen
 * that follows is built from the intent the activation screen started. Its answer is then returned
 * to the activation screen by hand, and the resultScreen field carries that intent between
 * openResult and tap, so openResult must run first. Backend state is checked by reading the
 * account's companion list over HTTP with the token.
 */
package cn.galmevia.autoparking.car;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.label.LabelActivity;
import cn.galmevia.autoparking.activity.label.LabelInputActivity;
import cn.galmevia.autoparking.activity.label.LabelResultActivity;
import cn.galmevia.autoparking.activity.label.MyLabelActivity;
import cn.galmevia.autoparking.zxing.activity.MipcaActivityCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J3: activating a parking companion (plate, scanned code, password), my companions, typing a number. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    private String token;
    /**
     * Set by openResult and read by tap, which needs the same request intent to deliver the result
     * back.
     */
    private ShadowActivity.IntentForResult resultScreen;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.signIn();
    }

    @Test
    public void activateCompanionByScanningItsCode() throws Exception {
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(label).contains("黑A67890"));
        plateRow(label, "黑A67890").performClick();
        assertTrue(TestSupport.screenTexts(label).contains("扫一扫激活卡二维码"));
        label.findViewById(R.id.act_label_codeBtn2).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(label).getNextStartedActivityForResult();

        // the scanner: the device's back camera delivers preview frames once the surface is ready
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registering camera 0 gives the scanner a camera to open; the surface callbacks below are
        // what make it start previewing.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        SurfaceView surface = capture.findViewById(R.id.act_capture_surfaceView);
        // Robolectric never creates the surface itself, so each registered callback is told it was
        // created, as a device would do.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The preview size is read from the camera the scanner opened, so the frames built below
        // match what it expects to decode.
        Camera camera = TestSupport.find(capture, Camera.class).get(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame without a code must leave the scanner open; only the frame with the QR code
        // finishes it with the text under "result".
        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("BP0002", size.width, size.height));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("BP0002", shadowOf(capture).getResultIntent().getStringExtra("result"));

        shadowOf(label).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertTrue(TestSupport.screenTexts(label).containsAll(Arrays.asList("黑A67890", "您要绑定的泊车伴侣号为", "BP0002")));
        label.findViewById(R.id.act_label_commitBtn3).performClick();
        // Committing with an empty password is refused with a toast before any request is made.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) label.findViewById(R.id.act_label_pswEt3)).setText("654321");
        label.findViewById(R.id.act_label_commitBtn3).performClick();

        LabelResultActivity result = openResult(label);
        assertTrue(TestSupport.screenTexts(result).containsAll(Arrays.asList("激活成功", "车牌号：黑A67890", "泊车伴侣号：BP0002")));
        // The blue button on a success screen finishes the activation screen, and the backend then
        // lists BP0002 on the plate, in use.
        tap(label, result, R.id.act_label_result_blueBtn);
        assertTrue(label.isFinishing());
        JsonObject card = companion("BP0002");
        assertEquals("黑A67890", card.get("numPlate").getAsString());
        assertEquals("inUse", card.get("cardStatus").getAsString());
    }

    @Test
    public void wrongPasswordShowsFailureAndStartsAgain() {
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(label).contains("黑A12345"));
        plateRow(label, "黑A12345").performClick();
        scanned(label, "BP0003");
        // Back from the password step returns to the scan step, hiding step three and showing the
        // scan button again.
        label.onBackPressed();
        assertFalse(label.findViewById(R.id.act_label_layout3).isShown());
        assertTrue(label.findViewById(R.id.act_label_codeBtn2).isShown());
        scanned(label, "BP0003");
        ((EditText) label.findViewById(R.id.act_label_pswEt3)).setText("000000");
        label.findViewById(R.id.act_label_commitBtn3).performClick();

        LabelResultActivity result = openResult(label);
        // A wrong password opens the failure screen. Its blue button restarts at plate selection,
        // drops the scanned code, and keeps the activation screen open.
        assertTrue(TestSupport.screenTexts(result).containsAll(Arrays.asList("激活失败", "激活密码错误", "重新激活", "返回")));
        tap(label, result, R.id.act_label_result_blueBtn);
        TestSupport.waitUntil(() -> TestSupport.screenTexts(label).contains("黑A12345"));
        assertTrue(TestSupport.screenTexts(label).contains("请选择要绑定泊车伴侣的车牌"));
        assertFalse(TestSupport.screenTexts(label).contains("BP0003"));
        assertFalse(label.isFinishing());
        label.findViewById(R.id.act_label_content_myLabelTv).performClick();
        assertEquals(MyLabelActivity.class.getName(), shadowOf(label).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchMyCompanionOffAndOn() throws Exception {
        MyLabelActivity activity = Robolectric.buildActivity(MyLabelActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(activity).contains("黑A12345"));
        assertTrue(TestSupport.screenTexts(activity).contains("我的伴侣"));
        // The row starts with the on icon; each tap flips both the icon and the backend
        // cardStatus, between inUse and stopUse.
        assertEquals(R.drawable.my_label_on, statusIcon(activity));
        statusRow(activity).performClick();
        TestSupport.waitUntil(() -> statusIcon(activity) == R.drawable.my_label_off);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("stopUse", companion("BP0001").get("cardStatus").getAsString());
        statusRow(activity).performClick();
        TestSupport.waitUntil(() -> statusIcon(activity) == R.drawable.my_label_on);
        assertEquals("inUse", companion("BP0001").get("cardStatus").getAsString());
    }

    @Test
    public void typeCompanionNumber() {
        LabelInputActivity activity = Robolectric.buildActivity(LabelInputActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.act_label_inputEt);
        // Blank input is refused; surrounding spaces are trimmed, so " BP0003 " comes back as
        // BP0003 under "code".
        input.setText("  ");
        activity.findViewById(R.id.act_label_inputBtn).performClick();
        assertEquals("请输入泊车伴侣号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        input.setText(" BP0003 ");
        activity.findViewById(R.id.act_label_inputBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("BP0003", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    /** The scanner hands its decoded text back under "result" (its decoding is tested above). */
    private static void scanned(LabelActivity label, String code) {
        // Skips the camera: the result is handed straight back to the activation screen, which
        // must then show the code.
        label.findViewById(R.id.act_label_codeBtn2).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(label).getNextStartedActivityForResult();
        shadowOf(label).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
        assertTrue(TestSupport.screenTexts(label).contains(code));
    }

    /** Waits for the activation reply and opens the result screen it started. */
    private LabelResultActivity openResult(LabelActivity label) {
        // The activation request runs asynchronously, so the wait lasts until a result screen has
        // been started. peek leaves that intent queued, and the get that follows takes it.
        TestSupport.waitUntil(() -> shadowOf(label).peekNextStartedActivityForResult() != null);
        resultScreen = shadowOf(label).getNextStartedActivityForResult();
        return Robolectric.buildActivity(LabelResultActivity.class, resultScreen.intent).setup().get();
    }

    /** Taps a button of the result screen; its answer goes back to the activation screen. */
    private void tap(LabelActivity label, LabelResultActivity result, int button) {
        result.findViewById(button).performClick();
        assertTrue(result.isFinishing());
        // The result screen's code and intent are delivered to the activation screen, as the
        // system would after a startActivityForResult.
        shadowOf(label).receiveResult(resultScreen.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    private static View plateRow(LabelActivity label, String plate) {
        LinearLayout rows = label.findViewById(R.id.act_label_container1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tv = rows.getChildAt(i).findViewById(R.id.item_label_carTv);
            // Children without the plate text view are skipped, so other kinds of row in the
            // container do not break the search.
            if (tv != null && plate.contentEquals(tv.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no plate " + plate);
    }

    private static ImageView statusRow(MyLabelActivity activity) {
        ListView list = activity.findViewById(R.id.public_refresh_listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.item_my_label_numberTv);
            // The row is picked by its fixed plate 黑A12345, the signed-in account's companion
            // BP0001 that switchMyCompanionOffAndOn expects.
            if (number != null && "黑A12345".contentEquals(number.getText())) {
                return list.getChildAt(i).findViewById(R.id.item_my_label_statusIv);
            }
        }
        throw new AssertionError("no companion row");
    }

    private static int statusIcon(MyLabelActivity activity) {
        return shadowOf(statusRow(activity).getDrawable()).getCreatedFromResId();
    }

    /** The account's companion card as the backend lists it. */
    private JsonObject companion(String number) throws Exception {
        try (InputStream in = new URL(TestSupport.server().getBaseUrl()
                + "services/web/member/app/carPartner/getCarPartnerListByUser?token=" + token).openStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Reads the account's list with a GET and matches on carPartnerSyno; throws
            // AssertionError if the number is not listed.
            for (JsonElement e : reply.getAsJsonArray("content")) {
                if (number.equals(e.getAsJsonObject().get("carPartnerSyno").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no companion " + number);
    }

    /** A camera preview frame (NV21: luminance, then chroma) showing the QR code of text, or nothing. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds one luma byte per pixel followed by half as many chroma bytes. For a 640×480
        // preview that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // The luma is filled light (0xE0), and chroma 128 means no colour, so a frame without text
        // is a plain light grey.
        Arrays.fill(data, (byte) 0xE0);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        if (text != null) {
            // The QR code is two thirds of the shorter side and centred. At 640×480 that is side
            // 320, left 160 and top 80; dark modules are written as 0x10 into the luma plane only.
            int side = Math.min(width, height) * 2 / 3;
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    data[(top + y) * width + left + x] = (byte) (qr.get(x, y) ? 0x10 : 0xE0);
                }
            }
        }
        return data;
    }
}
