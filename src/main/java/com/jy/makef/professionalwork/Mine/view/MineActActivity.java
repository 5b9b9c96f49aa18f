/*
 * Hosts two tabs of activities, "我参与的" and "我发布的", each backed by a MineActFragment whose
 * "key_type" argument selects TYPE_PART or TYPE_RELEASE. initView builds the tab row and wires tab
 * clicks to the pager, and doOperate attaches the pager adapter. The title buttons either open
 * ActLaunchActivity or close the screen. No presenter is created, so all data loading happens in
 * the fragments.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;
import android.view.View;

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

public class MineActActivity extends FatherActivity {


    private NoScrollViewPager mViewPage;

    private List<MineActFragment> fragmentList;

    @Override
    protected void initView() {
        initTitleBar(findView(R.id.ll_title));

        mViewPage = findView(R.id.viewpager);
        registClick(R.id.iv_add);
        registClick(R.id.iv_back);
        // Tab titles and fragments are paired by position: index 0 is the participated list and
        // index 1 the released list, in the same order as getFragmentList.
        LayoutUtils.createTab2(this, findView(R.id.ll_container), getTitleList(), 15f, 19f, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean bean) {
                mViewPage.setCurrentItem(position);
            }
        });
        mViewPage = findView(R.id.viewpager);

    }
    @Override
    protected void doOperate() {
        List<MineActFragment> fragmentList = getFragmentList();
        // getItem hands back the prebuilt instances, so each tab keeps its own "key_type"
        // argument.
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


    @Override
    protected void getParams_2() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                launchWay(ActLaunchActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Null is returned because nothing in this screen calls a presenter.
        return null;
    }

    private List<CommBean> getTitleList() {
        List<CommBean> list = new ArrayList<>();
        // The true flag marks the first tab, the page the pager shows first.
        list.add(new CommBean(0, "我参与的",true));
        list.add(new CommBean(1, "我发布的"));
        return list;
    }

    private List<MineActFragment> getFragmentList() {
        List<MineActFragment> list= new ArrayList<>();
        MineActFragment fragment = new MineActFragment();
        Bundle bundle = new Bundle();
        // Arguments are set before the fragment is handed to the pager, because MineActFragment
        // reads "key_type" in initView.
        bundle.putInt("key_type", MineActFragment.TYPE_PART);
        fragment.setArguments(bundle);
        MineActFragment fragment2 = new MineActFragment();
        Bundle b = new Bundle();
        b.putInt("key_type", MineActFragment.TYPE_RELEASE);
        fragment2.setArguments(b);
        list.add(fragment);
        list.add(fragment2);
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_act;
    }
}
