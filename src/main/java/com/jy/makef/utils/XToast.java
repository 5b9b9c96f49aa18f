package com.jy.makef.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jy.makef.MyApplication;

/**
 * 短提示，可在任意线程调用。
 */
public class XToast {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Shown with the application context, so it outlives the calling screen. Calls off the main
     * thread are posted to it.
     */
    public static void showShort(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
