package cn.galmevia.autoparking.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent, so every bound id must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.frag_order, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) finder.castView(view, R.id.frag_order, "field 'mainLayout'");
    view = (View) finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = (SwipeRefreshLayout) finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = (RefreshLayout) finder.castView(view, R.id.public_refreshView, "field 'refresh'");
    view = (View) finder.findRequiredView(source, R.id.frag_order_tabLayout, "field 'tabLayout'");
    target.tabLayout = (LinearLayout) finder.castView(view, R.id.frag_order_tabLayout, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.frag_order_leftTv, "field 'leftTv'");
    target.leftTv = (TextView) finder.castView(view, R.id.frag_order_leftTv, "field 'leftTv'");
    view = (View) finder.findRequiredView(source, R.id.frag_order_rightTv, "field 'rightTv'");
    target.rightTv = (TextView) finder.castView(view, R.id.frag_order_rightTv, "field 'rightTv'");
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroyView. Every bound field stays null until the next
    // bind.
    target.mainLayout = null;
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
    target.tabLayout = null;
    target.leftTv = null;
    target.rightTv = null;
  }
}
