/*
 * Selection row that inflates its layout into a horizontal, vertically centred LinearLayout and
 * keeps the title and value TextViews. In XML, the standard text and hint attributes are read
 * through a small attribute array. In code, setTitle sets the title, setHint writes the chosen
 * value as text (not as a hint), getHint reads it back, and showStatus colours it.
 */
package com.jy.makef.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jy.makef.R;

/**
 * Describe: 选择行，左侧标题，右侧选择结果和箭头
 * XML中 android:text 为标题，android:hint 为未选择时的提示（getHint不返回它）
 */
public class CustomSelectTxt extends LinearLayout {

    private static final int[] ATTRS = new int[]{android.R.attr.text, android.R.attr.hint};

    private final TextView tvTitle;
    private final TextView tvValue;

    public CustomSelectTxt(Context context) {
        this(context, null);
    }

    public CustomSelectTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_select_txt, this);
        tvTitle = findViewById(R.id.cst_title);
        tvValue = findViewById(R.id.cst_value);
        if (attrs != null) {
            TypedArray tarr = context.obtainStyledAttributes(attrs, ATTRS);
            // 下标与ATTRS的顺序一致：0 标题，1 提示
            tvTitle.setText(tarr.getText(0));
            tvValue.setHint(tarr.getText(1));
            // The TypedArray goes back to the system pool here and must not be read after this.
            tarr.recycle();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置显示的选择结果
     */
    public void setHint(String hint) {
        // This sets the value's text, so the grey XML hint is hidden once anything is chosen.
        tvValue.setText(hint);
    }

    /**
     * 返回选择结果，未选择时为""
     */
    public String getHint() {
        // Because setHint writes text, this returns the chosen value; the XML hint is never
        // returned, and an unset row gives "".
        return tvValue.getText().toString();
    }

    /**
     * @param empty 未填写时为true，结果显示为灰色
     */
    public void showStatus(boolean empty) {
        // Only the colour changes; the text and the hint stay as they are.
        tvValue.setTextColor(ContextCompat.getColor(getContext(), empty ? R.color.gray_d1d1d1 : R.color.black_1b1b1b));
    }
}
