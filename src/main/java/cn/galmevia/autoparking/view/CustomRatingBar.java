/*
 * A five-star rating view. onMeasure asks for room for five default-size stars with gaps; onDraw
 * and onTouchEvent both recompute the star size from the real view size, so the touch mapping
 * matches what is drawn. A touch maps the finger's x to a star count, stores it in countSelected
 * and redraws, and onDraw colours every star below that count.
 */
package cn.galmevia.autoparking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分控件：点击或滑动选择星数，getCountSelected 返回选中的星数（0 表示未评分）。
 */
public class CustomRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFFFFB400;
    private static final int COLOR_NORMAL = 0xFFDDDDDD;

    /**
     * The 24dp star and 8dp gap are converted to pixels once, at construction.
     */
    private final float defaultStarSize;
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int countSelected = 0;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultStarSize = 24 * density;
        gap = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Number of selected stars, 0 to 5.
     */
    public int getCountSelected() {
        return countSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: 5 × 48 + 4 × 16 = 304 px plus padding; resolveSize keeps it unless
        // the parent's spec limits it.
        int width = (int) (STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    // A star is as tall as the content height, but narrow enough that five fit in the width.
    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * gap) / STAR_COUNT;
        // Example: 304 × 48 with no padding gives byWidth (304 − 64) / 5 = 48 and byHeight 48, so
        // 48. The floor of 0 covers padding larger than the view.
        return Math.max(0, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        // Centres the stars vertically when width, not height, limits their size.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars are laid out from the left padding; spare width stays on the right.
            float left = getPaddingLeft() + i * (size + gap);
            paint.setColor(i < countSelected ? COLOR_SELECTED : COLOR_NORMAL);
            buildStar(left + size / 2, top + size / 2, size / 2);
            canvas.drawPath(starPath, paint);
        }
    }

    // Five-pointed star centred on (cx, cy), outer radius r, first point straight up.
    private void buildStar(float cx, float cy, float r) {
        starPath.reset();
        // The inner points sit at 0.4 of the outer radius.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36° apart, starting at −90° (straight up); even ones on the outer
            // radius, odd ones on the inner.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The star under the finger and all stars before it are selected; at least one.
                float size = starSize();
                // Each star owns its width plus the gap after it. Example: size 48, gap 16, x = 70
                // gives 70 / 64 → 1, so 2 stars. A touch just left of the padding truncates toward
                // 0 and still gives 1.
                int count = (int) ((event.getX() - getPaddingLeft()) / (size + gap)) + 1;
                // Touch can never bring the count back to 0.
                count = Math.max(1, Math.min(STAR_COUNT, count));
                if (count != countSelected) {
                    countSelected = count;
                    // Redraws only when the count really changes, e.g. not on every move within
                    // one star.
                    invalidate();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Keeps a scrolling parent from taking over the drag once it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Consuming DOWN is what makes the later MOVE and UP events arrive; other actions
                // such as CANCEL go to the default handling.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
