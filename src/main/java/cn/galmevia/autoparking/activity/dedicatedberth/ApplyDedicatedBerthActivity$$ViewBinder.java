/*
 * Connects the application form's widgets to its layout for ButterKnife: bind looks up each of the
 * sixteen widgets by resource ID in source and stores it in the matching field of target, and
 * unbind clears those same fields. ButterKnife.bind in the activity drives bind, so the layout
 * must already be set when it runs, and the activity's initView then relies on every field being
 * filled. Because the fields are assigned directly, they must stay non-private and in the
 * activity's package.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * The type parameter lets this binder serve the activity and any subclass of it, since every field
 * is reached through target.
 */
public class ApplyDedicatedBerthActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.dedicatedberth.ApplyDedicatedBerthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each widget, which takes a find step and then a cast step; both steps of
    // a pair must use the same ID and description so an error names the right field.
    View view;
    // findRequiredView stops binding at once with the quoted field name if the layout lacks this
    // ID, instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_companyNameEt, "field 'companyNameEt'");
    // castView converts the view to the field's declared type, here EditText, so a layout widget
    // of another type fails here with the same description.
    target.companyNameEt = finder.castView(view, R.id.act_dedicated_berth_apply_companyNameEt, "field 'companyNameEt'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_chooseParkTv, "field 'chooseParkTv'");
    target.chooseParkTv = finder.castView(view, R.id.act_dedicated_berth_apply_chooseParkTv, "field 'chooseParkTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_chooseParkEt, "field 'chooseParkEt'");
    target.chooseParkEt = finder.castView(view, R.id.act_dedicated_berth_apply_chooseParkEt, "field 'chooseParkEt'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_chooseParkLayout, "field 'chooseParkLayout'");
    target.chooseParkLayout = finder.castView(view, R.id.act_dedicated_berth_apply_chooseParkLayout, "field 'chooseParkLayout'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_chooseRoadTv, "field 'chooseRoadTv'");
    target.chooseRoadTv = finder.castView(view, R.id.act_dedicated_berth_apply_chooseRoadTv, "field 'chooseRoadTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_chooseRoadEt, "field 'chooseRoadEt'");
    target.chooseRoadEt = finder.castView(view, R.id.act_dedicated_berth_apply_chooseRoadEt, "field 'chooseRoadEt'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_chooseRoadLayout, "field 'chooseRoadLayout'");
    target.chooseRoadLayout = finder.castView(view, R.id.act_dedicated_berth_apply_chooseRoadLayout, "field 'chooseRoadLayout'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_positionDesEt, "field 'positionDesEt'");
    target.positionDesEt = finder.castView(view, R.id.act_dedicated_berth_apply_positionDesEt, "field 'positionDesEt'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_berthNumEt, "field 'berthNumEt'");
    target.berthNumEt = finder.castView(view, R.id.act_dedicated_berth_apply_berthNumEt, "field 'berthNumEt'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_startTimeTv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.act_dedicated_berth_apply_startTimeTv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_startTimeLayout, "field 'startTimeLayout'");
    target.startTimeLayout = finder.castView(view, R.id.act_dedicated_berth_apply_startTimeLayout, "field 'startTimeLayout'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_endTimeTv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.act_dedicated_berth_apply_endTimeTv, "field 'endTimeTv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_endTimeLayout, "field 'endTimeLayout'");
    target.endTimeLayout = finder.castView(view, R.id.act_dedicated_berth_apply_endTimeLayout, "field 'endTimeLayout'");
    // imgLayout and imgIv occupy one slot in the form, and the activity swaps their visibility
    // once a photo is picked, so both must exist in the layout.
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_imgLayout, "field 'imgLayout'");
    target.imgLayout = finder.castView(view, R.id.act_dedicated_berth_apply_imgLayout, "field 'imgLayout'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_imgIv, "field 'imgIv'");
    target.imgIv = finder.castView(view, R.id.act_dedicated_berth_apply_imgIv, "field 'imgIv'");
    view = finder.findRequiredView(source, R.id.act_dedicated_berth_apply_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_dedicated_berth_apply_commitBtn, "field 'commitBtn'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so a widget added to bind needs a matching line
    // here or the target keeps a reference to the old view tree.
    target.companyNameEt = null;
    target.chooseParkTv = null;
    target.chooseParkEt = null;
    target.chooseParkLayout = null;
    target.chooseRoadTv = null;
    target.chooseRoadEt = null;
    target.chooseRoadLayout = null;
    target.positionDesEt = null;
    target.berthNumEt = null;
    target.startTimeTv = null;
    target.startTimeLayout = null;
    target.endTimeTv = null;
    target.endTimeLayout = null;
    target.imgLayout = null;
    target.imgIv = null;
    target.commitBtn = null;
  }
}
