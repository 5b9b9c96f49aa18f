/*
 * Builds the help centre: it asks MinePresenter for the help categories, then makes one tab and
 * one HelpFragmet page per category. Pages sit in a NoScrollViewPager with setNoScroll(true), and
 * a tab tap moves it to the matching page. The "key_type" extra is passed unchanged to every page.
 * A null or empty category list builds nothing.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.adapter.HelpFragmentAdapter;
import com.jy.makef.professionalwork.Mine.bean.HelpType;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends FatherActivity<MinePresenter> {

    private NoScrollViewPager mViewPage;
    /**
     * Value of the "key_type" extra (default 0); each HelpFragmet receives it and hands it to its
     * AskAdapter.
     */
    private int mType;
    public static final int COMM_WX = 1;

    @Override
    protected void initView() {
        initTitleBar(R.string.help_center);
        mViewPage = findView(R.id.viewpager);

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        mType = getIntent().getIntExtra("key_type", 0);
    }

    @Override
    protected void doOperate() {
        mViewPage.setNoScroll(true);
        mPresenter.getHelpType();
    }

    @Override
    public void showData(Object object, int type) {
        super.showData(object, type);
        switch (type) {
            case 0:
                //处理帮助中心类型数据
                List<HelpType> list = GsonUtils.getInstants().GsonObjectToList2(object, new TypeToken<List<HelpType>>() {
                }.getType());
                if (list == null || list.size() == 0) {
                    return;
                }
                setCommTitleList(list);
                break;
        }
    }

    //显示帮助中心标题
    private void setCommTitleList(List<HelpType> common) {
        // Each category becomes a CommBean of its type and typeName, with the third argument true
        // only for the first one. Tab position i maps to page i because both lists are built from
        // this list in the same order; for example, three categories give tabs 0 to 2 and pages 0
        // to 2.
        List<CommBean> list = new ArrayList<>();
        for (int i = 0; i < common.size(); i++) {
            HelpType type = common.get(i);
            list.add(new CommBean(type.type, type.typeName, i == 0));
        }
        LayoutUtils.createTab2(this, findView(R.id.ll_container), list, 15, 19, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean bean) {
                mViewPage.setCurrentItem(position);
            }
        });
        HelpFragmentAdapter adapter = new HelpFragmentAdapter(getSupportFragmentManager(), getFragmentList(list));
        mViewPage.setAdapter(adapter);
    }

    /**
     * One fragment per tab, each given its CommBean under "key_data" and mType under "key_type"; a
     * null or empty list gives no pages.
     */
    private List<HelpFragmet> getFragmentList(List<CommBean> list) {
        List<HelpFragmet> fragments = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CommBean bean = list.get(i);
                HelpFragmet fragmet = new HelpFragmet();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_data", bean);
                bundle.putInt("key_type", mType);
                fragmet.setArguments(bundle);
                fragments.add(fragmet);
            }
        }
        return fragments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }
}
