/*
 * Looks up the seven views of ChooseDateActivity's layout, assigns them to its package-visible
 * fields and can clear them again. The one-argument constructor searches the activity's window
 * decor view, so it only works after setContentView has run. Every lookup is required, so a
 * missing id or a wrong view type fails inside the constructor.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galmevia.autoparking.R;

import com.wx.wheelview.widget.WheelView;

public class ChooseDateActivity_ViewBinding implements Unbinder {
  private ChooseDateActivity target;

  public ChooseDateActivity_ViewBinding(ChooseDateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseDateActivity_ViewBinding(ChooseDateActivity target, View source) {
    this.target = target;

    // The quoted field descriptions are used only in the error raised when a lookup fails.
    target.commitTv = Utils.findRequiredViewAsType(source, R.id.act_choose_date_commitTv, "field 'commitTv'", TextView.class);
    target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.act_choose_date_hourWheelView, "field 'hourWheelView'", WheelView.class);
    target.minWheelView = Utils.findRequiredViewAsType(source, R.id.act_choose_date_minWheelView, "field 'minWheelView'", WheelView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.act_choose_date_calendarViewPager, "field 'viewPager'", ViewPager.class);
    target.preMonthBtn = Utils.findRequiredViewAsType(source, R.id.act_choose_date_preMonthBtn, "field 'preMonthBtn'", ImageButton.class);
    target.currentMonthTv = Utils.findRequiredViewAsType(source, R.id.act_choose_date_currentMonthTv, "field 'currentMonthTv'", TextView.class);
    target.nextMonthBtn = Utils.findRequiredViewAsType(source, R.id.act_choose_date_nextMonthBtn, "field 'nextMonthBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ChooseDateActivity target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commitTv = null;
    target.hourWheelView = null;
    target.minWheelView = null;
    target.viewPager = null;
    target.preMonthBtn = null;
    target.currentMonthTv = null;
    target.nextMonthBtn = null;
  }
}
