/*
 * Registers an account with a phone number, SMS code, password and an optional invite code through
 * LoginPresenter. The code button asks for an SMS. showData type 1 then starts a 60-second
 * countdown and marks the button selected, which blocks further requests until onFinish clears it.
 * showData type 0 opens PerfectInfromationActivity, and type 2 reads the phone and password fields
 * again and logs in with them. The timer is cancelled in onDestroy so that no tick writes to the
 * view after the screen is gone.
 */
package com.jy.makef.professionalwork.login.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;

public class RegisterActivity extends FatherActivity<LoginPresenter> {


    /**
     * Assigned in initView; the timer's callbacks write to it, so the timer must not start before
     * initView has run.
     */
    private TextView mTvCode;
    /**
     * Counts 60 s in 1 s steps, and each tick shows the whole seconds left: 42,300 ms remaining is
     * divided by 1000 to 42 and shown as "42s". At the end, onFinish restores the label and the
     * unselected state.
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvCode.setText(millisUntilFinished / 1000 + "s");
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
        registClick(R.id.tv_gologin);
        registClick(R.id.tv_confirm);
        registClick(R.id.tv_code);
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
        return R.layout.activity_register;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_gologin:
                finish();

                break;
            case R.id.tv_confirm:
                String phone = getEditText(R.id.et_phone);
                String code = getEditText(R.id.et_code);
                String psw = getEditText(R.id.et_new_psw);
                String pswAgain = getEditText(R.id.et_new_psw_again);
                // The invite code is not checked and is passed on even when empty.
                String inviteCode = getEditText(R.id.et_code_invite);
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    showToast("请输入登录密码");
                    return;
                }
                if (TextUtils.isEmpty(pswAgain)) {
                    showToast("请确认密码");
                    return;
                }
                // Checked only after both password fields are known to be non-empty, so a blank
                // confirmation field gets its own toast first.
                if (!psw.equals(pswAgain)) {
                    showToast("请保持密码一致");
                    return;
                }

                mPresenter.register(phone, code, psw,inviteCode);
                break;
            case R.id.tv_code:
                // The selected state works as the countdown lock: it is set when the countdown
                // starts and cleared by onFinish.
                if (findView(R.id.tv_code).isSelected()) {
                    return;
                }
                // The code is requested for this phone number.
                String mobile = getEditText(R.id.et_phone);
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                    return;
                }
                mPresenter.getSmsCode(mobile);
                break;
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                launchWay(PerfectInfromationActivity.class);
                break;
            case 1:
                mTimer.start();
                mTvCode.setSelected(true);
                break;
            case 2:
                // The fields are read again here rather than carried over from the confirm click,
                // so the text present at this moment is what gets logged in.
                String uPhone = getEditText(R.id.et_phone);
                String uPsw = getEditText(R.id.et_new_psw);

                if (TextUtils.isEmpty(uPhone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(uPsw)) {
                    showToast("请输入密码");
                    return;
                }

                mPresenter.login(uPhone, uPsw,2);
                break;
        }

    }
}
