/*
 * Connects BerthDetailSimpleActivity to its layout: bind looks up ten views by resource id inside
 * source and stores each one in the matching field of the target, cast to that field's declared
 * type. unbind sets the same ten fields back to null. bind must run after the content view is set,
 * because the lookups search the inflated layout. The field names in the description strings
 * appear in the finder's error when a view is missing or has the wrong type.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class BerthDetailSimpleActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.berthsharing.BerthDetailSimpleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each result is cast and stored before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_berth_detail_simple_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_parkingAddressTv, "field 'parkingAddressTv'");
    target.parkingAddressTv = finder.castView(view, R.id.act_berth_detail_simple_parkingAddressTv, "field 'parkingAddressTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_parkingDesTv, "field 'parkingDesTv'");
    target.parkingDesTv = finder.castView(view, R.id.act_berth_detail_simple_parkingDesTv, "field 'parkingDesTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_dateTv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.act_berth_detail_simple_dateTv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.act_berth_detail_simple_timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_startTimeTv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.act_berth_detail_simple_startTimeTv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_endTimeTv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.act_berth_detail_simple_endTimeTv, "field 'endTimeTv'");
    // refreshLayout is cast to SwipeRefreshLayout and statusIv to ImageView, while every other
    // field here is a TextView, so a layout that puts another type at these ids fails at castView.
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_berth_detail_simple_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_carNumberTv, "field 'carNumberTv'");
    target.carNumberTv = finder.castView(view, R.id.act_berth_detail_simple_carNumberTv, "field 'carNumberTv'");
    view = finder.findRequiredView(source, R.id.act_berth_detail_simple_statusIv, "field 'statusIv'");
    target.statusIv = finder.castView(view, R.id.act_berth_detail_simple_statusIv, "field 'statusIv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the target's references to the views, and any later use of
    // these fields sees null.
    target.parkingNameTv = null;
    target.parkingAddressTv = null;
    target.parkingDesTv = null;
    target.dateTv = null;
    target.timeTv = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.refreshLayout = null;
    target.carNumberTv = null;
    target.statusIv = null;
  }
}
