/*
 * Connects OrderDetailActivity's annotated view fields to the views of its inflated layout, and
 * later releases them. bind looks up each id in the source once and assigns the cast view to the
 * matching field. unbind clears the same thirteen fields, so the two methods must list the same
 * fields. ButterKnife.bind(this) in the activity reaches bind, which is why the activity reads
 * these fields only after that call.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

// Generated code from Butter Knife. Do not modify!
public class OrderDetailActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is absent from the source, Butter Knife's finder throws and
   * names the field through the quoted description, so a layout change that drops one of these ids
   * fails here rather than later as a null field. castView casts to the field's declared type, so
   * each id must point at a view of that type, e.g. a MapView for mMapView and a LinearLayout for
   * the two amount layouts.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_order_detail_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.act_order_detail_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_couponAmountLayout, "field 'couponAmountLayout'");
    target.couponAmountLayout = finder.castView(view, R.id.pop_order_detail_couponAmountLayout, "field 'couponAmountLayout'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_orderAmountLayout, "field 'orderAmountLayout'");
    target.orderAmountLayout = finder.castView(view, R.id.pop_order_detail_orderAmountLayout, "field 'orderAmountLayout'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_orderSnTv, "field 'orderSnTv'");
    target.orderSnTv = finder.castView(view, R.id.pop_order_detail_orderSnTv, "field 'orderSnTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_carNumTv, "field 'carNumTv'");
    target.carNumTv = finder.castView(view, R.id.pop_order_detail_carNumTv, "field 'carNumTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.pop_order_detail_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_inTimeTv, "field 'inTimeTv'");
    target.inTimeTv = finder.castView(view, R.id.pop_order_detail_inTimeTv, "field 'inTimeTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_outTimeTv, "field 'outTimeTv'");
    target.outTimeTv = finder.castView(view, R.id.pop_order_detail_outTimeTv, "field 'outTimeTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_longTimeTv, "field 'longTimeTv'");
    target.longTimeTv = finder.castView(view, R.id.pop_order_detail_longTimeTv, "field 'longTimeTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_statusTv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.pop_order_detail_statusTv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_payAmountTv, "field 'payAmountTv'");
    target.payAmountTv = finder.castView(view, R.id.pop_order_detail_payAmountTv, "field 'payAmountTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_couponAmountTv, "field 'couponAmountTv'");
    target.couponAmountTv = finder.castView(view, R.id.pop_order_detail_couponAmountTv, "field 'couponAmountTv'");
    view = finder.findRequiredView(source, R.id.pop_order_detail_orderAmountTv, "field 'orderAmountTv'");
    target.orderAmountTv = finder.castView(view, R.id.pop_order_detail_orderAmountTv, "field 'orderAmountTv'");
  }

  /**
   * Sets every bound field back to null so the activity stops referring to the layout's views once
   * unbinding happens. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.couponAmountLayout = null;
    target.orderAmountLayout = null;
    target.orderSnTv = null;
    target.carNumTv = null;
    target.parkingNameTv = null;
    target.inTimeTv = null;
    target.outTimeTv = null;
    target.longTimeTv = null;
    target.statusTv = null;
    target.payAmountTv = null;
    target.couponAmountTv = null;
    target.orderAmountTv = null;
  }
}
