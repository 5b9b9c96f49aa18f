/*
 * Creates a topic from a name passed in the "key_data" extra, a typed description and a cover
 * photo. getParams_2 reads the name and initView puts it in tv_title, so the name shows only if
 * getParams_2 ran first. Tapping the photo asks for storage and camera permissions before opening
 * the picker. The chosen picture comes back through setImage, which stores a compressed path in
 * imgPath. Confirm checks name, description and cover, then calls NearPresenter.addTopic, and a
 * type 0 result closes the screen.
 */
package com.jy.makef.professionalwork.Near.view;

import android.text.TextUtils;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.utils.PhotoUtils;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicCreateActivity extends FatherActivity<NearPresenter> {

    /**
     * Read once from the intent. Confirm reads the name from tv_title instead, so this field only
     * fills the view.
     */
    private String title; //话题名称

    /**
     * Null until a photo is chosen; confirm refuses to submit while it is empty.
     */
    private String imgPath;  //话题封面图片

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_create;
    }

    @Override
    protected void initView() {
        initTitleBar(R.string.create_topic);
        setText(R.id.tv_title, title);
        registClick(R.id.iv_photo);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    protected void getParams_2() {
        title = getIntent().getStringExtra("key_data");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_photo:
                // The picker opens only when every requested permission is granted; a partial
                // grant does nothing. The result comes back with request code REQUEST_PHOTO.
                XXPermissions.with(this)
                        .permission(Permission.Group.STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    PhotoUtils.showCaram2(TopicCreateActivity.this, REQUEST_PHOTO);
                                }
                            }
                        });
                break;
            case R.id.tv_confirm:
                String content = getEditText(R.id.et_infro);
                // This local variable hides the field, so the text currently in tv_title is what
                // gets sent.
                String title = getEditText(R.id.tv_title);
                // The checks run in order and the first failure shows its toast and returns, so
                // only one message appears at a time.
                if (TextUtils.isEmpty(title)) {
                    showToast("无话题名称");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入话题介绍");
                    return;
                }
                if (TextUtils.isEmpty(imgPath)) {
                    showToast("请选择话题封面");
                    return;
                }
                mPresenter.addTopic(title, content, imgPath);
                break;
        }
    }

    @Override
    public void setImage(ArrayList<Photo> resultPhotos) {
        super.setImage(resultPhotos);
        // An empty or null result returns early and keeps any cover chosen before.
        if (resultPhotos == null || resultPhotos.size() <= 0) {
            return;
        }
        // Only the first photo is used. The compressed file's path is what addTopic sends later.
        imgPath = ImageUtil.getCompressedImageFileUrl(resultPhotos.get(0).path);
        ImageUtil.setCommonImage(this, imgPath, findView(R.id.iv_photo));
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            // Type 0 means the topic was accepted, and the screen closes right after the toast.
            case 0: //发布话题成功
                showToast("话题发布成功");
                finish();
        }
    }
}
