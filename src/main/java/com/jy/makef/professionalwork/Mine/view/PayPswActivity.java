/*
 * Lets the user enter a six-digit pay password on a custom NumberKeyboardView and submit it
 * through MinePresenter.setPayPsw. Each key press edits the shared password buffer and copies it
 * into the BorderPWEditText. Confirm checks the length first, and a type 0 result shows a toast
 * and closes the screen.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.text.TextUtils;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.view.input.BorderPWEditText;
import com.jy.makef.view.input.NumberKeyboardView;

public class PayPswActivity extends FatherActivity<MinePresenter> {
    @Override
    protected void initView() {
        registClick(R.id.tv_confirm);
        registClick(R.id.close);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        ((NumberKeyboardView) findView(R.id.key_layout)).setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String content) {
                // Input stops at six characters; further key presses are ignored rather than
                // replacing the last digit.
                if (password.length() >= 6) return;
                password.append(content);
                BorderPWEditText passwordField = findView(R.id.BorderPWEditText);
                passwordField.setText(password);
            }

            @Override
            public void onDeleteKeyEvent() {   //删除按钮
                // Delete on an empty buffer does nothing, so deleteCharAt is never called with
                // index -1.
                if (password.length() == 0) return;
                password.deleteCharAt(password.length() - 1);
                BorderPWEditText passwordField = findView(R.id.BorderPWEditText);
                passwordField.setText(password);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_psw;
    }

    /**
     * Holds the password itself; the BorderPWEditText only displays it and is rewritten in full on
     * every change.
     */
    private StringBuffer password = new StringBuffer();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Inserts stop at six characters, so this check means exactly six characters are
                // needed to submit.
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    showToast("请输入正确的密码");
                    return;
                }
                mPresenter.setPayPsw(password.toString());
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);

        switch (type) {
            case 0:
                showToast("支付密码修改完成");
                finish();
                break;


        }
    }
}
