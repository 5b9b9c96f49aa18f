/*
 * Shows the membership page: the plan read from the fragment arguments under "key_data" fills the
 * three prices and the privilege list, and the session user fills the header. Which member-only
 * views appear depends on whether userVip.vipState is 2. Three plan buttons keep exactly one
 * selected, and mType records it; the open button then launches PayActivity with that plan's
 * price, mType and the plan id. If the session has no user or userInfo, the page shows a toast and
 * finishes its activity before anything else is filled.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.MineVipBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.XToast;
import com.jy.makef.utils.glide.ImageUtil;

/**
 * mType holds one of the three TYPE_ constants once initView has run; onClick reads it to pick the
 * price sent to PayActivity.
 */
public class VipFragment extends BaseFragment<MinePresenter> {
    private static final int TYPE_MONTH = 1;
    private static final int TYPE_JIDU = 2;
    private static final int TYPE_YEAR = 3;

    private int mType;
    private MineVipBean mVipBean;

    @Override
    protected void initView() {
        // The arguments must be read before initViewData, because the prices and privileges are
        // drawn from mVipBean; with no arguments every price shows "0".
        if (getArguments() != null) {
            mVipBean = (MineVipBean) getArguments().getSerializable("key_data");
        }

        initViewData();
        registClick(R.id.xufei1);
        registClick(R.id.xufei2);
        registClick(R.id.xufei3);
        registClick(R.id.btn_open);
        // Selecting the month plan here gives mType a valid start. Left at 0, a tap on btn_open
        // would match neither the month nor the TYPE_JIDU test, so it would send yearPrice
        // together with type 0.
        selectCurrentType(TYPE_MONTH);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initViewData() {
        User user = Session.getInstance().getUser(mActivity);
        if (user == null || user.userInfo == null) {
            XToast.showShort("请重新登录获取身份信息");
            mActivity.finish();
            return;
        }
        ImageUtil.setCircleHeaderImage(mActivity, user.userInfo.headImg, findView(R.id.iv_head));
        setText(R.id.tv_name, user.userInfo.nickname);
        // vipState 2 is the only value treated as an active member. For example, with vipState 1
        // or no userVip, tv_grade, ll_data and ll_tips are hidden, tv_not is shown, and the button
        // reads open_membership.
        findView(R.id.tv_grade).setVisibility(user.userVip != null && user.userVip.vipState == 2 ? View.VISIBLE : View.GONE);
        // The grade text is set even when tv_grade is hidden; with no vipInfo it falls back to
        // "0".
        setText(R.id.tv_grade, user.vipInfo != null ? user.vipInfo.vipLevel + "" : "0");
        findView(R.id.ll_data).setVisibility(user.userVip != null && user.userVip.vipState == 2 ? View.VISIBLE : View.GONE);
        findView(R.id.ll_tips).setVisibility(user.userVip != null && user.userVip.vipState == 2 ? View.VISIBLE : View.GONE);
        findView(R.id.tv_not).setVisibility(user.userVip == null || user.userVip.vipState != 2 ? View.VISIBLE : View.GONE);
        setText(R.id.tv_time, user.userVip != null && !TextUtils.isEmpty(user.userVip.vipEndDate) ? TimeUtil.formatSQLDate(user.userVip.vipEndDate) : "");
        setText(R.id.tv_month, mVipBean != null ? NumericalUtils.doubleRetain2(mVipBean.monthPrice) : "0");
        setText(R.id.tv_jidu, mVipBean != null ? NumericalUtils.doubleRetain2(mVipBean.quarterPrice) : "0");
        setText(R.id.tv_year, mVipBean != null ? NumericalUtils.doubleRetain2(mVipBean.yearPrice) : "0");
        setText(R.id.btn_open, getResources().getString(user.userVip != null && user.userVip.vipState == 2 ? R.string.xu_vip : R.string.open_membership));

        // Privileges need the plan and both its lists; otherwise the title count and the container
        // keep their layout defaults.
        if (mVipBean == null || TextUtils.isEmpty(mVipBean.vipRights) || TextUtils.isEmpty(mVipBean.vipImg))
            return;

        // String.split drops trailing empty strings, so "a,b," gives two titles. That count is the
        // number shown in privilege_tips.
        String[] titles = mVipBean.vipRights.split(",");
        String[] icons = mVipBean.vipImg.split(",");
        setText(R.id.tv_title1, mActivity.getString(R.string.privilege_tips, titles.length + ""));
        setContent(findView(R.id.ll_container), titles, icons);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xufei1:
                selectCurrentType(TYPE_MONTH);
                break;
            case R.id.xufei2:
                selectCurrentType(TYPE_JIDU);
                break;
            case R.id.xufei3:
                selectCurrentType(TYPE_YEAR);
                break;
            case R.id.btn_open:
                // Without the plan there is nothing to pay for.
                if (mVipBean == null)
                    break;
                // The price is turned into text by string concatenation, so a monthPrice of 30 is
                // passed as "30.0". Any mType other than month or TYPE_JIDU falls through to
                // yearPrice.
                launchWay(PayActivity.class, "" + (mType == TYPE_MONTH
                                ? mVipBean.monthPrice
                                : mType == TYPE_JIDU
                                ? mVipBean.quarterPrice
                                : mVipBean.yearPrice)
                        , mType
                        , mVipBean.id);
                break;
        }
    }

    /**
     * Only the view that matches type is marked selected and the other two are cleared, so at most
     * one plan looks chosen at a time.
     */
    private void selectCurrentType(int type) {
        mType = type;
        findView(R.id.xufei1).setSelected(type == TYPE_MONTH);
        findView(R.id.xufei2).setSelected(type == TYPE_JIDU);
        findView(R.id.xufei3).setSelected(type == TYPE_YEAR);
    }

    /**
     * Builds one row per entry of the longer array. For example, three titles and two icons give
     * three rows, and the third row keeps the layout's empty image. Two titles and three icons
     * give three rows, and the third keeps the layout's default text.
     */
    private void setContent(LinearLayout ll_container, String[] titles, String[] icons) {
        // Clearing the container first means a second call replaces the rows instead of adding to
        // them.
        ll_container.removeAllViews();
        if (titles.length == icons.length) {
            for (int i = 0; i < titles.length; i++) {
                // Inflating with the container as parent but not attached gives the row its
                // LinearLayout parameters; addView below then attaches it.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_member_privi, ll_container, false);
                ImageView iv = view.findViewById(R.id.iv);
                TextView tv = view.findViewById(R.id.tv);
                ImageUtil.setCommonImage(mActivity, icons[i], iv);
                tv.setText(titles[i]);
                ll_container.addView(view);
            }
        } else if (titles.length > icons.length) {
            for (int i = 0; i < titles.length; i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_member_privi, ll_container, false);
                ImageView iv = view.findViewById(R.id.iv);
                TextView tv = view.findViewById(R.id.tv);
                if (i < icons.length)
                    ImageUtil.setCommonImage(mActivity, icons[i], iv);
                tv.setText(titles[i]);
                ll_container.addView(view);
            }
        } else if (titles.length < icons.length) {
            for (int i = 0; i < icons.length; i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_member_privi, ll_container, false);
                ImageView iv = view.findViewById(R.id.iv);
                TextView tv = view.findViewById(R.id.tv);
                ImageUtil.setCommonImage(mActivity, icons[i], iv);
                if (i < titles.length)
                    tv.setText(titles[i]);
                ll_container.addView(view);
            }
        }
    }
}
