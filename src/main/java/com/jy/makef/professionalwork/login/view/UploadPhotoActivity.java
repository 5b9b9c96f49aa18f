/*
 * Picks one photo as the avatar and uploads it. Tapping the photo opens the picker with
 * REQUEST_PHOTO. The chosen photos come back through setImage, which keeps the first photo's path
 * in image and shows it as a circular preview. Confirm sends that path with
 * MinePresenter.saveHead, and any showData result then goes to the main screen via goMain.
 */
package com.jy.makef.professionalwork.login.view;

import android.view.View;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.Image;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.PhotoUtils;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.ArrayList;

public class UploadPhotoActivity extends FatherActivity<MinePresenter> {
    /**
     * Null until a photo is picked; confirm does nothing while it is null.
     */
    private Image image;

    @Override
    protected void initView() {
        registClick(R.id.close);
        registClick(R.id.iv_photo);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_photo;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv_photo:
                try {
                    // REQUEST_PHOTO is the request code passed to the photo picker.
                    PhotoUtils.showCaram2(this, REQUEST_PHOTO);
                } catch (Exception e) {
                    // Any exception while opening the picker becomes a toast instead of reaching
                    // the caller.
                    showToast("打开相册失败");
                }
                break;
            case R.id.tv_confirm:
                if (image == null) return;
                mPresenter.saveHead(image.filepath);

                break;
        }
    }

    @Override
    public void setImage(ArrayList<Photo> paths) {
        super.setImage(paths);
        // Photos beyond the first are ignored, and a null or empty list leaves the previous choice
        // in place.
        if (paths != null && paths.size() > 0) {
            Photo photo = paths.get(0);
            image = new Image();
            image.filepath = photo.path;
            ImageUtil.setCircleHeaderImage(this, photo.path, findView(R.id.iv_photo));
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        // Handles every type code the same way, without checking it.
        goMain();
    }
}
