/*
 * Shows a mutual-match notice: the signed-in user's avatar and nickname beside the other user's,
 * with a line naming the other user. Builder.create stores the other User and then fills the views
 * through initUser. The only button, tv_continue, just closes the dialog.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;
import com.jy.makef.bean.User;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;

/**
 * 匹配成功弹窗：显示自己和对方的头像、昵称，继续关闭弹窗。
 * 聊天从 UserDetailFragment 的发消息进入，那里计着每日可联系的人数。
 */
public class MatchDialog extends FatherDialog {

    /**
     * Kept for the session lookup and the image loading in initUser.
     */
    private Context mContext;
    private User mUser;

    public MatchDialog(Context context) {
        super(context);
        this.mContext = context;
        registerOnClickListener(R.id.tv_continue);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_match;
    }

    @Override
    protected float getWidthRatio() {
        return 0.8f;
    }

    /**
     * Each side is filled on its own. A missing session user or a missing userInfo leaves that
     * side's views as the layout defines them, and tv_content is set only when the other user has
     * userInfo.
     */
    private void initUser() {
        User self = Session.getInstance().getUser(mContext);
        if (self != null && self.userInfo != null) {
            ImageUtil.setCircleHeaderImage(mContext, self.userInfo.headImg, findView(R.id.iv_self));
            ((TextView) findView(R.id.tv_self_name)).setText(self.userInfo.nickname);
        }
        if (mUser != null && mUser.userInfo != null) {
            ImageUtil.setCircleHeaderImage(mContext, mUser.userInfo.headImg, findView(R.id.iv_other));
            ((TextView) findView(R.id.tv_other_name)).setText(mUser.userInfo.nickname);
            ((TextView) findView(R.id.tv_content)).setText("你和" + mUser.userInfo.nickname + "互相喜欢了对方");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                dismiss();
                break;
        }
    }

    public static class Builder {
        private Context mContext;
        private User mUser;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setUser(User user) {
            this.mUser = user;
            return this;
        }

        public MatchDialog create() {
            MatchDialog dialog = new MatchDialog(mContext);
            // mUser must be assigned before initUser, which reads it. Swapping the two lines would
            // fill only the self side.
            dialog.mUser = mUser;
            dialog.initUser();
            return dialog;
        }
    }
}
