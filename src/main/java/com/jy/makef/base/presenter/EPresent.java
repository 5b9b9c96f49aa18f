/*
 * Lighter presenter base with a view and a model of any type. Here getV throws
 * IllegalStateException when no view is attached, instead of returning null, and attachView
 * accepts null.
 */
package com.jy.makef.base.presenter;

public abstract class EPresent<V,M> implements IPresenter<V> {
    protected V view;
    protected M model;

    protected V getV() {
        if (view == null) {
            throw new IllegalStateException("v can not be null");
        }
        return view;
    }

    @Override
    public void attachView(V v) {
        view = v;
    }

    @Override
    public void detachView() {
        view = null;
        model = null;
    }
}
