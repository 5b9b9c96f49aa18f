/*
 * Shows the user's reward balance above three record pages, and lets the user withdraw that
 * balance. Taps on the tab row drive the pager, so each tab index must match a page in the
 * fragment list. doOperate builds the pager and asks the presenter for price info. That info comes
 * back through showData as type 1 and is cached in priceBean. The withdraw click reads that cache,
 * and any return from a launched activity triggers a fresh fetch so the amount shown stays
 * current.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.bean.PriceBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/*Description:[补助]
 */

public class MineBonusActivity extends FatherActivity<MinePresenter> {
    /**
     * Request code sent with the withdrawal screen; onActivityResult never checks it, so every
     * result refreshes the balance.
     */
    private static final int REQUEST_CODE = 3;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Null until the first type-1 response is parsed; the withdraw click treats null as nothing to
     * withdraw.
     */
    private PriceBean priceBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_bonus;
    }

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_bonus);
        setRightTxt(getResources().getString(R.string.subsidiary_drawal));

        viewPager = findView(R.id.viewpager);
        registClick(R.id.tv_money);
        // The tab position is used directly as the pager index, so the order in getTitleList must
        // match the order built in getFragmentLisyt.
        LayoutUtils.createTab2(this, findView(R.id.ll_container), getTitleList(), 15, 19, LayoutUtils.TYPE_WARP, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean comm) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private List<CommBean> getTitleList() {
        List<CommBean> list = new ArrayList<CommBean>();
        list.add(new CommBean(1, "推荐注册", true));
        list.add(new CommBean(2, "查看微信"));
        list.add(new CommBean(3, "礼物回收"));
        return list;
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        // The adapter reads fragmentList lazily in getItem and getCount, so the list must exist
        // before the adapter is attached.
        fragmentList = getFragmentLisyt();
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        // The response is handled in showData under type 1.
        mPresenter.getUserPiceInfro();
    }

    /**
     * The first two pages are the same fragment class and differ only in the "key_type" argument;
     * the third is a different class. Positions 0, 1 and 2 must match the tab titles.
     */
    private List<Fragment> getFragmentLisyt() {
        List<Fragment> list = new ArrayList<Fragment>();
        MIneBonusOneFragment fragment1 = new MIneBonusOneFragment();
        Bundle b1 = new Bundle();
        b1.putInt("key_type", MIneBonusOneFragment.TYPE_TUIJIAN);
        fragment1.setArguments(b1);

        MIneBonusOneFragment fragment2 = new MIneBonusOneFragment();
        Bundle b2 =new Bundle();
        b2.putInt("key_type",MIneBonusOneFragment.TYPE_WX);
        fragment2.setArguments(b2);

        MIneBonusSecondFragment fragment3 = new MIneBonusSecondFragment();
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        return list;
    }


    @Override
    protected void onTitleRightClick() {
        launchWay(MoneyDetailActivity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_money) {
            // A zero balance is refused the same way as an unloaded one: rewardBalance 0.0 shows
            // the toast meaning "no amount available to withdraw" and opens nothing.
            if (priceBean == null || priceBean.rewardBalance == 0) {
                showToast("无可提现金额");
                return;
            }
            // Sends the cached balance to the withdrawal screen with REQUEST_CODE, so
            // onActivityResult runs when the user comes back.
            launchWayForResult(WithDrawalActivity.class, priceBean.rewardBalance, REQUEST_CODE);
        }
    }

    @Override
    public void showData(Object b, int type) {
        super.showData(b, type);
        if (type == 1) {
            // Every type-1 response replaces the cache. If parsing gives null, the old amount
            // stays on screen but withdraw is blocked until the next successful load.
            priceBean = GsonUtils.getInstants().GsonToBean(b, PriceBean.class);
            if (priceBean != null) {
                setText(R.id.tv_amount, NumericalUtils.doubleRetain2(priceBean.rewardBalance));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches whatever the request or result code, so even a cancelled withdrawal reloads
        // the balance.
        mPresenter.getUserPiceInfro();
    }
}
