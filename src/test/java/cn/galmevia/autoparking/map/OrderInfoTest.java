/*
 * Robolectric tests open parking records through the router as the signed-in demo account and
 * check what each record shows and which page each button opens. open waits until both the record
 * and its complaint state have arrived. start does not wait, and serves the record that is
 * refused. flutterPage reads the url and params extras of the next started intent, so each tap's
 * target and arguments can be checked. Amounts sent to those pages are integers a hundred times
 * the yuan on screen: 10.00 is sent as 1000 and 9.00 as 900.
 */
package cn.galmevia.autoparking.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.activity.MyImagePreviewActivity;
import cn.galmevia.autoparking.activity.OrderInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parking record opened by the router (D7) and its photos full screen (D8). Reads the demo account's
 * records O8002 (unpaid), O8003 (paid) and O8004 (refunded in part, invoiced, complained of) and changes none.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The records belong to the demo account, so the session must exist before any record is
        // requested.
        TestSupport.signIn();
    }

    private static OrderInfoActivity open(String orderId, String orderType) {
        OrderInfoActivity info = start(orderId, orderType);
        // both replies (the record and its complaint state) are in once the complaint entry has its text
        TestSupport.waitUntil(() -> TestSupport.screenTexts(info).contains(orderId)
                && ((TextView) info.findViewById(R.id.tv_right)).getText().length() > 0);
        return info;
    }

    private static OrderInfoActivity start(String orderId, String orderType) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activities started while MainActivity was set up are cleared, so the next started intent
        // is the record page.
        shadowOf(main).clearNextStartedActivities();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // With no orderType, the params carry no such key at all, not a null value.
        if (orderType != null) {
            params.put("orderType", orderType);
        }
        // openPageByUrl must accept "orderInfoPage" before its started intent is replayed into
        // OrderInfoActivity.
        assertTrue(PageRouter.openPageByUrl(main, "sample://orderInfoPage", params));
        return Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The Flutter page a tap opened: its url and params. */
    private static Map<?, ?> flutterPage(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        // The params come back through the intent as a Serializable and are read as a plain map.
        return (Map<?, ?>) intent.getSerializableExtra("params");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paidRecordShowsItsBillAndOpensCommentInvoiceAndPhotos() {
        OrderInfoActivity info = open("O8003", null);
        // The pay button's label names the comment action once the record's evaluation state is
        // known, and this must happen before the checks below.
        TestSupport.waitUntil(() -> text(info, R.id.tv_order_info_pay).contains("评论"));
        List<String> texts = TestSupport.screenTexts(info);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("停车明细", "申诉", "黑A12345", "江畔公园停车场",
                "02小时30分钟", "10.00", "10.00元", "余额", "申请开票")));

        info.findViewById(R.id.tv_order_info_customer_service).performClick();
        // On this paid record, the customer service button opens the invoice request page, with
        // paidfee 1000 for 10.00.
        Map<?, ?> invoice = flutterPage(info, "OpenStopInvoicePage");
        assertEquals("O8003", invoice.get("id"));
        assertEquals(1000, invoice.get("paidfee"));

        // Which comment page opens depends on whether the record has been evaluated already: type
        // 1 opens the detail page, type 0 the page for writing a comment.
        boolean evaluated = text(info, R.id.tv_order_info_pay).equals("查看评论");
        info.findViewById(R.id.tv_order_info_pay).performClick();
        Map<?, ?> comment = flutterPage(info, evaluated ? "OrderCommentDetailPage" : "OrderCommentPage");
        assertEquals("10.00", comment.get("price"));
        assertEquals(evaluated ? 1 : 0, comment.get("type"));

        // a photo opens the entry and exit photos full screen, at the one tapped
        shadowOf((GridView) info.findViewById(R.id.gv_order_info_parking_image)).performItemClick(1);
        Intent photos = shadowOf(info).getNextStartedActivity();
        ArrayList<String> images = photos.getStringArrayListExtra("images");
        assertEquals(2, images.size());
        assertTrue(images.get(0).endsWith("images/in_O8003.png") && images.get(1).endsWith("images/out_O8003.png"));
        MyImagePreviewActivity preview = Robolectric.buildActivity(MyImagePreviewActivity.class, photos).setup().get();
        // The index label counts from one: item 1 shows "2/2", and moving to item 0 shows "1/2".
        assertEquals("2/2", text(preview, R.id.tv_index));
        ViewPager pager = preview.findViewById(R.id.vp_image_preview);
        pager.setCurrentItem(0);
        assertEquals("1/2", text(preview, R.id.tv_index));
        // The page view is found by its tag, the image's url, and a tap on it closes the preview.
        pager.findViewWithTag(images.get(0)).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void refundedRecordShowsItsRefundInvoicesAndComplaint() {
        OrderInfoActivity info = open("O8004", null);
        TestSupport.waitUntil(() -> text(info, R.id.tv_order_info_pay).contains("评论"));
        // The right-hand entry reads "查看申诉" because this record already has a complaint.
        assertEquals("查看申诉", text(info, R.id.tv_right));
        assertTrue(info.findViewById(R.id.ll_order_info_refund_layout).isShown());
        assertEquals("3.00元", text(info, R.id.tv_order_info_refund_money));

        // On an invoiced record, the same button opens the invoice history, with paidfee 500.
        info.findViewById(R.id.tv_order_info_customer_service).performClick();
        Map<?, ?> invoices = flutterPage(info, "InvoiceHistoryPage");
        assertEquals(500, invoices.get("paidfee"));
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("O8004", flutterPage(info, "CheckComplaintPage").get("orderId"));
    }

    @Test
    public void unpaidRecordPaysInFlutterAsQuickPayWhenFast() {
        // Type "fast" makes the pay page a quick payment: fromNative 1, type 1 and the name
        // "快捷缴费".
        OrderInfoActivity info = open("O8002", "fast");
        TestSupport.waitUntil(() -> text(info, R.id.tv_order_info_pay).equals("立即缴费"));
        assertEquals("9.00", text(info, R.id.tv_order_info_money));
        // An unpaid record hides the customer service button.
        assertFalse(info.findViewById(R.id.tv_order_info_customer_service).isShown());

        info.findViewById(R.id.tv_order_info_pay).performClick();
        Map<?, ?> pay = flutterPage(info, "PayOrder");
        assertEquals(900, pay.get("payamount"));
        Map<?, ?> order = (Map<?, ?>) ((List<?>) pay.get("orderlist")).get(0);
        assertEquals("O8002", order.get("id"));
        assertEquals(900, order.get("payamout"));
        assertEquals("黑A67890", pay.get("plate"));
        assertEquals("blue", pay.get("platecolor"));
        assertEquals(1, pay.get("fromNative"));
        assertEquals(1, pay.get("type"));
        assertEquals("快捷缴费", pay.get("name"));

        // On an unpaid record, the right-hand entry opens a new complaint, sending the settle
        // state "owed" and the lot's name.
        info.findViewById(R.id.tv_right).performClick();
        Map<?, ?> complain = flutterPage(info, "ComplainPage");
        assertEquals("owed", complain.get("settlestate"));
        assertEquals("友谊路路侧停车", complain.get("name"));
    }

    @Test
    public void anotherAccountsRecordIsRefused() {
        // start is used instead of open because this record never fills the screen, so open's
        // condition would not be met.
        OrderInfoActivity info = start("O8201", null);
        TestSupport.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.tv_order_info_pay).performClick();
        // With the record refused, the pay button starts nothing.
        assertTrue(shadowOf(info).getNextStartedActivity() == null);
    }

    @Test
    public void previewWithoutImagesCloses() {
        // The intent carries no images extra, so the preview toasts and finishes at once.
        MyImagePreviewActivity preview = Robolectric.buildActivity(MyImagePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyImagePreviewActivity.class)).setup().get();
        assertEquals("没有可显示的图片", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }
}
