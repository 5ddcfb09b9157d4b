/*
 * Copies views out of the inflated register layout into the register screen's fields, and later
 * clears them again. bind looks up each view by id through the Finder, casts it to the field's
 * declared type and stores it. unbind sets the same nineteen fields back to null. bind must run
 * after the layout is set, because every lookup is required. unbind should run once the screen no
 * longer needs the views, so they are not held beyond its lifetime.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * The type bound is RegisterActivity, so the binder can write the package-visible annotated fields
 * directly. For that access to compile, the binder has to sit in the same package.
 */
public class RegisterActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, which for an activity is the activity itself.
   * Each pair of lines finds a view and then casts it. The quoted "field '...'" text only feeds
   * the error raised when a required id is missing or the view has a different type, so binding
   * stops at the first such view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup; only the typed field keeps each
    // result.
    View view;
    view = finder.findRequiredView(source, R.id.act_register_titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.act_register_titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.act_register_phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.act_register_phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.act_register_phoneIv, "field 'phoneIv'");
    target.phoneIv = finder.castView(view, R.id.act_register_phoneIv, "field 'phoneIv'");
    view = finder.findRequiredView(source, R.id.act_register_phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.act_register_phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.act_register_codeEt, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.act_register_codeEt, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.act_register_codeTv, "field 'codeTv'");
    target.codeTv = finder.castView(view, R.id.act_register_codeTv, "field 'codeTv'");
    view = finder.findRequiredView(source, R.id.act_register_codeIv, "field 'codeIv'");
    target.codeIv = finder.castView(view, R.id.act_register_codeIv, "field 'codeIv'");
    view = finder.findRequiredView(source, R.id.act_register_codeBtn, "field 'codeBtn'");
    target.codeBtn = finder.castView(view, R.id.act_register_codeBtn, "field 'codeBtn'");
    view = finder.findRequiredView(source, R.id.act_register_pswEt1, "field 'pswEt1'");
    target.pswEt1 = finder.castView(view, R.id.act_register_pswEt1, "field 'pswEt1'");
    view = finder.findRequiredView(source, R.id.act_register_pswIv1, "field 'pswIv1'");
    target.pswIv1 = finder.castView(view, R.id.act_register_pswIv1, "field 'pswIv1'");
    view = finder.findRequiredView(source, R.id.act_register_pswTv1, "field 'pswTv1'");
    target.pswTv1 = finder.castView(view, R.id.act_register_pswTv1, "field 'pswTv1'");
    view = finder.findRequiredView(source, R.id.act_register_pswEt2, "field 'pswEt2'");
    target.pswEt2 = finder.castView(view, R.id.act_register_pswEt2, "field 'pswEt2'");
    view = finder.findRequiredView(source, R.id.act_register_pswIv2, "field 'pswIv2'");
    target.pswIv2 = finder.castView(view, R.id.act_register_pswIv2, "field 'pswIv2'");
    view = finder.findRequiredView(source, R.id.act_register_pswTv2, "field 'pswTv2'");
    target.pswTv2 = finder.castView(view, R.id.act_register_pswTv2, "field 'pswTv2'");
    view = finder.findRequiredView(source, R.id.act_register_btn, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.act_register_btn, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.act_register_bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.act_register_bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.act_register_checkLayout, "field 'checkLayout'");
    target.checkLayout = finder.castView(view, R.id.act_register_checkLayout, "field 'checkLayout'");
    view = finder.findRequiredView(source, R.id.act_register_checkIv, "field 'checkIv'");
    target.checkIv = finder.castView(view, R.id.act_register_checkIv, "field 'checkIv'");
    view = finder.findRequiredView(source, R.id.act_register_agreementTv, "field 'agreementTv'");
    target.agreementTv = finder.castView(view, R.id.act_register_agreementTv, "field 'agreementTv'");
  }

  /**
   * Clears every field bound in bind, in the same order. After this the target must not touch
   * those views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.phoneEt = null;
    target.phoneIv = null;
    target.phoneTv = null;
    target.codeEt = null;
    target.codeTv = null;
    target.codeIv = null;
    target.codeBtn = null;
    target.pswEt1 = null;
    target.pswIv1 = null;
    target.pswTv1 = null;
    target.pswEt2 = null;
    target.pswIv2 = null;
    target.pswTv2 = null;
    target.registerBtn = null;
    target.bottomLayout = null;
    target.checkLayout = null;
    target.checkIv = null;
    target.agreementTv = null;
  }
}
