/*
 * Connects the four view fields of a CouponChooseActivity to views found by resource id under the
 * given source, and clears them again. bind looks up each view as required and casts it to the
 * field's type. The quoted field name goes with each lookup so a failure can say which field it
 * was for. unbind nulls the same four fields.
 */
package cn.galmevia.autoparking.activity.coupon;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class CouponChooseActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.coupon.CouponChooseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls does the lookup and then the cast, using the same id. If one id is missing
   * from the layout, the fields after it are not filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_coupon_choose_okTv, "field 'okTv'");
    target.okTv = finder.castView(view, R.id.act_coupon_choose_okTv, "field 'okTv'");
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  /**
   * Keep this list in step with bind, so that every field bind fills is released here.
   */
  @Override public void unbind(T target) {
    target.okTv = null;
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
