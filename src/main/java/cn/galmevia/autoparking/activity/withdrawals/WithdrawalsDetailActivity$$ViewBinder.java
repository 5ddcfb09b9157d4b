/*
 * Connects the view fields of WithdrawalsDetailActivity to views in the inflated layout and
 * releases them again. bind looks up each of the eight ids in the given source and casts the
 * result to the field's type. The activity triggers it through ButterKnife.bind(this) right after
 * setContentView, so every id must already exist in that layout. unbind sets the same eight fields
 * back to null.
 */
package cn.galmevia.autoparking.activity.withdrawals;

import android.view.View;

import cn.galmevia.autoparking.R;

public class WithdrawalsDetailActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.withdrawals.WithdrawalsDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing or its view has another type, ButterKnife fails
   * with an error that quotes the field description passed alongside, such as "field 'tradeSnTv'".
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only needed until it has been cast into
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_withdrawals_detail_refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_tradeSnTv, "field 'tradeSnTv'");
    target.tradeSnTv = finder.castView(view, R.id.act_withdrawals_detail_tradeSnTv, "field 'tradeSnTv'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_tradeAmountTv, "field 'tradeAmountTv'");
    target.tradeAmountTv = finder.castView(view, R.id.act_withdrawals_detail_tradeAmountTv, "field 'tradeAmountTv'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_tradeAmountCNTv, "field 'tradeAmountCNTv'");
    target.tradeAmountCNTv = finder.castView(view, R.id.act_withdrawals_detail_tradeAmountCNTv, "field 'tradeAmountCNTv'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_targetAccountNumberTv, "field 'targetAccountNumberTv'");
    target.targetAccountNumberTv = finder.castView(view, R.id.act_withdrawals_detail_targetAccountNumberTv, "field 'targetAccountNumberTv'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_targetAccountUserNameTv, "field 'targetAccountUserNameTv'");
    target.targetAccountUserNameTv = finder.castView(view, R.id.act_withdrawals_detail_targetAccountUserNameTv, "field 'targetAccountUserNameTv'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_targetAccountNameTv, "field 'targetAccountNameTv'");
    target.targetAccountNameTv = finder.castView(view, R.id.act_withdrawals_detail_targetAccountNameTv, "field 'targetAccountNameTv'");
    view = finder.findRequiredView(source, R.id.act_withdrawals_detail_tradeResultTv, "field 'tradeResultTv'");
    target.tradeResultTv = finder.castView(view, R.id.act_withdrawals_detail_tradeResultTv, "field 'tradeResultTv'");
  }

  /**
   * Clears exactly the fields that bind assigns, so a field added to one method needs to be added
   * to the other as well.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.tradeSnTv = null;
    target.tradeAmountTv = null;
    target.tradeAmountCNTv = null;
    target.targetAccountNumberTv = null;
    target.targetAccountUserNameTv = null;
    target.targetAccountNameTv = null;
    target.tradeResultTv = null;
  }
}
