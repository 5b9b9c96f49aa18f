/*
 * Lists CityRankBean entries as a ranking where the top three rows show a medal image and every
 * later row shows its numeric place. Each row also shows the user's avatar, nickname and gift
 * count. Tapping a row opens AttentionDetailActivity for that user, and the send-gift button hands
 * the bean to the subclass through OnItemSendGife. The rank comes from the adapter position, so
 * the list must already be in ranking order.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Near.bean.CityRankBean;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class CityRankAdapter extends BaseAdapter<CityRankBean> {

    public CityRankAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemViewType(int position, CityRankBean cityRankBean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_city_rank;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List mDatas, CityRankBean bean, int position, int count, int itemType) {

        // Every branch sets the visibility of both iv_head and tv_rank, because a recycled holder
        // may still carry the other state from an earlier position.
        switch (position){
            case 0:
                //第一位
                holder.setVisibility(R.id.iv_head,View.VISIBLE);
                holder.setVisibility(R.id.tv_rank,View.GONE);

                holder.setBackgroundResource(R.id.iv_head,R.mipmap.rank01);
                break;
            case 1:
                //第二位
                holder.setVisibility(R.id.iv_head,View.VISIBLE);
                holder.setVisibility(R.id.tv_rank,View.GONE);

                holder.setBackgroundResource(R.id.iv_head,R.mipmap.rank02);
                break;
            case 2:
                //第三位
                holder.setVisibility(R.id.iv_head,View.VISIBLE);
                holder.setVisibility(R.id.tv_rank,View.GONE);
                holder.setBackgroundResource(R.id.iv_head,R.mipmap.rank03);
                break;
            default:
                //普通位
                holder.setVisibility(R.id.iv_head,View.GONE);
                holder.setVisibility(R.id.tv_rank,View.VISIBLE);
                // Places are one-based, so position 3 shows "4".
                holder.setText(R.id.tv_rank,""+(position+1));


                break;
        }

        ImageUtil.setCircleHeaderImage(mContext,bean.headImg,holder.getView(R.id.iv_user));
        holder.setText(R.id.tv_name,bean.nickname);
        holder.setText(R.id.tv_num,""+bean.giftNum);

        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inherited launchWay gets the target activity plus this user's id and
                // nickname.
                launchWay(AttentionDetailActivity.class, bean.id, bean.nickname);
            }
        });
        holder.setOnClick(R.id.tv_send_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemSendGife(bean);
            }
        });


    }

    /**
     * Called when a row's send-gift button is tapped; the subclass handles sending the gift for
     * that bean.
     */
    protected abstract void OnItemSendGife(CityRankBean bean);
}
