/*
 * Binds the ten views of the dedicated-berth detail screen into the activity's fields and releases
 * them again. bind does each field in two steps: findRequiredView looks the view up by resource
 * id, with the field's description for error reporting, and castView converts it to the field's
 * declared type (SwipeRefreshLayout, TextView or ImageView). unbind nulls every one of those ten
 * fields. To add a view to the screen, add a matching pair of lines here and a null assignment in
 * unbind, or the field will stay unbound or stay referenced.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class DedicatedBerthDetailActivity$$ViewBinder<T extends DedicatedBerthDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target's fields are package-private, which is why this class lives in the same package as
   * the activity and can assign them directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_dedicated_berth_detail_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_statusTv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.act_dedicated_berth_detail_statusTv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_enterpriseNameTv, "field 'enterpriseNameTv'");
    target.enterpriseNameTv = finder.castView(view, R.id.act_dedicated_berth_detail_enterpriseNameTv, "field 'enterpriseNameTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_dedicated_berth_detail_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_railwayNameTv, "field 'railwayNameTv'");
    target.railwayNameTv = finder.castView(view, R.id.act_dedicated_berth_detail_railwayNameTv, "field 'railwayNameTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_remarksTv, "field 'remarksTv'");
    target.remarksTv = finder.castView(view, R.id.act_dedicated_berth_detail_remarksTv, "field 'remarksTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_totalNumberTv, "field 'totalNumberTv'");
    target.totalNumberTv = finder.castView(view, R.id.act_dedicated_berth_detail_totalNumberTv, "field 'totalNumberTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_effectiveTimeTv, "field 'effectiveTimeTv'");
    target.effectiveTimeTv = finder.castView(view, R.id.act_dedicated_berth_detail_effectiveTimeTv, "field 'effectiveTimeTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_receivableTv, "field 'receivableTv'");
    target.receivableTv = finder.castView(view, R.id.act_dedicated_berth_detail_receivableTv, "field 'receivableTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_detail_imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.act_dedicated_berth_detail_imageView, "field 'imageView'");
  }

  /**
   * Mirrors bind field for field, so no view is still referenced from the activity after unbind.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.statusTv = null;
    target.enterpriseNameTv = null;
    target.parkingNameTv = null;
    target.railwayNameTv = null;
    target.remarksTv = null;
    target.totalNumberTv = null;
    target.effectiveTimeTv = null;
    target.receivableTv = null;
    target.imageView = null;
  }
}
