/*
 * Looks up the lease list fragment's five views by id in a layout root. Each lookup fails if its
 * view is missing, and each view is cast to its field's type. unbind nulls the same five fields,
 * and the fragment's callbacks rely on that to tell whether its view is still alive.
 */
package cn.galmevia.autoparking.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.galmevia.autoparking.R;

public class LeaseFragment$$ViewBinder<T extends LeaseFragment> implements ViewBinder<T> {
  /**
   * The lookup order does not matter; each field is set from its own id only.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_lease_emptyDesTv, "field 'emptyDesTv'");
    target.emptyDesTv = finder.castView(view, R.id.frag_lease_emptyDesTv, "field 'emptyDesTv'");
    view = finder.findRequiredView(source, R.id.frag_lease_emptyAddTv, "field 'emptyAddTv'");
    target.emptyAddTv = finder.castView(view, R.id.frag_lease_emptyAddTv, "field 'emptyAddTv'");
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  /**
   * Called from the fragment's onDestroyView; after this any field access other than a null check
   * would throw.
   */
  @Override public void unbind(T target) {
    target.emptyDesTv = null;
    target.emptyAddTv = null;
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
