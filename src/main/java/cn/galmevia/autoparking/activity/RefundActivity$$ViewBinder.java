/*
 * Binds RefundActivity's single TextView field to the public_emptyTv view, failing at bind time if
 * the layout lacks that id. unbind clears the field again.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

// Generated code from Butter Knife. Do not modify!
public class RefundActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.RefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_emptyTv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.public_emptyTv, "field 'emptyTv'");
  }

  @Override public void unbind(T target) {
    target.emptyTv = null;
  }
}
