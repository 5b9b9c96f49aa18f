/*
 * Shows invite records: the invited user's avatar and name, the added time inside the create_time
 * string, and the price with a "+" sign. A tap on the avatar opens that user's profile by
 * invitedUserId.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.InviteBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class MineRecommendAdapter extends BaseAdapter<InviteBean> {

    public MineRecommendAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<InviteBean> list, final InviteBean obj, int position, int type, int viewTypeItem) {

        ImageUtil.setCircleHeaderImage(mContext,obj.headImg,holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name,obj.nickname);
        holder.setText(R.id.tv_time,mContext.getResources().getString(R.string.create_time,TimeUtil.formatSQLDate(obj.addTime)));
        // doubleRetain2 formats the price and a "+" is put in front; a price passed as 5 would
        // read as "+" followed by that formatted value.
        holder.setText(R.id.tv_money,"+" + NumericalUtils.doubleRetain2(obj.price));

        holder .setOnClick(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile with an empty second argument, since the bean provides no
                // username here.
                launchWay(AttentionDetailActivity.class,obj.invitedUserId,"");
            }
        });

    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_minne_recommend;
    }

    @Override
    protected int getItemViewType(int position, InviteBean s) {
        return 0;
    }
}
