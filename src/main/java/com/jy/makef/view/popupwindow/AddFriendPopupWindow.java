/*
 * Abstract shaded popup that collects a remark: the close button only dismisses it, while confirm
 * reads the remark field's text and hands it to the subclass's OnItemClick before dismissing.
 */
package com.jy.makef.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;

public abstract class AddFriendPopupWindow  extends BasePopWindow implements View.OnClickListener {

    public AddFriendPopupWindow(Context context) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);
        initView();
    }

    private void initView() {
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }
    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_add_friend, null);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:

                // The remark is passed as typed, untrimmed and possibly empty; nothing here stops
                // a confirm with an empty field.
                String remark=((EditText)findView(R.id.et_remark)).getText().toString();
                OnItemClick(remark);
                dismiss();
                break;
        }
    }
    /**
     * Implemented by callers to act on the confirmed remark; it runs before dismiss, while the
     * popup is still showing.
     */
    protected abstract void OnItemClick(String remark);
}
