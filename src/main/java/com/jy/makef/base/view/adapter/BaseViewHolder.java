/*
 * ViewHolder that caches child views by id and offers chainable setters for binding rows.
 * getViewHolder inflates a layout and wraps it. getView finds each child once and stores it in a
 * SparseArray, and every setter goes through getView and returns this so calls can be chained. The
 * text setters differ in what they display for null or empty input.
 */
package com.jy.makef.base.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public static BaseViewHolder getViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflates with parent for layout params but does not attach the view, leaving that to the
        // RecyclerView.
        View contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new BaseViewHolder(contentView, context);

    }

    protected View contentView;
    protected Context mContext;
    /**
     * Per-holder cache from view id to child view. It stays valid because the holder's content
     * view never changes.
     */
    private SparseArray<View> mViews;

    public View getContentView() {
        return contentView;
    }

    /**
     * Refers to the same view as contentView.
     */
    public View mView2;

    public BaseViewHolder(View contentView, Context mContext) {
        super(contentView);
        this.contentView = contentView;
        this.mView2 = contentView;
        this.mContext = mContext;
        mViews = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is stored as null, so the lookup runs again on the next call. The cast is
        // unchecked, so a wrong T fails with ClassCastException at the caller.
        if (view == null) {
            view = contentView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, String txt) {
        TextView textView = getView(viewId);
        // Null or empty text shows the "暂无" placeholder instead of leaving the view blank.
        if (TextUtils.isEmpty(txt)) {
            textView.setText("暂无");
        } else {
            textView.setText(txt);
        }
        return this;
    }
    /**
     * Null or empty text shows "0".
     */
    public BaseViewHolder setTextEmZero(int viewId, String txt) {
        TextView textView = getView(viewId);
        if (TextUtils.isEmpty(txt)) {
            textView.setText("0");
        } else {
            textView.setText(txt);
        }
        return this;
    }
    /**
     * Behaves like setTextEmZero.
     */
    public BaseViewHolder setNumText(int viewId, String txt) {
        TextView textView = getView(viewId);
        if (TextUtils.isEmpty(txt)) {
            textView.setText("0");
        } else {
            textView.setText(txt);
        }
        return this;
    }

    public BaseViewHolder setEmptyText(int viewId, String txt) {

        TextView textView = getView(viewId);
        // Null or empty text clears the view, so a recycled row does not keep its old text.
        if (TextUtils.isEmpty(txt)) {
            textView.setText("");
        } else {
            textView.setText(txt);
        }


        return this;
    }

    /**
     * Same behavior as setText(int, String).
     */
    public BaseViewHolder setText2(int viewId, String txt) {
        TextView textView = getView(viewId);
        if (TextUtils.isEmpty(txt)) {
            textView.setText("暂无");
        } else {
            textView.setText(txt);
        }
        return this;
    }

    public BaseViewHolder setItemVisable(boolean flag) {
        // GONE collapses the row's space, but the RecyclerView still counts it as an item.
        int visibilly = flag ? View.VISIBLE : View.GONE;
        contentView.setVisibility(visibilly);
        return this;
    }

    public BaseViewHolder setText(int viewId, int txt) {
        TextView textView = getView(viewId);
        // txt is a string resource id.
        textView.setText(mContext.getResources().getString(txt));
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int colorId) {
        TextView textView = getView(viewId);
        // colorId is a color resource id, not an ARGB value.
        textView.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, int sp) {
        TextView textView = getView(viewId);
        // sp is taken in scaled pixels.
        textView.setTextSize(sp);
        return this;
    }

    public BaseViewHolder setSelect(int viewId, boolean flag) {
        View view = getView(viewId);
        view.setSelected(flag);
        return this;
    }

    public BaseViewHolder setTextStyle(int viewId, int style) {
        TextView textView = getView(viewId);
        // style is a Typeface style constant such as Typeface.BOLD.
        textView.setTypeface(Typeface.defaultFromStyle(style));
        return this;
    }


    public BaseViewHolder setTextBackgroundResource(int viewId, int resId) {
        TextView textView = getView(viewId);
        textView.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundDrawable(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackground(ContextCompat.getDrawable(mContext, resId));
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int colorId) {
        View view = getView(viewId);
        view.setBackgroundColor(ContextCompat.getColor(mContext, colorId));
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        // A resId of -1 skips the call, so a recycled row keeps whatever image it already shows.
        if (resId != -1) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setTag(int viewId, int tag) {
        View view = getView(viewId);
        // The int is stored as a boxed Integer and must be read back as one.
        view.setTag(tag);
        return this;
    }

    public BaseViewHolder setOnClick(int viewId, View.OnClickListener clickListener) {
        View view = getView(viewId);
        view.setOnClickListener(clickListener);
        return this;
    }

    public BaseViewHolder setOnItemClick(View.OnClickListener clickListener) {
        contentView.setOnClickListener(clickListener);
        return this;
    }

    public double formatDouble(double value) {
        // The US locale makes the decimal separator a dot, so Double.valueOf can parse the output.
        // The pattern has no grouping: 1234.567 formats to "1234.57" and returns 1234.57. If
        // parsing fails, 0.0 is returned.
        DecimalFormat format = new DecimalFormat("###0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double result = 0.00;
        try {
            result = Double.valueOf(format.format(value));
        } catch (Exception e) {
            return result;
        }
        return result;
    }
}
