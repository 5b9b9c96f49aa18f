/*
 * Shaded popup with two actions: close only dismisses it, while submit dismisses it and then opens
 * MinePackageActivity from the popup's context. Both buttons are routed through the single onClick
 * switch, keyed by view id.
 */
package com.jy.makef.view.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.professionalwork.Mine.view.MinePackageActivity;

public class BalancePopupWindow  extends BasePopWindow implements View.OnClickListener {

    public BalancePopupWindow(@NonNull Context context) {
        super(context);
        isOpenShade=true;
        setAnimationStyle(R.style.pop_animation);
        initView();
    }

    private void initView() {
        findView(R.id.tv_submit).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);

    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_balance,null);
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
            case R.id.tv_submit:
                dismiss();
                // No intent flags are added, so this relies on mContext being able to start an
                // activity without FLAG_ACTIVITY_NEW_TASK, as an Activity context can.
                Intent intent = new Intent(mContext, MinePackageActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
