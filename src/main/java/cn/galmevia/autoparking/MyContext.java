/*
 * Static holders, shared app-wide, for two activity lists and a login flag, starting false.
 */
package cn.galmevia.autoparking;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MyContext {
    public static List<Activity> leaseActivities = new ArrayList<>(10);

    public static List<Activity> allRunActivities = new ArrayList<>();

    public static boolean isLogin =false;
}
