/*
 * Renders a list of users as adapter_friend_message rows, each with avatar, name, age, sex state,
 * a detail line built by User.dealDetail, and badges for verification and online status. Tapping a
 * row's content area opens AttentionDetailActivity through the base adapter's launchWay, passing
 * the user's id and nickname. The class is concrete because its only row action is handled here.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class FriendMessageAdapter extends BaseAdapter<User> {
    private Context context;
    private View inflater;

    public FriendMessageAdapter(List mList, Context context) {
        super(mList, context);
        this.mList = mList;
    }


    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_friend_message;
    }

    @Override
    protected int getItemViewType(int position, User item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<User> datas, User bean, int position, int layout, int viewType) {
        ImageUtil.setCircleHeaderImage(mContext, bean.userInfo.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.userInfo.nickname);
        holder.setSelect(R.id.ll_sex, bean.userInfo.sex == 1);
        holder.setText(R.id.tv_age, bean.userInfo.age + "");
        // The verified badge shows if any one of wxValidState, idValidState or alipayValidState
        // equals 1; for example, states 0, 1 and 0 show it. It is GONE only when all three differ
        // from 1.
        holder.setVisibility(R.id.tv_realname, (bean.userInfo.wxValidState == 1 || bean.userInfo.idValidState == 1 || bean.userInfo.alipayValidState == 1) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_detail, User.dealDetail(bean));
        // Both branches set the visibility, so a recycled row never keeps the online badge of the
        // user it showed before. GONE also collapses the badge's space.
        holder.setVisibility(R.id.tv_online, bean.onlineState == 1 ? View.VISIBLE : View.GONE);
        holder.setOnClick(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and nickname are read when the row is tapped, from the bean captured at
                // bind time.
                launchWay(AttentionDetailActivity.class, bean.userInfo.id, bean.userInfo.nickname);
            }
        });
    }
}
