/*
 * Hosts three child fragments (nearby people, nearby posts, same-city offline) in a pager that
 * cannot be swiped, so only the tab row built by LayoutUtils.createTab2 changes pages. The chosen
 * tab also toggles the title icons: the filter icon shows only on tab 0 and the add icon only on
 * tab 2. The filter popup edits a shared SearchBean and pushes it to the NearPeopleFragment at
 * index 0 through updataSearch. The fragment has no presenter of its own.
 */
package com.jy.makef.professionalwork.Near.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.view.ActLaunchActivity;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.view.NoScrollViewPager;
import com.jy.makef.view.popupwindow.NearPeeopleFiltPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NearFragment extends BaseFragment<BasePresenter> {

    private NoScrollViewPager mViewPager;
    /**
     * The order must match the ids in getTitleList, because onClick casts index 0 to
     * NearPeopleFragment.
     */
    private List<Fragment> fragmentList;

    private NearPeeopleFiltPopupWindow popupWindow;

    /**
     * The same instance is given to the popup and to NearPeopleFragment; a reset replaces it with
     * a new one.
     */
    private SearchBean searchBean = new SearchBean(); //筛选条件

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near;
    }

    @Override
    protected void initView() {
        initTitleBar(findView(R.id.ll_title));
        mViewPager = findView(R.id.viewpager);
        mViewPager.setNoScroll(true);
        LayoutUtils.createTab2(mActivity, findView(R.id.ll_container), getTitleList(), 15, 19, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int index, CommBean bean) {
                // The tab index is used directly as the pager position, so tab ids and fragment
                // order must stay aligned.
                mViewPager.setCurrentItem(index);
                findView(R.id.iv_filtrate).setVisibility(index == 0 ? View.VISIBLE : View.GONE);  //人
                findView(R.id.iv_add).setVisibility(index == 2 ? View.VISIBLE : View.GONE);  //同城
            }
        });
        registClick(R.id.iv_filtrate);
        registClick(R.id.iv_add);
    }

    private List<CommBean> getTitleList() {
        List<CommBean> list = new ArrayList<>();
        // The ids 0 to 2 match the positions in getFragmentList.
        list.add(new CommBean(0, "附近的人", true));
        list.add(new CommBean(1, "附近动态", false));
        list.add(new CommBean(2, "同城线下", false));
        return list;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A null presenter: this fragment makes no requests itself and leaves loading to its
        // children.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentList = getFragmentList();
        // Pages are children of this fragment's own manager. getItem returns the instances held in
        // fragmentList.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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

    private List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<>();
        list.add(new NearPeopleFragment());
        list.add(new NearDynamicFragment());
        list.add(new NearSameCityFragment());
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_filtrate:  //筛选
                // The popup is built once and reused, so its state carries over between openings.
                // A reset drops it, so the next tap builds a fresh popup bound to the new
                // SearchBean.
                if (popupWindow == null) {
                    popupWindow = new NearPeeopleFiltPopupWindow(mActivity, searchBean) {
                        @Override
                        protected void resetSearch() {
                            // The popup is cleared because it still holds the old bean. The people
                            // list then reloads with empty filters.
                            searchBean = new SearchBean();
                            popupWindow = null;
                            ((NearPeopleFragment) fragmentList.get(0)).updataSearch(searchBean);
                        }

                        @Override
                        protected void OnSubmitClick() {
                            ((NearPeopleFragment) fragmentList.get(0)).updataSearch(searchBean);
                        }
                    };
                }
                // The popup is anchored to the activity's decor view at the bottom, with no
                // offset.
                popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_add:  //添加
                launchWay(ActLaunchActivity.class);
                break;
        }
    }
}
