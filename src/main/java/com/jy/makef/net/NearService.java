/*
 * Declares nearby and same-city endpoints: activities, posts, people, topics, ads, post prices and
 * a city ranking. Each method returns an RxJava 1 Observable of BaseData, and most take a
 * caller-built RequestBody.
 */
package com.jy.makef.net;

import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Near.bean.AdverBean;
import com.jy.makef.professionalwork.Near.bean.CityRankBean;
import com.jy.makef.professionalwork.Near.bean.TopicBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NearService {

    @POST("api/author/getMyCityActive.do")
    Observable<BaseData<PageData<List<ActionBean>>>> getSameCityList(@Body RequestBody params);

    /**
     * Returns the same paged DynamicBean shape as BaseService.getActionDetail, from
     * getNearbyReleaseList.do.
     */
    @POST("api/author/getNearbyReleaseList.do")
    Observable<BaseData<PageData<List<DynamicBean>>>> getNearDynamic(@Body RequestBody params);

    @POST("api/author/getNearbyRecommendList.do")
    Observable<BaseData<PageData<List<User>>>> getNearPeople(@Body RequestBody params);

    @POST("api/author/saveRelease.do")
    Observable<BaseData<Object>> saveDynamic(@Body RequestBody params);

    @POST("api/author/saveTopicInfo.do")
    Observable<BaseData<Object>> addTopic(@Body RequestBody params);

    /**
     * A POST whose only input is a query parameter. The body is sent empty, and a null advertSetId
     * is left out of the URL entirely.
     */
    @POST("api/author/getAdvertList.do")
    Observable<BaseData<List<AdverBean>>> getAdverList(@Query(value = "advertSetId") Integer advertSetId);


    @POST("api/author/getTopicList.do")
    Observable<BaseData<PageData<List<TopicBean>>>> getAllTopic(@Body RequestBody params);

    /**
     * Takes no parameters and returns the prices as plain strings, so any numeric parsing falls to
     * the caller.
     */
    @POST("api/author/getReleasePriceList.do")
    Observable<BaseData<List<String>>> getDyPrice();

    /**
     * The ranking is paged like the other lists, with CityRankBean items.
     */
    @POST("api/author/cityGiftSort.do")
    Observable<BaseData<PageData<List<CityRankBean>>>> getCityRank(@Body RequestBody params);
}
