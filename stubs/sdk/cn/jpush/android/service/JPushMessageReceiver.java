/*
 * Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver: a BroadcastReceiver
 * that hands the registration id sent by the JPushInterface stand-in's init to onRegister.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String registrationId = intent.getStringExtra("cn.jpush.android.REGISTRATION_ID");
        if (registrationId != null)
            onRegister(context, registrationId);
    }

    /** Called with the registration id of this install; subclasses override it. */
    public void onRegister(Context context, String registrationId) {
    }
}
