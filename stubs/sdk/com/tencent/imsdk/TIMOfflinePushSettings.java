/*
 * Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMOfflinePushSettings: the offline-push
 * switch and the C2C reminder sound, held in memory by the TIMManager stand-in.
 */
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled = true;
    private Uri c2cMsgRemindSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        this.c2cMsgRemindSound = sound;
    }

    TIMOfflinePushSettings copy() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.enabled = enabled;
        settings.c2cMsgRemindSound = c2cMsgRemindSound;
        return settings;
    }
}
