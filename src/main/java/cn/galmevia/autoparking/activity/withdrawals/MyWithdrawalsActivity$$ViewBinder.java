/*
 * Finds the three views of the withdrawal history screen by resource id, casts each one to the
 * type of its activity field and stores it there, and sets those fields back to null on unbind.
 */
package cn.galmevia.autoparking.activity.withdrawals;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.RefreshLayout;

public class MyWithdrawalsActivity$$ViewBinder<T extends MyWithdrawalsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a failed lookup can report which field
        // it was for; castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.empty_view_refresh, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_view_refresh, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.public_refresh_listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.public_refresh_listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.public_refreshView, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.public_refreshView, "field 'refresh'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the three fields that bind filled, so any later use of these views in the
        // activity would find null.
        target.emptyLayout = null;
        target.listView = null;
        target.refresh = null;
    }
}
