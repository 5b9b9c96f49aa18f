/*
 * Stand-in for the Tencent IM SDK (V2 API) com.tencent.imsdk.v2.V2TIMOfflinePushManager: records
 * in memory whether the app is in the foreground and the unread count to badge in the background.
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMStore;

public class V2TIMOfflinePushManager {
    private boolean foreground = true;
    private int backgroundUnreadCount;

    V2TIMOfflinePushManager() {
    }

    /** The app is in the foreground: offline pushes stop. Needs a signed-in user. */
    public void doForeground(V2TIMCallback callback) {
        if (check(callback)) {
            synchronized (this) {
                foreground = true;
                backgroundUnreadCount = 0;
            }
            done(callback);
        }
    }

    /** The app went to the background with the given unread count as its badge. */
    public void doBackground(int unreadCount, V2TIMCallback callback) {
        if (check(callback)) {
            synchronized (this) {
                foreground = false;
                backgroundUnreadCount = unreadCount;
            }
            done(callback);
        }
    }

    private boolean check(final V2TIMCallback callback) {
        if (IMStore.get().getLoginUser() != null)
            return true;
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(6014, "未登录");
            }
        });
        return false;
    }

    private void done(final V2TIMCallback callback) {
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
