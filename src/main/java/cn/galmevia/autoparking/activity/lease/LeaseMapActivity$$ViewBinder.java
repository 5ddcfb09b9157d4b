/*
 * Connects the nine view fields of LeaseMapActivity to views in its inflated layout, and later
 * releases them. bind looks up each id in the source through the finder and casts the view to the
 * field's declared type. unbind sets every one of those fields back to null, so the activity must
 * not use them after unbinding.
 */
package cn.galmevia.autoparking.activity.lease;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class LeaseMapActivity$$ViewBinder<T extends LeaseMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent from the source, so a layout missing
   * any of these ids stops binding at that point. The quoted string names the field in that error.
   * castView then casts to the field's declared type, for example MapView for mMapView and Button
   * for nextBtn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_map_lease_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.act_map_lease_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.act_map_lease_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.act_map_lease_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.act_map_lease_searchLayout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.act_map_lease_searchLayout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.act_map_lease_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.act_map_lease_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.act_map_lease_bottom_nameTv, "field 'bottomNameTv'");
    target.bottomNameTv = finder.castView(view, R.id.act_map_lease_bottom_nameTv, "field 'bottomNameTv'");
    view = finder.findRequiredView(source, R.id.act_map_lease_bottom_addressTv, "field 'bottomAddressTv'");
    target.bottomAddressTv = finder.castView(view, R.id.act_map_lease_bottom_addressTv, "field 'bottomAddressTv'");
    view = finder.findRequiredView(source, R.id.act_map_lease_bottom_upTv, "field 'bottomUpTv'");
    target.bottomUpTv = finder.castView(view, R.id.act_map_lease_bottom_upTv, "field 'bottomUpTv'");
    view = finder.findRequiredView(source, R.id.act_map_lease_bottom_numberTv, "field 'bottomNumberTv'");
    target.bottomNumberTv = finder.castView(view, R.id.act_map_lease_bottom_numberTv, "field 'bottomNumberTv'");
    view = finder.findRequiredView(source, R.id.act_map_lease_bottom_nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.act_map_lease_bottom_nextBtn, "field 'nextBtn'");
  }

  /**
   * Clears exactly the nine fields that bind sets, dropping the activity's references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.backBtn = null;
    target.searchLayout = null;
    target.bottomLayout = null;
    target.bottomNameTv = null;
    target.bottomAddressTv = null;
    target.bottomUpTv = null;
    target.bottomNumberTv = null;
    target.nextBtn = null;
  }
}
