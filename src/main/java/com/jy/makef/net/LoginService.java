/*
 * Declares account endpoints for register, login by password or SMS, password change and reset,
 * third-party login and user lookup. Both login variants return BaseData<UserToken>.
 */
package com.jy.makef.net;

import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.login.bean.UserToken;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginService {
    @POST("api/register.do")
    Observable<BaseData<Object>> register(@Body RequestBody params);

    @POST("api/thirdRegister.do")
    Observable<BaseData<Object>> registerThird(@Body RequestBody params);

    @POST("api/login.do")
    Observable<BaseData<UserToken>> checklogin(@Body RequestBody params);

    @POST("api/mobileLogin.do")
    Observable<BaseData<UserToken>> loginSms(@Body RequestBody params);

    @POST("api/author/modifyPassword.do")
    Observable<BaseData<Object>> updatePsw(@Body RequestBody params);

    @POST("api/forgetPassword.do")
    Observable<BaseData<Object>> forgetPsw(@Body RequestBody params);

    /**
     * Unlike every other method here, the response is not typed as BaseData, so the subscriber
     * receives whatever the converter produces for Object and must inspect that raw value itself.
     */
    @POST("api/thirdLogin.do")
    Observable<Object> getThirdUserSelefInfro(@Body RequestBody params);

    /**
     * Both values go into the query string. A null for either one drops that parameter from the
     * URL.
     */
    @GET("api/author/getUserInfo.do")
    Observable<BaseData<User>> getUserInfro(@Query("userId") String userId,@Query("username") String username);

}
