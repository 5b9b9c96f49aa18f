/*
 * Binds one row per AttenUserBean in a user list. Each row shows the avatar, nickname, a sex
 * selector state, age, a VIP label, a real-name badge and a detail line from
 * AttenUserBean.dealDetail. Tapping the row opens AttentionDetailActivity for that user.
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

public class AttenEachAdapter extends BaseAdapter<AttenUserBean>{

    public AttenEachAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_atten_each;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<AttenUserBean> mList, AttenUserBean bean, int position, int pos, int type) {
        ImageUtil.setCircleHeaderImage(mContext, bean.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.nickname);
        holder.setSelect(R.id.ll_sex, bean.sex == 1);
        // Concatenating with an empty string turns the int age into text, so an age of 0 shows as
        // "0".
        holder.setText(R.id.tv_age, "" + bean.age);
        // The label reads "VIP0" when vipName is empty; otherwise it is "VIP" followed by
        // vipState. For example, vipState 1 gives "VIP1".
        holder.setText(R.id.tv_vip, TextUtils.isEmpty(bean.vipName) ? "VIP0" : "VIP" + bean.vipState);
        holder.setVisibility(R.id.tv_vip, bean.vipState == 1 ? View.VISIBLE : View.GONE);
        // The badge shows if any one of the three validation states equals 1.
        holder.setVisibility(R.id.tv_realname, (bean.wxValidState == 1 || bean.idValidState == 1 || bean.alipayValidState == 1) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_detail, AttenUserBean.dealDetail(bean));
        holder.setOnClick(R.id.tv_each, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the user's id and username, in that order.
                launchWay(AttentionDetailActivity.class, bean.id, bean.username);
            }
        });
    }

    @Override
    protected int getItemViewType(int position, AttenUserBean object) {
        return 0;
    }
}
