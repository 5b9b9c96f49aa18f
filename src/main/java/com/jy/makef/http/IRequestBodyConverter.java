/*
 * Serializes each Retrofit request body object to JSON text with the injected Gson and sends it as
 * an application/json UTF-8 request body.
 */
package com.jy.makef.http;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class IRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private Gson gson;
    /**
     * Kept like IResponseBodyConverter's flag; bodies are written as plain JSON either way.
     */
    private boolean isAes;

    public IRequestBodyConverter(Gson gson, boolean isAes) {
        this.gson = gson;
        this.isAes = isAes;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Gson writes a null value as the text null, so a null body is sent as that literal rather
        // than being rejected.
        return RequestBody.create(MEDIA_TYPE, gson.toJson(value));
    }
}
