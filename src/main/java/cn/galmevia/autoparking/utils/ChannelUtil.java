package cn.galmevia.autoparking.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具类
 */
public class ChannelUtil {

    /**
     * Reads an application meta-data value from the manifest. A missing key gives "".
     */
    public static String getChannel(Context context, String metaDataKey) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // get() rather than getString(): aapt stores an all-digit value as a number.
                Object value = appInfo.metaData.get(metaDataKey);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
