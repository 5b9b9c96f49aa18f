package com.jy.makef.http;

import com.jy.makef.bean.BaseData;
import com.jy.makef.utils.GsonUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 统一处理服务器返回的结果
 */
public class RxHelper {

    /**
     * Code 1 passes data on (null data is emitted as null, so callers null-check the result).
     * Any other code fails with a ServerException carrying msg, code and data as a JSON string.
     * XHttp sets no schedulers for these requests, so the work runs on io and results arrive on
     * the main thread from here.
     */
    public static <T> Observable.Transformer<BaseData<T>, T> handleResult() {
        return new Observable.Transformer<BaseData<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseData<T>> observable) {
                return observable.flatMap(new Func1<BaseData<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseData<T> result) {
                        if (result.code == 1) {
                            return Observable.just(result.data);
                        }
                        String data = result.data == null ? null
                                : result.data instanceof String ? (String) result.data
                                : GsonUtils.getInstants().GsonString(result.data);
                        return Observable.error(new ServerException(result.msg, data, result.code));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
