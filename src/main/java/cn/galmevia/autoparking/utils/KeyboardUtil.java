/*
 * Shows a plate-number keyboard in a non-focusable PopupWindow at the bottom of the anchor view's
 * window and types its keys into one of the given EditTexts. showKeyboard raises the showing flag,
 * picks the layout by whether the target field is empty, then shows the popup, posting the show
 * for later if the anchor has no window token yet. The key listener edits the target field at its
 * cursor and picks the layout again after each insert or delete. hideKeyboard lowers the flag and
 * dismisses the popup, and the anchor leaving its window calls it too.
 */
package cn.galmevia.autoparking.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.view.CustomKeyboardView;

/**
 * 车牌号输入键盘：在锚点view所在窗口的底部弹出CustomKeyboardView。
 * 输入框为空时显示省份简称键盘，输入省份后切换为字母数字键盘。
 */
public class KeyboardUtil {

    private View parentView;
    /**
     * At least one field is needed: getEditText falls back to index 0.
     */
    private EditText[] editTexts;
    private Keyboard provinceKeyboard;
    private Keyboard letterKeyboard;
    private CustomKeyboardView keyboardView;
    private PopupWindow popupWindow;
    /**
     * True from showKeyboard until hideKeyboard, also while the popup waits for its window.
     */
    private boolean showing;

    /**
     * @param parentView 键盘弹出位置所在窗口中的view（如对话框的内容view）
     */
    public KeyboardUtil(View parentView, Context context, EditText... editTexts) {
        this.parentView = parentView;
        this.editTexts = editTexts;
        provinceKeyboard = new Keyboard(context, R.xml.keyboard_province);
        letterKeyboard = new Keyboard(context, R.xml.keyboard_letter);
        keyboardView = new CustomKeyboardView(context, null);
        // Starts on the province layout; updateKeyboard swaps layouts from then on.
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setBackgroundColor(0xFFD2D5DB);
        keyboardView.setOnKeyboardActionListener(actionListener);
        popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable: the EditText keeps focus and the cursor while the keyboard is up.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // The popup belongs to the anchor's window: it goes when that window goes (dialog closed,
        // activity destroyed).
        parentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dismissing here keeps a popup from outliving the window it was shown in.
                hideKeyboard();
            }
        });
    }

    /**
     * @param activity 键盘在该activity的窗口底部弹出
     */
    public KeyboardUtil(Activity activity, Context context, EditText... editTexts) {
        // With the decor view as anchor the popup sits at the bottom of the whole activity window.
        this(activity.getWindow().getDecorView(), context, editTexts);
    }

    public void showKeyboard() {
        // Raised before showPopup so that a show deferred by post can still see it.
        showing = true;
        updateKeyboard();
        showPopup();
    }

    public void hideKeyboard() {
        showing = false;
        // Only the flag changes when the popup was never shown, which also cancels a deferred
        // show.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Before its window is attached (e.g. called from onCreate) the view has no window token, so
     * the popup is shown once the view is attached, unless hidden again meanwhile.
     */
    private void showPopup() {
        if (popupWindow.isShowing()) {
            return;
        }
        if (parentView.getWindowToken() == null) {
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because hideKeyboard may have run before this runs, the view
                    // may still have no token, or an earlier posted runnable may already have
                    // shown it.
                    if (showing && parentView.getWindowToken() != null && !popupWindow.isShowing()) {
                        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
            return;
        }
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The focused field takes the input; with none focused, the first one.
     */
    private EditText getEditText() {
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        // An empty array would throw ArrayIndexOutOfBoundsException here.
        return editTexts[0];
    }

    private void updateKeyboard() {
        // Example: after "黑" is typed the length is 1, so the letter layout replaces the province
        // one; deleting it back to empty brings the province layout back.
        Keyboard keyboard = getEditText().length() == 0 ? provinceKeyboard : letterKeyboard;
        // The call is skipped when the wanted layout is already set.
        if (keyboardView.getKeyboard() != keyboard) {
            keyboardView.setKeyboard(keyboard);
        }
    }

    private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            EditText editText = getEditText();
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // getSelectionStart gives -1 when the field has no selection; the input then goes to
            // the end of the text.
            if (start < 0) {
                start = editable.length();
            }
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // A manual toggle; the next insert or delete picks the layout by emptiness again
                // and may undo it.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == provinceKeyboard
                        ? letterKeyboard : provinceKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Removes the character before the cursor; at position 0 nothing is removed but
                // the layout is still refreshed.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
                updateKeyboard();
            } else {
                // The key code is inserted as a single character, so each key's code must be that
                // character's code; e.g. cursor 2 in "黑A" and key 'B' give "黑AB".
                editable.insert(start, Character.toString((char) primaryCode));
                updateKeyboard();
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
