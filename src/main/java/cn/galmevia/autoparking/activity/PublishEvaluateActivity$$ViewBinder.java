/*
 * Connects PublishEvaluateActivity's nine annotated fields to views in its layout, and clears them
 * again. bind resolves each id in the source and casts it to the type of the matching field.
 * unbind nulls the same fields, so both lists must stay in step.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

// Generated code from Butter Knife. Do not modify!
public class PublishEvaluateActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.PublishEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes Butter Knife throw with the quoted field
   * description. The casts succeed only if both rating bars are CustomRatingBar views, the content
   * field is an EditText and the commit field is a Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_carNumTv, "field 'carNumTv'");
    target.carNumTv = finder.castView(view, R.id.act_publish_evaluate_carNumTv, "field 'carNumTv'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_inTimeTv, "field 'inTimeTv'");
    target.inTimeTv = finder.castView(view, R.id.act_publish_evaluate_inTimeTv, "field 'inTimeTv'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_outTimeTv, "field 'outTimeTv'");
    target.outTimeTv = finder.castView(view, R.id.act_publish_evaluate_outTimeTv, "field 'outTimeTv'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_publish_evaluate_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_publish_evaluate_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_serviceBar, "field 'serviceBar'");
    target.serviceBar = finder.castView(view, R.id.act_publish_evaluate_serviceBar, "field 'serviceBar'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_parkingBar, "field 'parkingBar'");
    target.parkingBar = finder.castView(view, R.id.act_publish_evaluate_parkingBar, "field 'parkingBar'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.act_publish_evaluate_contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.act_publish_evaluate_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_publish_evaluate_commitBtn, "field 'commitBtn'");
  }

  /**
   * Drops every view reference so the activity holds none of the layout's views after unbinding. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.carNumTv = null;
    target.inTimeTv = null;
    target.outTimeTv = null;
    target.parkingNameTv = null;
    target.moneyTv = null;
    target.serviceBar = null;
    target.parkingBar = null;
    target.contentEt = null;
    target.commitBtn = null;
  }
}
