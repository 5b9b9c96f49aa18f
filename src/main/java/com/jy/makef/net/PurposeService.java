/*
 * Declares one endpoint that posts a caller-built body and returns a paged list of recommended
 * User entries.
 */
package com.jy.makef.net;

import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PurposeService {

    @POST("api/author/getRecommendList.do")
    Observable<BaseData<PageData<List<User>>>> getCommenndUserList(@Body RequestBody params);
}
