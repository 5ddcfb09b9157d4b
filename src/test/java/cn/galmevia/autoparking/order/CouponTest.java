/*
 * Robolectric tests of the coupon screen, each run after TestSupport.server() in setUp. The first
 * signs in, then reads the available and history tabs through the list helper. That helper clicks
 * a child of the tab container and takes the fragment at the same index from the fragment manager.
 * The test checks row texts and that a row's button starts the map for a result. The second stores
 * a token the server does not know and checks the toast and the empty text.
 */
package cn.galmevia.autoparking.order;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.coupon.MyCouponActivity;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.utils.SpUtil;

import static cn.galmevia.autoparking.TestSupport.waitUntil;
import static cn.galmevia.autoparking.order.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** K1: valid coupons, with "use now" opening the parking map, and the used or expired ones under history. */
    @Test
    public void myCouponsAvailableAndHistory() throws Exception {
        TestSupport.signIn();
        ActivityController<MyCouponActivity> screen = Robolectric.buildActivity(MyCouponActivity.class).setup();
        MyCouponActivity a = screen.get();
        ListView available = list(a, 0);
        // A count above one means at least one coupon row besides the one extra last position,
        // which OrderTest's row helpers also leave out.
        waitUntil(() -> available.getCount() > 1);
        // OrderTest.text joins the texts of visible TextViews, each followed by a space, so every
        // expected string ends in a space.
        assertEquals("首小时免费 优惠券 有效时间：2024-01-01至2030-12-31 立即使用 ",
                text(available.getAdapter().getView(0, null, available)));
        assertEquals("¥ 3.00 优惠券 有效时间：2024-01-01至2030-12-31 立即使用 ",
                text(available.getAdapter().getView(1, null, available)));
        // The click goes to a fresh view from getView, so the button's listener has to be set when
        // the adapter builds the row.
        available.getAdapter().getView(1, null, available).findViewById(R.id.item_coupon_btn).performClick();
        Intent map = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());

        ListView history = list(a, 1);
        waitUntil(() -> history.getCount() > 1);
        // The count includes the same extra position, so 2 leaves exactly one history row, the one
        // read at index 0.
        assertEquals(2, history.getCount());
        assertEquals("¥ 5.00 优惠券 有效时间：2023-01-01至2023-06-30 已过期 ",
                text(history.getAdapter().getView(0, null, history)));

        // pulled down and left before the reply is in
        OrderTest.pull(a, "history");
        // The activity is destroyed only once a reply is queued on the main looper, and that reply
        // then runs against the gone screen. The test passes if nothing throws.
        OrderTest.leaveBeforeReply(screen);
    }

    /** K1: a session the server no longer knows gets its message, and the list stays empty. */
    @Test
    public void expiredSessionShowsMessage() {
        // A token the server rejects, so the coupon request comes back with the session-timeout
        // message.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken("stale");
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
        assertTrue(text(a.findViewById(R.id.pubic_viewPager)).contains("您没有可用优惠券"));
    }

    /** Selects tab index and returns the list of its fragment. */
    private static ListView list(MyCouponActivity a, int index) {
        ((ViewGroup) a.findViewById(R.id.pubic_tabContainer)).getChildAt(index).performClick();
        // Relies on the fragment manager listing the tab fragments in tab order.
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.getView().findViewById(R.id.public_refresh_listView);
    }
}
