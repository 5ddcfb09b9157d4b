/*
 * Draws a soft keyboard on top of the stock rendering. After the parent paints, each key is
 * painted again with a drawable chosen by its first key code. Delete and two custom codes get
 * image-only backgrounds, while the mode-change and cancel keys get their own backgrounds and
 * white labels. Every other key shares one background and a text colour, with its vertical
 * position tuned by whether the label starts with a digit, an uppercase letter or something else.
 * The drawKeyBackground overloads set the bounds, choose the pressed or normal drawable and draw
 * the text, all shifted down by the top padding.
 */
package cn.galmevia.autoparking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.List;

/**
 * 自定义软键盘
 */

public class CustomKeyboardView extends KeyboardView {

    /**
     * This is read once, when the field initialiser runs after the superclass constructor, so
     * later padding changes don't move the drawing.
     */
    private int paddingTop = getPaddingTop();
    private Context context;
    private Paint paint;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw pass builds a new Paint with 16dp text, which every key shares; each branch
        // sets its colour before any text is measured.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        paint = new Paint();
        paint.setTextSize(StringUtil.dip2px(context, 16));
        paint.setAntiAlias(true);
        Rect bounds = new Rect();// 定义一个Rect对象bounds
        // 遍历绘制键盘上的按钮
        for (Keyboard.Key key : keys) {
            // Only codes[0] picks the branch, and the first three branches draw an image with no
            // text, so their labels are never read.
            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                // 绘制删除按钮背景---可以这样设置一张背景图
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_delete);
                Drawable pressdrawable = getResources().getDrawable(R.drawable.keyboard_delete);
                drawKeyBackground(canvas, key, drawable, pressdrawable);
            } else if (key.codes[0] == -10) {
                // 绘制退格按钮背景---可以这样设置一张背景图
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_back);
                Drawable pressdrawable = getResources().getDrawable(R.drawable.keyboard_back);
                drawKeyBackground(canvas, key, drawable, pressdrawable);
            }else if (key.codes[0] == -11) {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_delete_small);
                Drawable pressdrawable = getResources().getDrawable(R.drawable.keyboard_delete_small);
                drawKeyBackground(canvas, key, drawable, pressdrawable);
            } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
                // 绘制模式切换按钮背景---可以这样设置一张背景图
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_bg_gray);
                Drawable pressdrawable = getResources().getDrawable(R.drawable.keyboard_bg_gray);
                paint.setColor(context.getResources().getColor(R.color.white));
                paint.getTextBounds(key.label.toString(), 0, key.label.length(), bounds);
                // key.width / 2 uses integer division, and then the measured text width is halved:
                // a 100-pixel key with 30-pixel text gives x = 50 - 15 = 35 from the key's left
                // edge.
                float x = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                // The baseline sits half the glyph height below the key's centre: a key height of
                // 80 with a bounds height of 20 gives 40 + 10 = 50, and both halves use integer
                // division.
                float y = key.height / 2 + bounds.height() / 2;
                drawKeyBackground(canvas, key, drawable, pressdrawable, key.label.toString(), x, y);
            } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                // 绘制取消按钮背景---可以这样设置一张背景图
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_bg_blue);
                Drawable pressdrawable = getResources().getDrawable(R.drawable.keyboard_bg_blue);
                paint.setColor(context.getResources().getColor(R.color.white));
                paint.getTextBounds(key.label.toString(), 0, key.label.length(), bounds);
                float x = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                float y = key.height / 2 + bounds.height() / 2;
                drawKeyBackground(canvas, key, drawable, pressdrawable, key.label.toString(), x, y);
            } else {
                // 其余按钮为数字、字母及其他字符
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_bg);
                Drawable pressdrawable = getResources().getDrawable(R.drawable.keyboard_bg);
                paint.setColor(context.getResources().getColor(R.color.key_text));
                float x, y;
                // The label needs at least one character here. Digits are measured against a
                // sample glyph, and so are codes 65 to 90, the ASCII uppercase letters A to Z;
                // lowercase letters fall through to the last branch.
                if (Character.isDigit(key.label.charAt(0))) {
                    // 如果是数字就按下面方式显示
                    paint.getTextBounds("8", 0, 1, bounds);
                    x = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                    y = key.height / 2 + bounds.height() / 2 + 4;
                } else if (key.label.charAt(0) > 64 && key.label.charAt(0) < 91) {
                    // 如果是字母就按下面方式显示
                    // 以字母W的高度确定纵向位置
                    paint.getTextBounds("W", 0, 1, bounds);
                    x = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                    y = key.height / 2 + bounds.height() / 2 + 4;
                } else {
                    // The height comes from the first character only, while the width below is
                    // measured over the whole label.
                    paint.getTextBounds(key.label.toString(), 0, 1, bounds);
                    x = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                    y = key.height / 2 + bounds.height() / 2;
                }
                drawKeyBackground(canvas, key, drawable, pressdrawable, key.label.toString(), x, y);
            }
        }
    }

    // 进行字数宽度的计算
    private float getTextWidth(Paint paint, String str) {
        // This adds up the width of each character from getTextWidths, so an empty string gives 0.
        float totalWidth = 0;
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, 0, len, widths);
        for (int j = 0; j < len; j++) {
            totalWidth += widths[j];
        }
        return totalWidth;
    }

    private void drawKeyBackground(Canvas canvas, Keyboard.Key key, Drawable dr, Drawable pressdr) {
        // Because the text is empty, the full overload skips drawText, and the zero offsets are
        // never used.
        drawKeyBackground(canvas, key, dr, pressdr, "", 0, 0);
    }

    private void drawKeyBackground(Canvas canvas, Keyboard.Key key, Drawable dr, Drawable pressdr, String text, float cx, float cy) {
        // Both drawables get the key's rectangle moved down by the top padding, so key.pressed
        // only decides which one is painted.
        dr.setBounds(key.x, key.y + paddingTop, key.x + key.width, key.y + key.height + paddingTop);
        pressdr.setBounds(key.x, key.y + paddingTop, key.x + key.width, key.y + key.height + paddingTop);
        if (key.pressed) {
            pressdr.draw(canvas);
        } else {
            dr.draw(canvas);
        }
        // 绘制文字
        if (!TextUtils.isEmpty(text)) {
            // The text moves down by only half the top padding, while the backgrounds move by all
            // of it: with a padding of 10, the text shifts 5 pixels and its background shifts 10.
            canvas.drawText(text, key.x + cx, key.y + cy + paddingTop / 2, paint);
        }
    }
}
