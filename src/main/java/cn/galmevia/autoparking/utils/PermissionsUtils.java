/*
 * Drives Android runtime permission requests for location, storage, camera and phone state, and
 * reports each outcome to Flutter through MethodChannelResultUtils, keyed by the permission name.
 * permissions() checks what is missing. When nothing is missing, it starts location or creates
 * folders and answers true at once; otherwise it shows an explanation popup or dialog before
 * request(), which repeats the check and then asks the system or opens the all-files settings
 * page. sourceRequest() shows the popup and goes straight to request(). The hosting activity must
 * pass its onRequestPermissionsResult and onActivityResult calls back here, where the popup is
 * dismissed, replies are answered true or false, and a denial opens a dialog that links to app
 * settings.
 */
package cn.galmevia.autoparking.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.MyBoostFlutterActivity;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance lets the popup stored by showPopupWindow be dismissed later by
 * onRequestPermissionsResult.
 */
public class PermissionsUtils {

    /**
     * 定位权限
     */
    public static final String PERMISSIONS_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * 读写SD权限
     */
    public static final String PERMISSIONS_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Read access is checked and requested through writePermissions, together with the write
     * permission.
     */
    public static final String PERMISSIONS_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * 相机权限
     */
    public static final String PERMISSIONS_CAMERA = Manifest.permission.CAMERA;

    /**
     * Phone state has its own request texts, but the denial dialog uses the default title and
     * message for it.
     */
    public static final String PERMISSIONS_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Request code for the all-files settings screen opened on Android 11+. onActivityResult
     * reacts only to this code, so request() and permissions() must launch with the same value.
     */
    public       int    REQUEST_MANAGE_FILES_ACCESS               = 2184;                            //读取存储空间权限申请跳转系统设置页面管理所有文件的请求码
    /**
     * Created lazily in getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile PermissionsUtils mInstance;
    /**
     * Holds only the most recently shown explanation popup; a second showPopupWindow call replaces
     * the reference to the first.
     */
    PopupWindow mPopupWindow;
    private PermissionsUtils() {
        // private
    }

    public static PermissionsUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionsUtils.class) {
                if (mInstance == null) {
                    mInstance = new PermissionsUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * 其他弹窗
     */
    public void showCommonDialog(Activity activity, String permission) {
        // Without an activity there is nothing to attach the dialog to, so the call is skipped.
        if (activity == null) {
            return;
        }
        // The dialog cannot be dismissed by back or outside touch; confirm opens this app's system
        // settings page, and cancel runs no extra action.
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setDefineText("立即开启");
        commonDialog.setCancelText("取消");
        commonDialog.setTitle(getDialogTitle(permission));
        commonDialog.setCancelVisibility(View.VISIBLE);
        commonDialog.setCancelable(false);
        commonDialog.setMessage(getDialogMsg(permission));
        commonDialog.setOnDefineClick(view -> goIntentSetting(activity));
        commonDialog.setOnCancelClick(view -> {});
        commonDialog.show();
        Log.e("showCommonDialog", "showCommonDialog");
    }

    /**
     * 说明
     *
     * @param permission 权限名称
     * @return 权限说明
     */
    private String getDialogMsg(String permission) {
        // Only location and write have their own text; read, camera and phone state fall to the
        // default message.
        switch (permission) {
            case PERMISSIONS_LOCATION:
                return "请在设置中允许城泊通访问位置信息";
            case PERMISSIONS_WRITE:
                return "未获取文件读写权限，无法读取相册，缓存等功能，请授权后使用！";
            default:
                return "应用未获取到相应权限，可能将影响您的正常使用。";

        }
    }

    /**
     * 申请底部栏标题
     *
     * @param permission 权限名称
     * @return 权限title
     */
    private String getPermissionsDialogTitle(String permission) {
        // Read storage has no case here, so its dialog gets the generic title while its message
        // comes from the shared read/write text.
        switch (permission) {
            case PERMISSIONS_LOCATION:
                return "申请定位权限";
            case PERMISSIONS_WRITE:
                return "申请读取文件权限";
            case PERMISSIONS_CAMERA:
                return "申请相机权限";
            case PERMISSIONS_READ_PHONE_STATE:
                return "申请读取设备信息权限";

            default:
                return "申请权限";

        }
    }

    /**
     * 申请底部栏说明
     *
     * @param permission 权限名称
     * @return 权限说明
     */
    private String getPermissionsDialogMsg(String permission) {
        // Write and read share one explanation because writePermissions requests both together.
        switch (permission) {
            case PERMISSIONS_LOCATION:
                return "申请定位权限说明:用于获取位置信息，导航";
            case PERMISSIONS_WRITE:
            case PERMISSIONS_READ:
                return "申请读取文件权限说明:用于缓存文件，选择相册图片";
            case PERMISSIONS_CAMERA:
                return "申请相机权限说明:用于拍照或扫描二维码";
            case PERMISSIONS_READ_PHONE_STATE:
                return "申请读取设备信息权限说明:用于身份认证";

            default:
                return "申请权限";

        }
    }

    /**
     * Flutter入口的申请权限
     *
     * @param activity
     * @param view
     * @param permission 申请权限的名称
     */
    public void sourceRequest(Activity activity, View view, String permission) {
        // The popup is shown first so the explanation sits above any system prompt that request()
        // raises; onRequestPermissionsResult dismisses it.
        showPopupWindow(activity, view, permission);
        request(activity, permission);
    }

    /**
     * 展示顶部说明栏
     *
     * @param activity   上下文
     * @param view       弹窗依附的view
     * @param permission 权限名称
     */
    void showPopupWindow(Activity activity, View view, String permission) {
        // Inflated with a null parent, so the size comes from the MATCH_PARENT width and
        // WRAP_CONTENT height given to the PopupWindow.
        final View layout = activity.getLayoutInflater().inflate(R.layout.dialog_permission_pop_layout, null);
        TextView tv_pop_dialog_title = layout.findViewById(R.id.tv_pop_dialog_title);
        tv_pop_dialog_title.setText(getPermissionsDialogMsg(permission));
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to the top of the given view's window at offset 0,0.
        mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);

    }

    /**
     * flutter申请权限
     *
     * @param activity   上下文
     * @param permission 权限名称
     */
    void showPermissionsDialog(Activity activity, String permission) {
        // A null activity means nothing is shown and no reply is sent.
        if (activity == null) {
            return;
        }

        // Inside the Flutter host activity, the popup is used and the system request starts at
        // once. Any other activity gets a confirm dialog, and the request starts only on confirm.
        boolean instance = activity instanceof MyBoostFlutterActivity;
        Log.e("showPermissionsDialog", "  activity  " + instance);
        if (instance) {
            MyBoostFlutterActivity boostFlutterActivity = (MyBoostFlutterActivity) activity;
            View view = boostFlutterActivity.getView();
            showPopupWindow(activity, view, permission);
            request(activity, permission);
        } else {
            CommonDialog commonDialog = new CommonDialog(activity);
            commonDialog.setDefineText("同意");
            commonDialog.setCancelText("取消");
            commonDialog.setTitle(getPermissionsDialogTitle(permission));
            commonDialog.setCancelable(false);
            commonDialog.setMessage(getPermissionsDialogMsg(permission));
            commonDialog.setOnDefineClick(view -> {
                request(activity, permission);
            });
            // Cancelling sends no reply, so a reply stored for this permission stays pending in
            // MethodChannelResultUtils.
            commonDialog.setOnCancelClick(view -> {});
            commonDialog.show();

        }

    }

    /**
     * 具体权限的申请
     *
     * @param activity   上下文
     * @param permission 权限名称
     */
    private void request(Activity activity, String permission) {
        // The *Permissions checks fill this with the entries still missing; an empty list means no
        // system prompt is needed.
        List<String> permissions = new ArrayList<>();
        // The application must be MyApplication or this cast throws ClassCastException; it
        // supplies createFolder and startLocation.
        MyApplication application = (MyApplication) activity.getApplication();

        Log.e("request", "msgEvent = " + permission);
        Log.e("request", "PERMISSIONS_WRITE = " + Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A null permission throws NullPointerException in this String switch. An unknown name
        // matches no case, so nothing is requested or answered.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //以上安卓11权限申请 android11以上，对于外部存储想要进行写和读，需要申请向系统发送Intent请求MANAGE_EXTERNAL_STORAGE权限，启动系统设置页面
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // The outcome arrives in onActivityResult under
                        // REQUEST_MANAGE_FILES_ACCESS, which answers the reply stored under the
                        // write permission.
                        activity.startActivityForResult(intent, REQUEST_MANAGE_FILES_ACCESS);
                    } else {
                        //已经有了存储管理权限，执行读写操作
                        application.createFolder();
                        MethodChannelResultUtils.getInstance().setResult(Manifest.permission.WRITE_EXTERNAL_STORAGE,true);

                    }
                } else { //以下安卓版本权限申请
                    // Activity.requestPermissions is called directly here. writePermissions can
                    // only return true on API 23+ because addPermission adds nothing below that,
                    // so this line is not reached on older versions.
                    if (writePermissions(activity, permissions)) {
                        activity.requestPermissions(permissions.toArray(new String[0]), 0);
                    } else {
                        application.createFolder();
                        MethodChannelResultUtils.getInstance().setResult(permission,true);

                    }
                }


                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // Request code 0 is not checked by onRequestPermissionsResult, which works from
                // the returned permission names instead.
                if (locationPermissions(activity, permissions)) {
                    requestPermissions(activity, permissions, 0);
                } else {
                    application.startLocation();
                    MethodChannelResultUtils.getInstance().setResult(permission,true);

                }

                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                // Read access reuses the write check, so the system prompt lists write and read
                // storage together.
                if (writePermissions(activity, permissions)) {
                    requestPermissions(activity, permissions, 0);
                } else {
                    MethodChannelResultUtils.getInstance().setResult(permission,true);
                }

                break;
            case Manifest.permission.CAMERA:
                if (cameraPermissions(activity, permissions)) {
                    requestPermissions(activity, permissions, 0);

                } else {
                    MethodChannelResultUtils.getInstance().setResult(permission,true);

                }

                break;
            case Manifest.permission.READ_PHONE_STATE:
                if (readPhoneStatePermissions(activity, permissions)) {
                    requestPermissions(activity, permissions, 0);
                } else {
                    MethodChannelResultUtils.getInstance().setResult(permission,true);
                }
                break;

        }
    }

    /**
     * Titles for the denial dialog; only location and write have their own.
     */
    private String getDialogTitle(String permission) {
        switch (permission) {
            case PERMISSIONS_LOCATION:
                return "定位失败";
            case PERMISSIONS_WRITE:
                return "读取文件失败";
            default:
                return "获取失败";

        }
    }



    private void goIntentSetting(Context context) {
        // Opens this app's details page in system settings, where permissions can be switched on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the start work from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        // The exception is printed rather than thrown, so if no settings screen can be started,
        // the confirm tap just does nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过判断是否获取对应权限申请
     *
     * @param activity   上下文
     */
    public void requestLocationPermissions(Activity activity) {
        // Runs the full check, explain and request flow for fine location.
        permissions(activity, PERMISSIONS_LOCATION);

    }

    /**
     * 通过判断是否获取对应权限申请
     *
     * @param activity   上下文
     */
    public void requestWritePermissions(Activity activity) {
        permissions(activity, PERMISSIONS_WRITE);
    }

    /**
     * 通过判断是否获取对应权限申请
     *
     * @param activity   上下文
     */
    public void requestCameraPermissions(Activity activity) {
        permissions(activity, PERMISSIONS_CAMERA);
    }

    /**
     * 检查是否拥有配置读写权限
     *
     * @param activity
     * @param permissions
     */
    public boolean writePermissions(Activity activity, List<String> permissions) {
        // Because checkSelfPermission returns true for denied, both write and install-packages
        // must be denied before any name is listed. If either is granted, the list stays empty and
        // false comes back. Otherwise addPermission lists write and read where each is still
        // missing.
        if (checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && checkSelfPermission(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            addPermission(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return isNeedRequestPermissions(permissions);
    }

    /**
     * 检查是否拥有配置定位权限
     *
     * @param activity
     * @param permissions
     */
    public boolean locationPermissions(Activity activity, List<String> permissions) {
        // Both fine and coarse must be denied before anything is listed. Example: coarse granted
        // and fine denied gives an empty list and false, so callers go straight to startLocation.
        if (checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            addPermission(activity, permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            addPermission(activity, permissions, Manifest.permission.ACCESS_COARSE_LOCATION);

        }
        return isNeedRequestPermissions(permissions);
    }

    /**
     * 检查是否拥有配置相机权限
     *
     * @param activity
     * @param permissions
     */
    public boolean cameraPermissions(Activity activity, List<String> permissions) {
        // Lists camera when it is denied, on API 23+ only.
        if (checkSelfPermission(activity, Manifest.permission.CAMERA)) {
            addPermission(activity, permissions, Manifest.permission.CAMERA);
        }
        return isNeedRequestPermissions(permissions);
    }

    /**
     * 检查是否拥有配置读取设备信息权限
     *
     * @param activity
     * @param permissions
     */
    private boolean readPhoneStatePermissions(Activity activity, List<String> permissions) {
        if (checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            addPermission(activity, permissions, Manifest.permission.READ_PHONE_STATE);
        }
        return isNeedRequestPermissions(permissions);
    }

    /**
     * 是否需要申请权限
     *
     * @param permissions 当前没有的权限
     */
    private boolean isNeedRequestPermissions(List<String> permissions) {
        // True when the list is non-empty. Callers pass a fresh list each time, so it holds only
        // what this check added.
        return permissions.size() > 0;
    }

    /**
     * 添加未获取对应的权限
     *
     * @param activity
     * @param permissions
     * @param permission
     */
    private void addPermission(Activity activity, List<String> permissions, String permission) {
        // Below API 23 nothing is added, so every check returns false there and callers take the
        // already-granted branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
    }

    /**
     * 判断权限是否获取
     *
     * @param activity
     * @param permission
     */
    public boolean checkSelfPermission(Activity activity, String permission) {
        // True means the permission is missing (PERMISSION_DENIED); the *Permissions methods read
        // it that way.
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        //以下会判断为true，permissionCheck = -1,需要动态申请权限
        return permissionCheck == PackageManager.PERMISSION_DENIED;
    }


    /**
     * 具体权限的申请(申请sd卡/相机/定位)
     *
     * @param activity    上下文
     * @param permissions 需要申请的权限集合permission
     * @param requestCode 响应码
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        // The guard is needed because Activity.requestPermissions exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 通过判断是否获取对应权限申请
     *
     * @param activity   上下文
     * @param permission 权限名称
     */
    public void permissions(Activity activity, String permission) {

        MyApplication application = (MyApplication) activity.getApplication();

        // Below API 23, permissions are granted at install. Location and folder setup both run
        // whatever permission was asked for, and no reply is sent to Flutter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            application.startLocation();
            application.createFolder();
            return;
        } else {
            // Fresh list per call; each *Permissions check fills it with what is still missing.
            ArrayList<String> permissions = new ArrayList<>();
            switch (permission) {
                case PERMISSIONS_LOCATION:
                    // Missing permissions lead to the explanation UI first. request() then runs
                    // from the popup path, or from the dialog's confirm.
                    if (locationPermissions(activity, permissions)) {
                        showPermissionsDialog(activity, permission);
                    } else {
                        application.startLocation();
                        MethodChannelResultUtils.getInstance().setResult(permission,true);

                    }

                    break;
                case PERMISSIONS_WRITE:
                    //写入和读取文件权限申请
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //以上安卓11权限申请 android11以上，对于外部存储想要进行写和读，需要申请向系统发送Intent请求MANAGE_EXTERNAL_STORAGE权限，启动系统设置页面
                        if (!Environment.isExternalStorageManager()) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, REQUEST_MANAGE_FILES_ACCESS);
                        } else {
                            //已经有了存储管理权限，执行读写操作
                            application.createFolder();

                            MethodChannelResultUtils.getInstance().setResult(Manifest.permission.WRITE_EXTERNAL_STORAGE,true);

                        }
                    } else { //以下安卓版本权限申请
                        // showPermissionsDialog leads to request(), which repeats this same check
                        // before prompting.
                        if (writePermissions(activity, permissions)) {
                            showPermissionsDialog(activity, permission);

                        } else {
                            application.createFolder();
                            MethodChannelResultUtils.getInstance().setResult(permission,true);

                        }
                    }

                    break;
                case PERMISSIONS_READ:
                    if (writePermissions(activity, permissions)) {
                        showPermissionsDialog(activity, permission);

                    } else {
                        MethodChannelResultUtils.getInstance().setResult(permission,true);

                    }
                    break;
                case PERMISSIONS_CAMERA:
                    if (cameraPermissions(activity, permissions)) {
                        showPermissionsDialog(activity, permission);

                    } else {
                        MethodChannelResultUtils.getInstance().setResult(permission,true);

                    }
                    break;
                case PERMISSIONS_READ_PHONE_STATE:
                    if (readPhoneStatePermissions(activity, permissions)) {
                        showPermissionsDialog(activity, permission);

                    } else {
                        MethodChannelResultUtils.getInstance().setResult(permission,true);

                    }
                    break;
            }


        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Only the all-files settings result is handled; other request codes pass through
        // untouched.
        if (requestCode == REQUEST_MANAGE_FILES_ACCESS) {
            Log.e("0000000000000", "onRequestPermissionsResult");
            // Below Android 11 this request code is never launched, so nothing is done.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //处理安卓11存储权限申请返回的事件处理，如果拥有了存储的管理权限则执行相应命令，如果未拥有此权限，页面弹出页面提示用户
                Log.e("111111111111", "onRequestPermissionsResult");
                // The storage-manager state is read again from the system; resultCode and data are
                // not used.
                if (Environment.isExternalStorageManager()) {
                    Log.e("222222222222222", "onRequestPermissionsResult");
                    MyApplication application = (MyApplication) activity.getApplication();
                    // The reply is sent before createFolder runs.
                    MethodChannelResultUtils.getInstance().setResult(Manifest.permission.WRITE_EXTERNAL_STORAGE,true);
                    application.createFolder();

                } else {

                    // A denial shows the go-to-settings dialog and answers false under the write
                    // key.
                    showCommonDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    MethodChannelResultUtils.getInstance().setResult(Manifest.permission.WRITE_EXTERNAL_STORAGE,false);
                }
            }
        }
    }

    //用户权限处理,如果全部获取,则直接通过,如果有一个没有获取,则弹窗提示去设置中开启.
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The explanation popup from showPopupWindow is dismissed whatever the outcome.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        boolean hasAllGranted = true;
        // Each name is re-checked with ContextCompat instead of reading grantResults, and
        // requestCode is ignored.
        for (String per : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, per);
            boolean isCheck = permissionCheck == PackageManager.PERMISSION_GRANTED;
            // The first missing permission stops the loop, and later names get no reply. Example:
            // a location request lists fine, then coarse. If the user allows only approximate
            // location, fine fails first, the dialog opens, false is sent under the fine key, and
            // coarse is never looked at.
            if (!isCheck) {
                showCommonDialog(activity, per);
                MethodChannelResultUtils.getInstance().setResult(per,false);

                hasAllGranted = false;
                break;
            } else {
                // Granted names are answered true; write also creates folders, and location starts
                // the location service. A name with no stored reply, such as coarse location,
                // makes setResult do nothing.
                MyApplication application = (MyApplication) activity.getApplication();

                if (PERMISSIONS_WRITE.equals(per)) {
                    MethodChannelResultUtils.getInstance().setResult(per,true);
                    application.createFolder();

                } else if (PERMISSIONS_LOCATION.equals(per)) {
                    application.startLocation();
                    MethodChannelResultUtils.getInstance().setResult(per,true);

                } else {
                    MethodChannelResultUtils.getInstance().setResult(per,true);

                }
            }

        }

        // True only when the loop finished without a missing permission, which includes an empty
        // array.
        return hasAllGranted;

    }
}
