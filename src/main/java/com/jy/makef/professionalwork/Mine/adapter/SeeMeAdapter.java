/*
 * Binds one row per SeePersonBean with a single view type and layout. Each row shows a visit count
 * and last visit time, the person's avatar, nickname, sex, age, VIP text and a real-name badge.
 * Tapping the row opens AttentionDetailActivity for that person. A missing visitHistory or
 * userInfo falls back to placeholder values instead of failing.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.SeePersonBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class SeeMeAdapter extends BaseAdapter<SeePersonBean> {

    public SeeMeAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<SeePersonBean> list, SeePersonBean bean, int showPosition, int position, int itemViewType) {
        // Hands the row's ll_arrange container to createItem together with the bean's meetingList
        // and socialList.
        createItem(holder.getView(R.id.ll_arrange),bean.meetingList,bean.socialList);
        holder.setText(R.id.tv_each,bean.visitHistory == null? "0" : bean.visitHistory.visitCounts+"");
        // Without visitHistory the near_visit_time text is filled with "0" rather than a formatted
        // date.
        holder.setText(R.id.tv_time,mContext.getResources().getString(R.string.near_visit_time,bean.visitHistory == null? "0" : TimeUtil.formatSQLDate(bean.visitHistory.visitTime)+""));
        ImageUtil.setCircleHeaderImage(mContext,bean.userInfo == null ? "" : bean.userInfo.headImg,holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nick,bean.userInfo == null ? "" : bean.userInfo.nickname);
        // Both views get the same test, so they are selected together only when sex is exactly 1;
        // a null userInfo clears both.
        holder.setSelect(R.id.ll_sex,bean.userInfo != null  && bean.userInfo.sex==1);
        holder.setSelect(R.id.iv_sex,bean.userInfo != null   && bean.userInfo.sex==1);
        holder.setText(R.id.tv_age,bean.userInfo != null  ? bean.userInfo.age+"" : "0");
        // A missing userVip shows "VIP0". Otherwise "VIP" plus the vipState number is shown.
        holder.setText(R.id.tv_vip,bean.userVip == null? "VIP0" :"VIP"+bean.userVip.vipState);
        // The badge shows only for a non-empty realName.
        holder.setVisibility(R.id.tv_realname,bean.userInfo != null && !TextUtils.isEmpty(bean.userInfo.realName) ? View.VISIBLE : View.GONE);
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without userInfo do nothing on tap, since the id and username come from it.
                if (bean.userInfo == null)
                    return;
                launchWay(AttentionDetailActivity.class,bean.userInfo.id,bean.userInfo.username);
            }
        });

    }

    @Override
    protected int getItemViewType(int showPosition, SeePersonBean bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_see_me;
    }
}
