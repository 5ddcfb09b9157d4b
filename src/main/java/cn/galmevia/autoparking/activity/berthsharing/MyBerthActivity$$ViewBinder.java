/*
 * Binds MyBerthActivity's five view fields to the views in its layout, and clears them on unbind.
 * Each view is found by its resource id and cast to the field's type. Two field names differ from
 * their ids: refreshLayout is bound to act_myberth_refreshView and listView to act_myberth_lv.
 * bind must run before the activity touches these fields.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class MyBerthActivity$$ViewBinder<T extends MyBerthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_myberth_allBerthLayout, "field 'allBerthLayout'");
    target.allBerthLayout = finder.castView(view, R.id.act_myberth_allBerthLayout, "field 'allBerthLayout'");
    view = finder.findRequiredView(source, R.id.act_myberth_lastMoneyTv, "field 'lastMoneyTv'");
    target.lastMoneyTv = finder.castView(view, R.id.act_myberth_lastMoneyTv, "field 'lastMoneyTv'");
    view = finder.findRequiredView(source, R.id.act_myberth_totalMoneyTv, "field 'totalMoneyTv'");
    target.totalMoneyTv = finder.castView(view, R.id.act_myberth_totalMoneyTv, "field 'totalMoneyTv'");
    view = finder.findRequiredView(source, R.id.act_myberth_refreshView, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.act_myberth_refreshView, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.act_myberth_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.act_myberth_lv, "field 'listView'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.allBerthLayout = null;
    target.lastMoneyTv = null;
    target.totalMoneyTv = null;
    target.refreshLayout = null;
    target.listView = null;
  }
}
