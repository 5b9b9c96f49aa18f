/*
 * Declares friend, greeting, notice, unread-count and IM endpoints as Observables of BaseData. The
 * interface extends BaseService, so the MessageService type also carries every BaseService method
 * declaration. List endpoints that page return PageData<List<T>>, while checkUserIm and
 * getReCommendFriends return bare lists. Request bodies are built by callers and passed through
 * as-is.
 */
package com.jy.makef.net;

import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.bean.FriendApplyBean;
import com.jy.makef.professionalwork.Message.bean.HiBean;
import com.jy.makef.professionalwork.Message.bean.IMReBean;
import com.jy.makef.professionalwork.Message.bean.IMSighn;
import com.jy.makef.professionalwork.Message.bean.NoticeBean;
import com.jy.makef.professionalwork.Message.bean.ReCommdFriendBean;
import com.jy.makef.professionalwork.Message.bean.SysPushBean;
import com.jy.makef.professionalwork.Message.bean.UnReadMessageBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageService extends BaseService{

    /**
     * Returns the same paged User shape as getFriendByName, so one list handler can consume either
     * response.
     */
    @POST("api/author/getFriends.do")
    Observable<BaseData<PageData<List<User>>>> getFriends(@Body RequestBody params);

    @POST("api/author/getUserList.do")
    Observable<BaseData<PageData<List<User>>>> getFriendByName(@Body RequestBody params);

    @POST("api/author/addFriend.do")
    Observable<BaseData<Object>> addFriend(@Body RequestBody params);

    /**
     * Takes no parameters; Retrofit posts an empty body, so the endpoint has nothing from the
     * client to narrow which messages it marks.
     */
    @POST("api/author/updateAllMessage.do")
    Observable<BaseData<Object>> setAllRead();

    @POST("api/author/getSayHelloList.do")
    Observable<BaseData<PageData<List<HiBean>>>> getHiList(@Body RequestBody params);

    @POST("api/author/getPushMessageList.do")
    Observable<BaseData<PageData<List<SysPushBean>>>> getPushList(@Body RequestBody params);

    /**
     * This path and getUserSig below have no .do suffix. Path strings must match the server
     * exactly, so they cannot be normalised with the rest.
     */
    @POST("api/author/checkImUser")
    Observable<BaseData<List<IMReBean>>> checkUserIm(@Body RequestBody params);

    @POST("api/author/updateMessageToRead.do")
    Observable<BaseData<Object>> setMessageRead(@Body RequestBody params);

    @POST("api/author/fillUserInfo.do")
    Observable<BaseData<Object>> fileInfro(@Body RequestBody params);

    @POST("api/author/getFriendsApply.do")
    Observable<BaseData<PageData<List<FriendApplyBean>>>> getFriendsApply(@Body RequestBody params);

    /**
     * Also sent with an empty body. The counts arrive in one UnReadMessageBean.
     */
    @POST("api/author/getNoReadMessageNum.do")
    Observable<BaseData<UnReadMessageBean>> getReadMessageNum();

    @POST("api/author/getUserSig")
    Observable<BaseData<IMSighn>> getImInfro(@Body RequestBody params);

    @POST("api/author/sayHello.do")
    Observable<BaseData<Object>> reply(@Body RequestBody params);

    /**
     * Returns a plain list with no PageData, so no paging parameters can be passed or read back.
     */
    @POST("api/author/getRecommendFriends.do")
    Observable<BaseData<List<ReCommdFriendBean>>> getReCommendFriends();

    /**
     * This and getPingNotice share the NoticeBean paged type but hit different paths,
     * releaseLikesInform.do and releaseMessageInform.do.
     */
    @POST("api/author/releaseLikesInform.do")
    Observable<BaseData<PageData<List<NoticeBean>>>> getZanNotice(@Body RequestBody params);

    @POST("api/author/releaseMessageInform.do")
    Observable<BaseData<PageData<List<NoticeBean>>>> getPingNotice(@Body RequestBody params);

    @POST("api/author/sendInviteSms.do")
    Observable<BaseData<Object>> sendInviCode(@Body RequestBody params);
}
