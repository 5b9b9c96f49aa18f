/*
 * Abstract shaded popup that shows a title and a set of CommBean options laid out in a
 * FlexboxLayout by LayoutUtils.setFlexChild2. Tapping an option passes its bean to OnItemClick and
 * dismisses the popup.
 */
package com.jy.makef.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.android.flexbox.FlexboxLayout;
import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.bean.CommBean;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CommFlexPopupWindow extends BasePopWindow {


    private List<CommBean> mList;

    public CommFlexPopupWindow(Context context, String title, List<CommBean> list) {
        super(context);

        // A null or empty list falls back to the built-in two-item list from getCommonList. mList
        // must be set before initView runs, because initView reads it.
        if (list != null && list.size() != 0) {
            this.mList = list;
        } else {
            this.mList = getCommonList();
        }
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);
        setText(R.id.tv_title, title);
        initView();
    }

    private List<CommBean> getCommonList() {
        List<CommBean> list = new ArrayList<>();
        // Default options with ids 1 and 2, labelled 是 and 否.
        list.add(new CommBean(1, "是"));
        list.add(new CommBean(2, "否"));
        return list;
    }


    private void initView() {
        FlexboxLayout flexboxLayout = findView(R.id.flex_container);

        LayoutUtils.setFlexChild2(mContext, flexboxLayout, mList, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int index, CommBean bean) {
                OnItemClick(bean);
                dismiss();
            }
        });
    }


    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_comm_flex, null);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        return (int) (DensityUtil.getScreenWidth(mContext) * 0.9f);
    }

    protected abstract void OnItemClick(CommBean bean);
}
