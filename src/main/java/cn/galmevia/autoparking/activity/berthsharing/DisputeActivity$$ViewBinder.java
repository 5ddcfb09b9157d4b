/*
 * Binds the six DisputeActivity view fields to views in its layout, and clears them again on
 * unbind. For each field, bind looks the view up by its resource id in source, then casts it to
 * the field's declared type. The quoted field name only goes into the error ButterKnife raises
 * when the view is missing or has the wrong type. bind must run before the activity reads any of
 * these fields.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class DisputeActivity$$ViewBinder<T extends DisputeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_dispute_reasonTv, "field 'reasonTv'");
    target.reasonTv = finder.castView(view, R.id.act_dispute_reasonTv, "field 'reasonTv'");
    view = finder.findRequiredView(source, R.id.act_dispute_reasonLayout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.act_dispute_reasonLayout, "field 'reasonLayout'");
    view = finder.findRequiredView(source, R.id.act_dispute_contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.act_dispute_contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.act_dispute_phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.act_dispute_phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.act_dispute_serviceTv, "field 'serviceTv'");
    target.serviceTv = finder.castView(view, R.id.act_dispute_serviceTv, "field 'serviceTv'");
    view = finder.findRequiredView(source, R.id.act_dispute_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_dispute_commitBtn, "field 'commitBtn'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity stops holding references to
   * its views.
   */
  @Override public void unbind(T target) {
    target.reasonTv = null;
    target.reasonLayout = null;
    target.contentEt = null;
    target.phoneEt = null;
    target.serviceTv = null;
    target.commitBtn = null;
  }
}
