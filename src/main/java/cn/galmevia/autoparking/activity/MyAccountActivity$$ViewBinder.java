/*
 * Connects the account screen's fields to their views, and later lets go of them. bind looks up
 * each view by its resource id inside source through the ButterKnife Finder. It casts the view to
 * the field's declared type and stores it on the target. unbind sets those same fields back to
 * null. The quoted field names only describe the field in the error raised when a view is missing
 * or has the wrong type. Every lookup is required, so bind must run after the layout holding these
 * ids exists.
 */
package cn.galmevia.autoparking.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * The type parameter is bound to MyAccountActivity, so the binder writes the activity's
 * package-private fields directly. If one of those fields is renamed or made private, this class
 * stops compiling.
 */
public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines does a required lookup and then a cast. An absent id or a wrong view type
   * throws at that point, which leaves every later field unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view_back, "field 'backIv'");
    // backIv is declared as a LinearLayout, so castView checks the found view against
    // LinearLayout.
    target.backIv = finder.castView(view, R.id.title_view_back, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.act_myaccount_phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.act_myaccount_phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.act_myaccount_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_myaccount_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_myaccount_withdrawalsTv, "field 'withdrawalsTv'");
    target.withdrawalsTv = finder.castView(view, R.id.act_myaccount_withdrawalsTv, "field 'withdrawalsTv'");
    view = finder.findRequiredView(source, R.id.act_myaccount_refundTv, "field 'refundTv'");
    target.refundTv = finder.castView(view, R.id.act_myaccount_refundTv, "field 'refundTv'");
    view = finder.findRequiredView(source, R.id.act_myaccount_topupTv, "field 'topupTv'");
    target.topupTv = finder.castView(view, R.id.act_myaccount_topupTv, "field 'topupTv'");
    view = finder.findRequiredView(source, R.id.act_myaccount_repaymentTv, "field 'repaymentTv'");
    target.repaymentTv = finder.castView(view, R.id.act_myaccount_repaymentTv, "field 'repaymentTv'");
    // refreshLayout is bound in this run like the other views. The order only decides which error
    // appears first when several ids are missing.
    view = finder.findRequiredView(source, R.id.act_myaccount_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_myaccount_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_orderLayout, "field 'orderLayout'");
    target.orderLayout = finder.castView(view, R.id.act_myaccount_orderLayout, "field 'orderLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_carLayout, "field 'carLayout'");
    target.carLayout = finder.castView(view, R.id.act_myaccount_carLayout, "field 'carLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_messageLayout, "field 'messageLayout'");
    target.messageLayout = finder.castView(view, R.id.act_myaccount_messageLayout, "field 'messageLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_invoiceLayout, "field 'invoiceLayout'");
    target.invoiceLayout = finder.castView(view, R.id.act_myaccount_invoiceLayout, "field 'invoiceLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_couponLayout, "field 'couponLayout'");
    target.couponLayout = finder.castView(view, R.id.act_myaccount_couponLayout, "field 'couponLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_leaseLayout, "field 'leaseLayout'");
    target.leaseLayout = finder.castView(view, R.id.act_myaccount_leaseLayout, "field 'leaseLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_bankCardLayout, "field 'bankCardLayout'");
    target.bankCardLayout = finder.castView(view, R.id.act_myaccount_bankCardLayout, "field 'bankCardLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_withdrawalsLayout, "field 'withdrawalsLayout'");
    target.withdrawalsLayout = finder.castView(view, R.id.act_myaccount_withdrawalsLayout, "field 'withdrawalsLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_labelLayout, "field 'labelLayout'");
    target.labelLayout = finder.castView(view, R.id.act_myaccount_labelLayout, "field 'labelLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_carServiceLayout, "field 'carServiceLayout'");
    target.carServiceLayout = finder.castView(view, R.id.act_myaccount_carServiceLayout, "field 'carServiceLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_feedbackLayout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.act_myaccount_feedbackLayout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_userManualLayout, "field 'userManualLayout'");
    target.userManualLayout = finder.castView(view, R.id.act_myaccount_userManualLayout, "field 'userManualLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_aboutLayout, "field 'aboutLayout'");
    target.aboutLayout = finder.castView(view, R.id.act_myaccount_aboutLayout, "field 'aboutLayout'");
    view = finder.findRequiredView(source, R.id.act_myaccount_newVersionView, "field 'newVersionView'");
    // newVersionView is declared as a plain View, so the found view is stored without a cast.
    target.newVersionView = view;
    view = finder.findRequiredView(source, R.id.act_myaccount_logoutLayout, "field 'logoutLayout'");
    target.logoutLayout = finder.castView(view, R.id.act_myaccount_logoutLayout, "field 'logoutLayout'");
    // The field dedicatedLayout is filled from the id act_myaccount_dedicatedBerthLayout. The id,
    // not the field name, decides which view is found.
    view = finder.findRequiredView(source, R.id.act_myaccount_dedicatedBerthLayout, "field 'dedicatedLayout'");
    target.dedicatedLayout = finder.castView(view, R.id.act_myaccount_dedicatedBerthLayout, "field 'dedicatedLayout'");
  }

  /**
   * Clears the same 24 fields that bind sets, so the activity no longer references the old view
   * tree. After this call, dereferencing any of them throws NullPointerException until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.backIv = null;
    target.phoneTv = null;
    target.moneyTv = null;
    target.withdrawalsTv = null;
    target.refundTv = null;
    target.topupTv = null;
    target.repaymentTv = null;
    target.refreshLayout = null;
    target.orderLayout = null;
    target.carLayout = null;
    target.messageLayout = null;
    target.invoiceLayout = null;
    target.couponLayout = null;
    target.leaseLayout = null;
    target.bankCardLayout = null;
    target.withdrawalsLayout = null;
    target.labelLayout = null;
    target.carServiceLayout = null;
    target.feedbackLayout = null;
    target.userManualLayout = null;
    target.aboutLayout = null;
    target.newVersionView = null;
    target.logoutLayout = null;
    target.dedicatedLayout = null;
  }
}
