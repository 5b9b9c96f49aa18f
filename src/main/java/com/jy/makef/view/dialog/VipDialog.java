/*
 * Tells the user a feature needs membership and offers to open MemberActivity. Cancel closes the
 * dialog. Confirm closes it and then starts MemberActivity from the Context the dialog was built
 * with. The Builder carries only that Context.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;

/**
 * 会员提示弹窗：功能仅对会员开放，去开通打开会员中心 MemberActivity，取消关闭。
 */
public class VipDialog extends FatherDialog {

    /**
     * The Context given to the constructor, kept to start MemberActivity on confirm.
     */
    private Context mContext;

    public VipDialog(Context context) {
        super(context);
        this.mContext = context;
        registerOnClickListener(R.id.tv_cancel);
        registerOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_vip;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                dismiss();
                // dismiss runs first, so the dialog is already closing when the new screen is
                // launched.
                mContext.startActivity(new Intent(mContext, MemberActivity.class));
                break;
        }
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public VipDialog create() {
            return new VipDialog(mContext);
        }
    }
}
