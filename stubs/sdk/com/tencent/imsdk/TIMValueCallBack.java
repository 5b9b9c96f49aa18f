/*
 * Stand-in for the Tencent IM SDK callback com.tencent.imsdk.TIMValueCallBack: answers an IM call
 * with a value or an error code and text.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
