/*
 * Converts a response body to the requested type by reading the whole body as a string and parsing
 * it with a new default Gson.
 */
package com.jy.makef.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class IResponseBodyConverter<T> implements Converter<ResponseBody,T> {
    private boolean isAes;
    private Type type;
    public IResponseBodyConverter(boolean isAes,Type type){
        this.isAes = isAes;
        this.type = type;
    }
    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        try {
            if(isAes) {
                return null;
            }else{
                String response = responseBody.string();
                Gson gson = new Gson();
                return gson.fromJson(response,type);
            }
        }finally {
            // Closes the body even when reading or parsing throws, which frees the underlying
            // OkHttp connection.
            responseBody.close();
        }
    }
}
