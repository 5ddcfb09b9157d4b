/*
 * Binds the result icon, text and button of LeasePayResultActivity by id, failing when any
 * required view is missing. unbind clears all three fields again.
 */
package cn.galmevia.autoparking.activity.lease;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class LeasePayResultActivity$$ViewBinder<T extends LeasePayResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is cast to its declared type: ImageView, TextView and Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_lease_pay_resultIv, "field 'resultIv'");
    target.resultIv = finder.castView(view, R.id.act_lease_pay_resultIv, "field 'resultIv'");
    view = finder.findRequiredView(source, R.id.act_lease_pay_resultTv, "field 'resultTv'");
    target.resultTv = finder.castView(view, R.id.act_lease_pay_resultTv, "field 'resultTv'");
    view = finder.findRequiredView(source, R.id.act_lease_pay_resultBtn, "field 'resultBtn'");
    target.resultBtn = finder.castView(view, R.id.act_lease_pay_resultBtn, "field 'resultBtn'");
  }

  /**
   * Nulls the three fields so the views are no longer referenced.
   */
  @Override public void unbind(T target) {
    target.resultIv = null;
    target.resultTv = null;
    target.resultBtn = null;
  }
}
