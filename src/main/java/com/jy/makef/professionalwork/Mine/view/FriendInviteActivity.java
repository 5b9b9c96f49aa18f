/*
 * Shows the user's invite code and a poster with a QR code for an invite link drawn onto it, and
 * lets the user copy the code or share the poster. doOperate builds the poster once into the
 * bitmap field, and the share click reuses that bitmap. Without a logged-in user that has
 * userInfo, the screen shows a toast and closes before anything is drawn.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.bean.User;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.ShareUtils;

public class FriendInviteActivity extends FatherActivity {

    private Bitmap bitmap;

    @Override
    protected void initView() {
        initTitleBar(R.string.invite_friends);
        setRightTxt(getResources().getString(R.string.mine_recommend));
        registClick(R.id.iv_share);
        registClick(R.id.tv_copy);
    }

    @Override
    protected void onTitleRightClick() {
        launchWay(MineRecommendActivity.class);
    }

    @Override
    protected void doOperate() {
        User user = Session.getInstance().getUser(this);
        if (user == null || user.userInfo == null) {
            showToast("请重新登录");
            finish();
            return;
        }
        setText(R.id.tv_invate, user.userInfo.myInvitCode);

        // The decoded resource is copied as a mutable ARGB_8888 bitmap because a Canvas can only
        // draw into a mutable bitmap.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap qr = ShareUtils.createQr("http://h5.invite.example/?invitCode=" + user.userInfo.myInvitCode, this);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        // Centres the QR horizontally and puts its top at 698/1088 of the poster height. For
        // example, a 1080 x 1088 poster with a 300 px QR places it at (390, 698); integer division
        // rounds both offsets down.
        matrix.postTranslate(bitmap.getWidth() / 2 - qr.getWidth() / 2, (bitmap.getHeight() * 698) / 1088);
        canvas.drawBitmap(qr, matrix, null);
        canvas.save();
        canvas.restore();
        ((ImageView) findView(R.id.iv)).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_share:
                ShareUtils.share(bitmap);
                break;
            case R.id.tv_copy:
                // Copies the code as shown in tv_invate, which doOperate set from myInvitCode.
                copy(((TextView) findView(R.id.tv_invate)).getText().toString());
                break;

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No requests are made here, so no presenter is created.
        return null;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_invite;
    }
}
