/*
 * Builds the membership purchase screen. doOperate switches off swiping on the pager and asks the
 * presenter for the VIP plans, and showData turns the tag 0 reply into one tab and one VipFragment
 * per plan. An empty or missing plan list shows a toast and closes the screen. Because swiping is
 * disabled, the tab row calling setCurrentItem is the only way to change page.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.bean.MineVipBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//开通会员
public class MemberActivity extends FatherActivity<MinePresenter> {

    public static final int TYPE_BUY =1;
    public static final int TYPE_RENEWAL=2;

    private NoScrollViewPager scrollView;

    /**
     * Read from the "key_type" extra, defaulting to TYPE_BUY when the extra is absent.
     */
    private int mType;

    private static final int MEMBER_ORDINARY = 1;//普通会员
    private static final int MEMBER_SENIOR = 0;//高级会员
    /**
     * Holds the Id of the last clicked tab. Ids equal list positions, so it starts at 0, the first
     * plan.
     */
    private int mIndex=0;



    @Override
    protected void initView() {
        initTitleBar(findView(R.id.rl_title));
        registClick(R.id.iv_back);

        scrollView = findView(R.id.scrollView);

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        mType = getIntent().getIntExtra("key_type", TYPE_BUY);
    }

    @Override
    protected void doOperate() {
        //禁止滑动
        scrollView.setNoScroll(true);
        mPresenter.getSystemVip();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showData(Object o, int tag) {
        super.showData(o, tag);
        if (tag==0){
            // This reply is a bare list of plans rather than PageData, so no paging applies here.
            List<MineVipBean> vipBeans = GsonUtils.getInstants().GsonObjectToList2(o, new TypeToken<List<MineVipBean>>() { }.getType());
            if (vipBeans==null||vipBeans.size()==0){
                showToast("无可充值的会员项目");
                finish();
                return;
            }
            showPages(vipBeans);
        }
    }


    private void showPages(List<MineVipBean> data){
        List<CommBean> list = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            MineVipBean vipBean = data.get(i);
            // Only the first plan (i == MEMBER_SENIOR, which is 0) gets the CommBean with the true
            // flag, matching page 0, the one the pager shows first.
            if (i==MEMBER_SENIOR)
                list.add(new CommBean(i, vipBean.vipName,true));
            else
                list.add(new CommBean(i, vipBean.vipName));
            VipFragment fragment = new VipFragment();
            Bundle bundle = new Bundle();
            // Each page receives its plan through the "key_data" argument.
            bundle.putSerializable("key_data",vipBean );
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        LayoutUtils.createTab(this,findView(R.id.ll_container),list,15f, 19f,LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean bean) {
                mIndex = bean.Id;
                // Tab position and pager position are the same index because both lists are filled
                // in one loop.
                scrollView.setCurrentItem(position);
            }
        });
        // getItem returns the fragment instances built above, so each page keeps the plan bundled
        // into it.
        scrollView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }
}
