/*
 * Compound title bar: it inflates view_titlebar into itself, looks up the left, centre and right
 * text views, a second right slot with a text and an image, and the left and right click
 * containers, then applies the XTitleBar XML attributes. The left and right containers carry the
 * click listeners that activities attach. Setters for the second right slot make it visible as a
 * side effect.
 */
package com.jy.makef.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.makef.R;

/**
 * Describe: 通用标题
 */
public class XTitleBar extends RelativeLayout {

    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvCenter;
    /**
     * Root of the inflated layout; setRootBackGround and the bar_background attribute both colour
     * this view.
     */
    private final View mRoot;
    private EditText mEdtSearch;

    private View leftContainer;
    private View rightContainer;
    private View containerSearch;

    private final TextView tvRightSecond;
    private final ImageView ivRightSecond;
    /**
     * Container of tvRightSecond and ivRightSecond; its visibility controls the whole second right
     * slot.
     */
    private final View mRightSecond;

    private static final int TYPE_COMMON = 0;
    private static final int TYPE_SEARCH_SKIP = 1;
    private static final int TYPE_SEARCH_INPUT = 2;

    /**
     * The only constructor takes an AttributeSet, so the bar is meant to be inflated from XML.
     */
    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        TypedArray tarr = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);

        tvCenter = view.findViewById(R.id.tv_center);
        tvLeft = view.findViewById(R.id.left);
        tvRight = view.findViewById(R.id.right);

        ivRightSecond = view.findViewById(R.id.iv_right_second);
        tvRightSecond = view.findViewById(R.id.tv_right_second);
        mRightSecond = view.findViewById(R.id.head_righ_second);
        mRoot = view.findViewById(R.id.root);
        rightContainer = view.findViewById(R.id.head_right);
        leftContainer = view.findViewById(R.id.head_left);

        // Walks only the attributes actually set in XML, so unset ones keep the layout's defaults.
        int count = tarr.getIndexCount();
        for (int i = 0; i < count; i++) {
            int item = tarr.getIndex(i);
            // styleable attribute indices of XTitleBar
            switch (item) {
                case R.styleable.XTitleBar_bar_left_text: // left text
                    tvLeft.setText(tarr.getString(item));
                    // A left text makes the view fill the bar's height and wrap its width, with 10
                    // raw pixels of left padding (px, not dp).
                    tvLeft.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                    tvLeft.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                    tvLeft.setPadding(10, 0, 0, 0);
                    break;
                case R.styleable.XTitleBar_bar_right_text: // right text
                    tvRight.setText(tarr.getString(item));
                    tvRight.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                    tvRight.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                    tvRight.setPadding(0, 0, 10, 0);
                    break;
                case R.styleable.XTitleBar_bar_right_background: // right background
                    tvRight.setBackgroundDrawable(tarr.getDrawable(item));
                    break;
                case R.styleable.XTitleBar_bar_title: // center text
                    tvCenter.setText(tarr.getString(item));
                    break;
                case R.styleable.XTitleBar_bar_background: // root background
                    Drawable drawable = tarr.getDrawable(item);
                    // Finds the root again by id; this is the same view that mRoot holds.
                    findViewById(R.id.root).setBackgroundDrawable(drawable);
                    break;

            }

        }
        // Recycled only after every string and drawable has been read out of the array.
        tarr.recycle();
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TextView getTvRightSecond() {
        return tvRightSecond;
    }

    /**
     * Not a plain getter: each call also resets the right view to full height, wrapped width and
     * 10px right padding.
     */
    public TextView getTvRightTxt() {
        tvRight.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        tvRight.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        tvRight.setPadding(0, 0, 10, 0);
        return tvRight;
    }

    /**
     * Like getTvRightTxt, but it pads the left view by 5px on both sides.
     */
    public TextView getTvLeftTxt() {
        tvLeft.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        tvLeft.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        tvLeft.setPadding(5, 0, 5, 0);
        return tvLeft;
    }

    public void hideBack(){
        // INVISIBLE keeps the container's space, so the rest of the bar layout does not shift.
        leftContainer.setVisibility(View.INVISIBLE);
    }

    public View getRightContainer() {

        return rightContainer;
    }

    public View getLeftContainer() {
        return leftContainer;
    }

    public View getContainerSearch() {
        return containerSearch;
    }

    public EditText getEdtSearch() {
        return mEdtSearch;
    }

    protected void setLeftImg(int res) {
        tvLeft.setBackgroundResource(res);
    }

    public void setRootBackGround(int res) {
        // Takes a colour value, not a resource id, because it goes straight to setBackgroundColor.
        mRoot.setBackgroundColor(res);
    }

    public void setRightImg(int res) {
        tvRight.setBackgroundResource(res);
    }

    public void setRightTxtWithBg(String content, Drawable drawable) {
        // A null content leaves the slot unchanged, and the drawable is ignored too.
        if (content != null) {
            mRightSecond.setVisibility(View.VISIBLE);
            tvRightSecond.setText(content);
            tvRightSecond.setBackground(drawable);
        }
    }

    public void setRightText(String content) {
        if (content != null) {
            mRightSecond.setVisibility(View.VISIBLE);
            tvRightSecond.setText(content);
        }
    }

    public void setRightTxtColor(int color) {
        // Shows the slot even if no text has been set yet.
        mRightSecond.setVisibility(View.VISIBLE);
        tvRightSecond.setTextColor(color);
    }

    public String getRightText() {
        return tvRightSecond.getText().toString();
    }

    public void setRightSecondImg(int res) {
        mRightSecond.setVisibility(View.VISIBLE);
        ivRightSecond.setImageResource(res);
    }

    public void setRightSecondVisAble() {
        mRightSecond.setVisibility(View.VISIBLE);
    }

    public void setRightSecondDisAble() {
        // GONE removes the slot from layout, unlike the INVISIBLE used by hideBack.
        mRightSecond.setVisibility(View.GONE);
    }

}
