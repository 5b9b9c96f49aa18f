/*
 * Shows whether the signed-in user has passed three checks: Alipay face verification, ID card and
 * real head photo. Each check can be started from here if it is not done yet. doOperate reads the
 * stored session user and marks each entry as selected with a "verified" label, or unselected with
 * a "go verify" label. onClick ignores selected entries. The Alipay path has two steps. The
 * faceVer response (showData type 0) either gives an ALiVerBean that starts verification or sends
 * the user to enter real identity info. A later type-1 response marks the user as Alipay-verified,
 * saves the session and redraws the screen.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.content.Intent;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.ALiVerBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.login.view.AuthenTicationActivity;
import com.jy.makef.utils.AliUtil;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;
import com.jy.makef.utils.glide.ImageUtil;

/*Description:[认证]
 */

public class MineCertifyActivity extends FatherActivity<MinePresenter> {
    /**
     * Cached from the type-0 response; queryCertifyResult needs its certifyId and does nothing
     * while this is null.
     */
    private ALiVerBean aLiVerBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_certify;
    }

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_certify);
        registClick(R.id.tv_go_verpeop);
        registClick(R.id.tv_go_realhead);
        registClick(R.id.ali_ver);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        User user = Session.getInstance().getUser(this);
        // With no stored user no status can be shown, so the screen shows a toast asking the user
        // to log in again and closes.
        if (user == null || user.userInfo == null) {
            showToast("未获取到用户信息，请重新登录");
            finish();
            return;
        }
        setText(R.id.tv_name, user.userInfo.nickname);
        ImageUtil.setCircleHeaderImage(this,user.userInfo.headImg, findView(R.id.iv_head));


        // The selected state is also the "already done" flag that onClick checks, so it must
        // follow the userInfo flags. A value of 1 means verified; any other value shows the "go
        // verify" text.
        findView(R.id.ali_ver).setSelected(user != null && user.userInfo != null && user.userInfo.alipayValidState == 1);
        setText(R.id.ali_ver, getResources().getString(user != null && user.userInfo != null && user.userInfo.alipayValidState == 1 ? R.string.has_verify : R.string.go_verify));
        setText(R.id.tv_hint_ali, user != null && user.userInfo != null && user.userInfo.alipayValidState == 1 ? "您已成功通过支付宝认证" : "您还没有通过支付宝认证");
        findView(R.id.tv_go_verpeop).setSelected(user != null && user.userInfo != null && user.userInfo.idValidState == 1);
        setText(R.id.tv_go_verpeop, getResources().getString(user != null && user.userInfo != null && user.userInfo.idValidState == 1 ? R.string.has_verify : R.string.go_verify));

        setText(R.id.tv_hint_codenumber, user != null && user.userInfo != null && user.userInfo.idValidState == 1 ? "您已认证过身份证" : "您还没有认证身份证");
        // Unlike the Alipay and ID entries, the real-head entry has no hint line.
        findView(R.id.tv_go_realhead).setSelected(user != null && user.userInfo != null && user.userInfo.realHeadImg == 1);
        setText(R.id.tv_go_realhead, getResources().getString(user != null && user.userInfo != null && user.userInfo.realHeadImg == 1 ? R.string.has_verify : R.string.go_verify));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ali_ver:
                // Reads the selected flag set in doOperate, so a verified entry ignores taps.
                if (findView(R.id.ali_ver).isSelected())
                    return;
                String params = AliUtil.faceVer(MineCertifyActivity.this);
                // The response is handled in showData under type 0.
                mPresenter.faceVer(params, "scheme://face/certify");
                break;
            case R.id.tv_go_verpeop:
                if (findView(R.id.tv_go_verpeop).isSelected())
                    return;
                launchWay(PeopleVerActivity.class);

                break;
            case R.id.tv_go_realhead:
                if (findView(R.id.tv_go_realhead).isSelected())
                    return;
                launchWay(AuthenTicationActivity.class);
                break;
        }

    }

    @Override
    public void showData(Object b, int type) {
        super.showData(b, type);
        if (type == 0) {
            BaseData data = GsonUtils.getInstants().GsonToBean(b, BaseData.class);
            if (data != null)
                if (data.code==1) {//开始支付宝认证
                    aLiVerBean = GsonUtils.getInstants().GsonToBean(data.data, ALiVerBean.class);
                    // If the payload does not parse, nothing starts and aLiVerBean stays null,
                    // which also makes queryCertifyResult a no-op.
                    if (aLiVerBean != null)
                        AliUtil.startVer(MineCertifyActivity.this, aLiVerBean);
                } else {
                    XToast.showShort("请先完善个人真实信息");
                    launchWay(PeopleVerActivity.class);
                }
        } else if (type == 1) {
            // Type 1 marks Alipay as passed: the flag is set on the user object, which is then
            // saved to the session and redrawn.
            User user = Session.getInstance().getUser(this);
            if (user != null && user.userInfo != null) {
                user.userInfo.alipayValidState = 1;
                findView(R.id.ali_ver).setSelected(user != null && user.userInfo != null && user.userInfo.alipayValidState == 1);
                setText(R.id.ali_ver, getResources().getString(user != null && user.userInfo != null && user.userInfo.alipayValidState == 1 ? R.string.has_verify : R.string.go_verify));
            }
            // doOperate re-reads the user from the Session rather than using this local copy, so
            // the save has to come first.
            Session.getInstance().saveJsonUser(MineCertifyActivity.this, user);

            doOperate();
        }
    }

    private boolean waitForResult = false;

    /**
     * 查询认证结果
     *
     * @param bizIntent
     */
    protected void queryCertifyResult(Intent bizIntent) {
        // The intent's contents are never read; only the cached certifyId is sent, with an empty
        // second argument.
        if (bizIntent == null) {
            return;
        }
        if (aLiVerBean != null)
            mPresenter.queryVer(this.aLiVerBean.certifyId, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent delivered to this activity triggers a result query.
        queryCertifyResult(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
