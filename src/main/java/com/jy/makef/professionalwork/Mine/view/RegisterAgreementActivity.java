/*
 * Displays the registration agreement. getParams_2 loads the text with GetJsonDataUtil.getJson2
 * under the key "registra_agreement", initView renders it as HTML into tv_content, and the title's
 * right text opens PolicyActivity.
 */
package com.jy.makef.professionalwork.Mine.view;


import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.utils.GetJsonDataUtil;
import com.jy.makef.utils.HtmlFromUtils;

/**
 * @desc 注册协议
 */

public class RegisterAgreementActivity extends FatherActivity {
    private String agreement;
    @Override
    protected void initView() {
        initTitleBar(R.string.user_agreement);
        setRightTxt(getResources().getString(R.string.privacy_policy));
        // agreement is set only in getParams_2, so this relies on that hook having run before
        // initView; otherwise a null string is passed.
        HtmlFromUtils.setTextFromHtml(this
                ,
                findView(R.id.tv_content)
                ,agreement);
    }

    @Override
    protected void getParams_2() {
        agreement = GetJsonDataUtil.getJson2(this, "registra_agreement");
    }

    @Override
    protected void onTitleRightClick() {
        launchWay(PolicyActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_agreement;
    }
}
