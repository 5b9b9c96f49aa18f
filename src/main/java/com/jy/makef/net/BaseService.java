/*
 * Declares Retrofit endpoints shared across features as methods returning RxJava 1 Observables:
 * SMS code, app settings, gifts, uploads, position, user features, IM registration, posts and
 * their replies, hate-user and pay. Each relative path is resolved against the Retrofit instance's
 * base URL. Each result is wrapped in BaseData, and paged endpoints wrap a PageData around the
 * list. Most calls take a ready-built RequestBody that is sent unchanged, so the JSON or form
 * encoding is chosen by the caller, not here.
 */
package com.jy.makef.net;

import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.bean.CommentsBean;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Near.bean.VideoBean;
import com.jy.makef.professionalwork.login.bean.RefreshToken;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface BaseService {

    /**
     * The only GET in this file: tel is URL-encoded into the query string, and a null tel makes
     * Retrofit leave the parameter out rather than send an empty one.
     */
    @GET("api/getSmsCode.do")
    Observable<BaseData<Object>> getSmsCode(@Query("tel") String tel);

    /**
     * Has no parameters, so Retrofit sends the POST with an empty body.
     */
    @POST("api/getAppdeploy.do")
    Observable<BaseData<Object>> getAppInfro();

    @POST("api/author/getAllGift.do")
    Observable<BaseData<PageData<List<GiftBean>>>> getAllGift(@Body RequestBody params);

    @POST("api/author/refreshToken.do")
    Observable<BaseData<RefreshToken>> getRefreshToken();

    @POST("api/author/sendGift.do")
    Observable<BaseData<Object>> giveGift(@Body RequestBody params);

    @POST("api/author/uploadImg")
    @Multipart
    Observable<BaseData<List<Image>>> uploadImgOss(@Part List<MultipartBody.Part> parts);

    /**
     * Same signature as uploadImgOss; only the path differs, uploadImgs against uploadImg.
     */
    @POST("api/author/uploadImgs")
    @Multipart
    Observable<BaseData<List<Image>>> uploadImgService(@Part List<MultipartBody.Part> parts);

    /**
     * Takes exactly one part and returns a single VideoBean, not a list like the image uploads.
     */
    @POST("api/author/uploadVideo")
    @Multipart
    Observable<BaseData<VideoBean>> uploadViedo(@Part MultipartBody.Part part);


    @POST("api/author/updatePosition.do")
    Observable<BaseData<Object>> updatePosition(@Body RequestBody params);

    @POST("api/author/HasFinishUserInfo.do")
    Observable<BaseData<Object>> getUserInfroInterGrity();

    @POST("api/author/getUserFeature.do")
    Observable<BaseData<List<FeatureBean>>> getUserMeet(@Body RequestBody params);

    @POST("api/author/saveUserFeature.do")
    Observable<BaseData<FeatureBean>> saveMeetAndFeature(@Body RequestBody params);

    @POST("api/author/getFeatureList.do")
    Observable<BaseData<FeatureBean>> getMeetAndFeature(@Body RequestBody params);

    @POST("api/author/addImUser")
    Observable<BaseData<Object>> registerIm(@Body RequestBody params);

    @POST("api/author/updateUsername.do")
    Observable<BaseData<Object>> updatePhone(@Body RequestBody params);

    @POST("api/author/likeRelease.do")
    Observable<BaseData<Object>> like(@Body RequestBody params);

    /**
     * MineService also has a getActionDetail, but that one posts to getActiveInfo.do and returns
     * ActionBean. This one returns paged DynamicBean lists.
     */
    @POST("api/author/getReleaseList.do")
    Observable<BaseData<PageData<List<DynamicBean>>>> getActionDetail(@Body RequestBody params);

    @POST("api/author/replyRelease.do")
    Observable<BaseData<Object>> dyreply(@Body RequestBody params);

    @POST("api/author/getReleaseMessage.do")
    Observable<BaseData<PageData<List<CommentsBean>>>> getDyReply(@Body RequestBody params);

    @POST("api/author/getReleaseReply.do")
    Observable<BaseData<PageData<List<CommentsBean>>>> getReplyDeal(@Body RequestBody params);

    @POST("api/author/saveHateUser.do")
    Observable<BaseData<Object>> setHate(@Body RequestBody params);

    @POST("api/author/pay.do")
    Observable<BaseData<Object>> pay(@Body RequestBody params);
}
