/*
 * Shows one help article. The HelpTitle from the "key_data" extra gives the title bar text and the
 * id used to fetch the content, and the HTML content MinePresenter returns is rendered into a
 * TextView. A missing extra makes it call finish.
 */
package com.jy.makef.professionalwork.Mine.view;


import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.bean.HelpTitle;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.HtmlFromUtils;

public class HtmlActivity extends FatherActivity<MinePresenter> {

    /**
     * Entry passed in by the caller; only its title and id are used, and the body comes from the
     * presenter's reply.
     */
    private HelpTitle bean;

    @Override
    protected void initView() {
        initTitleBar(bean.title);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        bean = (HelpTitle) getIntent().getSerializableExtra("key_data");
        if (bean == null) {
            finish();
        }
    }

    @Override
    protected void doOperate() {
        mPresenter.getHelpContent(bean.id);
    }

    @Override
    public void showData(Object object, int type) {
        super.showData(object, type);
        switch (type) {
            case 0:
                // The reply is parsed as a HelpTitle too, and only its content is used; a null
                // parse leaves the view unchanged.
                HelpTitle bean = GsonUtils.getInstants().GsonToBean(object, HelpTitle.class);
                if (bean != null) {
                    HtmlFromUtils.setTextFromHtml(this, findView(R.id.tv_content), bean.content);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }
}
