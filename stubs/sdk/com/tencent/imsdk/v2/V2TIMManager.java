/*
 * Stand-in for the Tencent IM SDK (V2 API) com.tencent.imsdk.v2.V2TIMManager: only the offline
 * push manager is used.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }
}
