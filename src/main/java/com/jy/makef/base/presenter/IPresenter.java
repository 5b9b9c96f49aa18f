/*
 * Presenter contract for attaching and detaching a view, plus the callbacks a model uses to report
 * results tagged by an integer type.
 */
package com.jy.makef.base.presenter;

import android.view.View;

import androidx.lifecycle.LifecycleObserver;

public interface IPresenter<V> extends LifecycleObserver {

    void attachView(V v);

    void detachView();

    void loadDataSuccess(Object data, int type);

    void loadDataSuccess(Object data, int type, View view);

    void loadDataFailure(String errorStr, int type);

    void loadFinish();

    void loadFinish(int type);
}
