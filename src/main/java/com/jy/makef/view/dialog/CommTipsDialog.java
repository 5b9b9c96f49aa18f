/*
 * Confirmation dialog built on FatherDialog. The constructor registers the cancel and confirm
 * views for clicks, and onClick handles both. The nested Builder creates the dialog, writes the
 * content text into it and passes on the listener. A dialog made with the constructor alone has no
 * listener, so its confirm button only closes it.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;

/**
 * 通用确认弹窗：显示一句提示，取消直接关闭，确定先回调 listener（BUTTON_POSITIVE）再关闭。
 */
public class CommTipsDialog extends FatherDialog {

    /**
     * Assigned only by Builder.create; when it is null, confirm just dismisses the dialog.
     */
    private DialogInterface.OnClickListener mListener;

    public CommTipsDialog(Context context) {
        super(context);
        registerOnClickListener(R.id.tv_cancel);
        registerOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_comm_tips;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    // The listener runs before dismiss, so it acts while the dialog is still
                    // showing.
                    mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                break;
        }
    }

    public static class Builder {
        private Context mContext;
        private String mContent;
        private DialogInterface.OnClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public CommTipsDialog create() {
            CommTipsDialog dialog = new CommTipsDialog(mContext);
            ((TextView) dialog.findView(R.id.tv_content)).setText(mContent);
            // The Builder's listener is copied at create time, so calling setListener afterwards
            // does not affect a dialog that already exists.
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
