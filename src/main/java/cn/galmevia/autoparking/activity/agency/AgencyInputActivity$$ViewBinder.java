/*
 * Binds AgencyInputActivity's four views by id when bind runs and clears them in unbind. Each
 * lookup goes through findRequiredView, so a layout without any one of these ids fails during bind
 * instead of leaving a null field. castView then hands each view back as its field's declared
 * type.
 */
package cn.galmevia.autoparking.activity.agency;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class AgencyInputActivity$$ViewBinder<T extends AgencyInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_agency_inputEt, "field 'inputEt'");
    target.inputEt = finder.castView(view, R.id.act_agency_inputEt, "field 'inputEt'");
    view = finder.findRequiredView(source, R.id.act_agency_inputBtn, "field 'inputBtn'");
    target.inputBtn = finder.castView(view, R.id.act_agency_inputBtn, "field 'inputBtn'");
    view = finder.findRequiredView(source, R.id.act_agency_noPlateLayout, "field 'noPlateLayout'");
    target.noPlateLayout = finder.castView(view, R.id.act_agency_noPlateLayout, "field 'noPlateLayout'");
    view = finder.findRequiredView(source, R.id.act_agency_noPlateBg, "field 'noPlateBg'");
    target.noPlateBg = finder.castView(view, R.id.act_agency_noPlateBg, "field 'noPlateBg'");
  }

  /**
   * Nulls every bound field so the target holds no view references after unbinding; using them
   * afterwards needs a fresh bind.
   */
  @Override public void unbind(T target) {
    target.inputEt = null;
    target.inputBtn = null;
    target.noPlateLayout = null;
    target.noPlateBg = null;
  }
}
