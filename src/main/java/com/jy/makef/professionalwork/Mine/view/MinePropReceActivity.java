/*
 * Shows the amount from the last gift recycle, received as a string under "key_data", and closes
 * when tv_know is tapped.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.text.TextUtils;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;

/**
 * 我的礼包  回收成功 弹框
 */
public class MinePropReceActivity extends FatherActivity {

    private String money;

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_prop);
        registClick(R.id.tv_know);
    }

    @Override
    protected void getParams_2() {
        // MinePropFragment sends this value already rounded to two decimals.
        money = getIntent().getStringExtra("key_data");
    }

    @Override
    protected void doOperate() {
        // A missing or empty extra is shown as "0".
        setText(R.id.tv_money, TextUtils.isEmpty(money) ? "0" : money);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_know: {
                finish();
            }
            break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_prop_rece;
    }

}
