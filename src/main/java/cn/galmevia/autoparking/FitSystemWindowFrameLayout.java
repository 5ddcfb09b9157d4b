/*
 * Frame layout that hands the incoming window insets to every child, not only until one consumes
 * them, and asks each newly added child for fresh insets.
 */
package cn.galmevia.autoparking;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

public class FitSystemWindowFrameLayout extends FrameLayout {
    public FitSystemWindowFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * After the normal dispatch, if the incoming insets were not consumed, the same original
     * insets go to each child in order, so each child sees them. The return value is then the last
     * child's result. When there are no children, or the insets were consumed, it is super's
     * result.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        WindowInsets windowInsets = super.dispatchApplyWindowInsets(insets);
        if (!insets.isConsumed()) {
            int childCount = this.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                windowInsets = this.getChildAt(index).dispatchApplyWindowInsets(insets);
            }
        }
        return windowInsets;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Requesting insets for the new child makes it receive them even though it was added after
        // the last inset dispatch.
        ViewCompat.requestApplyInsets(child);
    }
}
