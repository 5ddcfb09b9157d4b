/*
 * Wires a MapActivity's view and color fields to its inflated layout, and later clears them.
 * Construction looks up each required view under a root view, casts it to the declared type and
 * stores it straight into the activity's package-visible fields. It then resolves three color
 * resources from that root's context. The single target reference is the shared state: unbind
 * reads it, clears it and then nulls every view field, so the layout must be set before binding
 * and each binding can be unbound only once.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galmevia.autoparking.R;

import com.amap.api.maps.MapView;

public class MapActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. The constructor sets it, and unbind resets it to null,
     * which also marks the binding as spent.
     */
    private MapActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or every lookup fails.
     */
    public MapActivity_ViewBinding(MapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MapActivity_ViewBinding(MapActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is absent under
        // source or the view is not of the given class. A layout change that drops or retypes one
        // of these views therefore fails here at bind time instead of later as a null pointer.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.activity_map_map, "field 'mMapView'", MapView.class);
        target.screenBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_screenBtn, "field 'screenBtn'", ImageView.class);
        target.trafficBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_trafficBtn, "field 'trafficBtn'", LinearLayout.class);
        target.trafficIv = Utils.findRequiredViewAsType(source, R.id.activity_map_trafficIv, "field 'trafficIv'", ImageView.class);
        target.locationBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_locationBtn, "field 'locationBtn'", LinearLayout.class);
        target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_refreshBtn, "field 'refreshBtn'", LinearLayout.class);
        target.offlineBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_offlineBtn, "field 'offlineBtn'", LinearLayout.class);
        target.offlineIv = Utils.findRequiredViewAsType(source, R.id.activity_map_offlineIv, "field 'offlineIv'", ImageView.class);
        target.offlineProgress = Utils.findRequiredViewAsType(source, R.id.activity_map_offlineProgress, "field 'offlineProgress'", ProgressBar.class);
        target.radarBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_radarBtn, "field 'radarBtn'", LinearLayout.class);
        target.radarIv = Utils.findRequiredViewAsType(source, R.id.activity_map_radarIv, "field 'radarIv'", ImageView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.bottomParkingLayout = Utils.findRequiredViewAsType(source, R.id.item_map_bottom_parkingLayout, "field 'bottomParkingLayout'", LinearLayout.class);
        target.bottomNameTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_nameTv, "field 'bottomNameTv'", TextView.class);
        target.bottomFeeTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_feeTv, "field 'bottomFeeTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_addressTv, "field 'addressTv'", TextView.class);
        target.bottomDistanceTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_distanceTv, "field 'bottomDistanceTv'", TextView.class);
        target.bottomDistanceHintTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_distance_hintTv, "field 'bottomDistanceHintTv'", TextView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_emptyTv, "field 'emptyTv'", TextView.class);
        target.totalTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_totalTv, "field 'totalTv'", TextView.class);
        target.screenLayout = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_screenLayout, "field 'screenLayout'", LinearLayout.class);
        target.screenTv = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_screenTv, "field 'screenTv'", TextView.class);
        target.bottomDriveBtn = Utils.findRequiredViewAsType(source, R.id.activity_map_bottom_driveBtn, "field 'bottomDriveBtn'", ImageView.class);

        // Colors come from the root view's context, so they follow its theme and configuration;
        // they are stored as plain ints.
        Context context = source.getContext();
        target.colorBlack66 = ContextCompat.getColor(context, R.color.black_66);
        target.colorGreen = ContextCompat.getColor(context, R.color.green);
        target.colorRed = ContextCompat.getColor(context, R.color.red);
    }

    @Override
    public void unbind() {
        MapActivity target = this.target;
        // A second unbind call fails fast instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any repeat call.
        this.target = null;

        // Only view fields are released; the three color ints keep their values because they hold
        // no reference to the layout.
        target.mMapView = null;
        target.screenBtn = null;
        target.trafficBtn = null;
        target.trafficIv = null;
        target.locationBtn = null;
        target.refreshBtn = null;
        target.offlineBtn = null;
        target.offlineIv = null;
        target.offlineProgress = null;
        target.radarBtn = null;
        target.radarIv = null;
        target.bottomLayout = null;
        target.bottomParkingLayout = null;
        target.bottomNameTv = null;
        target.bottomFeeTv = null;
        target.addressTv = null;
        target.bottomDistanceTv = null;
        target.bottomDistanceHintTv = null;
        target.emptyTv = null;
        target.totalTv = null;
        target.screenLayout = null;
        target.screenTv = null;
        target.bottomDriveBtn = null;
    }
}
