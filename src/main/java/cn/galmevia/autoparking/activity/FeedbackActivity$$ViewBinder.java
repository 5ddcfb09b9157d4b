/*
 * Looks up FeedbackActivity's content field, contact field and submit button by id and casts each
 * to its declared type. A missing view raises an error quoting the field name. unbind sets the
 * three fields back to null so the activity holds no views after unbinding.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_feedback_contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.act_feedback_contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.act_feedback_emailEt, "field 'emailEt'");
    target.emailEt = finder.castView(view, R.id.act_feedback_emailEt, "field 'emailEt'");
    // The id act_feedback_btn is bound to the field commitBtn.
    view = finder.findRequiredView(source, R.id.act_feedback_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_feedback_btn, "field 'commitBtn'");
  }

  @Override public void unbind(T target) {
    target.contentEt = null;
    target.emailEt = null;
    target.commitBtn = null;
  }
}
