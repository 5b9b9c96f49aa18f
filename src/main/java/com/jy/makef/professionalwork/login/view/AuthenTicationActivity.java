/*
 * Screen for picking a new avatar. Tapping the image opens the photo picker through
 * PhotoUtils.showCaram2 with REQUEST_PHOTO. The chosen photos come back through the setImage
 * override. Each chosen path is drawn as a circular header image and sent to
 * MinePresenter.saveHead. Any showData reply then closes the screen.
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

public class AuthenTicationActivity extends FatherActivity<MinePresenter> {

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void initView() {
        registClick(R.id.close);
        registClick(R.id.iv);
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
        return R.layout.activity_authentication;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv:
                try {
                    // Any exception from opening the picker is caught, and a toast is shown in its
                    // place, so a failure does not crash the screen.
                    PhotoUtils.showCaram2(this,REQUEST_PHOTO);
                } catch (Exception e) {
                    showToast("打开相册失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setImage(ArrayList<Photo> imgPath) {
        super.setImage(imgPath);
        if (imgPath != null && imgPath.size() > 0) {
            // Every returned photo is drawn into the same view and saved in turn, so with several
            // photos the last one is what stays on screen.
            for (Photo image : imgPath) {
                Image item = new Image();
                item.filepath = image.path;
                ImageUtil.setCircleHeaderImage(this, image.path, findView(R.id.iv));
                mPresenter.saveHead(image.path);
            }
        }
    }
    @Override
    public void showData(Object o, int requestId) {
        super.showData(o, requestId);
        // The screen finishes on any reply, whatever the requestId, since saveHead is the only
        // request this screen makes.
        finish();
    }
}
