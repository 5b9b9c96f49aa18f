/*
 * Hosts two tabs, built by LayoutUtils.createTab2 from the two CommBean titles, over a
 * NoScrollViewPager holding MineWXFragment and WXLookedFragment. Swiping is turned off in
 * doOperate, so a tab click, which sets the pager to the clicked position, is the only way to
 * switch pages. Tab positions and fragment indexes must therefore stay in the same order. There is
 * no presenter; createPresenter returns null.
 */
package com.jy.makef.professionalwork.Mine.view;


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

public class WXSettingActivity extends FatherActivity {
    private NoScrollViewPager mViewPage;

    @Override
    protected void initView() {
        initTitleBar(R.string.wx_set);
        mViewPage = findView(R.id.scrollView);
        LayoutUtils.createTab2(this, findView(R.id.ll_container), getTitleList(), 15, 19, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean item) {
                // This position is the index in getTitleList, and the pager uses it as the index
                // into getFragmentList.
                mViewPage.setCurrentItem(position);
            }
        });
    }

    private List<CommBean> getTitleList() {
        List<CommBean> list = new ArrayList<>();
        // The ids 0 and 1 follow the order of getFragmentList, so the first title goes with
        // MineWXFragment and the second with WXLookedFragment.
        list.add(new CommBean(0, getResources().getString(R.string.minee_wx), true));
        list.add(new CommBean(1, getResources().getString(R.string.looked_wx), false));
        return list;
    }

    @Override
    protected void doOperate() {
        mViewPage.setNoScroll(true);
        List<Fragment> fragmentList = getFragmentList();
        // getItem hands back the instances already built in fragmentList, so each page has one
        // fragment created up front.
        mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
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
     * Reordering this list without reordering getTitleList would make each tab open the other
     * page.
     */
    private List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<>();
        list.add(new MineWXFragment());
        list.add(new WXLookedFragment());
        return list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxsetting;
    }

    @Override
    protected void getParams_2() {

    }
}
