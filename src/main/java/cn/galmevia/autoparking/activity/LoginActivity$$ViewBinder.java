/*
 * Connects the login screen's nine widget fields to the views of its inflated layout, and later
 * drops them. ButterKnife.bind(this) in LoginActivity runs bind after setContentView, so every id
 * below must already be in that layout.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class LoginActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set in two steps. findRequiredView looks the id up in source and fails, naming
   * the field from the quoted text, when the view is absent. castView then casts it to the field's
   * declared type, so an id bound to a view of another kind fails here rather than at first use.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_login_phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.act_login_phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.act_login_phoneIv, "field 'phoneIv'");
    target.phoneIv = finder.castView(view, R.id.act_login_phoneIv, "field 'phoneIv'");
    view = finder.findRequiredView(source, R.id.act_login_phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.act_login_phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.act_login_pswEt, "field 'pswEt'");
    target.pswEt = finder.castView(view, R.id.act_login_pswEt, "field 'pswEt'");
    view = finder.findRequiredView(source, R.id.act_login_pswIv, "field 'pswIv'");
    target.pswIv = finder.castView(view, R.id.act_login_pswIv, "field 'pswIv'");
    view = finder.findRequiredView(source, R.id.act_login_pswTv, "field 'pswTv'");
    target.pswTv = finder.castView(view, R.id.act_login_pswTv, "field 'pswTv'");
    view = finder.findRequiredView(source, R.id.act_login_forgetTv, "field 'forgetTv'");
    target.forgetTv = finder.castView(view, R.id.act_login_forgetTv, "field 'forgetTv'");
    view = finder.findRequiredView(source, R.id.act_login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.act_login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.act_login_registerBtn, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.act_login_registerBtn, "field 'registerBtn'");
  }

  /**
   * Clears all nine references so the activity no longer holds its views once unbinding runs; any
   * use of them afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.phoneEt = null;
    target.phoneIv = null;
    target.phoneTv = null;
    target.pswEt = null;
    target.pswIv = null;
    target.pswTv = null;
    target.forgetTv = null;
    target.loginBtn = null;
    target.registerBtn = null;
  }
}
