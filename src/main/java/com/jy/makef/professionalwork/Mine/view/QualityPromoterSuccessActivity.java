/*
 * Shows the confirmation page after a promoter application; it uses no presenter, and its confirm
 * button only closes the screen.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;

/**
 * @desc 品质推荐官申请成功
 */

public class QualityPromoterSuccessActivity extends FatherActivity {
    @Override
    protected void initView() {
        initTitleBar(R.string.quality_promoter);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // With no presenter, this screen makes no data requests.
        return null;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                finish();
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_quality_promoter_success;
    }

    @Override
    protected void getParams_2() {

    }
}
