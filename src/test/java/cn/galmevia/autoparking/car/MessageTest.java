/*
 * Drives the message screen of a freshly registered account against the test backend. The screen
 * loads its first page, a pull-up past the end leaves the rows in place, and then a feedback post
 * plus the push broadcast must reload the list from page one with the new notice above the older
 * one. The ordered broadcast's final receiver reads the result extras the app's own receiver
 * leaves behind. A last round posts ten more feedbacks and checks which page the next pull-up
 * fetches.
 */
package cn.galmevia.autoparking.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MessageActivity;
import cn.galmevia.autoparking.constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M1: the message centre of a new account, refreshed by the push broadcast, paged by pulling up. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Token of the account made in setUp; feedback posted with it lands in this account's message
     * list.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = CarTest.newAccount();
    }

    @Test
    public void pushRefreshesFromTheFirstPageAfterPaging() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(activity).contains("优惠券通知"));
        assertTrue(TestSupport.screenTexts(activity).contains("消息中心"));

        // pulling up past the last page keeps the rows
        View refresh = activity.findViewById(R.id.public_refreshView);
        pullUp(refresh);
        TestSupport.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.screenTexts(activity).contains("优惠券通知"));

        CarTest.post("adviceResource/addAdvice", "token=" + token + "&content=ok&contactWay=13700000000");
        // A one-element array lets the anonymous receiver below hand its result back, since it can
        // only capture effectively final locals.
        final Bundle[] result = new Bundle[1];
        // As the final receiver of an ordered broadcast it runs after the app's receivers, so
        // getResultExtras(true) sees what they set; true returns an empty bundle rather than null
        // when none was set.
        activity.sendOrderedBroadcast(new Intent(Constant.RECEIVER_ACTION_JPUSH), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultExtras(true);
            }
        }, null, 0, null, null);
        TestSupport.waitUntil(() -> TestSupport.screenTexts(activity).contains("意见反馈通知"));
        List<String> texts = TestSupport.screenTexts(activity);
        assertTrue(texts.contains("您的意见反馈已收到，感谢您的支持"));
        // The notice from the push must sit above the coupon notice, so the reload puts newer rows
        // first.
        assertTrue(texts.indexOf("意见反馈通知") < texts.indexOf("优惠券通知"));
        // Exactly one coupon notice means the push reload replaced the rows instead of appending a
        // second copy of page one.
        assertEquals(1, texts.stream().filter("优惠券通知"::equals).count());
        assertTrue(result[0].getBoolean("isRead"));

        // past the end again; after ten new messages the next pull asks for page 2 (the two pushed down), not page 3
        ShadowToast.reset();
        pullUp(refresh);
        TestSupport.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 10; i++) {
            CarTest.post("adviceResource/addAdvice", "token=" + token + "&content=ok&contactWay=13700000000");
        }
        pullUp(refresh);
        // Success shows as a second copy of the coupon notice: the page fetched after the ten new
        // posts holds rows already on screen, and the list appends them.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(activity).stream().filter("优惠券通知"::equals).count() == 2);
    }

    /**
     * Fakes an upward drag through the middle of the view, from y 300 through 200 to 100, so the
     * refresh view treats it as a pull-up.
     */
    private static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 100}}) {
            // The first argument reads t before the step and the second advances it by 30 ms, so
            // DOWN gets t0 and t0+30, MOVE t0+30 and t0+60, UP t0+60 and t0+90.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t += 30, e[0], refresh.getWidth() / 2f, e[1], 0));
        }
    }
}
