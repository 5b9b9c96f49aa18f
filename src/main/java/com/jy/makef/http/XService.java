/*
 * Builds Retrofit service proxies on an OkHttp client with 20-second connect, read and write
 * timeouts. If a stored user token with an access token exists when the object is built, an
 * interceptor adds a token header to each request. Responses are parsed by a Gson whose adapter
 * factory lets Double, Integer and Boolean fields accept nulls and mismatched JSON types.
 * getService sets the base URL from Apis and builds a new Retrofit on each call.
 */
package com.jy.makef.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jy.makef.MyApplication;
import com.jy.makef.base.net.Apis;
import com.jy.makef.professionalwork.login.bean.UserToken;
import com.jy.makef.utils.Session;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description : 获取retrofit的请求service对象实例
 */

public class XService {
    private static final int DEFAULT_TIMEOUT = 20;
    private Retrofit retrofit;
    private final Retrofit.Builder mBuilder;
    private static XService instance;

    private XService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // The token is read once here, so a later login or refresh reaches requests only through a
        // new XService; both getInstance and getNewInstance create one.
        UserToken userToken = Session.getInstance().getUserToken(MyApplication.getInstance());
        if (userToken != null && !TextUtils.isEmpty(userToken.access_token)) {
            builder.addInterceptor(new Interceptor() {

                @NotNull
                @Override
                public Response intercept(@NotNull Chain chain) throws IOException {
                    final String url = chain.request().url().url().getPath();
                    Request request = chain.request().newBuilder()
                            .addHeader("token",  userToken == null ? "" : url.contains("api/author/refreshToken.do")?userToken.refresh_token:userToken.access_token)
                            .build();
                    return chain.proceed(request);
                }


            });
        }
        OkHttpClient client = builder.build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new MyTypeAdapterFactory<>())
                .create();
        mBuilder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    public class MyTypeAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // Returning null means this factory does not handle the type, so Gson tries its other
            // factories. Only Double, Integer and Boolean, boxed or primitive, get a custom
            // adapter.
            TypeAdapter<T> result = null;
            if (rawType == Double.class || rawType == double.class) {
                result = (TypeAdapter<T>) new DoubleNullAdapter();
            } else if (rawType == Integer.class || rawType == int.class) {
                result = (TypeAdapter<T>) new IntNullAdapter();
            } else if (rawType == Boolean.class || rawType == boolean.class) {
                result = (TypeAdapter<T>) new BooleanNullAdapter();
            }
            return result;
        }
    }


    public class DoubleNullAdapter extends TypeAdapter<Double> {
        @Override
        public Double read(JsonReader reader) throws IOException {
            // JSON null gives 0.0, and any string value is skipped and gives -1.0. Numbers are
            // read as text and parsed with BigDecimal; for example, 12.50 gives 12.5.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0.D;
            } else if (reader.peek() == JsonToken.STRING) {
                reader.skipValue();
                return -1.0d;
            } else {
                String numberText = reader.nextString();
                BigDecimal v = new BigDecimal(numberText);
                return v.doubleValue();
            }
        }

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
            writer.value(value);
        }
    }

    public class IntNullAdapter extends TypeAdapter<Number> {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            // Example: null gives 0, true gives 1 and false gives 0.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            } else if (in.peek() == JsonToken.BOOLEAN) {
                final boolean flag = in.nextBoolean();
                return flag ? 1 : 0;
            } else
                try {
                    // nextInt also accepts numeric strings such as "7". A fraction like 3.5, an
                    // out-of-range number or non-numeric text throws NumberFormatException.
                    // nextString then consumes the value so the reader moves past it before 0 is
                    // returned.
                    return in.nextInt();
                } catch (NumberFormatException e) {
                    in.nextString();
                    return 0;
                }
        }
    }

    /**
     * JSON null and any string give false, even "true". For numbers, 0 gives false, any other int
     * gives true, and a non-int number gives false.
     */
    public class BooleanNullAdapter extends TypeAdapter<Boolean> {
        @Override
        public Boolean read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return false;
            } else if (in.peek() == JsonToken.STRING) {
                in.skipValue();
                return false;
            } else
                try {
                    // nextBoolean throws for a number token, and the catch then checks for the
                    // number case below.
                    return in.nextBoolean();
                } catch (Exception e) {
                    if (in.peek() == JsonToken.NUMBER) {
                        try {
                            final int i = in.nextInt();
                            return i == 0 ? false : true;
                        } catch (NumberFormatException ne) {
                            in.nextString();
                            return false;
                        }
                    } else {
                        in.nextString();
                        return false;
                    }

                }
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }
    }

    /**
     * Builds and stores a new XService on every call, so each one rereads the stored user token.
     */
    public static XService getInstance() {
        instance = new XService();
        return instance;
    }

    public static XService getNewInstance() {
        instance = new XService();
        return instance;
    }

    public <T> T getService(Class<T> clazz) {
        // Sets the base URL on the shared builder on each call, so a changed value from Apis takes
        // effect in the next Retrofit built here.
        mBuilder.baseUrl(new Apis().getBaseUrl());

        retrofit = mBuilder.build();
        return retrofit.create(clazz);
    }

    /**
     * Only clears the stored reference; XService objects already handed out are not affected.
     */
    public static void resNewInstance() {
        instance = null;
    }
}
