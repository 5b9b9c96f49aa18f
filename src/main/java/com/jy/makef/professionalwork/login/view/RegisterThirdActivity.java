/*
 * Registers an account keyed by a type and user id taken from the launching intent, tied to a
 * phone number verified by SMS code. getParams_2 reads the type and id. Confirm passes them to
 * LoginPresenter.registerThird together with the phone, code, invite code and the constant 2. The
 * SMS button and its 60-second countdown lock work the same way as on the plain registration
 * screen. showData opens PerfectInfromationActivity on type 0, starts the countdown on type 1 and
 * opens BindPhoneActivity on type 808.
 */
package com.jy.makef.professionalwork.login.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;

public class RegisterThirdActivity extends FatherActivity<LoginPresenter> {


    private TextView mTvCode;
    /**
     * Read from the key_type extra, or 1 when the extra is absent.
     */
    private int mType;
    /**
     * Read from the key_data extra; it is null when the extra is absent and is passed on without a
     * check.
     */
    private String userId;
    /**
     * Runs 60 s in 1 s ticks, showing the whole seconds left on mTvCode, then restores the button
     * label and its unselected state at the end.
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
        registClick(R.id.tv_confirm);
        registClick(R.id.tv_gologin);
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
    protected void getParams_2() {
        mType = getIntent().getIntExtra("key_type", 1);
        userId = getIntent().getStringExtra("key_data");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_third;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they cannot update the view after the activity is destroyed.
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
                // The invite code is optional and is sent even when empty.
                String inviteCode = getEditText(R.id.et_code_invite);
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                mPresenter.registerThird(mType,userId, phone, code, inviteCode,2);
                break;
            case R.id.tv_code:
                // Selected means a countdown is running, so taps are ignored until onFinish clears
                // the state.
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
            case 808:
                launchWay(BindPhoneActivity.class);
                break;
        }
    }
}
