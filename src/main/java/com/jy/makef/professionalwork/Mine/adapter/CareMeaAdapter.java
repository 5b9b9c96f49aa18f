/*
 * Binds one row per AttenUserBean in a user list, with the same fields as the mutual-follow rows:
 * avatar, nickname, sex, age, VIP label, real-name badge and detail line. It also adds a
 * follow-back button for users not yet followed. That button's tap goes to the abstract
 * OnItemTouchEach, which the subclass must implement, and tapping the row opens
 * AttentionDetailActivity.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class CareMeaAdapter extends BaseAdapter<AttenUserBean>{

    public CareMeaAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_care_me;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<AttenUserBean> mList, AttenUserBean bean, int position, int pos, int type) {
        ImageUtil.setCircleHeaderImage(mContext, bean.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.nickname);
        holder.setSelect(R.id.ll_sex, bean.sex == 1);
        holder.setText(R.id.tv_age, "" + bean.age);
        // The label is "VIP0" when vipName is empty, otherwise "VIP" plus vipState. It is visible
        // only when vipState is 1.
        holder.setText(R.id.tv_vip, TextUtils.isEmpty(bean.vipName) ? "VIP0" : "VIP" + bean.vipState);
        holder.setVisibility(R.id.tv_vip, bean.vipState == 1 ? View.VISIBLE : View.GONE);
        // The real-name badge appears when any of the WeChat, ID or Alipay validation states is 1.
        holder.setVisibility(R.id.tv_realname, (bean.wxValidState == 1 || bean.idValidState == 1 || bean.alipayValidState == 1) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_detail, AttenUserBean.dealDetail(bean));
        // The button is hidden once focusState is true, so only users not yet followed can be
        // followed back.
        holder.setVisibility(R.id.tv_each, bean.focusState ? View.GONE : View.VISIBLE);

        holder.setOnClick(R.id.tv_each, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnItemTouchEach(bean);
            }
        });
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is opened with the user's id and then the username.
                launchWay(AttentionDetailActivity.class, bean.id, bean.username);
            }
        });
    }

    @Override
    protected int getItemViewType(int position, AttenUserBean object) {
        return 0;
    }

    /**
     * Called with the row's bean when the follow-back button is tapped; any state change and
     * refresh are left to the subclass.
     */
    protected abstract void OnItemTouchEach(AttenUserBean bean);
}
