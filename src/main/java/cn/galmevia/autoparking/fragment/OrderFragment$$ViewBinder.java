/*
 * Binds the seven view fields of an OrderFragment to views in its inflated layout and clears them
 * again. OrderFragment calls bind through ButterKnife.bind in onCreateView and unbind through
 * ButterKnife.unbind in onDestroyView, so the fields are only non-null between those two points.
 */
package cn.galmevia.autoparking.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * The type parameter lets the binder serve OrderFragment or any subclass, writing straight to its
 * package-visible fields.
 */
public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched by id from source and then cast to the field's declared type; the
    // quoted text names the field in the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.frag_order, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.frag_order, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.frag_order_tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.frag_order_tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.frag_order_leftTv, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.frag_order_leftTv, "field 'leftTv'");
    view = finder.findRequiredView(source, R.id.frag_order_rightTv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.frag_order_rightTv, "field 'rightTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the destroyed view tree; code running
    // afterwards must check a field for null before touching it.
    target.mainLayout = null;
    target.emptyLayout = null;
    target.listView = null;
    target.refresh = null;
    target.tabLayout = null;
    target.leftTv = null;
    target.rightTv = null;
  }
}
