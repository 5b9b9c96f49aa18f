/*
 * Asks the user to become a member before using a feature and leaves the next step to the caller.
 * Confirm closes the dialog and then calls the listener's OnItemClick; cancel only closes it.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;

/**
 * 开通会员提示：开通会员后可使用此功能。去开通交给调用方（OnItemClick），取消关闭。
 */
public class OpennAccountDialog extends FatherDialog {

    /**
     * May be null, in which case confirm just closes the dialog.
     */
    private OnItemClickListener mListener;

    public OpennAccountDialog(Context context) {
        super(context);
        registerOnClickListener(R.id.tv_cancel);
        registerOnClickListener(R.id.tv_confirm);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_open_account;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Dismiss comes before the callback here, the reverse of the other one-button
                // dialogs, so the callback runs with this dialog already closing.
                dismiss();
                if (mListener != null) {
                    mListener.OnItemClick();
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void OnItemClick();
    }

    public static class Builder {
        private Context mContext;
        private OnItemClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public OpennAccountDialog create() {
            OpennAccountDialog dialog = new OpennAccountDialog(mContext);
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
