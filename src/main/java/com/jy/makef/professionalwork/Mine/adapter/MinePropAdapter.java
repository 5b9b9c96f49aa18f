/*
 * Lists gift records, received when mType is 2 and sent otherwise, with avatar, name, time, price,
 * type label and gift count. changeStatus switches the rows between the plain view and a selection
 * mode that shows a select box and tv_yu_money. Single-row toggles update the model and the view,
 * then report through changeItemBtn. changeType sets every row at once.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Mine.view.MinePropFragment;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract  class MinePropAdapter extends BaseAdapter<GiftBean> {

    /**
     * Holds the last value passed to changeType.
     */
    private boolean mAllSelected;
    /**
     * At STATUS_COMMON the select box and tv_yu_money are hidden; changeStatus with any other
     * value shows them on every row.
     */
    private int mStatus = MinePropFragment.STATUS_COMMON;
    /**
     * 2 means received gifts. It sets the name prefix, the type label and which user id a head tap
     * opens.
     */
    private final int mType;


    //type : 2 接收的礼物，其他为发送的礼物
    public MinePropAdapter(List list, Context context,int type) {
        super(list, context);
        this.mType = type;
    }

    @Override
    protected void myBindViewHolder(final BaseViewHolder holder, List<GiftBean> list, final GiftBean obj, int position, int type, int viewTypeItem) {

        holder.setVisibility(R.id.ll_select,mStatus == MinePropFragment.STATUS_COMMON ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.tv_yu_money,mStatus == MinePropFragment.STATUS_COMMON ? View.GONE : View.VISIBLE);


        holder.setSelect(R.id.ll_select,obj.selected);
        holder.setOnClick(R.id.ll_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean flag and the view's selected state directly without rebinding,
                // then lets the subclass update its button.
                obj.selected = !obj.selected;
                holder.setSelect(R.id.ll_select,!holder.getView(R.id.ll_select).isSelected());
                changeItemBtn();
            }
        });
        ImageUtil.setCircleHeaderImage(mContext,obj.headImg,holder.getView(R.id.iv_head));
        // Example: a received gift from "A" shows "来自A"; a sent one shows "赠送给A".
        holder.setText(R.id.tv_name,mType == 2 ? "来自"+obj.nickname :"赠送给"+obj.nickname);
        holder.setText(R.id.tv_time, TimeUtil.formatSQLDate(obj.createTime));
        holder.setText(R.id.tv_yu_money,mContext.getResources().getString(R.string.gift_yu_money,NumericalUtils.doubleRetain2(obj.giftPrice)));
        holder.setText(R.id.tv_type,mContext.getResources().getString(mType == 2 ? R.string.rece_gif:R.string.send_gif));
        holder.setText(R.id.tv_gift,mContext.getResources().getString(R.string.gift_num,obj.giftName,obj.giftCounts));


        holder.setOnClick(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a received gift, opens the sender (userId); for a sent one, opens the
                // receiver (accUserId).
                String id = mType==2 ?
                        obj.userId :
                        obj.accUserId;

                launchWay(AttentionDetailActivity.class,id, "");
            }
        });
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_mine_prop;
    }

    @Override
    protected int getItemViewType(int position, GiftBean s) {
        return 0;
    }

    /**
     * Redraws all rows so the select box and tv_yu_money follow the new status.
     */
    public void changeStatus(int status){
        mStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Sets every item's selected flag to the given value and redraws. It does not call
     * changeItemBtn, and on an empty list it only redraws.
     */
    public void changeType(boolean selected){
        mAllSelected = selected;
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).selected = mAllSelected ;
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Called after each single-row toggle of the select box.
     */
    protected abstract void changeItemBtn();



}
