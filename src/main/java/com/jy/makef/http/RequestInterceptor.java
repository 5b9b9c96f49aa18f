/*
 * OkHttp interceptor that passes each outgoing request through encrypt and then lets the chain go
 * on with the request that encrypt returns.
 */
package com.jy.makef.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = encrypt(request);
        return chain.proceed(request);
    }
 public Request  encrypt(Request request) throws IOException {
     request.body();
        //请求原样返回，不做加密
        return request;
    }

}
