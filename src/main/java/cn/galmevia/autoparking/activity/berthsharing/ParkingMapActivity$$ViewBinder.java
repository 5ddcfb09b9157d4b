/*
 * Looks up the seven map-screen views by id and assigns each to the matching field of the
 * activity. Unbinding clears those same fields again. The quoted field descriptions are used only
 * in error messages. findRequiredView fails when an id is absent, so the layout must contain every
 * one of these views.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

import com.amap.api.maps.MapView;

// Generated code from Butter Knife. Do not modify!
public class ParkingMapActivity$$ViewBinder<T extends ParkingMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id, then casts it to the field's declared type, so
   * a layout view of another type fails at the cast rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_map_parking_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.act_map_parking_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.act_map_parking_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.act_map_parking_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.act_map_parking_searchLayout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.act_map_parking_searchLayout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.act_map_parking_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.act_map_parking_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.act_map_parking_bottom_nameTv, "field 'bottomNameTv'");
    target.bottomNameTv = finder.castView(view, R.id.act_map_parking_bottom_nameTv, "field 'bottomNameTv'");
    view = finder.findRequiredView(source, R.id.act_map_parking_bottom_addressTv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.act_map_parking_bottom_addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.act_map_parking_bottom_nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.act_map_parking_bottom_nextBtn, "field 'nextBtn'");
  }

  /**
   * Setting every bound field to null drops the activity's references to the views; the fields
   * must be bound again before any further use.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.backBtn = null;
    target.searchLayout = null;
    target.bottomLayout = null;
    target.bottomNameTv = null;
    target.addressTv = null;
    target.nextBtn = null;
  }
}
