/*
 * Connects the withdrawal form to its eleven views. bind finds each required view by resource id
 * and casts it to the matching activity field, and unbind sets each of those fields back to null.
 */
package cn.galmevia.autoparking.activity.withdrawals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

public class WithdrawalsActivity$$ViewBinder<T extends WithdrawalsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // mainLayout is needed because the activity gives it a touch listener that pulls focus
        // away from the inputs.
        view = finder.findRequiredView(source, R.id.act_withdrawals_layout, "field 'mainLayout'");
        target.mainLayout = finder.castView(view, R.id.act_withdrawals_layout, "field 'mainLayout'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_moneyEt, "field 'moneyEt'");
        target.moneyEt = finder.castView(view, R.id.act_withdrawals_moneyEt, "field 'moneyEt'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_moneyCNTv, "field 'moneyCNTv'");
        target.moneyCNTv = finder.castView(view, R.id.act_withdrawals_moneyCNTv, "field 'moneyCNTv'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_collectionAccountLayout, "field 'collectionAccountLayout'");
        target.collectionAccountLayout = finder.castView(view, R.id.act_withdrawals_collectionAccountLayout, "field 'collectionAccountLayout'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_bankNumberTv, "field 'bankNumberTv'");
        target.bankNumberTv = finder.castView(view, R.id.act_withdrawals_bankNumberTv, "field 'bankNumberTv'");
        // bankNumberTv shows the picked card's number, and bankNumberEt is where the user types it
        // again. The activity checks the typed text against the card before it submits.
        view = finder.findRequiredView(source, R.id.act_withdrawals_bankNumberEt, "field 'bankNumberEt'");
        target.bankNumberEt = finder.castView(view, R.id.act_withdrawals_bankNumberEt, "field 'bankNumberEt'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_userNameTv, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.act_withdrawals_userNameTv, "field 'userNameTv'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_bankNameTv, "field 'bankNameTv'");
        target.bankNameTv = finder.castView(view, R.id.act_withdrawals_bankNameTv, "field 'bankNameTv'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_bankOpenTv, "field 'bankOpenTv'");
        target.bankOpenTv = finder.castView(view, R.id.act_withdrawals_bankOpenTv, "field 'bankOpenTv'");
        view = finder.findRequiredView(source, R.id.act_withdrawals_phoneEt, "field 'phoneEt'");
        target.phoneEt = finder.castView(view, R.id.act_withdrawals_phoneEt, "field 'phoneEt'");
        // commitBtn and collectionAccountLayout are the two views that the activity registers as
        // click targets.
        view = finder.findRequiredView(source, R.id.act_withdrawals_commitBtn, "field 'commitBtn'");
        target.commitBtn = finder.castView(view, R.id.act_withdrawals_commitBtn, "field 'commitBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same eleven fields that bind filled, so any view used after this would be
        // null.
        target.mainLayout = null;
        target.moneyEt = null;
        target.moneyCNTv = null;
        target.collectionAccountLayout = null;
        target.bankNumberTv = null;
        target.bankNumberEt = null;
        target.userNameTv = null;
        target.bankNameTv = null;
        target.bankOpenTv = null;
        target.phoneEt = null;
        target.commitBtn = null;
    }
}
