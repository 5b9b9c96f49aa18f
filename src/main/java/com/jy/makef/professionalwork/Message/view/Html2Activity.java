/*
 * Shows one pushed system message taken from the intent extra "key_data": its title goes to the
 * title bar and its vcontent is rendered as HTML into tv_content. When readFlag is 1, the
 * presenter marks the message's id as read when the page opens. Under the same condition,
 * onDestroy posts a MESSAGE_UPDATE event on the default EventBus.
 */
package com.jy.makef.professionalwork.Message.view;


import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.EventBean;
import com.jy.makef.bean.EventCode;
import com.jy.makef.professionalwork.Message.bean.SysPushBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.HtmlFromUtils;

import org.greenrobot.eventbus.EventBus;

public class Html2Activity extends FatherActivity<MessagePresenter> {

    private SysPushBean bean;

    @Override
    protected void initView() {
        // This dereferences bean, so it depends on getParams_2 having stored the extra first.
        initTitleBar(bean.title);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void getParams_2() {
        bean = (SysPushBean) getIntent().getSerializableExtra("key_data");
        if(bean == null)finish();
    }

    @Override
    protected void doOperate() {

        HtmlFromUtils.setTextFromHtml(this,findView(R.id.tv_content),bean.vcontent);

        if(bean.readFlag == 1){
            //设置为已读
            mPresenter.setMessageRead(bean.id);
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // bean is null-checked here because getParams_2 finishes the activity when the extra is
        // missing.
        if(bean != null && bean.readFlag == 1){
            EventBean<String> eventBean = new EventBean();
            eventBean.code = EventCode.MESSAGE_UPDATE;
            EventBus.getDefault().post(eventBean);
        }
    }
}
