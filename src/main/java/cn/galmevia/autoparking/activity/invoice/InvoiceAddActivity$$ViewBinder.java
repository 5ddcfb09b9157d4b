/*
 * Connects an InvoiceAddActivity's three view fields to views in its layout. bind finds each
 * required view by id and casts it to the field's type, and unbind clears all three fields to
 * null. Each description string names the field for the finder's error message.
 */
package cn.galmevia.autoparking.activity.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class InvoiceAddActivity$$ViewBinder<T extends InvoiceAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_invoice_add_explandLayout, "field 'explandLayout'");
    target.explandLayout = finder.castView(view, R.id.act_invoice_add_explandLayout, "field 'explandLayout'");
    view = finder.findRequiredView(source, R.id.act_invoice_add_explandTv, "field 'explandTv'");
    target.explandTv = finder.castView(view, R.id.act_invoice_add_explandTv, "field 'explandTv'");
    view = finder.findRequiredView(source, R.id.act_invoice_add_nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.act_invoice_add_nextBtn, "field 'nextBtn'");
  }

  @Override public void unbind(T target) {
    target.explandLayout = null;
    target.explandTv = null;
    target.nextBtn = null;
  }
}
