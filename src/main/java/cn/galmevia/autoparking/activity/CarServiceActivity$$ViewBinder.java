/*
 * Assigns CarServiceActivity's tab container and label from the layout by id, failing with the
 * field name if either is missing, and nulls both on unbind.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class CarServiceActivity$$ViewBinder<T extends CarServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_carservice_tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.act_carservice_tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.act_carservice_tabTv, "field 'tabTv'");
    target.tabTv = finder.castView(view, R.id.act_carservice_tabTv, "field 'tabTv'");
  }

  /**
   * Dropping both references lets the views be released after unbinding.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.tabTv = null;
  }
}
