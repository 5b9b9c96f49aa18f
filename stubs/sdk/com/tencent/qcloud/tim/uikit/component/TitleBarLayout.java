/*
 * Stand-in for Tencent TUIKit's title bar (com.tencent.qcloud.tim.uikit.component.TitleBarLayout)
 * shown on top of ChatLayout and ConversationLayout: a centred title and a right icon, built in code.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final TextView mTitle;
    private final ImageView mRightIcon;

    /**
     * Only a code constructor and no left back button here, unlike TUIKit's title bar, which is
     * inflated from a layout and has left, middle and right areas.
     */
    public TitleBarLayout(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(17);
        mTitle.setTextColor(0xff1b1b1b);
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mRightIcon = new ImageView(context);
        mRightIcon.setImageResource(android.R.drawable.ic_menu_more);
        int size = (int) (48 * density);
        addView(mRightIcon, new LayoutParams(size, size));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }
}
