/*
 * Abstract shaded popup with two actions wired to tv_zhiding and tv_shanchu; each click runs the
 * matching abstract hook, zhiding or shanchu, and then dismisses. Its getWeight is a fixed share
 * of the screen width.
 */
package com.jy.makef.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.utils.DensityUtil;

public abstract class ChatPopupwindow extends BasePopWindow implements View.OnClickListener {
    public ChatPopupwindow(@NonNull Context context) {
        super(context);
        isOpenShade=true;
        findView(R.id.tv_zhiding).setOnClickListener(this);
        findView(R.id.tv_shanchu).setOnClickListener(this);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_chat,null);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        // Computed from the current screen width on each call; for example, a 1080-pixel-wide
        // screen gives (int)(1080 × 0.4) = 432.
        return (int)(DensityUtil.getScreenWidth(mContext)*0.4f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_zhiding:
                   zhiding();
                   dismiss();
                break;
            case R.id.tv_shanchu:
                   shanchu();
                   dismiss();
                break;
        }
    }
    /**
     * Both hooks run before dismiss, so the popup is still showing while they execute.
     */
    protected abstract void zhiding();
    protected abstract void shanchu();

}
