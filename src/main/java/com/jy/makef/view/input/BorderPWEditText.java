/*
 * Draws a six-cell password field: an outlined box split by vertical lines into six equal cells,
 * with a filled dot in each cell that holds a character. A length filter caps the input at six
 * characters. Focus, the soft keyboard, the cursor and long-press are all switched off, so the
 * text has to be set from code. onDraw never calls the superclass, so the characters themselves
 * are not drawn.
 */
package com.jy.makef.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.jy.makef.R;

/**
 * Describe: 6位支付密码显示框，每位一个边框格子，已输入的位显示圆点
 * 内容由自定义数字键盘设置，不弹出系统键盘
 */
public class BorderPWEditText extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint;
    private final Paint mDotPaint;
    private final float mDotRadius;

    public BorderPWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals density, which is one dp, for example 3px on a density 3 screen.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(ContextCompat.getColor(context, R.color.gray_d1d1d1));
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(ContextCompat.getColor(context, R.color.black_1b1b1b));
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // 使用自定义键盘，不获取焦点，不弹系统键盘
        setFocusable(false);
        setFocusableInTouchMode(false);
        setShowSoftInputOnFocus(false);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the outer border inside the view. With density 2,
        // width 600 and no padding, left is 1, right is 599 and each cell is 598 / 6 ≈ 99.7px
        // wide.
        float half = mBorderPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float itemWidth = (right - left) / PASSWORD_LENGTH;
        // 外框和格子间的竖线
        canvas.drawRect(left, top, right, bottom, mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = left + itemWidth * i;
            canvas.drawLine(x, top, x, bottom, mBorderPaint);
        }
        // 每个已输入的位画一个圆点
        int length = Math.min(getText() == null ? 0 : getText().length(), PASSWORD_LENGTH);
        float cy = (top + bottom) / 2;
        for (int i = 0; i < length; i++) {
            // This is the centre of cell i. With the widths above, the third character (i = 2)
            // gets cx ≈ 1 + 199.3 + 49.8 ≈ 250.
            float cx = left + itemWidth * i + itemWidth / 2;
            canvas.drawCircle(cx, cy, mDotRadius, mDotPaint);
        }
    }
}
