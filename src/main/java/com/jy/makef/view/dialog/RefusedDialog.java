/*
 * Tells the user a review was rejected and shows the reason the caller supplies. Builder.create
 * fills tv_reason, using a fallback when no reason is given, and attaches an optional listener.
 * The confirm button calls that listener before closing the dialog.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;

/**
 * 审核未通过弹窗：显示未通过原因，“我知道了”先回调 listener（若有）再关闭。
 */
public class RefusedDialog extends FatherDialog {

    private OnBtnClickLister mListener;

    public RefusedDialog(Context context) {
        super(context);
        registerOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_refused;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The callback runs before dismiss, while the dialog is still showing. With no
            // listener, the button only closes the dialog.
            if (mListener != null) {
                mListener.onItemClick();
            }
            dismiss();
        }
    }

    public interface OnBtnClickLister {
        void onItemClick();
    }

    public static class Builder {
        private Context mContext;
        private String mReason;
        private OnBtnClickLister mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setReason(String reason) {
            this.mReason = reason;
            return this;
        }

        public Builder setListener(OnBtnClickLister listener) {
            this.mListener = listener;
            return this;
        }

        public RefusedDialog create() {
            RefusedDialog dialog = new RefusedDialog(mContext);
            ((TextView) dialog.findView(R.id.tv_reason)).setText(TextUtils.isEmpty(mReason) ? "暂无原因" : "原因：" + mReason);
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
