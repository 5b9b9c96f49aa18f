/*
 * Settings menu: shows the session user's username passed through RegexUtils.phoneNoHide, along
 * with Glide's image cache size. Each row routes to its own screen: password, phone number, pay
 * password, reminders or about. Logging out and clearing the cache each go through a confirmation
 * dialog first; the screen uses no presenter.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.content.DialogInterface;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.login.view.UpdatePswActivity;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.RegexUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.GlideCacheUtil;

/**
 * @desc 设置界面
 */

public class SettingActivity extends FatherActivity {
    @Override
    protected void initView() {
        initTitleBar(R.string.setting);
        registClick(R.id.ll_set1);
        registClick(R.id.ll_set2);
        registClick(R.id.ll_set3);
        registClick(R.id.ll_set4);
        registClick(R.id.ll_set5);
        registClick(R.id.ll_set6);
        registClick(R.id.tv_edit);
    }

    @Override
    protected void doOperate() {
        User user = Session.getInstance().getUser(this);
        // The session user or its userInfo may be missing; in that case the phone text is left as
        // the layout has it.
        if(user!=null&&user.userInfo!=null){
            setText(R.id.tv_phone, RegexUtils.phoneNoHide(user.userInfo.username));
        }
        setText(R.id.tv_cache, GlideCacheUtil.getInstance().getCacheSize(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_edit:
                // Logout happens only inside the dialog's listener, so nothing changes until the
                // user confirms.
                DialogUtils.getCommTipsDialog(this, "确认退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goLogin();
                    }
                }).show();
                break;
            case R.id.ll_set1:
                launchWay(UpdatePswActivity.class);
                break;
            case R.id.ll_set2:
                launchWay(UpdatePhoneNumberActivity.class);
                break;
            case R.id.ll_set3:
                launchWay(PayPswActivity.class);
                break;
            case R.id.ll_set4:
                launchWay(RemendActivity.class);
                break;
            case R.id.ll_set5:
                DialogUtils.getCommTipsDialog(this, "确认清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        showToast("清除成功");
                        // The size is read again after clearing, so the row shows the emptied
                        // cache straight away.
                        setText(R.id.tv_cache, GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this));
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.ll_set6:
                launchWay(AboutMeActivity.class);
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void getParams_2() {

    }
}
