package cn.galmevia.autoparking.camera;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.utils.PermissionsUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 需要拍照或从相册选取图片的Activity的基类
 * Subclasses call chosePic, then in onActivityResult (RESULT_OK, request code 1011 or 1012) turn
 * the result into a "file://" URI with getImagePath and show it with displayImage, which returns
 * the plain file path.
 */
public class PhotoBaseActivity extends BaseActivity {

    /**
     * 拍照
     */
    public static final int REQUEST_CAMERA = 1011;
    /**
     * 从相册选取
     */
    public static final int REQUEST_ALBUM = 1012;

    /**
     * FileProvider authority declared in the manifest.
     */
    private static final String AUTHORITY = "cn.galmevia.autoparking";

    /**
     * The file the camera app writes the last photo to.
     */
    private File cameraFile;

    /**
     * 选择图片：拍照或从相册选取
     */
    public void chosePic(Context context) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选取"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void takePhoto() {
        // The manifest declares CAMERA, so the system refuses the capture intent until it is
        // granted. The user taps again once it is.
        if (PermissionsUtils.getInstance().checkSelfPermission(this, PermissionsUtils.PERMISSIONS_CAMERA)) {
            PermissionsUtils.getInstance().requestCameraPermissions(this);
            return;
        }
        // The app's folder on the external storage (see ConstantData.PATH), or the app's own
        // pictures folder when that cannot be made; both lie under file_paths' external-path.
        File dir = new File(Environment.getExternalStorageDirectory(), "pbph_parking");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            showToast("无法保存照片");
            return;
        }
        cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            showToast("未找到相机");
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e2) {
                showToast("未找到相册");
            }
        }
    }

    /**
     * 获取拍照或从相册选取的图片的本地路径
     *
     * @return "file://" + the path of the camera file, the album file, or a copy of the album
     * image in the cache folder; null when there is none.
     */
    public String getImagePath(Context context, int requestCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            return cameraFile == null ? null : "file://" + cameraFile.getAbsolutePath();
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return "file://" + uri.getPath();
        }
        // A content Uri is only readable for now, so the image is copied into the cache folder.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return "file://" + file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示本地图片
     *
     * @param uri "file://" + path, as getImagePath returns it
     * @return the plain file path
     */
    public String displayImage(ImageView imageView, String uri) {
        String path = uri == null ? null : uri.substring(7);
        imageView.setImageBitmap(path == null ? null : decodeFile(path, 800));
        return path;
    }

    /**
     * Decodes the file scaled down by a power of two so that its longer side is at most about
     * maxSize pixels.
     */
    private Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
