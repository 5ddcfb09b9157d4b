/*
 * Binds AboutActivity's fields to views in an inflated layout and clears them again. bind looks up
 * each id with findRequiredView, whose description string names the field in the error raised if
 * the view is absent. It then casts the view to the field's declared type. unbind nulls the same
 * five fields.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_about_addLayout, "field 'addLayout'");
    target.addLayout = finder.castView(view, R.id.act_about_addLayout, "field 'addLayout'");
    view = finder.findRequiredView(source, R.id.act_about_versionTv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.act_about_versionTv, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.act_about_nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.act_about_nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.act_about_checkVersionLayout, "field 'checkVersionLayout'");
    target.checkVersionLayout = finder.castView(view, R.id.act_about_checkVersionLayout, "field 'checkVersionLayout'");
    view = finder.findRequiredView(source, R.id.act_about_newVersionView, "field 'newVersionView'");
    // newVersionView is declared as a plain View, so it is assigned without a cast.
    target.newVersionView = view;
  }

  /**
   * Clearing the references lets the views be released once the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.addLayout = null;
    target.versionTv = null;
    target.nameTv = null;
    target.checkVersionLayout = null;
    target.newVersionView = null;
  }
}
