/*
 * Builds a 4×3 numeric keypad entirely in code and forwards taps to one listener. The constructor
 * lays out KEYS three per row as equal-weight TextViews. Thin margins let the container's grey
 * background show through as divider lines. onClick reads the tapped key's label and calls
 * onDeleteKeyEvent for the delete key, or onInsertKeyEvent with the digit otherwise.
 */
package com.jy.makef.view.input;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jy.makef.R;

/**
 * Describe: 数字键盘，4行3列：1-9，空白，0，删除
 */
public class NumberKeyboardView extends LinearLayout implements View.OnClickListener {

    private static final String KEY_DELETE = "删除";
    /**
     * The array order is the on-screen order, left to right and top to bottom. The empty string at
     * index 9 is the blank key to the left of 0.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    private IOnKeyboardListener mListener;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_d1d1d1));
        // The cast applies before the division. Density 3.0 gives 1px, 4.0 gives 2px, and 1.5
        // gives 0, which max raises to 1.
        int line = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at each index divisible by 3 (0, 3, 6, 9), so row is never null
            // when a key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = line;
                addView(row, rowParams);
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(ContextCompat.getColor(context, R.color.black_1b1b1b));
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_DELETE.equals(KEYS[i]) ? 16 : 22);
            key.setBackgroundColor(KEYS[i].length() == 0 ? ContextCompat.getColor(context, R.color.gray_f6f5ff) : Color.WHITE);
            // 空白键不响应
            if (KEYS[i].length() > 0) {
                key.setOnClickListener(this);
            }
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Only the first key of each row has no left margin, so each gap between keys is
            // exactly one line wide.
            if (i % 3 != 0) {
                keyParams.leftMargin = line;
            }
            row.addView(key, keyParams);
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (mListener == null) {
            return;
        }
        String text = ((TextView) v).getText().toString();
        if (KEY_DELETE.equals(text)) {
            mListener.onDeleteKeyEvent();
        } else {
            mListener.onInsertKeyEvent(text);
        }
    }

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
