/*
 * Connects the sixteen views of the berth-sharing screen to the matching fields of a
 * BerthShareActivity, and later clears them. bind looks up each view by its R.id in the given
 * source, casts it to the field's declared type and stores it. unbind sets each of those fields
 * back to null. bind has to run before the activity touches any of these fields.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * The bound T lets the same binder fill any subclass of BerthShareActivity, since only fields
 * declared on BerthShareActivity are assigned.
 */
public class BerthShareActivity$$ViewBinder<T extends BerthShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One View local is reused for every lookup. findRequiredView fails with an exception when no
   * view carries the id, and the "field '...'" text names the field in that error. castView
   * converts the found view to the type the target field declares, such as TextView or
   * LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_berth_share_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_berth_share_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_berthNameTv, "field 'berthNameTv'");
    target.berthNameTv = finder.castView(view, R.id.act_berth_share_berthNameTv, "field 'berthNameTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_berthDesLayout, "field 'berthDesLayout'");
    target.berthDesLayout = finder.castView(view, R.id.act_berth_share_berthDesLayout, "field 'berthDesLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_share_berthDesTv, "field 'berthDesTv'");
    target.berthDesTv = finder.castView(view, R.id.act_berth_share_berthDesTv, "field 'berthDesTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_berthDesIv, "field 'berthDesIv'");
    target.berthDesIv = finder.castView(view, R.id.act_berth_share_berthDesIv, "field 'berthDesIv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_startDateTv, "field 'startDateTv'");
    target.startDateTv = finder.castView(view, R.id.act_berth_share_startDateTv, "field 'startDateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_startDateLayout, "field 'startDateLayout'");
    target.startDateLayout = finder.castView(view, R.id.act_berth_share_startDateLayout, "field 'startDateLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_share_endDateTv, "field 'endDateTv'");
    target.endDateTv = finder.castView(view, R.id.act_berth_share_endDateTv, "field 'endDateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_endDateLayout, "field 'endDateLayout'");
    target.endDateLayout = finder.castView(view, R.id.act_berth_share_endDateLayout, "field 'endDateLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_share_startTimeTv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.act_berth_share_startTimeTv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_startTimeLayout, "field 'startTimeLayout'");
    target.startTimeLayout = finder.castView(view, R.id.act_berth_share_startTimeLayout, "field 'startTimeLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_share_endTimeTv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.act_berth_share_endTimeTv, "field 'endTimeTv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_endTimeLayout, "field 'endTimeLayout'");
    target.endTimeLayout = finder.castView(view, R.id.act_berth_share_endTimeLayout, "field 'endTimeLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_share_monthIv, "field 'monthIv'");
    target.monthIv = finder.castView(view, R.id.act_berth_share_monthIv, "field 'monthIv'");
    view = finder.findRequiredView(source, R.id.act_berth_share_monthLayout, "field 'monthLayout'");
    target.monthLayout = finder.castView(view, R.id.act_berth_share_monthLayout, "field 'monthLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_share_commitBtn, "field 'commitBtn'");
    // The fields are assigned one after another, so a layout lacking any of these ids stops
    // binding partway, with the earlier fields already set.
    target.commitBtn = finder.castView(view, R.id.act_berth_share_commitBtn, "field 'commitBtn'");
  }

  /**
   * Only the field references are cleared. The views themselves and any listeners attached to them
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.parkingNameTv = null;
    target.berthNameTv = null;
    target.berthDesLayout = null;
    target.berthDesTv = null;
    target.berthDesIv = null;
    target.startDateTv = null;
    target.startDateLayout = null;
    target.endDateTv = null;
    target.endDateLayout = null;
    target.startTimeTv = null;
    target.startTimeLayout = null;
    target.endTimeTv = null;
    target.endTimeLayout = null;
    target.monthIv = null;
    target.monthLayout = null;
    target.commitBtn = null;
  }
}
