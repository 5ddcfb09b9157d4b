/*
 * Connects the lease-application activity's view fields to its inflated layout: bind looks up each
 * view by resource id in the given source and casts it to the field's declared type, and unbind
 * sets the same eighteen fields back to null. The field names and ids match the @Bind annotations
 * on the activity, whose onCreate triggers bind through ButterKnife.bind(this) before any listener
 * is registered.
 */
package cn.galmevia.autoparking.activity.lease;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RoundRectImageView;

public class LeaseAddActivity$$ViewBinder<T extends LeaseAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view in source, which may be an
   * activity or a view, and castView converts it to the target field's type. The quoted
   * description is only the field name that ButterKnife reports if the view is absent or has the
   * wrong type. The order of assignments does not matter, since no field depends on another.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; it only carries the found view from
    // findRequiredView into castView and holds nothing after bind returns.
    view = finder.findRequiredView(source, R.id.act_lease_add_chooseBtn, "field 'chooseBtn'");
    target.chooseBtn = finder.castView(view, R.id.act_lease_add_chooseBtn, "field 'chooseBtn'");
    view = finder.findRequiredView(source, R.id.act_lease_add_chooseLayout, "field 'chooseLayout'");
    target.chooseLayout = finder.castView(view, R.id.act_lease_add_chooseLayout, "field 'chooseLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_add_cardLayout, "field 'cardLayout'");
    target.cardLayout = finder.castView(view, R.id.act_lease_add_cardLayout, "field 'cardLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_add_backLayout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.act_lease_add_backLayout, "field 'backLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_add_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_lease_add_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_cardNameTv, "field 'cardNameTv'");
    target.cardNameTv = finder.castView(view, R.id.act_lease_add_cardNameTv, "field 'cardNameTv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_cardTimeTv, "field 'cardTimeTv'");
    target.cardTimeTv = finder.castView(view, R.id.act_lease_add_cardTimeTv, "field 'cardTimeTv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_lease_add_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_reChooseBtn, "field 'reChooseBtn'");
    target.reChooseBtn = finder.castView(view, R.id.act_lease_add_reChooseBtn, "field 'reChooseBtn'");
    view = finder.findRequiredView(source, R.id.act_lease_add_nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.act_lease_add_nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.act_lease_add_idEt, "field 'idEt'");
    target.idEt = finder.castView(view, R.id.act_lease_add_idEt, "field 'idEt'");
    view = finder.findRequiredView(source, R.id.act_lease_add_carNumberContainer, "field 'carNumberContainer'");
    target.carNumberContainer = finder.castView(view, R.id.act_lease_add_carNumberContainer, "field 'carNumberContainer'");
    view = finder.findRequiredView(source, R.id.act_lease_add_carNumberHintTv, "field 'carNumberHintTv'");
    target.carNumberHintTv = finder.castView(view, R.id.act_lease_add_carNumberHintTv, "field 'carNumberHintTv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_img1Layout, "field 'img1Layout'");
    target.img1Layout = finder.castView(view, R.id.act_lease_add_img1Layout, "field 'img1Layout'");
    view = finder.findRequiredView(source, R.id.act_lease_add_img1Iv, "field 'img1Iv'");
    target.img1Iv = finder.castView(view, R.id.act_lease_add_img1Iv, "field 'img1Iv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_img2Layout, "field 'img2Layout'");
    target.img2Layout = finder.castView(view, R.id.act_lease_add_img2Layout, "field 'img2Layout'");
    view = finder.findRequiredView(source, R.id.act_lease_add_img2Iv, "field 'img2Iv'");
    target.img2Iv = finder.castView(view, R.id.act_lease_add_img2Iv, "field 'img2Iv'");
    view = finder.findRequiredView(source, R.id.act_lease_add_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_lease_add_commitBtn, "field 'commitBtn'");
  }

  /**
   * Unbind mirrors bind field for field, dropping every view reference so the target no longer
   * holds onto the layout. A field added to bind needs a matching null assignment here, or its
   * view stays referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.chooseBtn = null;
    target.chooseLayout = null;
    target.cardLayout = null;
    target.backLayout = null;
    target.parkingNameTv = null;
    target.cardNameTv = null;
    target.cardTimeTv = null;
    target.moneyTv = null;
    target.reChooseBtn = null;
    target.nameEt = null;
    target.idEt = null;
    target.carNumberContainer = null;
    target.carNumberHintTv = null;
    target.img1Layout = null;
    target.img1Iv = null;
    target.img2Layout = null;
    target.img2Iv = null;
    target.commitBtn = null;
  }
}
