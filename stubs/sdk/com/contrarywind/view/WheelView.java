/*
 * Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, JCenter only): a vertical
 * wheel of text items drawn in code. Drag or fling to scroll; it settles on the item nearest the
 * centre line, which is the current item, and reports it to its OnItemSelectedListener.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /**
     * The library declares this listener as a separate interface in com.contrarywind.listener
     * rather than nested in WheelView, so code written against this nested type will not compile
     * against the library.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /** 不限定高度时显示的行数 */
    private static final int VISIBLE_ITEMS = 7;

    private final List<String> mItems = new ArrayList<>();
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint();
    private final OverScroller mScroller;
    private final int mMinFling;
    private VelocityTracker mVelocityTracker;
    private OnItemSelectedListener mListener;
    private float mLineSpacingMultiplier = 1.6f;
    private boolean mCyclic;
    private String mLabel;
    private boolean mCenterLabel = true;
    private int mGravity = Gravity.CENTER;
    /** 滚动位置（像素）：第 i 项在中心线上时为 i * 行高 */
    private float mPos;
    private float mLastY;
    private int mSelected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        setTextSize(18);
        mPaintCenter.setColor(0xFF2A2A2A);
        mPaintOuter.setColor(0xFFA8A8A8);
        mPaintDivider.setColor(0xFFD5D5D5);
        mPaintDivider.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    /**
     * setItems exists only in this stub; the library's WheelView takes its items through
     * setAdapter with a WheelAdapter.
     */
    public void setItems(List<?> items) {
        int current = getCurrentItem();
        mItems.clear();
        if (items != null) {
            for (Object item : items) {
                mItems.add(String.valueOf(item));
            }
        }
        setCurrentItem(current);
    }

    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mPos = clampIndex(index) * itemHeight();
        mSelected = getCurrentItem();
        invalidate();
    }

    public int getCurrentItem() {
        int count = mItems.size();
        if (count == 0) {
            return 0;
        }
        return clampIndex(Math.round(mPos / itemHeight()));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        setCurrentItem(getCurrentItem());
    }

    /** 文字大小，单位 sp */
    public void setTextSize(float size) {
        int current = getCurrentItem();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(px);
        mPaintOuter.setTextSize(px);
        setCurrentItem(current);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        int current = getCurrentItem();
        mLineSpacingMultiplier = multiplier;
        setCurrentItem(current);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mPaintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        mPaintOuter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    /** 每项后面的单位文字，例如“年” */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /** true：单位只显示在选中项上；false：每项都显示 */
    public void isCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
        invalidate();
    }

    private float itemHeight() {
        return Math.max(1f, mPaintCenter.getTextSize() * mLineSpacingMultiplier);
    }

    private int clampIndex(int index) {
        int count = mItems.size();
        if (count == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaintDivider);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaintDivider);
        int count = mItems.size();
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(mPos / h);
        float base = first * h - mPos;
        int half = (int) Math.ceil(centerY / h) + 1;
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int k = -half; k <= half; k++) {
            int index = first + k;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + base + k * h;
            boolean center = Math.abs(y - centerY) < h / 2;
            Paint paint = center ? mPaintCenter : mPaintOuter;
            String text = mItems.get(index);
            if (mLabel != null && (!mCenterLabel || center)) {
                text = text + mLabel;
            }
            float x;
            if (horizontal == Gravity.LEFT) {
                paint.setTextAlign(Paint.Align.LEFT);
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = getWidth() - getPaddingRight();
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                x = getWidth() / 2f;
            }
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mPos = clampPos(mPos + mLastY - event.getY());
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = mCyclic ? Integer.MAX_VALUE / 2 : (int) ((mItems.size() - 1) * itemHeight());
                    mScroller.fling(0, (int) mPos, 0, (int) -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private float clampPos(float pos) {
        if (mCyclic) {
            return pos;
        }
        return Math.max(0, Math.min(pos, (mItems.size() - 1) * itemHeight()));
    }

    /** 滚到最近的一项上 */
    private void settle() {
        float h = itemHeight();
        float target = clampPos(Math.round(mPos / h) * h);
        if (Math.abs(target - mPos) < 1) {
            selected();
        } else {
            mScroller.startScroll(0, (int) mPos, 0, Math.round(target - mPos), 200);
            postInvalidateOnAnimation();
        }
    }

    private void selected() {
        int current = getCurrentItem();
        mPos = current * itemHeight();
        invalidate();
        if (current != mSelected) {
            mSelected = current;
            if (mListener != null) {
                // Called immediately here, whereas the library posts the selection callback with a
                // short delay after scrolling stops.
                mListener.onItemSelected(current);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mPos = clampPos(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
