/*
 * Abstract shaded single-field input popup: the title and hint are built from the caller's text,
 * and confirm passes the trimmed input to onItemConfirm, or shows the hint as a toast when the
 * input is empty. A keyboard listener on the hosting BaseActivity records the keyboard state in
 * softShow and moves the popup while the keyboard is open; onDismiss reads that flag to hide the
 * keyboard. The context must be a BaseActivity, or the constructor's cast fails.
 */
package com.jy.makef.view.popupwindow;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.SoftKeyBoardListener;
import com.jy.makef.utils.XToast;

public abstract class CommEditPopupWindow extends BasePopWindow implements View.OnClickListener {

    /**
     * True between a keyBoardShow and a keyBoardHide callback; only onDismiss reads it.
     */
    private boolean softShow = false;


    public CommEditPopupWindow(Context context,String text) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);

        // These two settings let the popup take part in keyboard input and ask for the window to
        // resize when the keyboard opens.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        setText(R.id.tv_title,text);
        findView(R.id.tv_confirm).setOnClickListener(this);
        ((EditText)findView(R.id.et)).setHint(context.getResources().getString(R.string.hint_please_input,text));

        SoftKeyBoardListener.setListener(((BaseActivity) context), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                softShow = true;
                // Re-applies the size from getWeight and getHeight with y set to -100;
                // keyBoardHide applies the same size with y set back to 0.
                update(0, -100, getWeight(), getHeight());
            }

            @Override
            public void keyBoardHide(int height) {
                softShow = false;
                update(0, 0,  getWeight(), getHeight());
            }
        });
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_comm_edit, null);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        return (int) (DensityUtil.getScreenWidth(mContext) * 0.9f);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (softShow)
            hideKeyboard();
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Because the input is trimmed, whitespace-only input such as "   " counts as
                // empty and is refused.
                String input = ((EditText)findView(R.id.et)).getText().toString().trim();
                if (TextUtils.isEmpty(input)){
                    XToast.showShort(((EditText)findView(R.id.et)).getHint().toString().trim());
                    return;
                }
                onItemConfirm(input);
                dismiss();

                break;
        }
    }

    protected abstract void onItemConfirm(String remark);

    public void setEditType(int type) {

        ((EditText)findView(R.id.et)).setInputType(type);
    }
}
