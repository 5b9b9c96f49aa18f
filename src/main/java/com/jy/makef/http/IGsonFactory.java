/*
 * Retrofit converter factory whose request side hands Gson and the isAes flag to
 * IRequestBodyConverter. Its response side parses bodies as plain JSON into whatever type Retrofit
 * asks for.
 */
package com.jy.makef.http;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class IGsonFactory extends Converter.Factory {
    private Gson gson;
    private boolean isAes;
    public static IGsonFactory create(boolean isAes){
        return new IGsonFactory(isAes);
    }

    public IGsonFactory(boolean isAes) {
        this.isAes = isAes;
        gson = new Gson();
    }
    @Override
    public Converter<?,  RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Prints to standard output each time Retrofit asks this factory for a request converter.
        System.out.println("#发起请求#");
        return new IRequestBodyConverter<>(gson,isAes);
    }
    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                       Retrofit retrofit) {
        // Built with isAes false whatever this factory was created with, so responses are read as
        // plain JSON text.
        return new IResponseBodyConverter<>(false,type);
    }

}
