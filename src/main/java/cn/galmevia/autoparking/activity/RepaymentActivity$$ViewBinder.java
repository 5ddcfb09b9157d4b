/*
 * Binds and releases the view fields of a RepaymentActivity. bind looks up each view by its layout
 * id in the given source and stores it on the target, cast to the field's type. unbind clears the
 * same fields so the views can be released. bind needs the layout to be in place first, because
 * every lookup is a required one.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class RepaymentActivity$$ViewBinder<T extends RepaymentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a required view and then casts it to the type of the target
   * field. The quoted field name is passed along so that a failure can name the field whose view
   * is missing or has the wrong type. There is one lookup per field, in the order the fields are
   * declared in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_repayment_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_repayment_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_repayment_amountTv, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.act_repayment_amountTv, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.act_repayment_aliIv, "field 'aliIv'");
    target.aliIv = finder.castView(view, R.id.act_repayment_aliIv, "field 'aliIv'");
    view = finder.findRequiredView(source, R.id.act_repayment_aliLayout, "field 'aliLayout'");
    target.aliLayout = finder.castView(view, R.id.act_repayment_aliLayout, "field 'aliLayout'");
    view = finder.findRequiredView(source, R.id.act_repayment_wxIv, "field 'wxIv'");
    target.wxIv = finder.castView(view, R.id.act_repayment_wxIv, "field 'wxIv'");
    view = finder.findRequiredView(source, R.id.act_repayment_wxLayout, "field 'wxLayout'");
    target.wxLayout = finder.castView(view, R.id.act_repayment_wxLayout, "field 'wxLayout'");
    view = finder.findRequiredView(source, R.id.act_repayment_uicpsIv, "field 'uicpsIv'");
    target.uicpsIv = finder.castView(view, R.id.act_repayment_uicpsIv, "field 'uicpsIv'");
    view = finder.findRequiredView(source, R.id.act_repayment_uicpsLayout, "field 'uicpsLayout'");
    target.uicpsLayout = finder.castView(view, R.id.act_repayment_uicpsLayout, "field 'uicpsLayout'");
    view = finder.findRequiredView(source, R.id.act_repayment_accountHintTv, "field 'accountHintTv'");
    target.accountHintTv = finder.castView(view, R.id.act_repayment_accountHintTv, "field 'accountHintTv'");
    view = finder.findRequiredView(source, R.id.act_repayment_accountTv, "field 'accountTv'");
    target.accountTv = finder.castView(view, R.id.act_repayment_accountTv, "field 'accountTv'");
    view = finder.findRequiredView(source, R.id.act_repayment_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_repayment_commitBtn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.act_repayment_commitTv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.act_repayment_commitTv, "field 'commitTv'");
  }

  /**
   * Sets to null each of the twelve fields that bind assigned, so the target keeps no references
   * to the views. A field added to bind needs a matching line here, or that view stays referenced
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.amountTv = null;
    target.aliIv = null;
    target.aliLayout = null;
    target.wxIv = null;
    target.wxLayout = null;
    target.uicpsIv = null;
    target.uicpsLayout = null;
    target.accountHintTv = null;
    target.accountTv = null;
    target.commitBtn = null;
    target.commitTv = null;
  }
}
