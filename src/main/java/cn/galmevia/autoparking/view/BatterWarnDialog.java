/*
 * Shows a modal warning dialog whose window is 75% of the screen width and 38% of its height, with
 * the message scroll area set to that same height. The back key and outside taps are disabled, so
 * the dialog closes only through its two buttons. Each button dismisses the dialog first and then
 * passes the click to an optional listener. The text setters ignore null or empty strings, which
 * leaves the layout's own text in place.
 */
package cn.galmevia.autoparking.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;

public class BatterWarnDialog extends Dialog {

    private TextView message, title;

    private Button cancel, define;
    private int width;
    private int height = 0;

    public BatterWarnDialog(Activity context) {
        // The screen size is read before the layout is set, so both the scroll area and the window
        // can be scaled from it.
        super(context, R.style.dialogstyle);
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        // content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_battery_warn_layout);
        setCanceledOnTouchOutside(false);
        // With both flags off, the back key and outside taps do nothing, and the two buttons are
        // the only way to close the dialog.
        setCancelable(false);
        // component view
        title = (TextView) findViewById(R.id.tv_dialog_title);
        message = (TextView) findViewById(R.id.tv_dialog_message);
        cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        define = (Button) findViewById(R.id.btn_dialog_define);

        ScrollView svContent=(ScrollView) findViewById(R.id.sv_dialog_message);
        ViewGroup.LayoutParams scrollParams = svContent.getLayoutParams();
        // The scroll area gets the same 38% height as the window below, so its content scrolls
        // inside that space rather than growing the dialog.
        scrollParams.height=(int)(height*0.38);


        cancel.setOnClickListener(view -> {
            dismiss();
            // dismiss() runs before the null check, so a button closes the dialog even when no
            // listener has been set.
            if (this.onCancelClick == null)
                return;
            this.onCancelClick.onClick(view);
        });

        define.setOnClickListener(view -> {
            dismiss();
            if (this.onDefinelClick == null)
                return;
            this.onDefinelClick.onClick(view);
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The casts truncate: on a 1080x1920 screen this gives 810 for the width and (int)729.6 =
        // 729 for the height.
        lp.width = (int) (width * 0.75); // 宽度
        lp.height = (int) (height * 0.38);  //高度
        dialogWindow.setAttributes(lp);
    }

    public void setCancelText(String text) {
        // Null or empty input is ignored and the layout's text stays; the message and title
        // setters follow the same rule.
        if (TextUtils.isEmpty(text))
            return;
        cancel.setText(text);
    }

    public void setDefineText(String text) {
        if (TextUtils.isEmpty(text))
            return;
        define.setText(text);
    }

    public void setMessage(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        message.setText(txt);
    }

    public void setCancelVisibility(int visibility) {
        cancel.setVisibility(visibility);
    }


    public void setDefineVisibility(int visibility) {
        define.setVisibility(visibility);
    }


    public void setTitle(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        title.setText(txt);
    }

    private View.OnClickListener onCancelClick;
    private View.OnClickListener onDefinelClick;

    /**
     * The listeners are read at click time, so they can be set or replaced after construction;
     * null leaves just the dismiss.
     */
    public void setOnCancelClick(View.OnClickListener clickListener) {
        this.onCancelClick = clickListener;
    }

    public void setOnDefineClick(View.OnClickListener clickListener) {
        this.onDefinelClick = clickListener;
    }
}
