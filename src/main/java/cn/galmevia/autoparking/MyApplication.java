/*
 * Application setup that runs in the main process only and creates a notification channel and
 * FlutterBoost with a native page router. Once the engine exists, it also opens a method channel
 * so Flutter pages can ask native code for settings, permission checks, location, stored tokens
 * and navigation. Permission requests from Flutter are answered later: the pending result is
 * stored in MethodChannelResultUtils and an RxBus event is posted. Analytics and push start
 * through init(), which the requestPermissions call runs, and a saved account is bound to push
 * either when it is saved or once registration succeeds. Location fixes from the AMap client are
 * written to MyLocation and SpUtil, and requestLocation reads them back from MyLocation.
 */
package cn.galmevia.autoparking;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.galmevia.autoparking.activity.PermissionLogActivity;
import cn.galmevia.autoparking.channel.ChannelConfig;
import cn.galmevia.autoparking.utils.ApkUtils;
import cn.galmevia.autoparking.utils.ChannelUtil;
import cn.galmevia.autoparking.utils.LatLngUtils;
import cn.galmevia.autoparking.utils.MethodChannelResultUtils;
import cn.galmevia.autoparking.utils.RxBus;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.SystemUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoost.BoostLifecycleListener;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.File;
import java.util.HashMap;

/**
 * Also acts as the AMap location listener, so onLocationChanged receives fixes from the client
 * created in initLocation.
 */
public class MyApplication extends Application implements AMapLocationListener {

    /**
     * Set in onCreate only in the main process; getInstance returns null before that and in any
     * other process.
     */
    private static MyApplication instance;

    static {
        // The static block runs when the class loads, before onCreate, so every SmartRefreshLayout
        // created later gets a classic header using the white and black color resources and a
        // classic footer with drawable size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.black);
            return new ClassicsHeader(context);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {

            return new ClassicsFooter(context).setDrawableSize(20);
        });

    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process the app runs in creates this Application. Comparing the process name with
        // the package name lets only the main process continue, so Flutter, the channel and
        // instance are set up there alone.
        String processName = SystemUtils.getCurProcessName(this.getApplicationContext());
        if (!this.getApplicationInfo().packageName.equals(processName)) {
            return;
        }
        // A connected debugger ends the process with status 1 before any further setup.
        if (Debug.isDebuggerConnected()) {
            System.exit(1);

        }
        instance = this;
        // Notification channels exist only from API 26. This one has id "1", high importance, red
        // lights and a custom vibration pattern, and notifications meant for it must use that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("notification description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }

        instance = this;
        SpUtil.getInstance(this);
        // Handles Flutter requests to open native pages: query parameters are folded into the URL
        // by Utils.assembleUrl and PageRouter opens it. requestCode and exts are not used.
        INativeRouter router = (context, url, urlParams, requestCode, exts) -> {
            String assembleUrl = Utils.assembleUrl(url, urlParams);
            PageRouter.openPageByUrl(context, assembleUrl, urlParams);
        };

        BoostLifecycleListener boostLifecycleListener = new BoostLifecycleListener() {
            @Override
            public void beforeCreateEngine() {
            }

            @Override
            public void onEngineCreated() {
                // The channel is rebuilt each time an engine is created, and its name must match
                // the one the Dart side uses.
                methodChannel = new MethodChannel(FlutterBoost.instance().engineProvider().getDartExecutor(), "flutter_native_channel");
                // Dispatches on the method name. Each branch should reply through result once,
                // either here or later, and unknown names fall through to notImplemented.
                methodChannel.setMethodCallHandler((call, result) -> {
                    String method = call.method;
                    Log.e("method", "method " + method);
                    if (method.equals("getPlatformVersion")) {
                        result.success(Build.VERSION.RELEASE);
                    } else if (method.equals("getFlavor")) {
                        result.success("AUTO_PARKING");
                    } else if (method.equals("getConfig")) {
                        result.success(ChannelConfig.getConfigMap());
                    } else if (method.equals("saveMemberId")) {
                        // A missing "saveMemberId" argument gives null, which is passed to SpUtil
                        // as is.
                        String saveMemberId = call.argument("saveMemberId");
                        SpUtil.getInstance(MyApplication.this.getApplicationContext()).saveMemberId(saveMemberId);
                        result.success(null);
                    } else if (method.equals("encryptDataByPublicKey")) {
                        // handled nowhere; no reply is sent
                    } else if (method.equals("saveToken")) {
                        String token = call.argument("token");
                        SpUtil.getInstance(MyApplication.this.getApplicationContext()).saveToken(token);
                        result.success(null);
                    } else if (method.equals("saveAccount")) {
                        // Besides storing it, the account is bound to push. bindAccount skips it
                        // if push is not registered yet, and the registration callback binds the
                        // stored copy later.
                        String account = call.argument("account");
                        SpUtil.getInstance(MyApplication.this.getApplicationContext()).saveAccount(account);
                        bindAccount(account);
                        result.success(null);
                    } else if (method.equals("close")) {
                        // Sends the user to the home screen instead of finishing activities.
                        // NEW_TASK is required because the activity is started from the
                        // application context.
                        Intent launchIntent = new Intent("android.intent.action.MAIN");
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.addCategory("android.intent.category.HOME");
                        MyApplication.this.startActivity(launchIntent);
                        result.success(null);
                    } else if (method.equals("relogin")) {
                        // The reply is sent right away, not when the user confirms the dialog.
                        showDialog(FlutterBoost.instance().currentActivity());
                        result.success(null);
                    } else if (method.equals("requestLocation")) {
                        // Replies with string lat and lng values, taken from the last fix or from
                        // fixed fallbacks.
                        result.success(getLocationMap());
                    } else if (method.equals("checkWritePermission")) {
                        // From API 30, write access is judged by all-files access through
                        // isExternalStorageManager; earlier versions check WRITE_EXTERNAL_STORAGE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Log.e("checkWritePermission", "checkWritePermission = " + Environment.isExternalStorageManager());
                            result.success(Environment.isExternalStorageManager());
                        } else {
                            result.success(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                        }

                    } else if (method.equals("checkReadPermission")) {
                        // These checks reply with a plain boolean and request nothing; a
                        // permission that was denied or never asked for both give false.
                        boolean flag = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        result.success(flag);
                    } else if (method.equals("checkLocationPermission")) {
                        boolean flag = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                        result.success(flag);
                    } else if (method.equals("checkCameraPermission")) {
                        boolean flag = checkPermission(Manifest.permission.CAMERA);
                        result.success(flag);
                    } else if (method.equals("installApk")) {
                        String apkPath = call.argument("path");
                        ApkUtils.installApk(FlutterBoost.instance().currentActivity(), apkPath);
                        result.success(null);
                    } else if (method.equals("openSetting")) {
                        goIntentSetting();
                        result.success(null);
                    } else if (method.equals("requestLocationPermission")) {
                        // Request branches do not reply here. The result is stored in
                        // MethodChannelResultUtils under the permission name and that name is
                        // posted on RxBus, so the component handling the event can answer the
                        // stored result later.
                        MethodChannelResultUtils.getInstance().putMethodChannelResult(Manifest.permission.ACCESS_FINE_LOCATION, result);
                        RxBus.getInstance().post(Manifest.permission.ACCESS_FINE_LOCATION);
                    } else if (method.equals("requestCameraPermission")) {
                        MethodChannelResultUtils.getInstance().putMethodChannelResult(Manifest.permission.CAMERA, result);
                        RxBus.getInstance().post(Manifest.permission.CAMERA);
                    } else if (method.equals("requestReadPhoneStatePermission")) {
                        MethodChannelResultUtils.getInstance().putMethodChannelResult(Manifest.permission.READ_PHONE_STATE, result);
                        RxBus.getInstance().post(Manifest.permission.READ_PHONE_STATE);
                    } else if (method.equals("requestWritePermission")) {
                        MethodChannelResultUtils.getInstance().putMethodChannelResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, result);
                        RxBus.getInstance().post(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if (method.equals("requestReadPermission")) {
                        MethodChannelResultUtils.getInstance().putMethodChannelResult(Manifest.permission.READ_EXTERNAL_STORAGE, result);
                        RxBus.getInstance().post(Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else if (method.equals("requestPermissions")) {
                        // Starts analytics and push through init and always replies true, without
                        // asking for any permission in this branch.
                        init();
                        result.success(true);
                    } else if (method.equals("unifyPayAliPay")) {
                        Activity activity = FlutterBoost.instance().currentActivity();
                        String payRequest = call.argument("payRequest");
                        Log.e("payRequest", "payRequest " + payRequest);
                    } else if (method.equals("unifyPayWechatPay")) {
                        String payRequest = call.argument("payRequest");
                        Activity activity = FlutterBoost.instance().currentActivity();
                    } else if (method.equals("openAppSetting")) {
                        Activity activity = FlutterBoost.instance().currentActivity();
                        // Started from the current activity, so no NEW_TASK flag is set here.
                        Intent intent = new Intent(activity, PermissionLogActivity.class);
                        activity.startActivity(intent);
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                });

                // Dart code must create the platform view with the view type "plugins.test/view"
                // to get views from this factory.
                FlutterBoost.instance().engineProvider().getPlatformViewsController().getRegistry()
                        .registerViewFactory("plugins.test/view", new TextPlatformViewFactory(StandardMessageCodec.INSTANCE));

                Activity activity = FlutterBoost.instance().currentActivity();
            }

            @Override
            public void onPluginsRegistered() {
            }

            @Override
            public void onEngineDestroy() {
            }
        };
        // The engine starts when any activity is created, Flutter draws through a texture, and the
        // listener above wires up the channel once the engine exists.
        Platform platform = new FlutterBoost.ConfigBuilder(this, router)
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(boostLifecycleListener)
                .build();
        FlutterBoost.instance().init(platform);
    }


    /**
     * Null until onEngineCreated assigns it.
     */
    public MethodChannel methodChannel;

    /**
     * Reads the analytics app key from channel metadata under "UMENG_APPKEY" and initialises
     * UMConfigure with channel "umeng" and the phone device type, then registers push. Calling it
     * again repeats both steps.
     */
    public void init() {
/**
 * 设置组件化的Log开关
 * 参数: boolean 默认为false，设置true开启
 */
        UMConfigure.setLogEnabled(false);
        String appKey = ChannelUtil.getChannel(MyApplication.this.getApplicationContext(), "UMENG_APPKEY");
        UMConfigure.init(MyApplication.this.getApplicationContext(), appKey, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        registerPushService();
    }


    private void goToSettings() {
        Intent intent = new Intent();
        ComponentName localComponentName = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(localComponentName);
        intent.putExtra("com.android.settings.ApplicationPkgName", MyApplication.this.getPackageName());
        startActivity(intent);

    }

    /**
     * Opens the system details page for this package. NEW_TASK is needed from the application
     * context, and a failed start is only printed, so the openSetting caller still gets its reply.
     */
    private void goIntentSetting() {
        Intent intent = new Intent();
        String action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        intent.setAction(action);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for PERMISSION_GRANTED; any other code gives false.
     */
    private boolean checkPermission(String permission) {
        int code = ContextCompat.checkSelfPermission(this, permission);
        if (code != PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Null until registerPushService runs, which bindAccount checks.
     */
    private CloudPushService pushService;

    public CloudPushService getPushService() {
        return pushService;
    }

    //初始化云推送通道
    public void registerPushService() {
// The factory is initialised before the service is fetched from it.
PushServiceFactory.init(this);
        pushService = PushServiceFactory.getCloudPushService();
        // On success the account saved in SpUtil is bound, which covers accounts saved before push
        // was ready; an empty account is skipped.
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("applicationContext===>", "init cloudchannel success");
                String account = SpUtil.getInstance(MyApplication.this.getApplicationContext()).getAccount();
                bindAccount(account);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("applicationContext===>", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // Turned on right away, without waiting for register to report back.
        pushService.turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("applicationContext===>", "turn on push channel success\n");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("applicationContext===>", "turn on push channel failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMessage + "\n");
            }
        });


    }

    /**
     * Null or empty accounts are skipped, and so is any account before registerPushService has set
     * pushService; its registration callback then binds the stored account.
     */
    private void bindAccount(String account) {
        if (TextUtils.isEmpty(account) || pushService == null) {
            return;
        }
        // Failures are ignored; success only logs the response.
        pushService.bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("===>", "bindAccount s " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }


    /**
     * Raw map with string values under "lat" and "lng". If no fix has arrived, MyLocation.latLng
     * is null and fixed fallback coordinates are returned.
     */
    private HashMap getLocationMap() {
        HashMap map = new HashMap();
        if (MyLocation.latLng != null) {
            // String concatenation turns the double into text, e.g. 45.5 becomes "45.5".
            map.put("lat", "" + MyLocation.latLng.latitude);
            map.put("lng", "" + MyLocation.latLng.longitude);
        } else {
            map.put("lat", "45.760819");
            map.put("lng", "126.631481");
        }

        return map;
    }


    AlertDialog alertDialog;
    Dialog dialog;
    AlertDialog.Builder builder;

    private void showDialog(Activity activity) {
        // Returns if the relogin dialog is already on screen, so repeated relogin calls don't
        // stack dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Built on the passed activity and not cancellable, so only the confirm button closes it;
        // that button opens the login page with relogin set to 1.
        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog);
        builder.setMessage("登录超时，请重新登录");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            HashMap hashMap = new HashMap();
            hashMap.put("relogin",1);
            PageRouter.openPageByUrl(getApplicationContext(),"sample://loginPage",hashMap);
        });

        // Kept so the check above sees the dialog while it is showing.
        alertDialog = builder.show();

    }

    private AMapLocationClientOption mLocationOption = null;

    /**
     * Only creates and configures the client and does not start it. This object receives the
     * fixes, in high accuracy mode every 5000 ms, that is every 5 seconds.
     */
    public void initLocation() {
        android.util.Log.e("AMapLocation", "开启高德定位");
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    boolean isStarted = false;

    /**
     * Creates the client lazily and starts it once. isStarted makes a second call do nothing until
     * stopLocation clears it; e.g. start, start, stop, start starts the client twice.
     */
    public void startLocation() {
        if (mlocationClient == null) {
            initLocation();
        }
        Log.e("startLocation", "isStarted " + isStarted);
        if (isStarted) {
            return;
        }
        isStarted = true;
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * The client is kept, so a later startLocation reuses it without calling initLocation.
     */
    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            isStarted = false;
        }
    }


    private AMapLocationClient mlocationClient;


    private boolean isInvokeLocationSuccess =false;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only successful fixes count; errors and null leave the previous location in place.
        if (null != amapLocation && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if(!isInvokeLocationSuccess){
                isInvokeLocationSuccess=true;
            }
            // Shared static values, which getLocationMap reads for requestLocation.
            MyLocation.latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            MyLocation.cityCode= amapLocation.getCityCode();
            LatLngUtils.getInstance().setLatLng(MyLocation.latLng);
            SpUtil spUtil = SpUtil.getInstance(this);
            // Coordinate X holds the longitude and coordinate Y the latitude.
            spUtil.saveCoordinateX(String.valueOf(amapLocation.getLongitude()));
            spUtil.saveCoordinateY(String.valueOf(amapLocation.getLatitude()));
            spUtil.saveAddress(amapLocation.getAddress());
            spUtil.saveLocalCity(amapLocation.getCity());
            spUtil.saveLocalCityCode(amapLocation.getCityCode());
        }
    }

    /**
     * Creates the app folder and its download subfolder under external storage, with any parents.
     * Existing folders are left alone, and the results of mkdirs are not checked.
     */
    public void createFolder() {
        File file = new File(ConstantData.PATH);
        if (!file.exists()) {

            file.mkdirs();
        }
        File down = new File(ConstantData.DOWN_LOAD_PATH);
        if (!down.exists()) {

            down.mkdirs();
        }
    }
}
