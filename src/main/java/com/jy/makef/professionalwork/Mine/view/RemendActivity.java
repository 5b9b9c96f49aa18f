/*
 * Shows and edits the user's notification settings as eleven toggle views, using each view's
 * selected state as the switch value. doOperate requests the current settings, and a flag-0 result
 * is parsed into a RemmendBean and copied onto the views. Each tap flips one view and then sends
 * all eleven switches back through MinePresenter.updateRemend, not just the one that changed.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.bean.RemmendBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

/**
 * @desc 消息通知提醒
 */
public class RemendActivity extends FatherActivity<MinePresenter> {
    @Override
    protected void initView() {
        initTitleBar(R.string.set_remind);
        registClick(R.id.ll_not_disturb);
        registClick(R.id.os_message_1);
        registClick(R.id.os_message_2);
        registClick(R.id.os_message_3);
        registClick(R.id.os_message_4);
        registClick(R.id.os_dynamic_1);
        registClick(R.id.os_dynamic_2);
        registClick(R.id.os_dynamic_3);
        registClick(R.id.os_dynamic_4);
        registClick(R.id.os_app_1);
        registClick(R.id.os_app_2);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mPresenter.getRemmendList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_not_disturb:
            case R.id.os_message_1:
            case R.id.os_message_2:
            case R.id.os_message_3:
            case R.id.os_message_4:
            case R.id.os_dynamic_1:
            case R.id.os_dynamic_2:
            case R.id.os_dynamic_3:
            case R.id.os_dynamic_4:
            case R.id.os_app_1:
            case R.id.os_app_2:
                // All eleven ids share one handler because each is a plain on/off switch.
                setSelectedById(v.getId());
                break;
        }
    }

    private void setSelectedById(int id) {
        // The toggle happens before setUpdate reads the views, so the bean carries the new state.
        findView(id).setSelected(!findView(id).isSelected());
        setUpdate();
    }

    private void setUpdate() {
        RemmendBean bean = new RemmendBean();
        // The encoding is 1 for on and 2 for off. For example, tapping an unselected os_app_1
        // sends voiceSwitch=1, with the other ten values copied from their current views.
        bean.noDisturb = findView(R.id.ll_not_disturb).isSelected()?1:2;
        bean.dialogNotice = findView(R.id.os_message_1).isSelected()?1:2;
        bean.strangerNotice = findView(R.id.os_message_2).isSelected()?1:2;
        bean.callNotice = findView(R.id.os_message_3).isSelected()?1:2;
        bean.friendApply = findView(R.id.os_message_4).isSelected()?1:2;
        bean.releaseNotice = findView(R.id.os_dynamic_1).isSelected()?1:2;
        bean.commentNotice = findView(R.id.os_dynamic_2).isSelected()?1:2;
        bean.likeNotice = findView(R.id.os_dynamic_3).isSelected()?1:2;
        bean.releaseUpdate = findView(R.id.os_dynamic_4).isSelected()?1:2;
        bean.voiceSwitch = findView(R.id.os_app_1).isSelected()?1:2;
        bean.shockSwitch = findView(R.id.os_app_2).isSelected()?1:2;
        mPresenter.updateRemend(bean);
    }

    @Override
    public void showData(Object data, int flag) {
        super.showData(data, flag);
        if(flag==0){
            RemmendBean remendBean = GsonUtils.getInstants().GsonToBean(data, RemmendBean.class);
            changeViewShow(remendBean);
        }
    }

    private void changeViewShow(RemmendBean remendBean) {
        // Only a value of exactly 1 selects a view; 2, 0 or any other value shows as off.
        findView(R.id.ll_not_disturb).setSelected(remendBean.noDisturb==1);
        findView(R.id.os_message_1).setSelected(remendBean.dialogNotice==1);
        findView(R.id.os_message_2).setSelected(remendBean.strangerNotice==1);
        findView(R.id.os_message_3).setSelected(remendBean.callNotice==1);
        findView(R.id.os_message_4).setSelected(remendBean.friendApply==1);
        findView(R.id.os_dynamic_1).setSelected(remendBean.releaseNotice==1);
        findView(R.id.os_dynamic_2).setSelected(remendBean.commentNotice==1);
        findView(R.id.os_dynamic_3).setSelected(remendBean.likeNotice==1);
        findView(R.id.os_dynamic_4).setSelected(remendBean.releaseUpdate==1);
        findView(R.id.os_app_1).setSelected(remendBean.voiceSwitch==1);
        findView(R.id.os_app_2).setSelected(remendBean.shockSwitch==1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remend;
    }

    @Override
    protected void getParams_2() {

    }
}
