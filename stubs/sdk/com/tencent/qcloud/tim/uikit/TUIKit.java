/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.TUIKit: init keeps the application
 * context; login signs the user id into the in-process IM store (com.tencent.imsdk.IMStore).
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.IMStore;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private static Context appContext;
    private static int sdkAppId;

    public static void init(Context context, int sdkAppID) {
        appContext = context.getApplicationContext();
        sdkAppId = sdkAppID;
    }

    /** Signs in; the callback runs on the main thread. An empty id or signature is refused. */
    public static void login(final String userid, final String usersig, final IUIKitCallBack callback) {
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(usersig)) {
            IMStore.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("TUIKit", 6017, "用户名或签名为空");
                }
            });
            return;
        }
        IMStore.get().login(userid);
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }
}
