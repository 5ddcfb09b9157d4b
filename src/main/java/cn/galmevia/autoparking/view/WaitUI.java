package cn.galmevia.autoparking.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared waiting dialog for the whole app.
 */
public class WaitUI {

    private static ProgressDialog dialog;

    /**
     * Shows the waiting dialog over the given screen. A dialog still showing is closed first, so
     * there is never more than one.
     */
    public static void Show(Context context) {
        Cancel();
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the dialog. Does nothing when none is showing.
     */
    public static void Cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
