/*
 * Looks up the berth-number input, the three image views, the three delete icons, the three
 * placeholder layouts and the commit button in the source, and stores each in BerthAddActivity's
 * matching field; unbind nulls all eleven again. Each lookup uses findRequiredView, which fails
 * with an error naming the quoted field when an id is missing. castView then converts the view to
 * the field's declared type.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class BerthAddActivity$$ViewBinder<T extends BerthAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids ending in 1, 2 and 3 map to slots 0, 1 and 2 of the lists the activity builds in
    // initView.
    view = finder.findRequiredView(source, R.id.act_berth_add_et1, "field 'berthSnEt'");
    target.berthSnEt = finder.castView(view, R.id.act_berth_add_et1, "field 'berthSnEt'");
    view = finder.findRequiredView(source, R.id.act_berth_add_imgIv1, "field 'imgIv1'");
    target.imgIv1 = finder.castView(view, R.id.act_berth_add_imgIv1, "field 'imgIv1'");
    view = finder.findRequiredView(source, R.id.act_berth_add_deleteIv1, "field 'deleteIv1'");
    target.deleteIv1 = finder.castView(view, R.id.act_berth_add_deleteIv1, "field 'deleteIv1'");
    view = finder.findRequiredView(source, R.id.act_berth_add_imgLayout1, "field 'imgLayout1'");
    target.imgLayout1 = finder.castView(view, R.id.act_berth_add_imgLayout1, "field 'imgLayout1'");
    view = finder.findRequiredView(source, R.id.act_berth_add_imgIv2, "field 'imgIv2'");
    target.imgIv2 = finder.castView(view, R.id.act_berth_add_imgIv2, "field 'imgIv2'");
    view = finder.findRequiredView(source, R.id.act_berth_add_deleteIv2, "field 'deleteIv2'");
    target.deleteIv2 = finder.castView(view, R.id.act_berth_add_deleteIv2, "field 'deleteIv2'");
    view = finder.findRequiredView(source, R.id.act_berth_add_imgLayout2, "field 'imgLayout2'");
    target.imgLayout2 = finder.castView(view, R.id.act_berth_add_imgLayout2, "field 'imgLayout2'");
    view = finder.findRequiredView(source, R.id.act_berth_add_imgIv3, "field 'imgIv3'");
    target.imgIv3 = finder.castView(view, R.id.act_berth_add_imgIv3, "field 'imgIv3'");
    view = finder.findRequiredView(source, R.id.act_berth_add_deleteIv3, "field 'deleteIv3'");
    target.deleteIv3 = finder.castView(view, R.id.act_berth_add_deleteIv3, "field 'deleteIv3'");
    view = finder.findRequiredView(source, R.id.act_berth_add_imgLayout3, "field 'imgLayout3'");
    target.imgLayout3 = finder.castView(view, R.id.act_berth_add_imgLayout3, "field 'imgLayout3'");
    view = finder.findRequiredView(source, R.id.act_berth_add_commitBtn, "field 'commitBtn'");
    // The commit button gets no listener here; the activity registers it itself.
    target.commitBtn = finder.castView(view, R.id.act_berth_add_commitBtn, "field 'commitBtn'");
  }

  /**
   * Nulling the fields releases the views, so the activity cannot use them after this.
   */
  @Override public void unbind(T target) {
    target.berthSnEt = null;
    target.imgIv1 = null;
    target.deleteIv1 = null;
    target.imgLayout1 = null;
    target.imgIv2 = null;
    target.deleteIv2 = null;
    target.imgLayout2 = null;
    target.imgIv3 = null;
    target.deleteIv3 = null;
    target.imgLayout3 = null;
    target.commitBtn = null;
  }
}
