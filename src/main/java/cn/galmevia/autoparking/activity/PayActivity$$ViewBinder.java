/*
 * Copies view references from an already inflated PayActivity layout into the activity's bound
 * fields, and clears them again later. bind looks up each view by its resource id through the
 * Finder, casts it to the declared type of the matching field and stores it on the target. unbind
 * sets every field that bind filled back to null. bind therefore has to run after the layout is
 * set, and the fields hold views only between the two calls.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * Typed on PayActivity or a subclass, so bind and unbind can write the target's package-visible
 * view fields directly.
 */
public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id stops binding with an error whose message carries the
   * quoted field description, so the layout must contain each id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_pay_amountHintTv, "field 'amountHintTv'");
    // castView converts the found View to the field's declared type; a view of another class also
    // fails, and the error names the field.
    target.amountHintTv = finder.castView(view, R.id.act_pay_amountHintTv, "field 'amountHintTv'");
    view = finder.findRequiredView(source, R.id.act_pay_amountTv, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.act_pay_amountTv, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.act_pay_hintTv, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.act_pay_hintTv, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.act_pay_aliIv, "field 'aliIv'");
    target.aliIv = finder.castView(view, R.id.act_pay_aliIv, "field 'aliIv'");
    view = finder.findRequiredView(source, R.id.act_pay_aliLayout, "field 'aliLayout'");
    target.aliLayout = finder.castView(view, R.id.act_pay_aliLayout, "field 'aliLayout'");
    view = finder.findRequiredView(source, R.id.act_pay_wxIv, "field 'wxIv'");
    target.wxIv = finder.castView(view, R.id.act_pay_wxIv, "field 'wxIv'");
    view = finder.findRequiredView(source, R.id.act_pay_wxLayout, "field 'wxLayout'");
    target.wxLayout = finder.castView(view, R.id.act_pay_wxLayout, "field 'wxLayout'");
    view = finder.findRequiredView(source, R.id.act_pay_uicpsIv, "field 'uicpsIv'");
    target.uicpsIv = finder.castView(view, R.id.act_pay_uicpsIv, "field 'uicpsIv'");
    view = finder.findRequiredView(source, R.id.act_pay_uicpsLayout, "field 'uicpsLayout'");
    target.uicpsLayout = finder.castView(view, R.id.act_pay_uicpsLayout, "field 'uicpsLayout'");
    view = finder.findRequiredView(source, R.id.act_pay_accountHintTv, "field 'accountHintTv'");
    target.accountHintTv = finder.castView(view, R.id.act_pay_accountHintTv, "field 'accountHintTv'");
    view = finder.findRequiredView(source, R.id.act_pay_accountTv, "field 'accountTv'");
    target.accountTv = finder.castView(view, R.id.act_pay_accountTv, "field 'accountTv'");
    view = finder.findRequiredView(source, R.id.act_pay_noCouponTv, "field 'noCouponTv'");
    target.noCouponTv = finder.castView(view, R.id.act_pay_noCouponTv, "field 'noCouponTv'");
    view = finder.findRequiredView(source, R.id.act_pay_couponHintTv, "field 'couponHintTv'");
    target.couponHintTv = finder.castView(view, R.id.act_pay_couponHintTv, "field 'couponHintTv'");
    view = finder.findRequiredView(source, R.id.act_pay_couponNumberTv, "field 'couponNumberTv'");
    target.couponNumberTv = finder.castView(view, R.id.act_pay_couponNumberTv, "field 'couponNumberTv'");
    view = finder.findRequiredView(source, R.id.act_pay_couponLayout, "field 'couponLayout'");
    target.couponLayout = finder.castView(view, R.id.act_pay_couponLayout, "field 'couponLayout'");
    view = finder.findRequiredView(source, R.id.act_pay_orderLayout, "field 'orderLayout'");
    target.orderLayout = finder.castView(view, R.id.act_pay_orderLayout, "field 'orderLayout'");
    view = finder.findRequiredView(source, R.id.act_pay_orderMoneyTv, "field 'orderMoneyTv'");
    target.orderMoneyTv = finder.castView(view, R.id.act_pay_orderMoneyTv, "field 'orderMoneyTv'");
    view = finder.findRequiredView(source, R.id.act_pay_orderMoneyPayTv, "field 'orderMoneyPayTv'");
    target.orderMoneyPayTv = finder.castView(view, R.id.act_pay_orderMoneyPayTv, "field 'orderMoneyPayTv'");
    view = finder.findRequiredView(source, R.id.act_pay_commitBtn, "field 'commitBtn'");
    // Cast to LinearLayout because that is the declared type of commitBtn; the activity attaches
    // its click listener to it as a plain View.
    target.commitBtn = finder.castView(view, R.id.act_pay_commitBtn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.act_pay_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_pay_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_pay_orderLayoutLine, "field 'orderLayoutLine'");
    // orderLayoutLine is declared as a plain View, so the found view is assigned without a cast.
    target.orderLayoutLine = view;
  }

  /**
   * Releases each reference set in bind, so reading any bound field after this returns null.
   */
  @Override public void unbind(T target) {
    target.amountHintTv = null;
    target.amountTv = null;
    target.hintTv = null;
    target.aliIv = null;
    target.aliLayout = null;
    target.wxIv = null;
    target.wxLayout = null;
    target.uicpsIv = null;
    target.uicpsLayout = null;
    target.accountHintTv = null;
    target.accountTv = null;
    target.noCouponTv = null;
    target.couponHintTv = null;
    target.couponNumberTv = null;
    target.couponLayout = null;
    target.orderLayout = null;
    target.orderMoneyTv = null;
    target.orderMoneyPayTv = null;
    target.commitBtn = null;
    target.moneyTv = null;
    target.orderLayoutLine = null;
  }
}
