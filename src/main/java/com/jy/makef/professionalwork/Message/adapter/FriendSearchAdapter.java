/*
 * Shows user search results as adapter_friend_search rows and forwards taps on each row's add
 * button to the abstract addFriends hook. Unlike the friend-message rows, each read of userInfo is
 * guarded, so a result without one still binds.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.User;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class FriendSearchAdapter extends BaseAdapter<User> {
    public FriendSearchAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_friend_search;
    }

    @Override
    protected int getItemViewType(int position, User item) {
        return 0;
    }


    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<User> datas, User bean, int position, int layout, int viewType) {
        // With no userInfo, the avatar loader gets an empty path, the name is blank, the sex
        // container is unselected and the age shows "0".
        ImageUtil.setCircleHeaderImage(mContext, bean.userInfo != null ? bean.userInfo.headImg : "", holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.userInfo != null ? bean.userInfo.nickname : "");
        holder.setSelect(R.id.ll_sex, bean.userInfo != null && bean.userInfo.sex == 1);
        holder.setText(R.id.tv_age, bean.userInfo != null ? (bean.userInfo.age + "") : "0");
        // dealDetail receives the whole bean rather than userInfo.
        holder.setText(R.id.tv_infro, User.dealDetail(bean));
        holder.setOnClick(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriends(bean);
            }
        });
    }

    /**
     * Implemented by the hosting screen; it receives the bean of the row whose add button was
     * tapped.
     */
    protected abstract void addFriends(User bean);
}
