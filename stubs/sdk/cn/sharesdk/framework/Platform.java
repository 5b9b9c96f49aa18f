/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (third-party sign-in, not served).
 * showUser signs in with the open id from the system property makef.share.openId and calls
 * onComplete on the main thread; when the property is not set, or the platform is not QQ or
 * Wechat, it calls onError with "未配置第三方登录".
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final boolean configured;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name, boolean configured) {
        this.name = name;
        this.configured = configured;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        db.setUserId(null);
    }

    /** false = sign in through the platform app (SSO). */
    public void SSOSetting(boolean disable) {
        // No platform app runs here, so there is no SSO to switch on or off.
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Fetches the signed-in user's info; the result goes to the listener on the main thread. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final String openId = System.getProperty("makef.share.openId");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!configured || TextUtils.isEmpty(openId)) {
                    if (l != null)
                        l.onError(Platform.this, ACTION_USER_INFOR, new Exception("未配置第三方登录"));
                    return;
                }
                db.setUserId(openId);
                if (l != null) {
                    HashMap<String, Object> res = new HashMap<>();
                    res.put("openid", openId);
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
