/*
 * Changes the password after checking that the old, new and confirmation fields are filled and
 * that the new and confirmation values match, then calls LoginPresenter.updatePsw. When showData
 * gets type 0, the stored user is cleared through Session and goLogin is called, so the user has
 * to sign in again with the new password. The forgot-old-password link opens ForgetPswActivity.
 */
package com.jy.makef.professionalwork.login.view;

import android.text.TextUtils;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;
import com.jy.makef.utils.Session;

public class UpdatePswActivity extends FatherActivity<LoginPresenter> {
    @Override
    protected void initView() {
        registClick(R.id.tv_forget_oldpsw);
        registClick(R.id.close);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_psw;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_confirm:
                String oldPsw = getEditText(R.id.et_old_psw);
                String newPsw = getEditText(R.id.et_new_psw);
                String newPsw2 = getEditText(R.id.et_new_psw_again);
                if (TextUtils.isEmpty(oldPsw)) {
                    showToast("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(newPsw)) {
                    showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(newPsw2)) {
                    showToast("请确认新密码");
                    return;
                }

                // Checked last, once all three fields are known to be non-empty; the old password
                // is not compared with the new one here.
                if (!newPsw.equals(newPsw2)) {
                    showToast("确认密码不一致");
                    return;
                }

                mPresenter.updatePsw(oldPsw,newPsw);
                break;
            case R.id.tv_forget_oldpsw:
                launchWay(ForgetPswActivity.class,true);
                break;
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                // The stored user is cleared before goLogin so the old session is not reused after
                // the change.
                Session.getInstance().clearJsonUser(this);
                goLogin();
                break;
        }
    }
}
