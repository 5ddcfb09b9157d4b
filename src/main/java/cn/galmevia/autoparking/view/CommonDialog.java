/*
 * Builds a general two-button dialog whose window spans 90% of the screen width, while its height
 * follows the layout. Unlike the warning dialog, it can be closed by an outside tap or the back
 * key, and in that case neither click listener runs. Each button dismisses the dialog and then
 * calls its optional listener. The buttons are also returned to callers, who can restyle them.
 */
package cn.galmevia.autoparking.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.galmevia.autoparking.R;

public class CommonDialog extends Dialog {

    private TextView message, title;

    private Button cancel, define;

    private int width;

    private int height=0;

    public CommonDialog(Activity context) {
        super(context, R.style.dialogstyle);

        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        // Only the width is read, and the window height is never set here, so it comes from the
        // layout and the dialog style.
        width = metric.widthPixels; // 屏幕宽度（像素）
        // content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_layout);
        // An outside tap closes the dialog without going through either button handler.
        setCanceledOnTouchOutside(true);

        // component view
        title = (TextView) findViewById(R.id.tv_dialog_title);
        message = (TextView) findViewById(R.id.tv_dialog_message);
        cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        define = (Button) findViewById(R.id.btn_dialog_define);



        cancel.setOnClickListener(view -> {
            dismiss();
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
        // On a 1080-pixel-wide screen this gives (int)972.0 = 972 pixels.
        lp.width = (int) (width * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
    }

    public void setCancelText(String text) {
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

    public void setCancelVisibility(int visibility){
        cancel.setVisibility(visibility);
    }

    public void setDefineVisibility(int visibility){
        define.setVisibility(visibility);
    }

    /**
     * Calling setOnClickListener on a returned button replaces the constructor's handler, which
     * drops both its dismiss and the call to the listener given to setOnCancelClick or
     * setOnDefineClick.
     */
    public Button getCancel() {
        return cancel;
    }

    public Button getDefine() {
        return define;
    }

    public void setTitle(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        title.setText(txt);
    }

    private View.OnClickListener onCancelClick;
    private View.OnClickListener onDefinelClick;

    public void setOnCancelClick(View.OnClickListener clickListener) {
        this.onCancelClick = clickListener;
    }

    public void setOnDefineClick(View.OnClickListener clickListener) {
        this.onDefinelClick = clickListener;
    }
}
