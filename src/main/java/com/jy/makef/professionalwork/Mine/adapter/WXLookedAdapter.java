/*
 * Lists WxLookedBean records, one row each: avatar, nickname, look_time text built from
 * createTime, and the price. Only the avatar is clickable, and it opens AttentionDetailActivity
 * for that record's id.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.WxLookedBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class WXLookedAdapter extends BaseAdapter<WxLookedBean> {

    public WXLookedAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<WxLookedBean> list, WxLookedBean bean, int showPosition, int position, int itemViewType) {
        ImageUtil.setCircleHeaderImage(mContext,bean.headImg,holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name,bean.nickname);
        holder.setText(R.id.tv_time,mContext.getResources().getString(R.string.look_time, TimeUtil.formatSQLDate(bean.createTime)));
        // The "+" is added unconditionally, without looking at the price's sign.
        holder.setText(R.id.tv_money,"+"+NumericalUtils.doubleRetain2(bean.price));

        holder.setOnClick(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes bean.id and an empty string, where SeeMeAdapter passes the person's id
                // and username.
                launchWay(AttentionDetailActivity.class,bean.id,"");

            }
        });

    }

    @Override
    protected int getItemViewType(int showPosition, WxLookedBean bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_wx_looked;
    }
}
