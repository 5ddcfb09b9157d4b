/*
 * Connects BerthListActivity to its layout: bind finds five views by id inside source, casts each
 * one to its field's type and stores it in the target. unbind sets the same five fields back to
 * null. Three of the ids lack the act_berth_list prefix: the list, the refresh view and the empty
 * view.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

public class BerthListActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.berthsharing.BerthListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_berth_list_titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.act_berth_list_titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_list_selectorTv, "field 'selectorTv'");
    target.selectorTv = finder.castView(view, R.id.act_berth_list_selectorTv, "field 'selectorTv'");
    // The empty view is cast to SwipeRefreshLayout and the refresh view to the app's
    // RefreshLayout, so any other type at these ids fails at castView.
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.titleLayout = null;
    target.selectorTv = null;
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
