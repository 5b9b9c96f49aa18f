/*
 * Lists the users being followed with one row layout, filling avatar, name, sex, age, badges and a
 * detail line from each AttenUserBean. Tapping the row opens the detail page with the user's id
 * and username, while the cancel button is handed to the subclass through OnItemCancelAtten.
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

public abstract class MineAttentionAdapter extends BaseAdapter<AttenUserBean> {

    private Context context;
    private View inflater;

    public MineAttentionAdapter(List mList, Context context) {
        super(mList, context);
        this.mList = mList;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_mine_attention;
    }

    @Override
    protected int getItemViewType(int pos, AttenUserBean item) {
        return 0;
    }


    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List list, final AttenUserBean bean, int pos, int layoutRes, int viewType) {
        ImageUtil.setCircleHeaderImage(mContext, bean.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.nickname);
        holder.setSelect(R.id.ll_sex, bean.sex == 1);
        holder.setText(R.id.tv_age, "" + bean.age);
        // The label reads "VIP" plus vipState when vipName is non-empty, else "VIP0"; since it is
        // shown only when vipState is 1, a visible label with a name reads "VIP1".
        holder.setText(R.id.tv_vip, TextUtils.isEmpty(bean.vipName) ? "VIP0" : ("VIP" + bean.vipState));
        holder.setVisibility(R.id.tv_vip, bean.vipState == 1 ? View.VISIBLE : View.GONE);
        // Any one of the three verification states equal to 1 shows the real-name badge.
        holder.setVisibility(R.id.tv_realname, bean.wxValidState == 1 || bean.idValidState == 1 || bean.alipayValidState == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_detail, AttenUserBean.dealDetail(bean));
        holder.setVisibility(R.id.tv_online,bean.onlineState == 1 ?View.VISIBLE:View.GONE);
        holder.setOnClick(R.id.tv_usb_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemCancelAtten(bean);
            }
        });
        holder.setOnClick(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWay(AttentionDetailActivity.class, bean.id, bean.username);
            }
        });
    }

    /**
     * Called with the tapped row's bean; what cancelling does is left entirely to the subclass.
     */
    protected abstract void OnItemCancelAtten(AttenUserBean bean);
}
