/*
 * Wires the views of a berth detail screen into the fields of a BerthDetailActivity, and later
 * clears them again. bind looks up each of eighteen view ids in the given source, casts each view
 * to its field's declared type and stores it on the target. unbind sets the same eighteen fields
 * back to null. bind must run before the activity touches any of these fields, and unbind releases
 * the references so the views are not held after the screen is torn down.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * Generic over the activity type, so one binder serves BerthDetailActivity and any subclass of it.
 * ButterKnife.bind finds this class by the activity's class name plus the $$ViewBinder suffix.
 */
public class BerthDetailActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.berthsharing.BerthDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines first finds the view by id and then
    // casts it, and the quoted text names the field so that a failure message points at it.
    View view;
    // findRequiredView treats the view as mandatory: if the layout lacks this id, binding stops
    // with an error instead of leaving backIv null.
    view = finder.findRequiredView(source, R.id.act_berth_list_backIv, "field 'backIv'");
    // castView converts the view to the field type taken from the assignment, here ImageView. A
    // layout view of another type makes binding fail with that field named.
    target.backIv = finder.castView(view, R.id.act_berth_list_backIv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_bgIv, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.act_berth_list_bgIv, "field 'bgIv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_berthSnTv, "field 'berthSnTv'");
    target.berthSnTv = finder.castView(view, R.id.act_berth_list_berthSnTv, "field 'berthSnTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_berth_list_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_parkingAddressTv, "field 'parkingAddressTv'");
    target.parkingAddressTv = finder.castView(view, R.id.act_berth_list_parkingAddressTv, "field 'parkingAddressTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_parkingDesTv, "field 'parkingDesTv'");
    target.parkingDesTv = finder.castView(view, R.id.act_berth_list_parkingDesTv, "field 'parkingDesTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_dateTv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.act_berth_list_dateTv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.act_berth_list_timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_plateTv, "field 'plateTv'");
    target.plateTv = finder.castView(view, R.id.act_berth_list_plateTv, "field 'plateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_monthIv, "field 'monthIv'");
    target.monthIv = finder.castView(view, R.id.act_berth_list_monthIv, "field 'monthIv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_monthPriceTv, "field 'monthPriceTv'");
    target.monthPriceTv = finder.castView(view, R.id.act_berth_list_monthPriceTv, "field 'monthPriceTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_monthLayout, "field 'monthLayout'");
    target.monthLayout = finder.castView(view, R.id.act_berth_list_monthLayout, "field 'monthLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_list_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_berth_list_commitBtn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.act_berth_list_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_berth_list_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_list_startDateTv, "field 'startDateTv'");
    target.startDateTv = finder.castView(view, R.id.act_berth_list_startDateTv, "field 'startDateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_startDateLayout, "field 'startDateLayout'");
    target.startDateLayout = finder.castView(view, R.id.act_berth_list_startDateLayout, "field 'startDateLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_list_endDateTv, "field 'endDateTv'");
    target.endDateTv = finder.castView(view, R.id.act_berth_list_endDateTv, "field 'endDateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_list_endDateLayout, "field 'endDateLayout'");
    target.endDateLayout = finder.castView(view, R.id.act_berth_list_endDateLayout, "field 'endDateLayout'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. After this call the activity
   * must not use them until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.backIv = null;
    target.bgIv = null;
    target.berthSnTv = null;
    target.parkingNameTv = null;
    target.parkingAddressTv = null;
    target.parkingDesTv = null;
    target.dateTv = null;
    target.timeTv = null;
    target.plateTv = null;
    target.monthIv = null;
    target.monthPriceTv = null;
    target.monthLayout = null;
    target.commitBtn = null;
    target.refreshLayout = null;
    target.startDateTv = null;
    target.startDateLayout = null;
    target.endDateTv = null;
    target.endDateLayout = null;
  }
}
