/*
 * Binds one comment row per CommentsBean, with nested reply views built from bean.replys. Each row
 * shows the author's avatar and sex icon, name, formatted time, like count and state, and content.
 * Missing userInfo or releaseNewsMessage fall back to empty text and the girl icon. Like taps go
 * to the abstract OnItemZan, and avatar taps open AttentionDetailActivity. A long press offers
 * deletion through the abstract deletePinglun, but only when the comment's author id matches the
 * session user's id.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.CommentsBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class CommentAdapter extends BaseAdapter<CommentsBean> {

    public CommentAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_comment;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<CommentsBean> mList, CommentsBean bean, int position, int pos, int type) {
        // The reply container is hidden for a null or empty reply list, and createView then leaves
        // it empty.
        holder.setVisibility(R.id.ll_reply, bean.replys == null || bean.replys.size() == 0 ? View.GONE : View.VISIBLE);
        createView(holder.getView(R.id.ll_reply), bean.replys);
        ImageUtil.setCircleHeaderImage(mContext, bean.userInfo != null ? bean.userInfo.headImg : "", holder.getView(R.id.iv_head));
        // Sex 1 picks the boy icon; any other value, or a missing userInfo, picks the girl icon.
        holder.setImageResource(R.id.iv_sex, (bean.userInfo != null && bean.userInfo.sex == 1) ? R.mipmap.boy_icon02 : R.mipmap.girl_icon02);
        holder.setText(R.id.tv_name, bean.nickname);
        // The top-level time goes through TimeUtil.formatSQLDate, unlike reply times in
        // createView, which are shown as stored.
        holder.setText(R.id.tv_time, bean.releaseNewsMessage != null ? TimeUtil.formatSQLDate(bean.releaseNewsMessage.createTime) : "");
        holder.setText(R.id.tv_count, "" + bean.likeCounts);
        holder.setSelect(R.id.iv_like, bean.likeState);
        holder.setText(R.id.tv_content, bean.releaseNewsMessage != null ? bean.releaseNewsMessage.content : "");
        holder.setOnClick(R.id.rl_like, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row view is passed along, not the like button, so the subclass can
                // reach any child.
                OnItemZan(bean, holder.getContentView());
            }
        });
        holder.setOnClick(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without userInfo there is no id to open, so the tap does nothing.
                if (bean.userInfo == null) {
                    return;
                }
                launchWay(AttentionDetailActivity.class, bean.userInfo.id, bean.userInfo.username);
            }
        });
        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                User mUser = Session.getInstance().getUser(mContext);
                // Each null check guards the next access. bean.userInfo.id must itself be
                // non-null, since equals is called on it.
                if (bean != null && bean.userInfo != null && mUser != null && mUser.userInfo != null && bean.userInfo.id.equals(mUser.userInfo.id)) {
                    DialogUtils.getCommTipsDialog(mContext, "确认删除评论", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Any exception from the subclass's delete handler is caught and
                            // dropped, so the dialog simply closes.
                            try {
                                deletePinglun(bean);
                            } catch (Exception e) {

                            }
                        }
                    }).show();
                }
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });
    }

    private void createView(LinearLayout ll, List<CommentsBean> replys) {
        // Clearing first keeps a recycled holder from collecting replies from earlier binds.
        ll.removeAllViews();
        if (replys == null || replys.size() == 0) {
            return;
        }
        // One item_reply view is inflated per reply, in list order. Each reply uses the same null
        // fallbacks as the top-level row.
        for (int i = 0; i < replys.size(); i++) {
            CommentsBean bean = replys.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_reply, ll, false);
            ImageView mSex = view.findViewById(R.id.iv_sex);
            mSex.setImageResource((bean.userInfo != null && bean.userInfo.sex == 1) ? R.mipmap.boy_icon02 : R.mipmap.girl_icon02);
            ImageUtil.setCircleHeaderImage(mContext, bean.userInfo != null ? bean.userInfo.headImg : "", view.findViewById(R.id.iv_head));
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(bean.nickname);
            TextView tv_time = view.findViewById(R.id.tv_time);
            tv_time.setText(bean.releaseNewsMessage != null ? bean.releaseNewsMessage.createTime : "");
            TextView tv_content = view.findViewById(R.id.tv_content);
            // The content is always prefixed with the fixed reply label, even when the message is
            // missing.
            tv_content.setText(bean.releaseNewsMessage != null ? "回复：" + bean.releaseNewsMessage.content : "回复：");
            ll.addView(view);
        }
    }


    /**
     * Receives like taps with the comment and its row view.
     */
    protected abstract void OnItemZan(CommentsBean bean, View view);


    /**
     * Called after the user confirms deletion of their own comment.
     */
    protected abstract void deletePinglun(CommentsBean bean);

    @Override
    protected int getItemViewType(int position, CommentsBean object) {
        return 0;
    }
}
