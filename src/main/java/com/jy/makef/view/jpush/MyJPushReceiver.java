/*
 * Receives JPush service callbacks; on registration it runs the parent handler first, then logs
 * the registration id at debug level.
 */
package com.jy.makef.view.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.d("sss",registrationId);
    }

}
