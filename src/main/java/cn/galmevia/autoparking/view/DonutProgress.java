/*
 * A ring progress view: setProgress clamps and stores a percentage and asks for a redraw, and
 * onDraw paints a grey full circle, a blue arc over it in proportion to the progress, then the
 * percentage in the centre when showText is on.
 */
package cn.galmevia.autoparking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条（离线地图下载进度），进度 0-100，可在中间显示百分比。
 */
public class DonutProgress extends View {

    private static final int MAX = 100;
    private static final int COLOR_FINISHED = 0xFF2F8CF0;
    private static final int COLOR_UNFINISHED = 0xFFDDDDDD;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int progress = 0;
    private boolean showText = true;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 3 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(COLOR_FINISHED);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Whether the percentage is drawn in the middle of the ring.
     */
    public void setShowText(boolean showText) {
        // invalidate so the change shows at the next draw.
        this.showText = showText;
        invalidate();
    }

    /**
     * Progress in percent; values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        // Example: 150 is stored as 100, −5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fills the largest square centred in the view.
        float size = Math.min(getWidth(), getHeight());
        float half = strokeWidth / 2;
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Inset by half the stroke so the stroke is not clipped. Example: 100 × 60 view, stroke 6:
        // size 60, oval from (23, 3) to (77, 57).
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        // Grey full ring, then the finished part clockwise from 12 o'clock.
        ringPaint.setColor(COLOR_UNFINISHED);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(COLOR_FINISHED);
        // Sweep is 3.6° per percent, e.g. 25 gives 90°, drawn clockwise from −90° (the top).
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);

        if (showText) {
            // ascent is negative and descent positive, so subtracting their mean puts the text's
            // vertical middle on the view's centre line.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
        }
    }
}
