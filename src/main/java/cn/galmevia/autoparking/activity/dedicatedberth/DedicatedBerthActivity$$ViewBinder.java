/*
 * Binds the three views of the dedicated-berth list screen into the activity's fields and releases
 * them again. bind looks up each view by resource id and casts it to the field's type; unbind sets
 * the same three fields back to null.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

public class DedicatedBerthActivity$$ViewBinder<T extends DedicatedBerthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the quoted field description as well as the id, so an error for a
    // missing view can name the field it was meant for.
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  /**
   * Clears exactly the three fields that bind assigned, so the activity stops holding those views.
   */
  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
