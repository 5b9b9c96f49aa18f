/*
 * Stand-in for the MobTech SDK's com.mob.MobSDK: keeps the application context given to init,
 * which ShareSDK callers read back with getContext (null before init).
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
