/*
 * Binds LeaseStayActivity's four views by resource id into its fields: the empty-state refresh
 * layout, the list, the list's refresh layout and the commit text. unbind sets them back to null.
 */
package cn.galmevia.autoparking.activity.lease;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

public class LeaseStayActivity$$ViewBinder<T extends LeaseStayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the field's name. emptyLayout and refresh are
   * bound to two separate refresh views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.act_lease_stay_commitTv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.act_lease_stay_commitTv, "field 'commitTv'");
  }

  /**
   * Clears every field that bind set, so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
    target.commitTv = null;
  }
}
