// Stand-in for JPush's JPushInterface (vendor push service, not served by any registry). With no push server the
// device never gets a registration id, so it is always "".
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
