/*
 * Copies the views with ids empty_view_refresh, public_refresh_listView and public_refreshView
 * from the source into AllBerthActivity's matching fields, and clears those fields again on
 * unbind.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class AllBerthActivity$$ViewBinder<T extends AllBerthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the field text when the id is absent, so a
    // layout lacking any of these views stops binding.
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
