/*
 * Shows the customer-service contact screen. doOperate requests app info from BaseService through
 * XHttp.request3, and the listener parses it into appInfroBean. Once the request ends, the
 * listener fills in the logo and phone number. The phone row dials the service number, first
 * asking for CALL_PHONE through EasyPermissions if it is not held. The chat row opens ChatActivity
 * with the IM account. Both rows stop with a toast while appInfroBean is null or lacks the field
 * they need, and the title bar's right text opens OnLineChatActivity instead.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.bean.AppInfroBean;
import com.jy.makef.bean.BaseData;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;

public class OnLineActivity extends FatherActivity implements EasyPermissions.PermissionCallbacks {
    @Override
    protected void initView() {
        initTitleBar(R.string.online_cs);
        setRightTxt(getResources().getString(R.string.online_cs));
        registClick(R.id.ll_phone);
        registClick(R.id.ll_chat);
    }

    @Override
    protected void onTitleRightClick() {
        launchWay(OnLineChatActivity.class);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void doOperate() {
        getAppInfro();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online;
    }

    /**
     * Fetches the service info each time doOperate runs. appInfroBean stays null until a response
     * parses, so taps made before then end in the empty-info toasts.
     */
    private void getAppInfro() {
        Observable<BaseData<Object>> observable = XService.getInstance().getService(BaseService.class).getAppInfro();
        XHttp.getInstance().request3(observable, this, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                appInfroBean = GsonUtils.getInstants().GsonToBean(response, AppInfroBean.class);
            }

            @Override
            public void onFinished() {
                // setInfro runs in onFinished rather than in onNextSuccess, so the view update
                // happens once the request ends, whatever its outcome. If no success arrived,
                // appInfroBean keeps its earlier value (null on first load) and nothing is drawn.
                super.onFinished();
                setInfro();
            }
        });
    }

    private void setInfro() {
        if (appInfroBean != null) {
            ImageUtil.setCommonImage(this, appInfroBean.logoimg, findView(R.id.iv_logo), 12);
            setText(R.id.tv_phone, appInfroBean.kfTell);
        }
    }

    /**
     * Written only by the info request's success callback, and read by setInfro, the click handler
     * and the permission callback.
     */
    private AppInfroBean appInfroBean;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_phone:
                if (appInfroBean == null || TextUtils.isEmpty(appInfroBean.kfTell)) {
                    showToast("无客服电话");
                    return;
                }
                // When CALL_PHONE is already held, the call goes out at once. Otherwise the answer
                // returns through onRequestPermissionsResult, which hands it to EasyPermissions so
                // that onPermissionsGranted can place the call.
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    callPhone(appInfroBean.kfTell);
                } else
                    EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", REQUEST_CODE, permissions);
                break;
            case R.id.ll_chat:
                if (appInfroBean == null || TextUtils.isEmpty(appInfroBean.imAccount)) {
                    showToast("无客服");
                    return;
                }
                // Passes imAccount, a fixed title and kfChatId to ChatActivity through launchWay2.
                launchWay2(ChatActivity.class, appInfroBean.imAccount, "在线客服", appInfroBean.kfChatId);
                break;
        }
    }

    private static final String[] permissions = {
            Manifest.permission.CALL_PHONE
    };

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A permission request is only made from the phone row, after appInfroBean and its kfTell
        // have been checked, so this callback follows that check.
        callPhone(appInfroBean.kfTell);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions, which routes it to onPermissionsGranted or
        // onPermissionsDenied; without this call neither callback would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
