/*
 * Wires each view of the top-up screen into the activity's fields and clears them again. bind
 * looks up every id in the source with findRequiredView, which fails with the quoted field
 * description when the view is absent, then castView converts it to the field's declared type;
 * unbind sets the same eleven fields back to null.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class TopUpActivity$$ViewBinder<T extends TopUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field in the error raised for a missing view; the id must
    // exist in the layout the target set before bind is called.
    view = finder.findRequiredView(source, R.id.activity_topup_slideshowLayout, "field 'slideshowLayout'");
    target.slideshowLayout = finder.castView(view, R.id.activity_topup_slideshowLayout, "field 'slideshowLayout'");
    view = finder.findRequiredView(source, R.id.activity_topup_100Tv, "field 'topup100Tv'");
    target.topup100Tv = finder.castView(view, R.id.activity_topup_100Tv, "field 'topup100Tv'");
    view = finder.findRequiredView(source, R.id.activity_topup_200Tv, "field 'topup200Tv'");
    target.topup200Tv = finder.castView(view, R.id.activity_topup_200Tv, "field 'topup200Tv'");
    view = finder.findRequiredView(source, R.id.activity_topup_300Tv, "field 'topup300Tv'");
    target.topup300Tv = finder.castView(view, R.id.activity_topup_300Tv, "field 'topup300Tv'");
    view = finder.findRequiredView(source, R.id.activity_topup_500Tv, "field 'topup500Tv'");
    target.topup500Tv = finder.castView(view, R.id.activity_topup_500Tv, "field 'topup500Tv'");
    view = finder.findRequiredView(source, R.id.activity_topup_1000Tv, "field 'topup1000Tv'");
    target.topup1000Tv = finder.castView(view, R.id.activity_topup_1000Tv, "field 'topup1000Tv'");
    view = finder.findRequiredView(source, R.id.activity_topup_otherMoneyLayout, "field 'otherMoneyLayout'");
    target.otherMoneyLayout = finder.castView(view, R.id.activity_topup_otherMoneyLayout, "field 'otherMoneyLayout'");
    // The resource id is spelled orterMoneyTv while the field is otherMoneyTv; both names must
    // stay as the layout and the activity declare them.
    view = finder.findRequiredView(source, R.id.activity_topup_orterMoneyTv, "field 'otherMoneyTv'");
    target.otherMoneyTv = finder.castView(view, R.id.activity_topup_orterMoneyTv, "field 'otherMoneyTv'");
    view = finder.findRequiredView(source, R.id.activity_topup_otherMoneyEt, "field 'otherMoneyEt'");
    target.otherMoneyEt = finder.castView(view, R.id.activity_topup_otherMoneyEt, "field 'otherMoneyEt'");
    view = finder.findRequiredView(source, R.id.activity_topup_zfb, "field 'zfbLayout'");
    target.zfbLayout = finder.castView(view, R.id.activity_topup_zfb, "field 'zfbLayout'");
    view = finder.findRequiredView(source, R.id.activity_topup_wx, "field 'wxLayout'");
    target.wxLayout = finder.castView(view, R.id.activity_topup_wx, "field 'wxLayout'");
  }

  /**
   * unbind must list the same fields as bind; a field bound above but left out here keeps its view
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.slideshowLayout = null;
    target.topup100Tv = null;
    target.topup200Tv = null;
    target.topup300Tv = null;
    target.topup500Tv = null;
    target.topup1000Tv = null;
    target.otherMoneyLayout = null;
    target.otherMoneyTv = null;
    target.otherMoneyEt = null;
    target.zfbLayout = null;
    target.wxLayout = null;
  }
}
