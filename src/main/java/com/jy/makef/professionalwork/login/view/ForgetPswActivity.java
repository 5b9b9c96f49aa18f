/*
 * Password-reset screen. It checks the phone, code and two new-password fields before calling
 * LoginPresenter.forgetPsw, and it asks for SMS codes through getSmsCode. Replies arrive in
 * showData: request id 1 starts a 60-second resend countdown, and request id 0 goes to login. The
 * "key_boolean" extra hides the go-to-login link.
 */
package com.jy.makef.professionalwork.login.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;
import com.jy.makef.utils.Session;

public class ForgetPswActivity extends FatherActivity<LoginPresenter> {
    /**
     * Read from the intent in getParams_2, then used in initView to hide tv_gologin; the base
     * class must call getParams_2 first for this to work.
     */
    private boolean mHide;
    private TextView mTvCode;

    /**
     * Counts down 60 s in 1 s ticks on tv_code. onTick only changes the text; the selected flag is
     * set in showData and cleared in onFinish, and while it is set, repeated code requests are
     * blocked.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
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
        registClick(R.id.tv_gologin);
        registClick(R.id.tv_confirm);
        registClick(R.id.close);
        registClick(R.id.tv_code);
        mTvCode = findView(R.id.tv_code);
        setVisibility(R.id.tv_gologin, mHide ? View.GONE : View.VISIBLE);
        // The phone field is filled from the session user name, so a logged-in user does not have
        // to type it again.
        setEmptyText(R.id.et_phone, Session.getInstance().getUserName(this));
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void getParams_2() {
        mHide = getIntent().getBooleanExtra("key_boolean", false);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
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
            case R.id.close:
                finish();
                break;
            case R.id.tv_confirm:
                String phone = getEditText(R.id.et_phone);
                String check = getEditText(R.id.et_code);
                String psw = getEditText(R.id.et_new_psw);
                String pswAgain = getEditText(R.id.et_new_psw_again);
                // The checks run in order and stop at the first failure: phone, code, new
                // password, confirmation, then whether the two passwords match. For example, "abc"
                // against "abd" fails only at the last check.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入绑定的手机号");
                    return;
                }
                if (TextUtils.isEmpty(check)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(pswAgain)) {
                    showToast("请确认新密码");
                    return;
                }
                if (!psw.equals(pswAgain)) {
                    showToast("请确认输入的新密码一致");
                    return;
                }

                mPresenter.forgetPsw(phone, check, psw);
                break;
            case R.id.tv_code:
                // While the countdown runs, tv_code is selected and the tap is ignored.
                if (findView(R.id.tv_code).isSelected()) {
                    return;
                }
                String mobile = getEditText(R.id.et_phone);
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                    return;
                }
                mPresenter.getSmsCode(mobile);
                break;
            case R.id.tv_gologin:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(Object o, int requestId) {
        super.showData(o, requestId);
        // Request id 1 is handled as the code having been sent, so it starts the countdown;
        // request id 0 is handled as the reset being done.
        switch (requestId) {
            case 1:
                mTimer.start();
                mTvCode.setSelected(true);
                break;
            case 0:
                goLogin();
                break;
        }
    }
}
