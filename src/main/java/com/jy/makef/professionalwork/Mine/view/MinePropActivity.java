/*
 * Shows the user's gifts in two pages, received and sent, inside a view pager, with a row of tabs
 * above it that switches pages. initView builds the tabs and finds the pager, and doOperate
 * creates the two fragments and the pager adapter. The two lists must keep the same order,
 * received first and sent second, because a tab's position is used directly as the pager index.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.bean.CommBean;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MinePropActivity extends FatherActivity {

    private NoScrollViewPager mViewpager;
    private List<MinePropFragment> fragmentList;

    @Override
    protected void initView() {
        // The tab list puts received first and marks it selected with the third constructor
        // argument, matching fragment index 0.
        initTitleBar(R.string.mine_prop);
        mViewpager = findView(R.id.viewpager);
        LayoutUtils.createTab2(this,
                findView(R.id.ll_container),
                getTitleList(),
                15,
                19, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
                    @Override
                    public void tabClick(int position, CommBean commBean) {
                        // The position maps straight to a fragment index because getTitleList and
                        // getFragmentList share the same order.
                        mViewpager.setCurrentItem(position);
                    }
                });
    }

    private List<CommBean> getTitleList() {
        List<CommBean> mlist = new ArrayList<>();
        mlist.add(new CommBean(MinePropFragment.TYPE_RECE, "我收到的", true));
        mlist.add(new CommBean(MinePropFragment.TYPE_SEND, "我发出的"));
        return mlist;
    }

    @Override
    protected void doOperate() {
        fragmentList = getFragmentList();
        // With no-scroll on, the page changes through the tab click handler, so the selected tab
        // and the visible page stay in step.
        mViewpager.setNoScroll(true);
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    /**
     * Each fragment gets its type under "key_type". MinePropFragment.initView reads that key and
     * falls back to received if it is missing.
     */
    public List<MinePropFragment> getFragmentList() {
        List<MinePropFragment> fragmentList = new ArrayList<>();

        MinePropFragment fragment1 = new MinePropFragment();
        Bundle b = new Bundle();
        b.putInt("key_type", MinePropFragment.TYPE_RECE);
        fragment1.setArguments(b);

        MinePropFragment fragment2 = new MinePropFragment();
        Bundle b2 = new Bundle();
        b2.putInt("key_type", MinePropFragment.TYPE_SEND);
        fragment2.setArguments(b2);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        return fragmentList;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen makes no presenter calls.
        return null;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_prop;
    }
}
