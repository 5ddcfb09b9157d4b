/*
 * Shows the back camera's preview on a SurfaceView and runs a barcode decode on every preview
 * frame, returning the first text found as the activity result. The camera opens only once the
 * surface exists and the activity is resumed: surfaceCreated and onResume both call openCamera,
 * which ignores the call when a camera is already held, and onPause always releases it. One
 * MultiFormatReader, set up in onCreate with the accepted formats, is shared by every frame. The
 * first successful frame closes the camera before finishing, so no second result follows.
 */
package cn.galmevia.autoparking.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.utils.PermissionsUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码/条形码
 * Shows the camera preview and decodes each preview frame. The first code found is returned
 * with RESULT_OK, its text in the extras under "result".
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume opens the camera only while
     * it is true, because setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface;
    /**
     * Filled from the camera's preview size in openCamera and used to size each frame in
     * onPreviewFrame; while still zero, decode returns null for every frame.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Reused for every frame: the hints are set once in onCreate and decode resets it after each
     * attempt.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    public static Intent newIntent(Context context) {
        return new Intent(context, MipcaActivityCapture.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.act_capture_surfaceView);
        surfaceView.getHolder().addCallback(this);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only these eight symbologies are tried, so any other kind of code in the frame is
        // ignored.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);

        // Asked once here; onResume opens the camera as soon as it is granted.
        if (PermissionsUtils.getInstance().checkSelfPermission(this, PermissionsUtils.PERMISSIONS_CAMERA)) {
            PermissionsUtils.getInstance().requestCameraPermissions(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume while the surface survived the pause, when surfaceCreated does not fire
        // again; if the surface was recreated instead, the camera != null guard keeps the second
        // call from opening twice.
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        // Releasing on every pause clears the camera field, so the next onResume or surfaceCreated
        // opens a fresh camera.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal gets the dialog that leads to the system settings.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Opens the back camera and starts the preview on the holder. Does nothing while the camera
     * is open or the permission is missing; a camera that cannot be opened closes the screen.
     */
    private void openCamera(SurfaceHolder holder) {
        // The permission check returning true makes this return, the same result that makes
        // onCreate request the permission.
        if (camera != null
                || PermissionsUtils.getInstance().checkSelfPermission(this, PermissionsUtils.PERMISSIONS_CAMERA)) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // If continuous-picture focus is missing or the list is null, the parameters are left
            // as the camera reports them.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The preview size is read back after setParameters; it gives the layout of the bytes
            // that onPreviewFrame receives.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // This rotates only what is drawn on screen; the frame bytes keep the sensor
            // orientation, so decode uses the unrotated width and height.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeCamera();
            showToast("无法打开相机");
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Dropping the callback first means no frame can reach onPreviewFrame after the camera
            // is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String text = decode(data, previewWidth, previewHeight);
        if (text != null) {
            // Closing first stops further frames, so setResult and finish run for one code only.
            closeCamera();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", text);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Decodes one preview frame (YUV, luminance first).
     *
     * @return the text of the code found in the frame, or null
     */
    public String decode(byte[] data, int width, int height) {
        // The luminance plane alone takes width * height bytes: at 640x480 that is 307200, and a
        // full NV21 frame has 460800. Anything shorter is treated as "no code".
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // The crop is the whole frame, starting at 0,0, and the final false means the image is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        try {
            Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // decodeWithState keeps state between calls, so the reset runs in finally after a
            // success and after a miss alike.
            multiFormatReader.reset();
        }
    }
}
