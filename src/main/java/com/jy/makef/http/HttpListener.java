/*
 * Default callbacks for a network request: subclasses must supply onNextSuccess and may override
 * the rest. onError sorts a failure into a server error, a timeout, a 403 case or any other error.
 * Server errors go on to onNextError, which shows a toast and, for code 40100, also posts an
 * EventBus event.
 */
package com.jy.makef.http;

import android.content.Context;

import com.jy.makef.MyApplication;
import com.jy.makef.bean.EventBean;
import com.jy.makef.bean.EventCode;
import com.jy.makef.utils.XToast;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 网络请求的回调
 *
 */
public abstract class HttpListener<T> {
    public abstract void onNextSuccess(T t);

    public void onNextError(int code, String error, Context context) {
        // Example: code 40100 shows a toast and posts PSW_UPDATA; code 2 or any other code only
        // shows a toast of the given text.
        if (code == 2) {
            XToast.showShort(error);
        } else if (code == 40100) {
            XToast.showShort("请修改密码");
            EventBean bean = new EventBean();
            bean.code = EventCode.PSW_UPDATA;
            EventBus.getDefault().post(bean);
        } else {
            XToast.showShort(error);
        }
    }

    public void onNextError(int code, String data, String msg, Context context) {
        onNextError(code, msg, context);
    }

    public void onCacheNext(String cache) {

    }

    public void onCancel() {

    }

    public void onError(Throwable e, Context context) {
        String msg = e.getMessage();
        if (e instanceof ServerException) {
            ServerException apiException = (ServerException) e;
            // Passes on the server's code and data, and uses the application instance as the
            // context instead of the context argument.
            onNextError(apiException.code, apiException.data, msg, MyApplication.getInstance());
        } else if (e instanceof SocketTimeoutException) {
            XToast.showShort("后台连接超时");
        } else if (msg != null && msg.contains("403")) {
            EventBean bean = new EventBean();
            bean.code = EventCode.LOGIN;
            EventBus.getDefault().post(bean);
        } else {
            XToast.showShort("后台出错" + msg);
        }
    }

    public void onSysTemError(String e) {
        XToast.showShort(e);
    }

    public void onFinished() { }

    /**
     * XHttp.doHttp reads this to choose the light dialog style; it is false unless a subclass
     * overrides it.
     */
    public boolean isLight(){
        return false;
    }
}
