/*
 * Binds the empty-state refresh layout, the list view and the refresh layout of the companion list
 * screen by id, failing with the field name if one is missing. unbind nulls the same three fields.
 */
package cn.galmevia.autoparking.activity.label;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class MyLabelActivity$$ViewBinder<T extends MyLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
