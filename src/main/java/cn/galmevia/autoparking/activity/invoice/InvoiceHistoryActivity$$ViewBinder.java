/*
 * Binds an InvoiceHistoryActivity's three views. bind looks up each required view by id in the
 * source and casts it to its field's type: a SwipeRefreshLayout, a ListView and a RefreshLayout.
 * unbind sets the three fields to null. A missing view, or one of the wrong type, makes the finder
 * fail with the given field name.
 */
package cn.galmevia.autoparking.activity.invoice;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

public class InvoiceHistoryActivity$$ViewBinder<T extends InvoiceHistoryActivity> implements ButterKnife.ViewBinder<T> {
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
