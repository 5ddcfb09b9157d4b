/*
 * Drives the car screens through Robolectric against the test backend, covering the plate list,
 * binding and unbinding plates, adding a car with a licence photo from the camera or the gallery,
 * and the car-service category picker. Each test gets a fresh account from setUp and acts on the
 * real views. The helpers press keys on the plate keyboard's popup, tap views with down/up touch
 * pairs, and make real PNG or JPEG bytes. Every outcome is checked twice: on screen, then by
 * reading the account's car lists back from the backend over HTTP with the stored token.
 */
package cn.galmevia.autoparking.car;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.CarServiceActivity;
import cn.galmevia.autoparking.activity.car.CarAddActivity;
import cn.galmevia.autoparking.activity.car.CarListActivity;
import cn.galmevia.autoparking.server.BackendServer;
import cn.galmevia.autoparking.utils.SpUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1-F5: my cars, binding a plate on the plate keyboard, unbinding, adding a car with its licence photo. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /**
     * Token of the account made in setUp. car() uses it to read that account's car lists, and
     * unbindCar uses it to bind plates directly on the backend.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The backend is obtained before any request is sent. A new account per test keeps cars
        // bound in one test out of the lists of the others.
        TestSupport.server();
        token = newAccount();
    }

    /** Registers a new account through the backend's SMS code and stores its token as the app does. */
    static String newAccount() throws Exception {
        // The last eight digits of System.nanoTime() make the phone number unique for each run.
        // For example, 123456789012 % 100000000 = 56789012, which gives "13756789012"; %08d keeps
        // leading zeros, so the number always has 11 digits.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        post("adminResource/getVerifyCode", "phoneNumber=" + phone);
        // Registration must follow the code request, because it sends the SMS code the backend
        // recorded for that phone.
        String reply = post("memberResource/register", "phoneNumber=" + phone + "&verifyCode="
                + BackendServer.lastSmsCode(phone) + "&pwd=123456");
        String token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("content").get("token").getAsString();
        // Saving the token where the app reads it is what lets the activities built later act as
        // this account.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
        return token;
    }

    @Test
    public void bindPlateTypedOnPlateKeyboard() throws Exception {
        CarListActivity activity = Robolectric.buildActivity(CarListActivity.class).setup().get();
        TestSupport.waitUntil(() -> "暂无车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.screenTexts(activity).containsAll(java.util.Arrays.asList("我的车辆", "添加车牌")));
        ListView list = activity.findViewById(R.id.public_refresh_listView);
        // The list's last child is the add-plate row; clicking it opens the bind dialog, whose
        // field starts with the province character.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText plate = dialog.findViewById(R.id.dialog_add_car_et);
        assertEquals("黑", plate.getText().toString());
        touch(plate);
        KeyboardView keyboard = keyboard();
        // "A8D61" makes the field 黑A8D61, one character short, so confirming must be refused with
        // a toast and the dialog must stay open.
        type(keyboard, "A8D61");
        dialog.findViewById(R.id.dialog_add_car_okTv).performClick();
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // clearing the field brings back the province keys, a province switches to letters and digits
        type(keyboard, "⌫⌫⌫⌫⌫⌫");
        assertEquals("", plate.getText().toString());
        type(keyboard, "黑A8D612");
        assertEquals("黑A8D612", plate.getText().toString());
        dialog.findViewById(R.id.dialog_add_car_okTv).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(activity).contains("黑A8D612"));
        assertEquals("车牌绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A successful bind closes both the dialog and the keyboard, sets RESULT_OK, and puts the
        // plate among the backend's bound cars.
        assertFalse(keyboard.isShown());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(car("boundCars", "黑A8D612"));
    }

    @Test
    public void unbindCar() throws Exception {
        // Two plates are bound directly on the backend. The second carries a base64 licence photo,
        // and that is the one the list marks with the review label.
        post("memberCarResource/bindMemberCar", "token=" + token + "&licencePlate=黑A3C7K8");
        post("memberCarResource/bindMemberCar", "token=" + token + "&licencePlate=黑A3C7K9&drivingLicencePhoto="
                + java.util.Base64.getEncoder().encodeToString(photo(Bitmap.CompressFormat.PNG)));
        CarListActivity activity = Robolectric.buildActivity(CarListActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(activity).contains("黑A3C7K9"));
        // Delete icons stay hidden until the top toggle switches the list into unbind mode. After
        // the toggle, the car with a photo still shows none.
        assertFalse(row(activity, "黑A3C7K8").findViewById(R.id.item_car_list_delete_iv).isShown());
        assertTrue(row(activity, "黑A3C7K9").findViewById(R.id.item_car_list_shenhe_tv).isShown());
        activity.findViewById(R.id.act_car_list_top_cancelLayout).performClick();
        assertTrue(TestSupport.screenTexts(activity).contains("取消"));
        assertFalse(row(activity, "黑A3C7K9").findViewById(R.id.item_car_list_delete_iv).isShown());
        row(activity, "黑A3C7K8").findViewById(R.id.item_car_list_delete_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("黑A3C7K8", ((TextView) confirm.findViewById(R.id.dialog_delete_car_numberTv)).getText().toString());
        confirm.findViewById(R.id.dialog_delete_car_okBtn).performClick();
        // The wait ends once the unbound plate has left the list; the backend must then no longer
        // list it as bound.
        TestSupport.waitUntil(() -> !TestSupport.screenTexts(activity).contains("黑A3C7K8"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.screenTexts(activity).contains("解绑"));
        assertNull(car("boundCars", "黑A3C7K8"));
    }

    @Test
    public void addCarWithCameraPhoto() throws Exception {
        // Camera permission is granted up front so that picking the first item of the photo dialog
        // goes straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CarAddActivity activity = Robolectric.buildActivity(CarAddActivity.class).setup().get();
        EditText plate = activity.findViewById(R.id.act_add_car_number);
        touch(plate);
        type(keyboard(), "B7F9K2");
        // The add form's plate field is prefilled with 黑, so typing six characters yields 黑B7F9K2.
        assertEquals("黑B7F9K2", plate.getText().toString());

        activity.findViewById(R.id.act_add_carIv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its photo where the shared uri points (FileProvider's "external" root) and returns
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = photo(Bitmap.CompressFormat.JPEG);
        // Stripping the FileProvider root "/external/" from the uri path leaves a path relative to
        // external storage, where the activity will read the photo back.
        Files.write(new File(Environment.getExternalStorageDirectory(),
                output.getPath().replaceFirst("^/external/", "")).toPath(), photo);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // An intrinsic width of 64, the width photo() draws, shows that the captured file was
        // decoded and displayed.
        assertEquals(64, ((ImageView) activity.findViewById(R.id.act_add_carIv)).getDrawable().getIntrinsicWidth());

        upload(activity);
        JsonObject car = car("reviewCars", "黑B7F9K2");
        // The photo stored by the backend must match the bytes the camera wrote, byte for byte.
        assertArrayEquals(photo, read(TestSupport.server().getBaseUrl() + car.get("drivingLicencePhoto").getAsString()));
    }

    @Test
    public void addCarChecksPlateAndPhotoThenTakesGalleryPhoto() throws Exception {
        CarAddActivity activity = Robolectric.buildActivity(CarAddActivity.class).setup().get();
        EditText plate = activity.findViewById(R.id.act_add_car_number);
        touch(plate);
        // 黑A12 is too short, and tapping outside the field then shows the inline plate error.
        type(keyboard(), "A12");
        View page = activity.findViewById(R.id.act_add_car_layout);
        // A tap near the bottom edge, 4 px above it, lands on the page layout itself rather than
        // on a form field, so the plate field loses focus.
        touch(page, page.getWidth() / 2f, page.getHeight() - 4f); // a blank spot below the form
        assertTrue(activity.findViewById(R.id.act_add_car_number_error).isShown());
        activity.findViewById(R.id.act_add_car_confirm_btn).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        touch(plate);
        // Appending 3Q5 makes 黑A123Q5, which is valid and hides the error; the next refusal is
        // therefore about the missing photo.
        type(keyboard(), "3Q5");
        assertFalse(activity.findViewById(R.id.act_add_car_number_error).isShown());
        Thread.sleep(1100); // past the double-click guard (wall clock)
        activity.findViewById(R.id.act_add_car_confirm_btn).performClick();
        assertEquals("请上传机动车行驶证照片", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.act_add_carIv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // the gallery returns the picked image's content uri, readable through the media provider
        Uri picked = Uri.parse("content://media/external/images/media/42");
        byte[] photo = photo(Bitmap.CompressFormat.PNG);
        // The content resolver is given the PNG bytes for the picked uri, so the activity reads a
        // real image through it.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Thread.sleep(1100); // past the double-click guard (wall clock)
        upload(activity);
        JsonObject car = car("reviewCars", "黑A123Q5");
        assertArrayEquals(photo, read(TestSupport.server().getBaseUrl() + car.get("drivingLicencePhoto").getAsString()));
    }

    @Test
    public void carServiceCategory() {
        CarServiceActivity activity = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        TextView tab = activity.findViewById(R.id.act_carservice_tabTv);
        assertEquals("洗车店", tab.getText().toString());
        activity.findViewById(R.id.act_carservice_tabLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView option = popup.getContentView().findViewById(R.id.pop_car_service_Tv2);
        option.performClick();
        assertFalse(popup.isShowing());
        assertEquals(option.getText().toString(), tab.getText().toString());
        assertFalse(tab.getText().toString().isEmpty() || "洗车店".equals(tab.getText().toString()));
    }

    /** Confirms the form and closes the success dialog, which hands RESULT_OK back. */
    private static void upload(CarAddActivity activity) {
        // Confirming sends the form. The wait ends once the latest dialog is the success dialog,
        // recognised by its button.
        activity.findViewById(R.id.act_add_car_confirm_btn).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_carBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_carBtn).performClick();
        // Closing the success dialog must finish the add screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Searches only the rows the ListView currently has as children, matching the plate text. It
     * fails the test if no row matches.
     */
    private static View row(CarListActivity activity, String plate) {
        ListView list = activity.findViewById(R.id.public_refresh_listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.item_car_list_number_tv);
            if (plate.contentEquals(number.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + plate);
    }

    /** The account's car with this plate in the backend's list (boundCars or reviewCars), or null. */
    private JsonObject car(String group, String plate) throws Exception {
        // Reads the account's car list over GET; the group names which JSON array under "content"
        // to search.
        String body = new String(read(TestSupport.server().getBaseUrl()
                + "services/web/memberCarResource/getMemberCarListForUser?token=" + token), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("content").getAsJsonArray(group)) {
            if (plate.equals(e.getAsJsonObject().get("licencePlate").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A form call to the backend that must succeed ('+' is the only character sent escaped); returns the reply. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + "services/web/" + path).openConnection();
        c.setDoOutput(true);
        // In a form body a raw '+' decodes as a space, and the base64 photo contains '+', so it is
        // escaped. Chinese plate characters are sent as raw UTF-8.
        c.getOutputStream().write(form.replace("+", "%2B").getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply body doubles as the failure message, so a refused call shows what the backend
        // answered.
        assertTrue(body, body.contains("SUCCESS"));
        return body;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A small real image file, as a camera or the gallery hands one over. */
    private static byte[] photo(Bitmap.CompressFormat format) {
        // A 64×48 image filled with one colour. The 64 is what addCarWithCameraPhoto checks
        // against the displayed drawable's width.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 90, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** A finger tap (in the middle of the view). */
    private static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * Down and up are sent at the same point, 50 ms apart, through dispatchTouchEvent as a real
     * tap would be. Idling the main looper afterwards runs any work the tap posted, such as
     * showing the keyboard popup.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The plate keyboard (view.CustomKeyboardView) that KeyboardUtil pops up. */
    private static KeyboardView keyboard() {
        // The keyboard is taken as the content view of the most recent popup window, which must be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (KeyboardView) popup.getContentView();
    }

    /** Presses the keys with these labels (⌫ the delete key) on the keyboard shown, as a finger would. */
    private static void type(KeyboardView keyboard, String keys) {
        for (char c : keys.toCharArray()) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                if (k.codes[0] == (c == '⌫' ? Keyboard.KEYCODE_DELETE : c)) {
                    key = k;
                }
            }
            assertNotNull("no key " + c, key);
            long t = SystemClock.uptimeMillis();
            float x = key.x + key.width / 2f;
            float y = key.y + key.height / 2f;
            keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }
}
