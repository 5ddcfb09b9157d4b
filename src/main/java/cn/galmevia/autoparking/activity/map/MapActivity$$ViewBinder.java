/*
 * Connects the views of the map screen's layout to the matching fields of MapActivity, and
 * disconnects them again. ButterKnife.bind, called from MapActivity.onCreate after setContentView,
 * hands this binder a finder and the activity. bind resolves each resource id inside the inflated
 * layout, casts the view to the field's declared type and stores it. unbind sets the same 21
 * fields back to null. The fields have to stay non-private in MapActivity's package because they
 * are assigned here directly.
 */
package cn.galmevia.autoparking.activity.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.DonutProgress;

import com.amap.api.maps.MapView;

/**
 * ButterKnife finds this binder by the target class name plus the $$ViewBinder suffix, so its name
 * and package must follow MapActivity's. The type bound T lets the same binder serve subclasses of
 * MapActivity.
 */
public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes binding throw,
   * with the quoted field description in the message, instead of leaving a null field. castView
   * likewise reports a view whose class does not match the field. Because the activity is bound
   * directly, the source searched is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The map view is bound first, and MapActivity calls mMapView.onCreate right after binding, so
    // this field must be set before that call.
    view = finder.findRequiredView(source, R.id.activity_map_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.activity_map_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.activity_map_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.activity_map_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.activity_map_searchLayout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.activity_map_searchLayout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.activity_map_screenBtn, "field 'screenBtn'");
    target.screenBtn = finder.castView(view, R.id.activity_map_screenBtn, "field 'screenBtn'");
    view = finder.findRequiredView(source, R.id.activity_map_trafficBtn, "field 'trafficBtn'");
    target.trafficBtn = finder.castView(view, R.id.activity_map_trafficBtn, "field 'trafficBtn'");
    view = finder.findRequiredView(source, R.id.activity_map_locationBtn, "field 'locationBtn'");
    target.locationBtn = finder.castView(view, R.id.activity_map_locationBtn, "field 'locationBtn'");
    view = finder.findRequiredView(source, R.id.activity_map_refreshBtn, "field 'refreshBtn'");
    target.refreshBtn = finder.castView(view, R.id.activity_map_refreshBtn, "field 'refreshBtn'");
    view = finder.findRequiredView(source, R.id.activity_map_offlineBtn, "field 'offlineBtn'");
    target.offlineBtn = finder.castView(view, R.id.activity_map_offlineBtn, "field 'offlineBtn'");
    // Bound to the custom DonutProgress class, so the layout element at this id has to be that
    // class or castView fails.
    view = finder.findRequiredView(source, R.id.activity_map_offline_progress, "field 'offlineProgress'");
    target.offlineProgress = finder.castView(view, R.id.activity_map_offline_progress, "field 'offlineProgress'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.activity_map_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_nameTv, "field 'bottomNameTv'");
    target.bottomNameTv = finder.castView(view, R.id.activity_map_bottom_nameTv, "field 'bottomNameTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_feeTv, "field 'bottomFeeTv'");
    target.bottomFeeTv = finder.castView(view, R.id.activity_map_bottom_feeTv, "field 'bottomFeeTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_addressTv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.activity_map_bottom_addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_distanceTv, "field 'bottomDistanceTv'");
    target.bottomDistanceTv = finder.castView(view, R.id.activity_map_bottom_distanceTv, "field 'bottomDistanceTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_distance_hintTv, "field 'bottomDistanceHintTv'");
    target.bottomDistanceHintTv = finder.castView(view, R.id.activity_map_bottom_distance_hintTv, "field 'bottomDistanceHintTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_emptyTv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.activity_map_bottom_emptyTv, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_totalTv, "field 'totalTv'");
    target.totalTv = finder.castView(view, R.id.activity_map_bottom_totalTv, "field 'totalTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_screenLayout, "field 'screenLayout'");
    target.screenLayout = finder.castView(view, R.id.activity_map_bottom_screenLayout, "field 'screenLayout'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_screenEmptyTv, "field 'screenEmptyTv'");
    target.screenEmptyTv = finder.castView(view, R.id.activity_map_bottom_screenEmptyTv, "field 'screenEmptyTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_screenTotalTv, "field 'screenTotalTv'");
    target.screenTotalTv = finder.castView(view, R.id.activity_map_bottom_screenTotalTv, "field 'screenTotalTv'");
    view = finder.findRequiredView(source, R.id.activity_map_bottom_driveBtn, "field 'bottomDriveBtn'");
    target.bottomDriveBtn = finder.castView(view, R.id.activity_map_bottom_driveBtn, "field 'bottomDriveBtn'");
  }

  /**
   * Clears the same 21 fields that bind assigned, so the activity no longer refers to the layout's
   * views; afterwards every one of those fields is null.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.backBtn = null;
    target.searchLayout = null;
    target.screenBtn = null;
    target.trafficBtn = null;
    target.locationBtn = null;
    target.refreshBtn = null;
    target.offlineBtn = null;
    target.offlineProgress = null;
    target.bottomLayout = null;
    target.bottomNameTv = null;
    target.bottomFeeTv = null;
    target.addressTv = null;
    target.bottomDistanceTv = null;
    target.bottomDistanceHintTv = null;
    target.emptyTv = null;
    target.totalTv = null;
    target.screenLayout = null;
    target.screenEmptyTv = null;
    target.screenTotalTv = null;
    target.bottomDriveBtn = null;
  }
}
