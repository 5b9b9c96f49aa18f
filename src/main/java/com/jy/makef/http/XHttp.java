/*
 * Singleton that subscribes a request Observable with a DialogSubscriber wrapping the caller's
 * HttpListener. The methods differ in whether the subscriber gets a context and so shows a wait
 * dialog, and whether that dialog can be cancelled. They also differ in whether results pass
 * through RxHelper.handleResult, whether the stream is tied to the activity lifecycle, and which
 * schedulers are set here. Methods that bind to the lifecycle cast the context to
 * RxAppCompatActivity, so callers must pass such an activity; the binding unsubscribes when the
 * activity is destroyed.
 */
package com.jy.makef.http;

import android.content.Context;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

/**
 * Description : Http request.
 */

public class XHttp {
    private static XHttp instance;

    private XHttp() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both creating it.
     */
    public static XHttp getInstance() {
        if (null == instance) {
            synchronized (XHttp.class) {
                if (null == instance) {
                    instance = new XHttp();
                }
            }
        }
        return instance;
    }


    /**
     * Work runs on the io scheduler and callbacks on the main thread. There is no handleResult and
     * no lifecycle binding, so the subscription is not ended when the activity is destroyed. The
     * dialog style comes from the listener's isLight.
     */
    public void doHttp(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener, httpListener.isLight());
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialogSubscriber);
    }

    @SuppressWarnings("unchecked")
    public Subscription request(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener);
        return observable
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }

    @SuppressWarnings("unchecked")
    public Subscription request2(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener);
        return observable
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }

    @SuppressWarnings("unchecked")
    public Subscription request4(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener);
        dialogSubscriber.setCancelable(false);
        return observable
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }

    @SuppressWarnings("unchecked")
    public Subscription request3(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);
        return observable
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }



    /**
     * No dialog, no handleResult and no lifecycle binding: work runs on the io scheduler and items
     * reach the listener unchanged on the main thread.
     */
    public Subscription requestNo(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialogSubscriber);
    }

    public Subscription requestNo2(Observable observable, Context context, HttpListener httpListener) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialogSubscriber);
    }

    /**
     * Runs all observables at once and forwards each item as it arrives. onCompleted fires only
     * after every source completes, and the first error from any source ends the whole merge.
     */
    public Subscription mergeRequest(Context context, HttpListener httpListener, Observable... observables) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener);
        return Observable.merge(observables)
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }

    /**
     * @param isCancelable 设置是否可以取消
     */
    public Subscription mergeRequest(boolean isCancelable, Context context, HttpListener httpListener, Observable... observables) {
        // Built without a context, so this overload shows no wait dialog.
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);
        dialogSubscriber.setCancelable(isCancelable);
        return Observable.merge(observables)
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }



    /*
    设置可以取消并且不阻塞UI
     */
    public Subscription mergeRequestNo(boolean isCancelable, Context context, HttpListener httpListener, Observable... observables) {
        // Unlike mergeRequest, results skip handleResult; the merge runs on the io scheduler and
        // delivers on the main thread while a dialog is shown.
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener);
        dialogSubscriber.setCancelable(isCancelable);
        return Observable.merge(observables)
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialogSubscriber);
    }

    /*
    设置可以取消并且不阻塞UI
     */
    public Subscription mergeNoDiaRequestNo(boolean isCancelable, Context context, HttpListener httpListener, Observable... observables) {
        // Same as mergeRequestNo but with no context, so no dialog appears.
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);
        dialogSubscriber.setCancelable(isCancelable);
        return Observable.merge(observables)
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialogSubscriber);
    }

    public Subscription mergeRequest2(Context context, HttpListener httpListener, Observable... observables) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);

        return Observable.merge(observables)
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }


    /**
     * concat subscribes to the observables one after another in iteration order, so results arrive
     * in that order. This overload sets no lifecycle binding and does not cast the context.
     */
    public Subscription concatRequest(Context context, HttpListener httpListener, Iterable observables) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);

        return Observable.concat(observables)
                .compose(RxHelper.handleResult())
                .subscribe(dialogSubscriber);
    }



    /**
     * Same sequence as the overload above, but ended when the activity is destroyed.
     */
    public Subscription concatRequest(boolean isCancelable, Context context, HttpListener httpListener, Iterable observables) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(httpListener);
        dialogSubscriber.setCancelable(isCancelable);
        return Observable.concat(observables)
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }

    /**
     * zip waits until every source has emitted one item and then combines them into a single
     * emission through the function below, with a dialog shown meanwhile.
     */
    public Subscription zipRequest(boolean isCancelable, Context context, HttpListener httpListener, Iterable observables) {
        DialogSubscriber dialogSubscriber = new DialogSubscriber(context, httpListener);
        dialogSubscriber.setCancelable(isCancelable);
        return Observable.zip(observables, new FuncN<Object>() {
            @Override
            public Object call(Object... args) {
                return null;
            }
        })
                .compose(RxHelper.handleResult())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(dialogSubscriber);
    }

}
