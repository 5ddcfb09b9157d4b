/*
 * Binds the five views that CarListActivity needs from a layout source onto the activity's fields,
 * and clears them again. bind looks up each id and casts the view to the field's declared type;
 * unbind nulls the same five fields so the activity stops holding those views.
 */
package cn.galmevia.autoparking.activity.car;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

/**
 * The type bound ties the binder to CarListActivity or a subclass, so each assignment compiles
 * against that class's package-visible fields.
 */
public class CarListActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.car.CarListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id, which findRequiredView requires to exist, then casts
    // it to the field's type; the string names the field in any failure message.
    view = finder.findRequiredView(source, R.id.act_car_list_top_cancelLayout, "field 'cancelLayout'");
    target.cancelLayout = finder.castView(view, R.id.act_car_list_top_cancelLayout, "field 'cancelLayout'");
    view = finder.findRequiredView(source, R.id.act_car_list_top_cancelTv, "field 'cancelTv'");
    target.cancelTv = finder.castView(view, R.id.act_car_list_top_cancelTv, "field 'cancelTv'");
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear exactly the fields that bind sets, so adding a binding means adding a line
    // in both methods.
    target.cancelLayout = null;
    target.cancelTv = null;
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
  }
}
