/*
 * Binds LabelInputActivity's input field and button to required widgets, throwing if either id is
 * missing or of the wrong type. unbind nulls both fields.
 */
package cn.galmevia.autoparking.activity.label;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class LabelInputActivity$$ViewBinder<T extends LabelInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_label_inputEt, "field 'inputEt'");
    target.inputEt = finder.castView(view, R.id.act_label_inputEt, "field 'inputEt'");
    view = finder.findRequiredView(source, R.id.act_label_inputBtn, "field 'inputBtn'");
    target.inputBtn = finder.castView(view, R.id.act_label_inputBtn, "field 'inputBtn'");
  }

  @Override public void unbind(T target) {
    target.inputEt = null;
    target.inputBtn = null;
  }
}
