/*
 * Connects the five bound fields of MyBankCardActivity to their views. bind looks up each id in
 * the source view and casts it to the field's type, and unbind sets the same fields back to null
 * so the activity keeps no view references after it is released.
 */
package cn.galmevia.autoparking.activity.bankcard;

import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class MyBankCardActivity$$ViewBinder<T extends MyBankCardActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required: the quoted field description is only used to name the field in
		// the error raised when the id is missing from the layout.
		view = finder.findRequiredView(source, R.id.act_my_bankcard_editLayout, "field 'editLayout'");
		target.editLayout = finder.castView(view, R.id.act_my_bankcard_editLayout, "field 'editLayout'");
		view = finder.findRequiredView(source, R.id.act_my_bankcard_cancelLayout, "field 'cancelLayout'");
		target.cancelLayout = finder.castView(view, R.id.act_my_bankcard_cancelLayout, "field 'cancelLayout'");
		view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
		target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
		view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
		target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
		view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
		target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
	}

	@Override
	public void unbind(T target) {
		target.editLayout = null;
		target.cancelLayout = null;
		target.emptyLayout = null;
		target.listView = null;
		target.refresh = null;
	}
}
