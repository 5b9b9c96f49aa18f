/*
 * Hosts three notice pages behind a custom tab strip: likes and comments, both
 * SystemNoticeFragment with different key_type values, and push notices, a SystemPushFragment.
 * Swiping is turned off, so pages change only through tab clicks, which select the page at the
 * same position. Each onResume requests the unread count. The type 22 result rewrites the third
 * tab's label and rebuilds the strip.
 */
package com.jy.makef.professionalwork.Message.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Message.bean.UnReadMessageBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//系统通知
public class SystemNoticeActivity extends FatherActivity<MessagePresenter> {

    /**
     * Its order must match getFragmentList, because a tab's position is used directly as the pager
     * index; index 2 is the push tab whose label shows the count.
     */
    private List<CommBean> titleList;
    private NoScrollViewPager mViewPager;

    @Override
    protected void initView() {
        initTitleBar(R.string.system_notice);

        mViewPager = findView(R.id.viewpager);
        mViewPager.setNoScroll(true);
        titleList = getTitleList();
        setTitle();
    }

    private void setTitle(){
        // This is called again after each count update, so a changed Name in titleList becomes
        // visible.
        LayoutUtils.createTab2(this, findView(R.id.ll_container), titleList, 15, 19, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean bean) {
                mViewPager.setCurrentItem(position);
            }
        });

    }

    private List<CommBean> getTitleList(){
        List<CommBean> list = new ArrayList<>();
        // Only the first entry is created with the third argument set to true.
        list.add(new CommBean(1,"点赞通知",true));
        list.add(new CommBean(2,"评论通知",false));
        list.add(new CommBean(3,"推送通知",false));
        return list;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_notice;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to this screen, not only on creation, so the count is fetched
        // again after leaving and coming back.
        getNum();
    }

    public void getNum(){
        mPresenter.getReadMessageNum();//系统消息
    }

    @Override
    protected void doOperate() {

        // Kept final so the anonymous adapter below can capture it.
        final List<Fragment> fragmentList = getFragmentList();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            @NonNull
            public Fragment getItem(int position) {
                // The adapter hands out the prebuilt instances from fragmentList instead of
                // creating pages in getItem.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    private List<Fragment> getFragmentList(){
        List<Fragment> list = new ArrayList<>();
        SystemNoticeFragment fragment = new SystemNoticeFragment();
        Bundle bundle = new Bundle();
        // The two notice pages share one class and differ only in key_type, which each one reads
        // from its arguments.
        bundle.putInt("key_type",SystemNoticeFragment.TYPE_ZAN);
        fragment.setArguments(bundle);
        list.add(fragment);

        SystemNoticeFragment fragment2 = new SystemNoticeFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("key_type",SystemNoticeFragment.TYPE_PING);
        fragment2.setArguments(bundle2);
        list.add(fragment2);

        SystemPushFragment fragment3 = new SystemPushFragment();
        list.add(fragment3);
        return list;
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 22:
                UnReadMessageBean bean = GsonUtils.getInstants().GsonToBean(data,UnReadMessageBean.class);
                if(bean != null && bean.num > 0){
                    // For example, num 5 gives "推送通知(5)"; a null bean, or num 0 or below, falls
                    // back to the plain label.
                    titleList.get(2).Name = "推送通知("+bean.num+")";
                }else {
                    titleList.get(2).Name = "推送通知";
                }
                setTitle();
                break;
        }
    }
}
