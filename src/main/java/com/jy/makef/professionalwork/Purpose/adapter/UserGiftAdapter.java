/*
 * Binds gift rows in one layout, each showing an animated image loaded through ImageUtil.setGif,
 * the gift name and a count badge.
 */
package com.jy.makef.professionalwork.Purpose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class UserGiftAdapter extends BaseAdapter<GiftBean> {
    public UserGiftAdapter(List mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder viewHolder, List<GiftBean> mDatas, GiftBean giftBean, int position, int pos, int type) {
        ImageUtil.setGif(mContext,giftBean.giftImg,viewHolder.getView(R.id.iv_head));
        viewHolder.setText(R.id.tv_name,giftBean.giftName);
        // The badge appears only for counts above 1 and reads like "+3"; a count of 1 or less
        // hides it, and setting GONE in the else branch clears a badge left on a reused view.
        if(giftBean.giftCounts > 1){
            viewHolder.setVisibility(R.id.tv_count, View.VISIBLE);
            viewHolder.setText(R.id.tv_count,"+" + giftBean.giftCounts);
        }else {
            viewHolder.setVisibility(R.id.tv_count, View.GONE);
        }
    }

    @Override
    protected int getItemViewType(int position, GiftBean giftBean) {
        // Every row uses view type 0, matching the single layout returned by getLayout.
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_user_gift;
    }
}
