/*
 * Static Android system helpers: tinting the status bar, finding the name of the current process,
 * and reading the distribution channel from manifest meta-data. The methods do not depend on each
 * other and keep no state.
 */
package cn.galmevia.autoparking.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.List;

public class SystemUtils {
    /**
     * 设置状态栏颜色
     *
     * @param activity    需要设置的activity
     * @param colorResult 状态栏要修改的颜色
     */

    public static void setStatusBar(Activity activity, int colorResult) {

        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // current status bar color. colorResult is a color resource id, resolved through the
        // activity's resources.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = activity.getWindow().getDecorView();
            window.setStatusBarColor(activity.getResources().getColor(colorResult));//直接更改颜色
        }

    }

    public static String getCurProcessName(Context context) {

        // Matches this process's pid against the running app processes; null comes back when the
        // list is unavailable or has no matching entry.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }
        }
        return null;
    }

    public static String getChannel(Context context){
        //获取渠道号
        String channel = "bbliveBYD";
        // The built-in channel is kept unless the manifest meta-data holds a non-empty value for
        // the key below; a NameNotFoundException is only printed.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String localChannel = appInfo.metaData.getString("JPUSH_CHANNEL");
                if(!TextUtils.isEmpty(localChannel)){
                    channel = localChannel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("getChannel", "getChannel = " + channel);
        return channel;
    }

}
