/*
 * Wraps a click callback so that a click coming too soon after the last accepted one is dropped.
 */
package cn.galmevia.autoparking.listener;

import android.view.View;

/**
 * 防止重复点击的监听：两次点击间隔不足1秒时忽略后一次
 */
public class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;
    private IOnNoDoubleClick listener;

    public NoDoubleClickListener(IOnNoDoubleClick listener) {
        this.listener = listener;
    }

    /**
     * Wall-clock time as in ClickUtils; only accepted clicks restart the interval.
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With lastClickTime at 0, the first click always passes. After that, a click 500 ms later
        // is dropped, one 1200 ms later passes, and one exactly 1000 ms later is still dropped,
        // because the test is strict.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // The wrapped listener must be non-null, since it is called without a check.
            listener.onNoDoubleClick(v);
        }
    }

    public interface IOnNoDoubleClick {
        void onNoDoubleClick(View v);
    }
}
