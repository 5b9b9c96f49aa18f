/*
 * Shows one user's profile fragment inside a draggable card and turns horizontal drags into swipe
 * decisions. The card takes over touches only once a move is mostly horizontal and beyond the
 * touch slop. It then follows the finger with a sideways shift and a small tilt. On release past a
 * quarter of its width it swipes, otherwise it snaps back. A right swipe first clicks the
 * profile's iv_pd view, then either direction asks the parent stack to remove the card.
 */
package com.jy.makef.view.stacklayout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jy.makef.R;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Purpose.view.UserDetailFragment;

/**
 * Describe: 一张用户卡片，内容是该用户的资料页（UserDetailFragment，卡片模式显示喜欢按钮）
 * 左右拖动超过卡片宽度的1/4松手后滑出：右滑喜欢，左滑跳过
 */
public class TinderCardView extends FrameLayout {

    /**
     * System distance in pixels a finger must move before the motion counts as a drag.
     */
    private final int mTouchSlop;
    private UserDetailFragment mFragment;
    /**
     * Raw screen coordinates of the last down event, shared by intercept and touch handling so
     * both measure the drag from the same point.
     */
    private float mDownX, mDownY;
    private boolean mDragging;

    public TinderCardView(Context context) {
        super(context);
        // 资料页通过容器id加到FragmentManager
        setId(View.generateViewId());
        setBackgroundColor(Color.WHITE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 在卡片中加入user的资料页，key_type为0（卡片模式）
     */
    void bind(User user, FragmentManager fragmentManager) {
        mFragment = new UserDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 0);
        if (user != null && user.userInfo != null) {
            bundle.putString("key_id", user.userInfo.id);
            bundle.putString("key_data", user.userInfo.username);
            bundle.putString("key_data2", user.userInfo.zhaohu);
        }
        mFragment.setArguments(bundle);
        // The stack adds the card to itself before calling bind, so a container with this id is in
        // the hierarchy when the transaction runs.
        fragmentManager.beginTransaction().add(getId(), mFragment).commitAllowingStateLoss();
    }

    Fragment getFragment() {
        return mFragment;
    }

    /**
     * 滑走卡片，right为true时先点资料页的喜欢按钮
     */
    public void swipe(boolean right) {
        // If the profile has not created its view yet, the swipe goes ahead without the click.
        if (right && mFragment != null && mFragment.getView() != null) {
            View like = mFragment.getView().findViewById(R.id.iv_pd);
            if (like != null) {
                like.performClick();
            }
        }
        // Outside a stack nothing is removed; only the stack removes cards and their fragments.
        if (getParent() instanceof TinderStackLayout) {
            ((TinderStackLayout) getParent()).removeCard(this, right);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向移动为主时接管，竖向滑动留给资料页列表
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                }
                break;
        }
        // Returning true takes the remaining events away from the profile's children and sends
        // them to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                // Tilt grows with the drag: on a 1080 px card a 270 px drag gives 3.75 degrees and
                // a full-width drag 15 degrees; the zero check avoids dividing by an unmeasured
                // width.
                setRotation(getWidth() == 0 ? 0 : dx / getWidth() * 15);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // On a 1080 px card the threshold is 270 px, so dx 300 swipes right and dx -200
                // snaps back; a cancel always snaps back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    swipe(dx > 0);
                } else {
                    setTranslationX(0);
                    setRotation(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Set on the stack, which calls it to fetch the next page of users.
     */
    public interface OnLoadMoreListener {
        void onLoad();
    }
}
