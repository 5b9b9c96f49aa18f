/*
 * Binds recommended-friend rows to the adapter_add_friend layout. Each row shows the suggested
 * user's avatar, name, age, sex state and mutual-friend count. Tapping the add button passes the
 * row's bean to addFriend, which a concrete subclass supplies, so the adapter itself sends no
 * request.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Message.bean.ReCommdFriendBean;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class AddFriendAdapter extends BaseAdapter<ReCommdFriendBean> {
    public AddFriendAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_add_friend;
    }

    @Override
    protected int getItemViewType(int position, ReCommdFriendBean item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<ReCommdFriendBean> datas, ReCommdFriendBean bean, int position, int layout, int viewType) {
        // Reads through bean.userInfo with no null check, so every bean must carry a user-info
        // object.
        ImageUtil.setCircleHeaderImage(mContext, bean.userInfo.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.userInfo.nickname);
        holder.setText(R.id.tv_age, bean.userInfo.age + "");
        // The count is turned into text and followed by a fixed label, so a count of 3 shows as 3
        // and then the label.
        holder.setText(R.id.tv_num, bean.sameFriendsNum + "位共同好友");
        // The sex container is selected only when sex equals 1; any other value leaves it
        // unselected.
        holder.setSelect(R.id.ll_sex, bean.userInfo.sex == 1);
        holder.setOnClick(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend(bean);
            }
        });
    }

    /**
     * Called from the row's click listener on the main thread with the tapped row's bean; the
     * subclass decides how the friend is added.
     */
    protected abstract void addFriend(ReCommdFriendBean bean);
}
