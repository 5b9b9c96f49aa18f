/*
 * Builds a one-button notice dialog that shows a caller-supplied block of text. The Builder
 * collects the text and an optional listener. create() makes the dialog, fills tv_content and
 * passes the listener on. The confirm button then reports BUTTON_POSITIVE and closes the dialog.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;

/**
 * 说明弹窗（品质推荐官介绍）：显示一段较长的说明，只有一个“我知道了”按钮。
 * listener 可以为 null；不为 null 时点击按钮先回调 BUTTON_POSITIVE 再关闭。
 */
public class CommTipsDialog2 extends FatherDialog {

    /**
     * Set only by Builder.create. It stays null when no listener was given, and onClick checks for
     * that.
     */
    private DialogInterface.OnClickListener mListener;

    public CommTipsDialog2(Context context) {
        super(context);
        registerOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_comm_tips2;
    }

    @Override
    protected float getWidthRatio() {
        return 0.85f;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (mListener != null) {
                // The dialog itself is passed as the DialogInterface, and the callback runs while
                // the dialog is still showing, before dismiss.
                mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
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

        /**
         * Each call makes a new dialog from the builder's current fields, so one builder can
         * create several dialogs with the same text and listener.
         */
        public CommTipsDialog2 create() {
            CommTipsDialog2 dialog = new CommTipsDialog2(mContext);
            TextView tvContent = dialog.findView(R.id.tv_content);
            tvContent.setText(mContent);
            // 内容超过最大高度时可在框内滚动
            tvContent.setMovementMethod(new ScrollingMovementMethod());
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
