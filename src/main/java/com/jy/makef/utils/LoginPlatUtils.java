/*
 * Starts a third-party login through ShareSDK for QQ or WeChat and reports the platform user id
 * through a callback. Any stored authorization is cleared first. Fetching the user then triggers
 * authorization, and success is reported only from onComplete.
 */
package com.jy.makef.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class LoginPlatUtils {
    public interface PlatformCallBack{
        void SuccessCallBack(String openId);
    }
    /**
     * Type 1 selects QQ and type 2 selects WeChat; any other value leaves the platform name empty.
     */
    public static final void login(int type, PlatformCallBack callBack){
            String name = "";
        switch (type){
            case 1:
                name = QQ.NAME;
                break;
            case 2:
                name = Wechat.NAME;
                break;
        }
        final Platform plat = ShareSDK.getPlatform(name);
        // Clearing the stored account makes each call authorize again instead of reusing an
        // earlier login.
        plat.removeAccount(true);
        plat.SSOSetting(false);  //设置false表示使用SSO授权方式
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(callBack != null){
                    // By onComplete the platform's stored data holds the authorized user, and its
                    // user id is passed on as the openId.
                    String openId = platform.getDb().getUserId();
                    callBack.SuccessCallBack(openId);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // On error the account is cleared again and the callback is not called; cancelling
                // does nothing.
                plat.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        plat.showUser(null);
    }
}
