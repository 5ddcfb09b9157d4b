/*
 * Assigns the nine views of the recharge result screen to the activity's fields and clears them
 * again. bind resolves each id with findRequiredView, which fails with the quoted field name when
 * the view is absent, and castView converts it to the field's type; unbind nulls the same fields
 * in the same order.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class TopUpResultActivity$$ViewBinder<T extends TopUpResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all nine ids, including the views that
    // initView later hides for one outcome.
    view = finder.findRequiredView(source, R.id.act_topup_result_titleIv, "field 'titleIv'");
    target.titleIv = finder.castView(view, R.id.act_topup_result_titleIv, "field 'titleIv'");
    view = finder.findRequiredView(source, R.id.act_topup_result_titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.act_topup_result_titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.act_topup_result_successLayout, "field 'successLayout'");
    target.successLayout = finder.castView(view, R.id.act_topup_result_successLayout, "field 'successLayout'");
    view = finder.findRequiredView(source, R.id.act_topup_result_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_topup_result_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_topup_result_timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.act_topup_result_timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.act_topup_result_failLayout, "field 'failLayout'");
    target.failLayout = finder.castView(view, R.id.act_topup_result_failLayout, "field 'failLayout'");
    view = finder.findRequiredView(source, R.id.act_topup_result_failTv, "field 'failTv'");
    target.failTv = finder.castView(view, R.id.act_topup_result_failTv, "field 'failTv'");
    view = finder.findRequiredView(source, R.id.act_topup_result_blueBtn, "field 'blueBtn'");
    target.blueBtn = finder.castView(view, R.id.act_topup_result_blueBtn, "field 'blueBtn'");
    view = finder.findRequiredView(source, R.id.act_topup_result_whiteBtn, "field 'whiteBtn'");
    target.whiteBtn = finder.castView(view, R.id.act_topup_result_whiteBtn, "field 'whiteBtn'");
  }

  /**
   * A field left out here would keep its view referenced after the activity unbinds, so this list
   * must follow bind.
   */
  @Override public void unbind(T target) {
    target.titleIv = null;
    target.titleTv = null;
    target.successLayout = null;
    target.moneyTv = null;
    target.timeTv = null;
    target.failLayout = null;
    target.failTv = null;
    target.blueBtn = null;
    target.whiteBtn = null;
  }
}
