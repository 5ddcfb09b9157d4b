/*
 * Looks up each of LeaseSearchActivity's seven bound views by resource id and stores it in the
 * matching field, then sets all seven fields back to null on unbind. bind must run before the
 * activity uses any of those fields. After unbind they are null again until the next bind.
 */
package cn.galmevia.autoparking.activity.lease;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

/**
 * Takes the target as a type parameter, so the same binder serves LeaseSearchActivity and any
 * subclass of it.
 */
public class LeaseSearchActivity$$ViewBinder<T extends LeaseSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with an error naming the field if the
   * id is absent from source. It is then cast to that field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_lease_search_back, "field 'searchBack'");
    target.searchBack = finder.castView(view, R.id.act_lease_search_back, "field 'searchBack'");
    view = finder.findRequiredView(source, R.id.act_lease_search_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.act_lease_search_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.act_lease_search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.act_lease_search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.act_lease_search_selectLayout, "field 'selectLayout'");
    target.selectLayout = finder.castView(view, R.id.act_lease_search_selectLayout, "field 'selectLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_search_selectTv, "field 'selectTv'");
    target.selectTv = finder.castView(view, R.id.act_lease_search_selectTv, "field 'selectTv'");
    view = finder.findRequiredView(source, R.id.act_lease_search_emptyLayout, "field 'searchEmptyLayout'");
    target.searchEmptyLayout = finder.castView(view, R.id.act_lease_search_emptyLayout, "field 'searchEmptyLayout'");
    view = finder.findRequiredView(source, R.id.act_lease_search_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.act_lease_search_lv, "field 'listView'");
  }

  /**
   * Drops every reference set in bind, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.searchBack = null;
    target.searchEt = null;
    target.searchBtn = null;
    target.selectLayout = null;
    target.selectTv = null;
    target.searchEmptyLayout = null;
    target.listView = null;
  }
}
