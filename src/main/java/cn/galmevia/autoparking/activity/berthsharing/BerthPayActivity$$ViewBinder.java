/*
 * Attaches the nine views of the berth payment screen to the matching fields of its activity, then
 * clears them again when asked. bind looks up each view by id in the source and casts it to the
 * field's type. unbind sets every one of those fields back to null so the views can be released.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class BerthPayActivity$$ViewBinder<T extends BerthPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here during binding rather
   * than later through a null field. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_berth_pay_moneyDesTv, "field 'moneyDesTv'");
    target.moneyDesTv = finder.castView(view, R.id.act_berth_pay_moneyDesTv, "field 'moneyDesTv'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_berth_pay_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_preTv, "field 'preTv'");
    target.preTv = finder.castView(view, R.id.act_berth_pay_preTv, "field 'preTv'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_carNumberTv, "field 'carNumberTv'");
    target.carNumberTv = finder.castView(view, R.id.act_berth_pay_carNumberTv, "field 'carNumberTv'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_startTv, "field 'startTv'");
    target.startTv = finder.castView(view, R.id.act_berth_pay_startTv, "field 'startTv'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_endTv, "field 'endTv'");
    target.endTv = finder.castView(view, R.id.act_berth_pay_endTv, "field 'endTv'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_zfb, "field 'zfbLayout'");
    target.zfbLayout = finder.castView(view, R.id.act_berth_pay_zfb, "field 'zfbLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_wx, "field 'wxLayout'");
    target.wxLayout = finder.castView(view, R.id.act_berth_pay_wx, "field 'wxLayout'");
    view = finder.findRequiredView(source, R.id.act_berth_pay_uicps, "field 'uicpsLayout'");
    target.uicpsLayout = finder.castView(view, R.id.act_berth_pay_uicps, "field 'uicpsLayout'");
  }

  /**
   * Nulls exactly the nine fields that bind set, so the activity must not touch them after this
   * call.
   */
  @Override public void unbind(T target) {
    target.moneyDesTv = null;
    target.moneyTv = null;
    target.preTv = null;
    target.carNumberTv = null;
    target.startTv = null;
    target.endTv = null;
    target.zfbLayout = null;
    target.wxLayout = null;
    target.uicpsLayout = null;
  }
}
