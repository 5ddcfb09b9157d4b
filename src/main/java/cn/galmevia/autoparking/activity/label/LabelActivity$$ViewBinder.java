/*
 * Wires each view field of a LabelActivity to its widget in the given source, and clears those
 * fields again. bind looks up all fifteen ids in a fixed order and stores each cast result on the
 * target. unbind nulls the same fifteen fields, so the activity holds no view references
 * afterwards. Any field given a binding in the activity needs a matching pair of lines in bind and
 * one line in unbind.
 */
package cn.galmevia.autoparking.activity.label;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class LabelActivity$$ViewBinder<T extends LabelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView throws if an id is absent from source, and
   * castView throws if the widget is not of the field's declared type. The quoted string names the
   * field in that error. Binding stops at the first failure, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_label_content_myLabelTv, "field 'myLabelTv'");
    target.myLabelTv = finder.castView(view, R.id.act_label_content_myLabelTv, "field 'myLabelTv'");
    view = finder.findRequiredView(source, R.id.act_label_checkIv1, "field 'checkIv1'");
    target.checkIv1 = finder.castView(view, R.id.act_label_checkIv1, "field 'checkIv1'");
    view = finder.findRequiredView(source, R.id.act_label_contentTv1, "field 'contentTv1'");
    target.contentTv1 = finder.castView(view, R.id.act_label_contentTv1, "field 'contentTv1'");
    view = finder.findRequiredView(source, R.id.act_label_content_carTv1, "field 'contentCarTv1'");
    target.contentCarTv1 = finder.castView(view, R.id.act_label_content_carTv1, "field 'contentCarTv1'");
    view = finder.findRequiredView(source, R.id.act_label_layout1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.act_label_layout1, "field 'layout1'");
    // container1 is bound only as an empty host. The activity fills it at runtime with one row per
    // car, so none of those rows are bound here.
    view = finder.findRequiredView(source, R.id.act_label_container1, "field 'container1'");
    target.container1 = finder.castView(view, R.id.act_label_container1, "field 'container1'");
    view = finder.findRequiredView(source, R.id.act_label_checkIv2, "field 'checkIv2'");
    target.checkIv2 = finder.castView(view, R.id.act_label_checkIv2, "field 'checkIv2'");
    view = finder.findRequiredView(source, R.id.act_label_contentTv2, "field 'contentTv2'");
    target.contentTv2 = finder.castView(view, R.id.act_label_contentTv2, "field 'contentTv2'");
    view = finder.findRequiredView(source, R.id.act_label_content_numTv2, "field 'contentNumTv2'");
    target.contentNumTv2 = finder.castView(view, R.id.act_label_content_numTv2, "field 'contentNumTv2'");
    view = finder.findRequiredView(source, R.id.act_label_codeBtn2, "field 'codeBtn2'");
    target.codeBtn2 = finder.castView(view, R.id.act_label_codeBtn2, "field 'codeBtn2'");
    view = finder.findRequiredView(source, R.id.act_label_layout2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.act_label_layout2, "field 'layout2'");
    view = finder.findRequiredView(source, R.id.act_label_contentLayout2, "field 'contentLayout2'");
    target.contentLayout2 = finder.castView(view, R.id.act_label_contentLayout2, "field 'contentLayout2'");
    view = finder.findRequiredView(source, R.id.act_label_pswEt3, "field 'pswEt3'");
    target.pswEt3 = finder.castView(view, R.id.act_label_pswEt3, "field 'pswEt3'");
    view = finder.findRequiredView(source, R.id.act_label_commitBtn3, "field 'commitBtn3'");
    target.commitBtn3 = finder.castView(view, R.id.act_label_commitBtn3, "field 'commitBtn3'");
    view = finder.findRequiredView(source, R.id.act_label_layout3, "field 'layout3'");
    target.layout3 = finder.castView(view, R.id.act_label_layout3, "field 'layout3'");
  }

  /**
   * This only drops the references and leaves the widgets themselves untouched. After it runs, any
   * code in the target that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.myLabelTv = null;
    target.checkIv1 = null;
    target.contentTv1 = null;
    target.contentCarTv1 = null;
    target.layout1 = null;
    target.container1 = null;
    target.checkIv2 = null;
    target.contentTv2 = null;
    target.contentNumTv2 = null;
    target.codeBtn2 = null;
    target.layout2 = null;
    target.contentLayout2 = null;
    target.pswEt3 = null;
    target.commitBtn3 = null;
    target.layout3 = null;
  }
}
