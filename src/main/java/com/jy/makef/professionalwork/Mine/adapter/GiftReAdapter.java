/*
 * Lists received gifts, one row per GiftReBean: the gift image, the gift name with its count, the
 * formatted receive time, and the sender's round avatar and nickname. Rows have no click handling.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.GiftReBean;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class GiftReAdapter extends BaseAdapter<GiftReBean> {
    public GiftReAdapter(List mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getItemViewType(int position, GiftReBean bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_gift_re;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<GiftReBean> list, GiftReBean bean, int viewType, int position, int itemCount) {
        ImageUtil.setCommonImage(mContext, bean.giftImg,
                holder.getView(R.id.iv_head), 4);

        // The name and count are joined by "*", so giftName "Rose" with giftCounts 3 shows as
        // "Rose*3".
        holder.setText(R.id.tv_name, bean.giftName + "*" + bean.giftCounts);
        // createTime is formatted by TimeUtil.formatSQLDate and then passed as the format argument
        // of the re_gift_time string resource.
        holder.setText(R.id.tv_time, mContext.getResources().getString(R.string.re_gift_time, TimeUtil.formatSQLDate(bean.createTime)));
        ImageUtil.setCircleHeaderImage(mContext, bean.headImg, holder.getView(R.id.iv_user_head));
        holder.setText(R.id.tv_usr_name, bean.nickname);

    }
}
