/*
 * Offers two ways to ignore taps that come within DELAY ms: one makes a single view unclickable
 * for that time after its listener runs, and the other checks one timestamp shared by all callers.
 */
package cn.galmevia.autoparking.utils;

import android.view.View;

/**
 * 控制点击的工具类，防止多次点击。
 */
public class ClickUtils {

    /**
     * 上次点击的事件缓存
     */
    private static long lastClickTime;
    /**
     * 延迟时长：500毫秒
     */
    public static final int DELAY = 500;

    /**
     * 快速点击防止抖动
     */
    public static void fastClickChecked(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(v ->

        {
            listener.onClick(v);
            v.setClickable(false);
            view.postDelayed(() -> view.setClickable(true), DELAY);
        });
    }

    /**
     * 用户频繁点击时，判断两次点击的时间间隔
     */
    public static boolean isNotFastClick() {
        long curClickTime = System.currentTimeMillis();
        long time = curClickTime - lastClickTime;
        if (time > DELAY) {
            lastClickTime = curClickTime;
            return true;
        } else {
            // The timestamp moves forward even when a tap is rejected, so tapping every 300 ms
            // keeps being rejected until a gap longer than 500 ms.
            lastClickTime = curClickTime;
            return false;
        }

    }
}
