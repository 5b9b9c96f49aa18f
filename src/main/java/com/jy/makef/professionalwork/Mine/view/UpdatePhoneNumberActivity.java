/*
 * Changes the account's phone number using an SMS code. Tapping tv_code requests a code for the
 * typed number, but the 60-second countdown starts only when showData reports flag 1. While the
 * countdown runs, tv_code is selected and further taps are ignored. Confirm sends the number and
 * code via LoginPresenter.updatePhone, and a flag-0 result sends the user to login.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;

/**
 * @desc 修改手机号码
 */

public class UpdatePhoneNumberActivity extends FatherActivity<LoginPresenter> {
    private TextView mTvCode;

    /**
     * Counts 60000 ms in 1000 ms ticks, and each tick shows the whole seconds left; for example,
     * 59400 ms becomes "59s".
     */
    private CountDownTimer mTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvCode.setText(millisUntilFinished/1000+"s");
            mTvCode.setSelected(true);
        }

        @Override
        public void onFinish() {
            mTvCode.setText(getResources().getString(R.string.get_ver_code));
            mTvCode.setSelected(false);
        }
    };

    @Override
    protected void initView() {
        mTvCode = findView(R.id.tv_code);
        registClick(R.id.close);
        registClick(R.id.tv_code);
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating mTvCode after the screen is destroyed.
        mTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.tv_code:
                // The selected state doubles as the "countdown running" flag: onTick sets it and
                // onFinish clears it.
                if(mTvCode.isSelected())return;
                String phone = getEditText(R.id.et_phone);
                if (TextUtils.isEmpty(phone)){
                    showToast("请输入新手机号");
                    return;
                }
                mPresenter.getSmsCode(phone);
                break;
            case R.id.tv_confirm:
                String newPhone = getEditText(R.id.et_phone);
                String code = getEditText(R.id.et_code);
                if (TextUtils.isEmpty(newPhone)){
                    showToast("请输入新手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    showToast("请输入验证码");
                    return;
                }
                mPresenter.updatePhone(newPhone,code);
                break;
        }
    }

    @Override
    public void showData(Object data, int flag) {
        super.showData(data, flag);
        switch (flag){
            case 0:
                // flag 0 is the phone-update result, after which the user is sent to log in again.
                goLogin();
                break;
            case 1:
                mTimer.start();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone_number;
    }

    @Override
    protected void getParams_2() {

    }
}
