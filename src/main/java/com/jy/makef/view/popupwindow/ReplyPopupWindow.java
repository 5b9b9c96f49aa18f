/*
 * Lets the user send a greeting from a notice. The title uses the other user's nickname when one
 * is present. On send, the typed text is checked, handed trimmed to the subclass, and the window
 * closes. Every dismissal, whether from cancel, send or any other caller of dismiss, first hides
 * the soft keyboard.
 */
package com.jy.makef.view.popupwindow;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.professionalwork.Message.bean.NoticeBean;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.XToast;

/**
 * 从通知向对方打招呼（type 0）：标题带上对方昵称，输入内容后 OnItemSend(内容) 并关闭。
 */
public abstract class ReplyPopupWindow extends BasePopWindow implements View.OnClickListener {

    public ReplyPopupWindow(Context context, int type, NoticeBean bean) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);
        // 键盘弹出时压缩内容而不是盖住弹窗
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        // Without a nickname the title keeps whatever text the layout gives it.
        if (bean != null && !TextUtils.isEmpty(bean.nickname)) {
            setText(R.id.tv_title, "向" + bean.nickname + "打招呼");
        }
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_send:
                // Trimming makes input of only spaces count as empty, so it shows the toast below
                // instead of sending.
                String message = ((EditText) findView(R.id.et)).getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    XToast.showShort("请输入打招呼内容");
                    return;
                }
                // Called before dismiss, so the subclass gets the message while the window is
                // still showing.
                OnItemSend(message);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // 关闭前收起键盘（此时窗口还在，token 有效）
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view is the popup's inflated content; its window token tells the input method which
        // window's keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.dismiss();
    }

    protected abstract void OnItemSend(String message);

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_reply, null);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        // 宽度为屏幕的 90%
        return (int) (DensityUtil.getScreenWidth(mContext) * 0.9f);
    }
}
