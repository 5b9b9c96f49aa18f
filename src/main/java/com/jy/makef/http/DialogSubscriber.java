/*
 * Connects an Rx request to an HttpListener and shows a wait dialog while it runs. onStart shows
 * the dialog when a context was given, and onNext passes each item to onNextSuccess. onCompleted
 * or onError then notify the listener and dismiss the dialog. The dialog is built once per
 * subscriber and reused if onStart runs again.
 */
package com.jy.makef.http;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.XLog;

import rx.Subscriber;

/**
 * Description : 订阅事件类
 */

public class DialogSubscriber<T> extends Subscriber<T> {
    public static final String TAG = "DialogSubscriber";
    private Context context;
    private HttpListener<T> listener;
    private Dialog dialog;

    /**
     * This value is read only when onStart first builds the dialog, so setCancelable must be
     * called before subscribing.
     */
    private boolean cancelable = true;
    private boolean light = false;

    public DialogSubscriber(Context context, HttpListener<T> listener) {
        this.listener = listener;
        this.context = context;
    }

    public DialogSubscriber(Context context, HttpListener<T> listener, boolean light) {
        this.listener = listener;
        this.context = context;
        this.light = light;
    }

    /**
     * Leaves context null, so onStart shows no dialog and onError hands the listener a null
     * context.
     */
    public DialogSubscriber(HttpListener<T> listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        // Rx calls onStart on the thread that calls subscribe, before any subscribeOn scheduler
        // takes over, so the dialog is shown from the caller's thread.
        if (null != context) {
            if (dialog == null) {
                dialog = DialogUtils.getWaitDialogLight(context, cancelable, light);
            }
            dialog.show();
        }
    }

    @Override
    public void onCompleted() {
        XLog.i(TAG, "onCompleted");
        if (null != listener) {
            listener.onFinished();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError", e);
        if (null != listener) {
            // The listener gets the error before onFinished, and the dialog is dismissed last, in
            // the same order as onCompleted.
            listener.onError(e, context);
            listener.onFinished();
        }
        dismissDialog();
    }

    @Override
    public void onNext(T t) {
        XLog.i(TAG, "onNextSuccess");
        this.listener.onNextSuccess(t);
    }


}
