/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (push service, not served).
 * The registration id is made once per app install and kept, with the alias, in the app's
 * SharedPreferences ("jpush"). init announces the registration id to the app's JPushMessageReceiver
 * (broadcast cn.jpush.android.intent.RECEIVE_MESSAGE); setAlias answers on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    /** Makes sure a registration id exists and hands it to the app's JPushMessageReceiver. */
    public static void init(Context context) {
        String registrationId = getRegistrationID(context);
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
        context.sendBroadcast(intent);
    }

    /** The registration id of this install, made on first use. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (JPushInterface.class) {
            String id = prefs.getString(KEY_REGISTRATION_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
                prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            }
            return id;
        }
    }

    /** Stores the alias of this install and answers responseCode 0 on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_ALIAS, alias).apply();
        if (callback == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
