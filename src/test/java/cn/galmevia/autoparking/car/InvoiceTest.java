/*
 * Checks the invoice screens in Robolectric for a signed-in account. The record list's tabs,
 * expandable groups and selection icons are checked first, then which screens its buttons start.
 * The new-invoice form's optional-field toggle and its hand-off to the detail screen come next,
 * and last the history list keeping a single row across a reload. Drawable icons are compared by
 * the resource id Robolectric records when the drawable is created.
 */
package cn.galmevia.autoparking.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.invoice.InvoiceActivity;
import cn.galmevia.autoparking.activity.invoice.InvoiceAddActivity;
import cn.galmevia.autoparking.activity.invoice.InvoiceDetailActivity;
import cn.galmevia.autoparking.activity.invoice.InvoiceHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1-L3: the native invoice screens (records to invoice, the new-invoice form and its detail, the history). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void setUp() throws Exception {
        // The signed-in account supplies the records, plates and history row that the assertions
        // expect.
        TestSupport.server();
        TestSupport.signIn();
    }

    @Test
    public void selectRecordsToInvoice() {
        InvoiceActivity activity = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        assertTrue(TestSupport.screenTexts(activity).containsAll(Arrays.asList("我的发票", "京A11111", "京A66666", "停车场 11", "停车场 33")));
        ViewGroup tabs = activity.findViewById(R.id.act_invoice_tabContainer);
        tabs.getChildAt(2).performClick();
        // The chosen tab's text turns white while the first tab's does not, which is how the
        // selected tab is shown.
        assertEquals(Color.WHITE, tabText(tabs, 2).getCurrentTextColor());
        assertTrue(tabText(tabs, 0).getCurrentTextColor() != Color.WHITE);

        ExpandableListView list = activity.findViewById(R.id.act_invoice_elv);
        // Clicking group 0 expands it. After the looper runs, child view 1 is that group's first
        // child row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.screenTexts(activity).containsAll(Arrays.asList("停车场 1111", "停车场 1122")));
        View child = list.getChildAt(1);
        assertEquals(R.drawable.register_off, icon(child.findViewById(R.id.item_invoice_child_iv)));
        child.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.register_on, icon(list.getChildAt(1).findViewById(R.id.item_invoice_child_iv)));
        // Child views are looked up again after each idle, because the list may rebuild them on a
        // change.
        list.getChildAt(0).findViewById(R.id.item_invoice_parent_chooseIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.register_on, icon(list.getChildAt(0).findViewById(R.id.item_invoice_parent_chooseIv)));

        activity.findViewById(R.id.act_invoice_commitBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the history
        // screen started by the second click.
        assertEquals(InvoiceAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.act_invoice_historyLayout).performClick();
        assertEquals(InvoiceHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newInvoiceFormShowsOptionalFieldsThenDetail() {
        InvoiceAddActivity activity = Robolectric.buildActivity(InvoiceAddActivity.class).setup().get();
        TextView toggle = activity.findViewById(R.id.act_invoice_add_explandTv);
        View optional = activity.findViewById(R.id.act_invoice_add_explandLayout);
        assertEquals("展开选填项 ∨", toggle.getText().toString());
        assertFalse(optional.isShown());
        toggle.performClick();
        assertTrue(optional.isShown());
        assertEquals("收起选填项 ∧", toggle.getText().toString());
        toggle.performClick();
        assertFalse(optional.isShown());
        assertEquals("展开选填项 ∨", toggle.getText().toString());

        activity.findViewById(R.id.act_invoice_add_nextBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the exact intent the form started, so whatever extras
        // the form passes reach it.
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, next).setup().get();
        assertTrue(TestSupport.screenTexts(detail).contains("发票详情"));
    }

    @Test
    public void historyKeepsOneRowOnEveryLoad() {
        InvoiceHistoryActivity activity = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.public_refresh_listView);
        assertTrue(TestSupport.screenTexts(activity).containsAll(Arrays.asList("历史开票", "开票记录")));
        // Footer views are counted by getCount, so they are subtracted to leave only record rows.
        int rows = list.getCount() - list.getFooterViewsCount();
        assertEquals(1, rows);
        // a pull down ends in the layout's refresh listener, the screen (the widget's spinner animation never ends off-device)
        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
    }

    private static TextView tabText(ViewGroup tabs, int i) {
        return tabs.getChildAt(i).findViewById(R.id.item_tab_invoice_tv);
    }

    private static int icon(ImageView view) {
        // Returns the drawable resource id Robolectric recorded when the icon was created, so
        // states are compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
