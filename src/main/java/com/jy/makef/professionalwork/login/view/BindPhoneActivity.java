/*
 * Phone-binding screen with no presenter of its own. Close finishes the screen, and the skip row
 * opens PerfectInfromationActivity without binding a phone.
 */
package com.jy.makef.professionalwork.login.view;

import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;

public class BindPhoneActivity extends FatherActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void initView() {
        registClick(R.id.ll_skip);
        registClick(R.id.close);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.ll_skip:
                // This activity stays on the back stack here, because launching the next screen
                // does not call finish.
                launchWay(PerfectInfromationActivity.class);
                break;
        }
    }
}
