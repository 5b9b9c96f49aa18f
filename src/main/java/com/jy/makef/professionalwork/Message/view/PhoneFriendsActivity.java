/*
 * Shows the device's contacts and lets the user send an invite code to a contact's phone number.
 * Contacts are read only after READ_CONTACTS and READ_PHONE_STATE are checked: doOperate either
 * loads them at once or requests both. The system's answer is forwarded to EasyPermissions, which
 * calls back onPermissionsGranted to load the list. A successful invite comes back as a type 0
 * result and shows a toast.
 */
package com.jy.makef.professionalwork.Message.view;

import android.Manifest;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Message.adapter.PhoneFriendsAdapter;
import com.jy.makef.professionalwork.Message.bean.PhoneDto;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.PhoneUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 手机好友列表
 */
public class PhoneFriendsActivity extends FatherActivity<MessagePresenter> implements EasyPermissions.PermissionCallbacks{

    private PhoneFriendsAdapter adapter;
    /**
     * Tags the permission request so EasyPermissions can match it to the callback; the callbacks
     * in this class don't inspect it.
     */
    private final static int REQUEST_CODE = 101;
    private static final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void initView() {

        initTitleBar(R.string.add_friends_from_phone);
        mListView = findView(R.id.listview);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_friends;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {

        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhoneFriendsAdapter(null,this){
            @Override
            protected void OnItemInvi(PhoneDto dto) {
                // A null entry, or a contact with an empty or null number, gets a toast instead of
                // a request.
                if(dto != null && !TextUtils.isEmpty(dto.telPhone)){
                    mPresenter.sendInviCode(dto.telPhone);
                }else {
                    showToast("无手机号码");
                }
            }
        };
        mListView.setAdapter(adapter);

        if (EasyPermissions.hasPermissions(this, permissions)) {
            getPhone();
        } else {
            EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", REQUEST_CODE, permissions);
        }
    }

    private void getPhone(){
        // Any exception while reading contacts is caught and ignored, leaving the adapter with
        // whatever it held before; at first that is nothing.
        try {
            List<PhoneDto> list = PhoneUtil.getPhone(this);
            adapter.setData(list);
        }catch (Exception e){

        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                showToast("发送邀请成功");
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Loads contacts without checking requestCode or which of the two permissions appear in
        // perms.
        getPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the raw result is what lets EasyPermissions invoke the granted and denied
        // callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
