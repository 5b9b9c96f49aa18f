/*
 * Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMManager (the real one calls native code
 * that cannot load on the JVM): keeps the offline-push settings in memory and reads them back.
 */
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMOfflinePushSettings settings = new TIMOfflinePushSettings();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.settings = settings.copy();
    }

    /** Answers with a copy of the stored settings on the main thread; needs a signed-in user. */
    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> callBack) {
        final TIMOfflinePushSettings result;
        synchronized (this) {
            result = settings.copy();
        }
        final boolean loggedIn = IMStore.get().getLoginUser() != null;
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn)
                    callBack.onSuccess(result);
                else
                    callBack.onError(6014, "未登录");
            }
        });
    }
}
