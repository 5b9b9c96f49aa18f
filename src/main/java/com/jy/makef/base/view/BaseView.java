/*
 * Callbacks a presenter uses to deliver data, failures and completion, each tagged by request
 * type.
 */
package com.jy.makef.base.view;

import android.view.View;

public interface BaseView {

    void showData(Object data, int type);

    void showData(Object data, int type, View view);

    void loadFail(String msg, int type);

    void loadFinish();

    void loadFinish(int type);

}
