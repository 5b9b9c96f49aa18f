/*
 * Keeps up to three cards on screen and queues the remaining users in order. New data either
 * replaces everything or, when it answers a load-more request, is appended to the queue. Each
 * removed card is refilled from the head of the queue. The stack asks for more users when fewer
 * than two remain in cards and queue together. Profile fragments are added and removed through the
 * manager of the hosting fragment or activity, which a setDatas call must supply before any card
 * is built.
 */
package com.jy.makef.view.stacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.view.HiActivity;
import com.jy.makef.professionalwork.Purpose.view.PurposeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 卡片堆，最多叠放3张TinderCardView，其余用户排队
 * 卡片滑走后补上下一张，剩余不足2张时通知加载下一页
 */
public class TinderStackLayout extends FrameLayout {

    private static final int STACK_SIZE = 3;
    private static final int LOAD_MORE_SIZE = 2;

    //未上卡片的用户
    private final List<User> mUsers = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private TinderCardView.OnLoadMoreListener mLoadMoreListener;
    //已通知加载下一页，等待数据
    private boolean mLoading;
    //最近一次右滑的资料页，先保留以接收喜欢的结果，下一次右滑时移除
    private Fragment mLikedFragment;

    public TinderStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMore(TinderCardView.OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public void setDatas(List<User> list, PurposeFragment fragment) {
        // Cards on the purpose screen use its child manager, so their profiles live inside that
        // fragment.
        mFragmentManager = fragment.getChildFragmentManager();
        addDatas(list);
    }

    public void setDatas2(List<User> list, HiActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
        addDatas(list);
    }

    /**
     * 加载下一页的结果追加到队尾；其他情况（首次、筛选、刷新）重新开始
     */
    private void addDatas(List<User> list) {
        // mLoading is true only while a load-more answer is awaited, so that answer appends and
        // every other call starts over.
        if (!mLoading) {
            clearCards();
        }
        // Reset on every call, so even a null or empty page ends the wait and a later removal can
        // ask again.
        mLoading = false;
        if (list != null) {
            mUsers.addAll(list);
        }
        fillCards();
    }

    private void clearCards() {
        // The queue is cleared even when no cards exist yet.
        mUsers.clear();
        if (getChildCount() == 0) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // All profile fragments are removed in one transaction before the card views go.
        for (int i = 0; i < getChildCount(); i++) {
            Fragment fragment = ((TinderCardView) getChildAt(i)).getFragment();
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        removeAllViews();
    }

    //补足卡片，新卡片放在最底下
    private void fillCards() {
        while (getChildCount() < STACK_SIZE && mUsers.size() > 0) {
            TinderCardView card = new TinderCardView(getContext());
            // Index 0 puts the new card at the bottom; the top card stays the last child.
            addView(card, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            card.bind(mUsers.remove(0), mFragmentManager);
        }
        // 下层卡片略微缩小下移，露出叠放效果
        float offset = 8 * getResources().getDisplayMetrics().density;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Depth 0 is the top card; with three cards the bottom one, depth 2, is scaled to 0.92
            // and shifted down 16 dp.
            int depth = count - 1 - i;
            TinderCardView card = (TinderCardView) getChildAt(i);
            card.setScaleX(1 - 0.04f * depth);
            card.setScaleY(1 - 0.04f * depth);
            card.setTranslationY(offset * depth);
        }
    }

    void removeCard(TinderCardView card, boolean liked) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The profile kept from the previous right swipe is released at this next removal,
        // whichever direction it is.
        if (mLikedFragment != null) {
            transaction.remove(mLikedFragment);
            mLikedFragment = null;
        }
        Fragment fragment = card.getFragment();
        if (fragment != null) {
            if (liked) {
                // 喜欢的结果回到资料页后才弹匹配框，资料页暂不销毁
                transaction.detach(fragment);
                mLikedFragment = fragment;
            } else {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        removeView(card);
        fillCards();
        // For example, one card left and an empty queue gives 1 < 2, so one request is sent;
        // mLoading blocks repeats until addDatas answers.
        if (getChildCount() + mUsers.size() < LOAD_MORE_SIZE && !mLoading && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreListener.onLoad();
        }
    }
}
