/*
 * Runs identity verification. The user enters a name and ID number and picks front and back ID
 * photos through PhotoUtils.showCaram2. The picks return in onActivityResult under request codes
 * 101 and 102 and are kept as file paths. Submit checks all four values and passes them to
 * MinePresenter.setCodeVer. A type 0 response sets idValidState to 1 on the stored user, saves it
 * and closes the screen. Camera and storage permissions are requested on open, and getParams_2
 * builds a row of sample ID images from getPic.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.PhotoUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PeopleVerActivity extends FatherActivity<MinePresenter> implements EasyPermissions.PermissionCallbacks {
    @Override
    protected void initView() {
        initTitleBar(R.string.people_ver);
        registClick(R.id.rl_front);
        registClick(R.id.rl_reverse);
        registClick(R.id.tv_submit);
        // Requested as soon as the screen opens. The answer passes through
        // onRequestPermissionsResult to EasyPermissions, whose granted and denied callbacks here
        // do nothing further.
        if (!EasyPermissions.hasPermissions(this, permissions))
            EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", REQUEST_CODE, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        createLayout(findView(R.id.ll_container));
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_people_ver;
    }

    private void createLayout(LinearLayout container) {
        // Clears the container first so that building it again does not stack a second set of
        // samples.
        container.removeAllViews();
        List<MineIconBean> list = getPic();
        if (list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_id_tips, container, false);
            ImageView iv = view.findViewById(R.id.iv);
            TextView tv = view.findViewById(R.id.tv);
            // In this list MineIconBean.url holds a drawable resource id, which is used as the
            // item's background image.
            iv.setBackgroundResource(list.get(i).url);
            tv.setText(list.get(i).name);
            container.addView(view);
        }
    }

    private List<MineIconBean> getPic() {
        List<MineIconBean> list = new ArrayList<>();
        // Four fixed samples, shown in list order; the second and third have the same caption.
        list.add(new MineIconBean(R.mipmap.id_requirements01, "标准"));
        list.add(new MineIconBean(R.mipmap.id_requirements02, "边框缺失"));
        list.add(new MineIconBean(R.mipmap.id_requirements03, "边框缺失"));
        list.add(new MineIconBean(R.mipmap.id_requirements04, "闪光强烈"));
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_front:
                // Request code 101 stands for the front photo and 102 for the back;
                // onActivityResult uses the same codes to decide which path and preview to fill.
                PhotoUtils.showCaram2(this, 101);
                break;
            case R.id.rl_reverse:
                PhotoUtils.showCaram2(this, 102);
                break;
            case R.id.tv_submit:
                String name = getEditText(R.id.et_name);
                String code = getEditText(R.id.et_code);
                // The checks stop at the first missing value, in the order name, ID number, front
                // photo, back photo, so each tap shows at most one toast.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(path_front)) {
                    showToast("请上传身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(path_reverse)) {
                    showToast("请上传身份证反面");
                    return;
                }
                mPresenter.setCodeVer(name, code, path_front, path_reverse);
                break;

        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                showToast("认证成功");
                User user = Session.getInstance().getUser(this);
                if (user != null && user.userInfo != null) {
                    // Updates the cached user in place instead of fetching it again, so later
                    // Session reads see the verified state. This is skipped when there is no
                    // stored user or userInfo.
                    user.userInfo.idValidState=1;
                    Session.getInstance().saveJsonUser(this, user);
                }
                finish();
                break;
        }
    }

    private String path_front;
    private String path_reverse;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with these two codes are used; a cancelled pick leaves the
        // earlier path, which may still be null.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            //获取选择器返回的数据
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            ImageUtil.setCommonImage(this, resultPhotos.get(0).path, findView(R.id.iv_front));
            // The first selected photo is both shown as a preview and stored as the path that
            // submit requires to be non-empty.
            path_front = resultPhotos.get(0).path;
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            //获取选择器返回的数据
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            ImageUtil.setCommonImage(this, resultPhotos.get(0).path, findView(R.id.iv_reverse));
            // Same handling as the front photo, but fills the back preview and path_reverse.
            path_reverse = resultPhotos.get(0).path;
        }

    }
}
