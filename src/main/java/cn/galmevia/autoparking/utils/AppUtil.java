/*
 * Static helpers for the app: the version name, per-app byte counters turned into deltas,
 * connectivity and screen queries, opening a browser, and turning drawables into bitmaps for
 * parking markers chosen by free-space count. It also builds the common query string sent with
 * requests. The traffic methods share a lazily cached context and PackageManager and two baseline
 * counters. Because of those baselines, getUpLoad and getDownLoad each report only the bytes
 * counted since their own previous call.
 */
package cn.galmevia.autoparking.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.view.WindowManager;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;

/**
 * App工具类
 */
public class AppUtil {

    public static final String BROADCAST_ACTION_LOGIN = "cn.gov.forensics.BROADCAST_ACTION_LOGIN";

    /**
     * Sent as the typeDevice value in getPublicPrams.
     */
    public static final String DEVICE_TYPE = "Android";

    /**
     * Last cumulative sent-byte reading seen by getUpLoad. It starts at 0, so the first call
     * returns the whole counter value rather than a delta.
     */
    private static long upLoad = 0;

    private static long downLoad = 0;

    /**
     * Application context and its PackageManager, filled on first use by getTraffic and reused by
     * every later call.
     */
    private static Context context;

    private static PackageManager pm;

    /**
     * 获取当前版本名
     */
    public static String getAppVersionName(Context context) {
        // The result is the empty string when the package has no version name or its own package
        // lookup fails.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Reads this app's cumulative byte counter by uid: "upLoad" gives sent bytes and "downLoad"
     * gives received bytes. Any other flag, or a failed package lookup, yields
     * TrafficStats.UNSUPPORTED.
     */
    private static long getTraffic(String flag) {

        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        if (pm == null) {
            pm = context.getPackageManager();
        }

        try {
            ApplicationInfo applicationInfo = pm.getPackageInfo(
                    context.getPackageName(), 0).applicationInfo;
            int uid = applicationInfo.uid;//得到应用的uid
            if ("upLoad".equals(flag)) {
                return TrafficStats.getUidTxBytes(uid);
            } else if ("downLoad".equals(flag)) {
                return TrafficStats.getUidRxBytes(uid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return TrafficStats.UNSUPPORTED;
    }

    /**
     * Returns the bytes sent since the previous call. For example, a baseline of 1000 and a
     * counter of 1500 give 500 and move the baseline to 1500. A negative (unsupported) reading
     * returns 0 and leaves the baseline unchanged.
     */
    public static long getUpLoad() {
        long temp = getTraffic("upLoad");
        if (temp < 0) {
            return 0;
        }
        long speed = temp - upLoad;
        upLoad = temp;
        return speed;
    }

    /**
     * Uses the same delta scheme as getUpLoad, on the received-byte counter with its own baseline.
     */
    public static long getDownLoad() {
        long temp = getTraffic("downLoad");
        if (temp < 0) {
            return 0;
        }
        long speed = temp - downLoad;
        downLoad = temp;
        return speed;
    }

    public static boolean isMobileData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // When there is no active network at all, this counts as not mobile.
        if (ni == null) {
            return false;
        } else {
            return ni.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }

    /**
     * 跳转至系统浏览器打开指定链接
     */
    public static void goSystemBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Uri content_url = Uri.parse(url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(content_url);
            // Any exception, such as when no app can open the link, is caught and printed instead
            // of reaching the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getParkingMarkBitmap(Context context, ParkingPageBean.ParkingBean mParkingBean) {
        //0-5红色,6-10橙色,11以上绿色
        if ("DISABLE".equals(mParkingBean.getStatus())) {
            // A status of exactly "DISABLE" wins over any free count.
            return drawableToBitmap(context, R.drawable.map_parking_gray);
        } else {
            try {
                // If parsing fails, for example on null or non-numeric text, the catch shows
                // green. For example, "8" is above 5 and at most 10, so it is orange; negative
                // numbers fall into red.
                int freeNumber = Integer.valueOf(mParkingBean.getFreeNumber());
                if (freeNumber <= 5) {
                    return drawableToBitmap(context, R.drawable.map_parking_red);
                } else if (freeNumber <= 10) {
                    return drawableToBitmap(context, R.drawable.map_parking_orange);
                } else {
                    return drawableToBitmap(context, R.drawable.map_parking_green);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return drawableToBitmap(context, R.drawable.map_parking_green);
            }
        }
    }

    /**
     * Uses the same status rule, thresholds and green fallback as getParkingMarkBitmap, but with
     * the larger marker drawables.
     */
    public static Bitmap getParkingMarkBitmapBig(Context context, ParkingPageBean.ParkingBean mParkingBean) {
        //0-5红色,6-10橙色,11以上绿色
        if ("DISABLE".equals(mParkingBean.getStatus())) {
            return drawableToBitmap(context, R.drawable.map_parking_gray_big);
        } else {
            try {
                int freeNumber = Integer.valueOf(mParkingBean.getFreeNumber());
                if (freeNumber <= 5) {
                    return drawableToBitmap(context, R.drawable.map_parking_red_big);
                } else if (freeNumber <= 10) {
                    return drawableToBitmap(context, R.drawable.map_parking_orange_big);
                } else {
                    return drawableToBitmap(context, R.drawable.map_parking_green_big);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return drawableToBitmap(context, R.drawable.map_parking_green_big);
            }
        }
    }

    /**
     * Renders a drawable resource into a new bitmap of its intrinsic size. The resource needs a
     * positive intrinsic width and height, because createBitmap rejects zero or negative
     * dimensions.
     */
    public static Bitmap drawableToBitmap(Context context, int drawble) {
        Drawable drawable = context.getResources().getDrawable(drawble);
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Non-opaque drawables get ARGB_8888 to keep their alpha; opaque ones use RGB_565, which
        // takes half the memory per pixel.
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Without this, the drawable draws into whatever bounds it already has, which can be
        // empty.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the shared query string; a version name of 1.2.0 gives
     * "?typeDevice=Android&versionApp=1.2.0". It starts with "?", so it goes directly after a path
     * that has no query yet.
     */
    public static String getPublicPrams() {
        StringBuilder sb = new StringBuilder();
        //请求类型
        sb.append("?");
        sb.append("typeDevice");
        sb.append("=");
        sb.append(DEVICE_TYPE);
        sb.append("&");
        //应用版本号
        sb.append("versionApp");
        sb.append("=");
        sb.append(getAppVersionName(MyApplication.getInstance().getApplicationContext()));
        return sb.toString();
    }

    /**
     * Returns the default display's width in pixels, read through the window service;
     * getScreenHeight does the same for height.
     */
    public static int getScreenWidth(Context context) {
        // 分辩率
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        // 分辩率
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
