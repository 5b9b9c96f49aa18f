/*
 * Lets the user send a greeting to another user from a dialog. Builder.create stores the target
 * User and fills its avatar and name. Tapping send reads the trimmed text, checks it and the
 * target, and posts a JSON body through MessageService.reply via XHttp. Only the success callback
 * closes the dialog, so on any other outcome the typed text stays in place. Cancel simply closes
 * it.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.MessageService;
import com.jy.makef.utils.XToast;
import com.jy.makef.utils.glide.ImageUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 打招呼弹窗（会员）：显示对方头像昵称，输入招呼内容后发送到 sayHello.do，
 * 请求体与 MessageModel.reply 相同 {content, friendId, id}。
 * 构造用的 Context 须是界面所在的 Activity（XHttp.request 用它绑定生命周期并显示等待框）。
 */
public class MatchDialog2 extends FatherDialog {

    /**
     * Passed to XHttp.request as well as used for image loading.
     */
    private Context mContext;
    private User mUser;

    public MatchDialog2(Context context) {
        super(context);
        this.mContext = context;
        registerOnClickListener(R.id.tv_cancel);
        registerOnClickListener(R.id.tv_send);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_match2;
    }

    @Override
    protected float getWidthRatio() {
        return 0.8f;
    }

    private void initUser() {
        if (mUser != null && mUser.userInfo != null) {
            ImageUtil.setCircleHeaderImage(mContext, mUser.userInfo.headImg, findView(R.id.iv_head));
            ((TextView) findView(R.id.tv_name)).setText(mUser.userInfo.nickname);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_send:
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                String content = ((EditText) findView(R.id.et_content)).getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    XToast.showShort("请输入打招呼内容");
                    return;
                }
                // Without a target, nothing is sent and the dialog stays open without a message.
                if (mUser == null || mUser.userInfo == null) {
                    return;
                }
                // friendId is the target's userInfo.id, not a field of the User itself.
                sayHello(content, mUser.userInfo.id);
                break;
        }
    }

    private void sayHello(String content, String friendId) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("content", content);
        param.put("friendId", friendId);
        param.put("id", "");
        // The body is serialized with fastjson's toJSONString and sent as UTF-8 JSON. For example,
        // typing "hi" to friend "42" sends content "hi", friendId "42" and the empty id.
        Observable<BaseData<Object>> observable = service.reply(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString()));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                XToast.showShort("打招呼成功");
                dismiss();
            }
        });
    }

    public static class Builder {
        private Context mContext;
        private User mUser;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setUser(User user) {
            this.mUser = user;
            return this;
        }

        /**
         * mUser is set before initUser reads it.
         */
        public MatchDialog2 create() {
            MatchDialog2 dialog = new MatchDialog2(mContext);
            dialog.mUser = mUser;
            dialog.initUser();
            return dialog;
        }
    }
}
