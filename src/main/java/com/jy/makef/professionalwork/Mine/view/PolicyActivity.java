/*
 * Shows the privacy policy. getParams_2 loads the text named privacy_policy through
 * GetJsonDataUtil.getJson2, and initView renders it as HTML into tv_content. Because initView
 * reads the field, getParams_2 must run before it.
 */
package com.jy.makef.professionalwork.Mine.view;


import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.utils.GetJsonDataUtil;
import com.jy.makef.utils.HtmlFromUtils;

public class PolicyActivity extends FatherActivity {
    @Override
    protected void initView() {
        initTitleBar(R.string.privacy_policy);
        HtmlFromUtils.setTextFromHtml(this, findView(R.id.tv_content), privacy_policy);
    }

    @Override
    protected void getParams_2() {
        privacy_policy = GetJsonDataUtil.getJson2(this, "privacy_policy");
    }

    /**
     * Holds the loaded policy text from getParams_2 until initView renders it.
     */
    private String privacy_policy;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }
}
