/*
 * Collects a six-digit payment password in a popup. Digits from the number keyboard go into one
 * shared buffer, which is copied into the bordered password field after every insert or delete.
 * The subclass's payment callback runs either automatically when the sixth digit arrives or from
 * the confirm button once the buffer is full. It receives the window itself, so the subclass can
 * close it; the close button only dismisses.
 */
package com.jy.makef.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.utils.XToast;
import com.jy.makef.view.input.BorderPWEditText;
import com.jy.makef.view.input.NumberKeyboardView;

/**
 * 支付密码输入：显示标题和金额（如“¥5.0”），用数字键盘输入6位支付密码。
 * 输满6位或点确认支付时调用 payBypsw，是否关闭由调用方决定（调用方拿到本窗口自行 dismiss）。
 */
public abstract class PassWordPopupWindow extends BasePopWindow implements View.OnClickListener {

    /**
     * Holds the typed digits; the keyboard listener and the confirm button both read it, so their
     * six-digit checks always agree.
     */
    private StringBuffer password = new StringBuffer();

    public PassWordPopupWindow(Context context, double money, String title) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);
        setText(R.id.tv_title, title);
        setText(R.id.tv_money, "¥" + money);
        findView(R.id.tv_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        ((NumberKeyboardView) findView(R.id.key_layout)).setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String content) {
                // 最多6位，满6位后不再接收
                if (password.length() >= 6) return;
                password.append(content);
                ((BorderPWEditText) findView(R.id.et_psw)).setText(password);
                if (password.length() == 6) {
                    // Runs only on the step to exactly six; later key presses return early above
                    // and do not call it again.
                    payBypsw(password.toString(), PassWordPopupWindow.this);
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                if (password.length() == 0) return;
                password.deleteCharAt(password.length() - 1);
                ((BorderPWEditText) findView(R.id.et_psw)).setText(password);
            }
        });
    }

    /**
     * 隐藏金额
     */
    public void hideMoney() {
        findView(R.id.tv_money).setVisibility(View.GONE);
    }

    /**
     * 重新显示金额
     */
    public void showBtnMoney() {
        findView(R.id.tv_money).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // With fewer than six digits, for example four, only the toast appears and no
                // payment call is made.
                if (password.length() < 6) {
                    XToast.showShort("请输入6位支付密码");
                    return;
                }
                payBypsw(password.toString(), this);
                break;
        }
    }

    protected abstract void payBypsw(String psw, PassWordPopupWindow window);

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_password, null);
    }

    @Override
    public int getHeight() {
        // The popup's height follows its content, while getWeight below fills the parent.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
