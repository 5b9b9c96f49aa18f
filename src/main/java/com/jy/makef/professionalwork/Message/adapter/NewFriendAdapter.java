/*
 * Lists incoming friend applications as adapter_new_friend rows, showing the applicant's avatar,
 * name, sex state, age and the note sent with the request. Each row has an accept button and a
 * refuse button. Both call the single abstract apply hook, and only the state code passed to it
 * tells them apart.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Message.bean.FriendApplyBean;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class NewFriendAdapter extends BaseAdapter<FriendApplyBean> {
    public NewFriendAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_new_friend;
    }

    @Override
    protected int getItemViewType(int position, FriendApplyBean item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<FriendApplyBean> datas, FriendApplyBean bean, int position, int layout, int viewType) {
        // FriendApplyBean holds the applicant's fields directly instead of nesting them under
        // userInfo as the other adapters' beans do.
        ImageUtil.setCircleHeaderImage(mContext, bean.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.nickName);
        holder.setSelect(R.id.ll_sex, bean.sex == 1);
        holder.setText(R.id.tv_age, bean.age + "");
        holder.setText(R.id.tv_applytext, bean.applyNote);
        holder.setOnClick(R.id.tv_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button reports state 1.
                apply(1, bean);
            }
        });
        holder.setOnClick(R.id.tv_refuse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refuse button reports state 2, and the subclass maps each code to its own
                // request.
                apply(2, bean);
            }
        });
    }

    /**
     * applyState is 1 from tv_submit or 2 from tv_refuse; this adapter produces no other value.
     */
    protected abstract void apply(int applyState, FriendApplyBean bean);
}
