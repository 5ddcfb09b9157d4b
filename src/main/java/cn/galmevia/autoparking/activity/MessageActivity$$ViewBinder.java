/*
 * Binds MessageActivity's empty-state refresh layout, list view and refresh layout by id. It fails
 * on a missing or wrongly typed view, and it clears the three fields on unbind.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class MessageActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  /**
   * Sets the three fields back to null, releasing the views held by the activity.
   */
  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
