/*
 * Draws a radar face, three evenly spaced rings and a cross, under a disc filled with a sweep
 * gradient that is rotated by angle. start() runs a repeating ValueAnimator from 0 to 360; each
 * update stores the value times direction in angle and calls invalidate, so onDraw turns the disc.
 * onSizeChanged rebuilds the gradient around the new centre, and setViewSize fixes a square size
 * through onMeasure. stop() cancels and drops the animator, leaving angle at its last value.
 */
package cn.galmevia.autoparking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 雷达扫描动画（地图上扫描附近车位时显示）：同心圆加一道旋转的扇形光。
 */
public class RadarView extends View {

    /** 顺时针 */
    public static final int CLOCK_WISE = 1;
    /** 逆时针 */
    public static final int ANTI_CLOCK_WISE = -1;

    private static final int COLOR_LINE = 0x802F8CF0;
    private static final int COLOR_SWEEP = 0xFF2F8CF0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private int direction = CLOCK_WISE;
    private int viewSize = 0;
    private float angle = 0;
    private ValueAnimator animator;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(COLOR_LINE);
    }

    /**
     * CLOCK_WISE (1) or ANTI_CLOCK_WISE (-1).
     */
    public void setDirection(int direction) {
        // Any value other than -1 falls back to clockwise, so direction stays 1 or -1, the factor
        // onAnimationUpdate multiplies the angle by.
        this.direction = direction == ANTI_CLOCK_WISE ? ANTI_CLOCK_WISE : CLOCK_WISE;
    }

    /**
     * Makes the view a square of the given side in pixels.
     */
    public void setViewSize(int size) {
        viewSize = size;
        // Makes onMeasure run again so the new side takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size of 0 or less leaves measuring to View's default, which follows the layout params.
        if (viewSize > 0) {
            setMeasuredDimension(viewSize, viewSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sweep fades from transparent to the full colour along the circle.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, COLOR_SWEEP));
    }

    /**
     * Starts the sweep, one turn every 2 seconds; a running sweep goes on.
     */
    public void start() {
        // Without this guard a second start would build a second animator that also writes angle.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Anticlockwise makes the angle negative, e.g. 90 becomes -90, so onDraw rotates
                // the canvas the other way.
                angle = (float) animation.getAnimatedValue() * direction;
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the sweep where it is.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Clearing the reference lets a later start build a fresh animator; angle keeps its
            // last value, so the sweep is drawn frozen there.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off so the outer ring stays inside the view, e.g. a 200 px
        // square: 100 - 2 = 98.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        // A view not yet laid out, or too small, has nothing to draw.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, linePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);

        // save and restore keep the rotation and mirroring from carrying over to later drawing on
        // this canvas.
        canvas.save();
        matrix.setRotate(angle, cx, cy);
        canvas.concat(matrix);
        if (direction == ANTI_CLOCK_WISE) {
            // Mirrored, so the bright edge of the gradient leads in the other direction.
            canvas.scale(-1, 1, cx, cy);
        }
        // The gradient is centred on cx, cy, so rotating about the same point turns its bright
        // edge around the centre.
        canvas.drawCircle(cx, cy, radius, sweepPaint);
        canvas.restore();
    }
}
