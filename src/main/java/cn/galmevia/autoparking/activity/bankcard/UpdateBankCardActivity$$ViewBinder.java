/*
 * Fills the eight view fields of an UpdateBankCardActivity from a root view, and clears them
 * again. bind looks up each id through the finder, passing the quoted field name for use if the id
 * is not found, and then casts the view to the field's declared type. unbind sets the same eight
 * fields back to null so the activity stops holding its views. The ids and field names here must
 * stay in step with the @Bind annotations on the activity.
 */
package cn.galmevia.autoparking.activity.bankcard;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class UpdateBankCardActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.bankcard.UpdateBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each cast result goes straight into its matching
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.act_update_bankcard_bankTv, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.act_update_bankcard_bankTv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_bankOpenTv, "field 'bankOpenTv'");
    target.bankOpenTv = finder.castView(view, R.id.act_update_bankcard_bankOpenTv, "field 'bankOpenTv'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_idNumberTv, "field 'idNumberTv'");
    target.idNumberTv = finder.castView(view, R.id.act_update_bankcard_idNumberTv, "field 'idNumberTv'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_bankLayout, "field 'bankLayout'");
    target.bankLayout = finder.castView(view, R.id.act_update_bankcard_bankLayout, "field 'bankLayout'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.act_update_bankcard_userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_cardNumberTv, "field 'cardNumberTv'");
    target.cardNumberTv = finder.castView(view, R.id.act_update_bankcard_cardNumberTv, "field 'cardNumberTv'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_cardNumberTv2, "field 'cardNumberTv2'");
    target.cardNumberTv2 = finder.castView(view, R.id.act_update_bankcard_cardNumberTv2, "field 'cardNumberTv2'");
    view = finder.findRequiredView(source, R.id.act_update_bankcard_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_update_bankcard_commitBtn, "field 'commitBtn'");
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here must be the same set that bind fills; a field added only to bind
    // would still hold its view after unbind.
    target.bankTv = null;
    target.bankOpenTv = null;
    target.idNumberTv = null;
    target.bankLayout = null;
    target.userNameTv = null;
    target.cardNumberTv = null;
    target.cardNumberTv2 = null;
    target.commitBtn = null;
  }
}
