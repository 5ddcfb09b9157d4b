/*
 * Looks up the coupon list fragment's three views by id in a layout root, fails if any is missing,
 * and casts each to its field's type. bind fills the fields and unbind nulls the same fields
 * again.
 */
package cn.galmevia.autoparking.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.galmevia.autoparking.R;

public class CouponFragment$$ViewBinder<T extends CouponFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  /**
   * After this runs, the fragment's async callbacks find refresh null and return early.
   */
  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
