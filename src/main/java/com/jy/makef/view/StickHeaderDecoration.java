/*
 * Draws a bar across the top of a RecyclerView, with text that the callback gives for the adapter
 * position of the first attached child. makeLayout wraps that text in a centred StaticLayout as
 * wide as the list minus padding. getItemOffsets reserves the bar's height above position 0, and
 * onDrawOver paints the background and text over the items. Empty text or a list with no width
 * gives no layout, so nothing is reserved or drawn.
 */
package com.jy.makef.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.R;

/**
 * Describe: 列表顶部悬停的提示条，文字由BindItemTextCallback按第一个可见条目提供
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    private final BindItemTextCallback mCallback;
    private final Paint mBgPaint;
    private final TextPaint mTextPaint;
    private final int mPadding;

    public StickHeaderDecoration(Context context, BindItemTextCallback callback) {
        this.mCallback = callback;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.gray_f6f5ff));
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.gray_8c8c8c));
        // 12 sp and 8 dp are converted to px with the display metrics, so the bar follows the font
        // scale and screen density.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // 第一条上方留出提示条的位置
        if (position == 0) {
            StaticLayout layout = makeLayout(parent, position);
            if (layout != null) {
                // The offset equals the drawn bar height (text plus padding above and below), so
                // the first item starts just under the bar.
                outRect.top = layout.getHeight() + mPadding * 2;
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getChildCount() == 0) {
            return;
        }
        // The text is chosen from the first attached child, which may already be partly scrolled
        // out of view.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // A child that is being removed or is not yet bound has no adapter position, and nothing
        // is drawn for it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        StaticLayout layout = makeLayout(parent, position);
        if (layout == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Example: a 16 px text line with 8 dp padding at density 3 (24 px) gives a bar 16+24×2 =
        // 64 px tall, drawn from the list's top padding.
        c.drawRect(left, top, right, top + layout.getHeight() + mPadding * 2, mBgPaint);
        c.save();
        // save and restore bracket the translate, so the text starts inside the padding and later
        // drawing on the canvas is not shifted.
        c.translate(left + mPadding, top + mPadding);
        layout.draw(c);
        c.restore();
    }

    private StaticLayout makeLayout(RecyclerView parent, int position) {
        String text = mCallback == null ? null : mCallback.getItemText(position);
        // Example: a 1080 px list with no padding and 24 px side padding leaves 1080−48 = 1032 px
        // for the text.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - mPadding * 2;
        if (TextUtils.isEmpty(text) || width <= 0) {
            return null;
        }
        // Centred lines, normal line spacing with no extra space, and no extra font padding, so
        // the measured height is exactly the text's.
        return new StaticLayout(text, mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    public interface BindItemTextCallback {
        String getItemText(int position);
    }
}
