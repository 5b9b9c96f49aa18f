/*
 * Renders notice rows in adapter_system_notice in one of two modes fixed at construction:
 * TYPE_ZAN, or any other type value. Each row pairs the sender's avatar, name, time and text with
 * the user's own avatar, name and the quoted item the notice refers to. The mode decides which
 * timestamp, text and quoted content are used, and whether the reply button shows. Taps on the
 * greeting and reply buttons go to the abstract sayHi and reply hooks.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Message.bean.NoticeBean;
import com.jy.makef.professionalwork.Message.view.SystemNoticeFragment;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class SystemNoticeAdapter extends BaseAdapter<NoticeBean> {
    /**
     * Fixed for the adapter's lifetime and compared against SystemNoticeFragment.TYPE_ZAN on every
     * bind.
     */
    private final int mType;

    public SystemNoticeAdapter(List mList, Context context, int type) {
        super(mList, context);
        this.mType = type;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_system_notice;
    }

    @Override
    protected int getItemViewType(int position, NoticeBean item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<NoticeBean> datas, NoticeBean bean, int position, int layout, int viewType) {
        ImageUtil.setCircleHeaderImage(mContext, bean.headImg, holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.nickname);
        // TYPE_ZAN rows are dated by likeTime; all other rows use createTime.
        holder.setText(R.id.tv_time, TimeUtil.formatSQLDate(mType == SystemNoticeFragment.TYPE_ZAN ? bean.likeTime : bean.createTime));
        // Both branches set the visibility so a recycled row never keeps the other mode's state.
        // Because reply is hidden in TYPE_ZAN mode, the reply hook can only fire in the other
        // mode.
        holder.setVisibility(R.id.tv_reply, mType == SystemNoticeFragment.TYPE_ZAN ? View.GONE : View.VISIBLE);
        // In TYPE_ZAN mode the row shows a fixed sentence instead of bean.content.
        holder.setText(R.id.tv_content, mType == SystemNoticeFragment.TYPE_ZAN ? "赞了你的动态，和他聊聊吧" : bean.content);
        ImageUtil.setCircleHeaderImage(mContext, bean.myHeadImg, holder.getView(R.id.iv_my_head));
        holder.setText(R.id.tv_myname, "@" + bean.myNickname);
        // Quoted content: in TYPE_ZAN mode releaseContent is shown when likeType is 1, otherwise
        // messageContent. Other modes choose the same way by messageType, so a messageType of 2
        // shows messageContent.
        holder.setText(R.id.tv_mycontent, mType == SystemNoticeFragment.TYPE_ZAN ? (bean.likeType == 1 ? bean.releaseContent : bean.messageContent) : (bean.messageType == 1 ? bean.releaseContent : bean.messageContent));
        holder.setOnClick(R.id.tv_hello, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayHi(bean);
            }
        });
        // The listener is attached even when the button is GONE, and a GONE view receives no taps.
        holder.setOnClick(R.id.tv_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(bean);
            }
        });
    }

    protected abstract void reply(NoticeBean bean);

    protected abstract void sayHi(NoticeBean bean);
}
