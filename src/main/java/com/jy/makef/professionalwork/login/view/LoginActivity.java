/*
 * Login screen with two forms that switch on type. Type 2 is the password form
 * (mEtPhone2/mEtPsw2), and type 1 is the SMS form (mEtPhone plus mEtPsw, which holds the code).
 * The QQ, WeChat and Weibo buttons get an openid from LoginPlatUtils, store it with the platform
 * code, and call loginThird. showData then routes the replies: id 0 saves the name and opens the
 * main screen, id 808 opens RegisterThirdActivity with the stored platform data, and id 1 starts
 * the SMS resend countdown.
 */
package com.jy.makef.professionalwork.login.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.view.RegisterAgreementActivity;
import com.jy.makef.professionalwork.Mine.view.X5WebActvity;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;
import com.jy.makef.utils.LoginPlatUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;

public class LoginActivity extends FatherActivity<LoginPresenter> {
    /**
     * The plain fields belong to the SMS form and the "2" fields to the password form; mEtPsw
     * holds the verification code, not a password.
     */
    private EditText mEtPhone, mEtPhone2;
    private EditText mEtPsw, mEtPsw2;

    private TextView mTvCode;
    /**
     * Set inside the third-party callbacks and read again when a 808 reply arrives, so only the
     * most recent platform login is forwarded.
     */
    private String mPlatId;
    private int mPlatType;
    /**
     * A 60 s countdown in 1 s steps. Each tick marks tv_code as selected, which the tv_code click
     * checks so that a code cannot be requested again; onFinish restores the label and clears the
     * flag.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvCode.setText(millisUntilFinished / 1000 + "s");
            mTvCode.setSelected(true);
        }

        @Override
        public void onFinish() {
            mTvCode.setText(getResources().getString(R.string.get_ver_code));
            mTvCode.setSelected(false);
        }
    };

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void initView() {
        mTvCode = findView(R.id.tv_code);
        registClick(R.id.tv_psw_type);
        registClick(R.id.tv_ver_type);
        registClick(R.id.tv_forget_psw);
        registClick(R.id.tv_new_register);
        registClick(R.id.tv_login);
        registClick(R.id.iv_wechart);
        registClick(R.id.tv_qq);
        registClick(R.id.iv_weibo);
        registClick(R.id.tv_code);
        registClick(R.id.tv_user_notice);   //用户协议
        registClick(R.id.tv_user_yinsi);   //隐私
        mEtPhone = findView(R.id.et_phone);
        mEtPhone2 = findView(R.id.et_phone2);
        mEtPsw = findView(R.id.et_psw);
        mEtPsw2 = findView(R.id.et_psw2);
        // type starts at 2, so the screen opens on the password form.
        changeType();
        String loginName = Session.getInstance().getLoginName(this);
        // This prefills the password form from the session. Because showData stores an empty
        // password after a password login, the password field comes back blank.
        String loginPsw = Session.getInstance().getLoginPsw(this);
        mEtPhone2.setText(loginName);
        mEtPsw2.setText(loginPsw);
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
        return R.layout.activity_login;
    }

    /**
     * 2 means password login and 1 means SMS login. showData reads the value when the reply comes,
     * not when the request is sent.
     */
    private int type = 2;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_user_notice:
                launchWay(RegisterAgreementActivity.class);
                break;
            case R.id.tv_user_yinsi:
                launchWay(X5WebActvity.class, "https://www.app-site.example/privacy.html");
                break;
            case R.id.tv_psw_type:
                type = 2;
                changeType();
                break;
            case R.id.tv_ver_type:
                type = 1;
                changeType();
                break;
            case R.id.tv_forget_psw:
                launchWay(ForgetPswActivity.class);
                break;
            case R.id.tv_new_register:
                launchWay(RegisterActivity.class);
                break;
            case R.id.tv_qq:
                // Platform codes 1, 2 and 3 are passed to LoginPlatUtils and stored in mPlatType.
                // Storing them before loginThird lets a later 808 reply forward the same openid
                // and platform.
                LoginPlatUtils.login(1, new LoginPlatUtils.PlatformCallBack() {
                    @Override
                    public void SuccessCallBack(String openid) {
                        mPlatType = 1;
                        mPlatId = openid;
                        mPresenter.loginThird(mPlatId,mPlatType,"");
                    }
                });
                break;
            case R.id.iv_wechart:
                LoginPlatUtils.login(2, new LoginPlatUtils.PlatformCallBack() {
                    @Override
                    public void SuccessCallBack(String openid) {
                        mPlatType = 2;
                        mPlatId = openid;
                        mPresenter.loginThird(mPlatId,mPlatType,"");
                    }
                });
                break;
            case R.id.iv_weibo:
                LoginPlatUtils.login(3, new LoginPlatUtils.PlatformCallBack() {
                    @Override
                    public void SuccessCallBack(String openid) {
                        mPlatType = 3;
                        mPlatId = openid;
                        mPresenter.loginThird(mPlatId,mPlatType,"");
                    }
                });
                break;
            case R.id.tv_code:
                if (mTvCode.isSelected()) {
                    return;
                }
                // The code is sent to the number in the SMS form's phone field, not the password
                // form's field.
                String phone = mEtPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    XToast.showShort("请输入手机账号");
                    return;
                }
                mPresenter.getSmsCode(phone);
                break;
            case R.id.tv_login:
                CheckBox ck_select = findView(R.id.ck_select);
                // The agreement checkbox must be ticked before either login path runs.
                if (!ck_select.isChecked()) {
                    showToast("请先阅读勾选用户须知和隐私政策");
                    return;
                }

                if (type == 2) {
                    phone = mEtPhone2.getText().toString().trim();
                    String psw = mEtPsw2.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        XToast.showShort("请输入手机账号");
                        return;
                    }
                    if (TextUtils.isEmpty(psw)) {
                        XToast.showShort("请输入密码");
                        return;
                    }
                    // With type 2, this sends 1 as the login type to the presenter.
                    mPresenter.login(phone, psw, type - 1);
                } else {
                    String check = mEtPsw.getText().toString().trim();
                    phone = mEtPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        XToast.showShort("请输入手机账号");
                        return;
                    }
                    if (TextUtils.isEmpty(check)) {
                        XToast.showShort("请输入验证码");
                        return;
                    }
                    // SMS login skips the password form entirely; only the phone and code fields
                    // of the SMS form are read.
                    mPresenter.loginSms(phone, check);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This swaps which form block is visible and sets the title. The link for switching to the
     * other mode is shown, and the link for the current mode is hidden.
     */
    private void changeType() {
        if (type == 2) {
            setVisibility(R.id.tv_psw_type, View.GONE);
            setVisibility(R.id.ll_ver_type, View.VISIBLE);
            setVisibility(R.id.ll_phone_login, View.GONE);
            setVisibility(R.id.ll_psw_login, View.VISIBLE);
            setText(R.id.tv_title, R.string.password_login);
        } else {
            setVisibility(R.id.tv_psw_type, View.VISIBLE);
            setVisibility(R.id.ll_ver_type, View.GONE);
            setVisibility(R.id.ll_phone_login, View.VISIBLE);
            setVisibility(R.id.ll_psw_login, View.GONE);
            setText(R.id.tv_title, R.string.phone_login);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to tv_code after the activity is gone.
        mTimer.cancel();
    }

    @Override
    public void showData(Object o, int requestId) {
        super.showData(o, requestId);
        switch (requestId) {
            case 0:

                // Only a password login stores the typed name; an SMS or third-party login leaves
                // the saved name as it was.
                if (type == 2) {
                    String phone = mEtPhone2.getText().toString().trim();
                    Session.getInstance().saveLoginName(this, phone);
                    // The password is not kept on the phone; an earlier saved one is erased.
                    Session.getInstance().saveLoginPsw(this, "");
                }
                goMain();
                break;
            // Request id 808 is handled as a third-party account that still needs a phone, so it
            // opens RegisterThirdActivity with the stored openid and platform code.
            case 808:
                // 去绑定手机号
                launchWay(RegisterThirdActivity.class,mPlatId,mPlatType);
                break;
            case 1:
                // Request id 1 is handled as the code having been sent; the first tick then
                // selects tv_code.
                mTimer.start();
                break;
        }
    }
}
