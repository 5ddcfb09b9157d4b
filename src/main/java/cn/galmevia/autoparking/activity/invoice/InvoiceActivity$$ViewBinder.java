/*
 * Wires an InvoiceActivity's view fields to its layout. bind looks up each of five required views
 * by id in the source and casts it to the field's type, and unbind sets the same five fields back
 * to null. The string passed with each id names the field, for the finder's error message when a
 * view is missing or has the wrong type.
 */
package cn.galmevia.autoparking.activity.invoice;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class InvoiceActivity$$ViewBinder<T extends InvoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up and then cast in turn; castView returns whatever type the receiving
   * field declares.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_invoice_horSv, "field 'horSv'");
    target.horSv = finder.castView(view, R.id.act_invoice_horSv, "field 'horSv'");
    view = finder.findRequiredView(source, R.id.act_invoice_tabContainer, "field 'tabContainer'");
    target.tabContainer = finder.castView(view, R.id.act_invoice_tabContainer, "field 'tabContainer'");
    view = finder.findRequiredView(source, R.id.act_invoice_elv, "field 'expandLv'");
    target.expandLv = finder.castView(view, R.id.act_invoice_elv, "field 'expandLv'");
    view = finder.findRequiredView(source, R.id.act_invoice_historyLayout, "field 'historyLayout'");
    target.historyLayout = finder.castView(view, R.id.act_invoice_historyLayout, "field 'historyLayout'");
    view = finder.findRequiredView(source, R.id.act_invoice_commitBtn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.act_invoice_commitBtn, "field 'commitBtn'");
  }

  @Override public void unbind(T target) {
    target.horSv = null;
    target.tabContainer = null;
    target.expandLv = null;
    target.historyLayout = null;
    target.commitBtn = null;
  }
}
