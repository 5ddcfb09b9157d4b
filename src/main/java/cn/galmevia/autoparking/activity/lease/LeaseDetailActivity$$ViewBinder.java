/*
 * Connects the views of the lease detail layout to the fields of LeaseDetailActivity, and later
 * releases them. bind runs first: for each of 26 fields it asks the finder for the view with the
 * matching id in the given source, casts it and stores it on the target. unbind then sets the same
 * 26 fields back to null. The methods share only the target's fields, so a field added to the
 * activity with @Bind needs a lookup-and-cast pair in bind and a null line in unbind.
 */
package cn.galmevia.autoparking.activity.lease;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * Typed to LeaseDetailActivity or a subclass so it can write the activity's package-private view
 * fields directly. ButterKnife.bind in the activity's onCreate finds this class and calls bind.
 */
public class LeaseDetailActivity$$ViewBinder<T extends LeaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches; for an activity bound with ButterKnife.bind(this) it
   * is the activity itself. The lookups are independent of each other, so their order only decides
   * which missing view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch holder reused by every step; each lookup overwrites it just before the cast that
    // reads it.
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error. A layout without this id therefore fails here rather than leaving a null field
    // behind.
    view = finder.findRequiredView(source, R.id.act_lease_detail_refreshLayout, "field 'refreshLayout'");
    // castView converts the found view to the field's declared type, SwipeRefreshLayout here. A
    // view of another type makes it fail with the same field description in the message.
    target.refreshLayout = finder.castView(view, R.id.act_lease_detail_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_failLayout, "field 'failLayout'");
    target.failLayout = finder.castView(view, R.id.act_lease_detail_failLayout, "field 'failLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_failTimeTv, "field 'failTimeTv'");
    target.failTimeTv = finder.castView(view, R.id.act_lease_detail_failTimeTv, "field 'failTimeTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_failDesTv, "field 'failDesTv'");
    target.failDesTv = finder.castView(view, R.id.act_lease_detail_failDesTv, "field 'failDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_statusTv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.act_lease_detail_statusTv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_cardIdLayout, "field 'cardIdLayout'");
    target.cardIdLayout = finder.castView(view, R.id.act_lease_detail_cardIdLayout, "field 'cardIdLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_cardIdTv, "field 'cardIdTv'");
    target.cardIdTv = finder.castView(view, R.id.act_lease_detail_cardIdTv, "field 'cardIdTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_parkingNameTv, "field 'parkingNameTv'");
    target.parkingNameTv = finder.castView(view, R.id.act_lease_detail_parkingNameTv, "field 'parkingNameTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_explainTv, "field 'explainTv'");
    target.explainTv = finder.castView(view, R.id.act_lease_detail_explainTv, "field 'explainTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_parkingTimeTv, "field 'parkingTimeTv'");
    target.parkingTimeTv = finder.castView(view, R.id.act_lease_detail_parkingTimeTv, "field 'parkingTimeTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_validityTimeTv, "field 'validityTimeTv'");
    target.validityTimeTv = finder.castView(view, R.id.act_lease_detail_validityTimeTv, "field 'validityTimeTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.act_lease_detail_moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.act_lease_detail_nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_idNumberTv, "field 'idNumberTv'");
    target.idNumberTv = finder.castView(view, R.id.act_lease_detail_idNumberTv, "field 'idNumberTv'");
    // Only the container is bound. The plate and phone rows the activity adds to it later are
    // inflated separately and never pass through this binder.
    view = finder.findRequiredView(source, R.id.act_lease_detail_carNumberContainer, "field 'carNumberContainer'");
    target.carNumberContainer = finder.castView(view, R.id.act_lease_detail_carNumberContainer, "field 'carNumberContainer'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_hintTv, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.act_lease_detail_hintTv, "field 'hintTv'");
    // Both image views are bound even if no picture is ever shown in them, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.act_lease_detail_img1Iv, "field 'img1Iv'");
    target.img1Iv = finder.castView(view, R.id.act_lease_detail_img1Iv, "field 'img1Iv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_img2Iv, "field 'img2Iv'");
    target.img2Iv = finder.castView(view, R.id.act_lease_detail_img2Iv, "field 'img2Iv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_cardIdDesTv, "field 'cardIdDesTv'");
    target.cardIdDesTv = finder.castView(view, R.id.act_lease_detail_cardIdDesTv, "field 'cardIdDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_parkingNameDesTv, "field 'parkingNameDesTv'");
    target.parkingNameDesTv = finder.castView(view, R.id.act_lease_detail_parkingNameDesTv, "field 'parkingNameDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_explainDesTv, "field 'explainDesTv'");
    target.explainDesTv = finder.castView(view, R.id.act_lease_detail_explainDesTv, "field 'explainDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_parkingTimeDesTv, "field 'parkingTimeDesTv'");
    target.parkingTimeDesTv = finder.castView(view, R.id.act_lease_detail_parkingTimeDesTv, "field 'parkingTimeDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_validityTimeDesTv, "field 'validityTimeDesTv'");
    target.validityTimeDesTv = finder.castView(view, R.id.act_lease_detail_validityTimeDesTv, "field 'validityTimeDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_moneyDesTv, "field 'moneyDesTv'");
    target.moneyDesTv = finder.castView(view, R.id.act_lease_detail_moneyDesTv, "field 'moneyDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_nameDesTv, "field 'nameDesTv'");
    target.nameDesTv = finder.castView(view, R.id.act_lease_detail_nameDesTv, "field 'nameDesTv'");
    view = finder.findRequiredView(source, R.id.act_lease_detail_idNumberDesTv, "field 'idNumberDesTv'");
    target.idNumberDesTv = finder.castView(view, R.id.act_lease_detail_idNumberDesTv, "field 'idNumberDesTv'");
  }

  /**
   * Undoes bind field by field so the activity stops holding the views. It looks nothing up and
   * touches no view itself.
   */
  @Override public void unbind(T target) {
    // Every field set in bind is cleared here in the same order. After this, any use of these
    // fields in the activity meets null.
    target.refreshLayout = null;
    target.failLayout = null;
    target.failTimeTv = null;
    target.failDesTv = null;
    target.statusTv = null;
    target.cardIdLayout = null;
    target.cardIdTv = null;
    target.parkingNameTv = null;
    target.explainTv = null;
    target.parkingTimeTv = null;
    target.validityTimeTv = null;
    target.moneyTv = null;
    target.nameTv = null;
    target.idNumberTv = null;
    target.carNumberContainer = null;
    target.hintTv = null;
    target.img1Iv = null;
    target.img2Iv = null;
    target.cardIdDesTv = null;
    target.parkingNameDesTv = null;
    target.explainDesTv = null;
    target.parkingTimeDesTv = null;
    target.validityTimeDesTv = null;
    target.moneyDesTv = null;
    target.nameDesTv = null;
    target.idNumberDesTv = null;
  }
}
