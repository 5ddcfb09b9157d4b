/*
 * Connects StartActivity's splash image and skip text to views looked up by id under a root view,
 * and routes clicks on both to target.onViewClicked. The views are kept so unbind can remove the
 * listeners later.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galmevia.autoparking.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View view7f09014a;

  private View view7f0902c1;

  public StartActivity_ViewBinding(StartActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not found, so the layout must contain both views.
    view = Utils.findRequiredView(source, R.id.iv_act_start_splash_view, "field 'ivActStartSplashView' and method 'onViewClicked'");
    target.ivActStartSplashView = Utils.castView(view, R.id.iv_act_start_splash_view, "field 'ivActStartSplashView'", ImageView.class);
    view7f09014a = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_act_skip, "field 'tvStartActSkip' and method 'onViewClicked'");
    target.tvStartActSkip = Utils.castView(view, R.id.tv_start_act_skip, "field 'tvStartActSkip'", TextView.class);
    view7f0902c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // Clearing target makes a second unbind call fail here rather than act twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActStartSplashView = null;
    target.tvStartActSkip = null;

    view7f09014a.setOnClickListener(null);
    view7f09014a = null;
    view7f0902c1.setOnClickListener(null);
    view7f0902c1 = null;
  }
}
