/*
 * Connects the five view fields of the add-car screen to their layout views through ButterKnife.
 * bind looks up each required view id in the source with the finder and casts it into the matching
 * field of the target. unbind sets those same fields back to null.
 */
package cn.galmevia.autoparking.activity.car;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class CarAddActivity$$ViewBinder<T extends cn.galmevia.autoparking.activity.car.CarAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted field description in its message, when the id is
    // missing, so all five ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.act_add_carIv, "field 'carIv'");
    target.carIv = finder.castView(view, R.id.act_add_carIv, "field 'carIv'");
    view = finder.findRequiredView(source, R.id.act_add_car_layout, "field 'carNumberLayout'");
    target.carNumberLayout = finder.castView(view, R.id.act_add_car_layout, "field 'carNumberLayout'");
    view = finder.findRequiredView(source, R.id.act_add_car_number, "field 'carNumberEt'");
    target.carNumberEt = finder.castView(view, R.id.act_add_car_number, "field 'carNumberEt'");
    view = finder.findRequiredView(source, R.id.act_add_car_number_error, "field 'carNumberErrorTv'");
    target.carNumberErrorTv = finder.castView(view, R.id.act_add_car_number_error, "field 'carNumberErrorTv'");
    view = finder.findRequiredView(source, R.id.act_add_car_confirm_btn, "field 'carConfirmBtn'");
    target.carConfirmBtn = finder.castView(view, R.id.act_add_car_confirm_btn, "field 'carConfirmBtn'");
  }

  @Override 
  public void unbind(T target) {
    // After unbinding the target no longer holds the views, and bind must run again before any of
    // these fields are read.
    target.carIv = null;
    target.carNumberLayout = null;
    target.carNumberEt = null;
    target.carNumberErrorTv = null;
    target.carConfirmBtn = null;
  }
}
