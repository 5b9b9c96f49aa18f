/*
 * Abstract shaded popup that asks for a pair of values in two fields, with hints built by
 * prefixing the caller's text with 最小 and 最大. Confirm trims both fields and checks the left one,
 * then the right; it toasts the hint of the first empty field and stops there. Only when both
 * fields are filled does it call onItemConfirm and dismiss. Keyboard tracking works as in the
 * single-field popup: a listener on the hosting BaseActivity sets softShow and onDismiss reads it,
 * so the context must be a BaseActivity.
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

public abstract class CommEditTwoPopupWindow extends BasePopWindow implements View.OnClickListener {

    /**
     * Set to true on keyboard show and false on hide; onDismiss hides the keyboard only while it
     * is true.
     */
    private boolean softShow = false;


    public CommEditTwoPopupWindow(Context context,String text) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        setText(R.id.tv_title,text);
        findView(R.id.tv_confirm).setOnClickListener(this);
        ((EditText)findView(R.id.et_left)).setHint(context.getResources().getString(R.string.hint_please_input,"最小"+text));

        ((EditText)findView(R.id.et_right)).setHint(context.getResources().getString(R.string.hint_please_input,"最大"+text));

        SoftKeyBoardListener.setListener(((BaseActivity) context), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                softShow = true;
                // Moves the popup to y = -100 at its current size while the keyboard is up; the
                // hide callback moves it back to y = 0.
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
        return LayoutInflater.from(mContext).inflate(R.layout.popup_comm_edit_two, null);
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
                String etLeft = ((EditText)findView(R.id.et_left)).getText().toString().trim();
                String etRight = ((EditText)findView(R.id.et_right)).getText().toString().trim();
                // The left field is checked before the right one, so when both are empty only the
                // left field's hint is shown.
                if (TextUtils.isEmpty(etLeft)){
                    XToast.showShort(((EditText)findView(R.id.et_left)).getHint().toString().trim());
                    return;
                }
                if (TextUtils.isEmpty(etRight)){
                    XToast.showShort(((EditText)findView(R.id.et_right)).getHint().toString().trim());
                    return;
                }

                onItemConfirm(etLeft,etRight);
                dismiss();

                break;
        }
    }

    /**
     * Receives both trimmed, non-empty values, left then right; it runs before dismiss.
     */
    protected abstract void onItemConfirm(String left,String right);
}
