/*
 * Declares the personal-area endpoints: activities, follows, visit history, VIP info, gifts,
 * album, notification settings, profile saving, invitations and rewards, identity certification,
 * transactions, pay password, posts and help documents. Every method posts to a path under
 * api/author/ and returns an RxJava 1 Observable of BaseData. Paged lists come as
 * PageData<List<T>>, and unpaged ones as plain List<T>. Methods without parameters send an empty
 * POST body. Methods whose result carries no usable payload are typed BaseData<Object>.
 */
package com.jy.makef.net;

import com.jy.makef.bean.AlbumBean;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Mine.bean.ALiVerBean;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.bean.DrawMoneyBean;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Mine.bean.GiftReBean;
import com.jy.makef.professionalwork.Mine.bean.HelpTitle;
import com.jy.makef.professionalwork.Mine.bean.HelpType;
import com.jy.makef.professionalwork.Mine.bean.InviteBean;
import com.jy.makef.professionalwork.Mine.bean.MatchBean;
import com.jy.makef.professionalwork.Mine.bean.MineVipBean;
import com.jy.makef.professionalwork.Mine.bean.MoneyDetailBean;
import com.jy.makef.professionalwork.Mine.bean.PackageDetailBean;
import com.jy.makef.professionalwork.Mine.bean.PriceBean;
import com.jy.makef.professionalwork.Mine.bean.RemmendBean;
import com.jy.makef.professionalwork.Mine.bean.SeePersonBean;
import com.jy.makef.professionalwork.Mine.bean.WxLookedBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MineService {

    /**
     * Shares its name with BaseService.getActionDetail but posts to getActiveInfo.do and returns a
     * single ActionBean.
     */
    @POST("api/author/getActiveInfo.do")
    Observable<BaseData<ActionBean>> getActionDetail(@Body RequestBody params);

    @POST("api/author/saveActiveInfo.do")
    Observable<BaseData<Object>> submitAct(@Body RequestBody params);

    /**
     * getMineAttention uses getFocus.do with the same paged AttenUserBean type as this call's
     * getAllFocus.do. The lists differ only by endpoint.
     */
    @POST("api/author/getAllFocus.do")
    Observable<BaseData<PageData<List<AttenUserBean>>>> getEachAttention(@Body RequestBody params);

    /**
     * Posts to saveFocus.do. The Java name and the path differ, so trace it by path when matching
     * server behaviour.
     */
    @POST("api/author/saveFocus.do")
    Observable<BaseData<Object>> cancelAtten(@Body RequestBody params);

    @POST("api/author/getFocus.do")
    Observable<BaseData<PageData<List<AttenUserBean>>>> getMineAttention(@Body RequestBody params);

    @POST("api/author/getVisitHistory.do")
    Observable<BaseData<PageData<List<SeePersonBean>>>> getSeeList(@Body RequestBody params);

    @POST("api/author/saveVisitHistory.do")
    Observable<BaseData<Object>> saveSee(@Body RequestBody params);
    @POST("api/author/vvipApply.do")
    Observable<BaseData<Object>> submitPromoter(@Body RequestBody params);

    /**
     * Returns an unpaged list and posts an empty body.
     */
    @POST("api/author/getAllVipInfo.do")
    Observable<BaseData<List<MineVipBean>>> getMineVip();

    @POST("api/author/getMyActiveList.do")
    Observable<BaseData<PageData<List<ActionBean>>>> getMineAct(@Body RequestBody params);

    @POST("api/author/getUserGift.do")
    Observable<BaseData<PageData<List<GiftBean>>>> getUserGift(@Body RequestBody params);

    /**
     * Posts to recoveryGift.do; getReGift below reads GiftReBean items from a different path, not
     * the GiftBean of getUserGift.
     */
    @POST("api/author/recoveryGift.do")
    Observable<BaseData<Object>> reviceGift(@Body RequestBody params);

    @POST("api/author/getUserChangedGift.do")
    Observable<BaseData<PageData<List<GiftReBean>>>> getReGift(@Body RequestBody params);

    @POST("api/author/updateUserAlbum.do")
    Observable<BaseData<Object>>saveMineAlbum(@Body RequestBody params);

    /**
     * Unpaged album read with an empty body. saveMineAlbum above writes through
     * updateUserAlbum.do.
     */
    @POST("api/author/getUserAlbum.do")
    Observable<BaseData<List<AlbumBean>>>getMineAlbum();

    @POST("api/author/getNoticeConfig.do")
    Observable<BaseData<RemmendBean>>getRemmendList();

    /**
     * Returns a RemmendBean, the same type getRemmendList reads, so a caller can take the settings
     * from this response.
     */
    @POST("api/author/noticeConfig.do")
    Observable<BaseData<RemmendBean>>updateRemend(@Body RequestBody params);

    @POST("api/author/saveHeadImg.do")
    Observable<BaseData<Object>>saveHead(@Body RequestBody params);

    @POST("api/author/saveUserInfo.do")
    Observable<BaseData<Object>>updateUserInfro(@Body RequestBody params);

    /**
     * A save call that still returns a typed MatchBean, unlike most saves here, which return
     * Object.
     */
    @POST("api/author/saveUserLike.do")
    Observable<BaseData<MatchBean>>saveUserLike(@Body RequestBody params);

    /**
     * These no-argument reads, getRecommendPrice and getUserPiceInfro, each return one bean.
     */
    @POST("api/author/getPrizeInfo.do")
    Observable<BaseData<DrawMoneyBean>>getRecommendPrice();

    @POST("api/author/getRewardInvitList.do")
    Observable<BaseData<PageData<List<InviteBean>>>>getReWardList(@Body RequestBody params);

    @POST("api/author/updateFriend.do")
    Observable<BaseData<Object>>updateName(@Body RequestBody params);

    @POST("api/author/getInvitList.do")
    Observable<BaseData<PageData<List<UserInfro>>>>getRecommend(@Body RequestBody params);

    @POST("api/author/rewardApply.do")
    Observable<BaseData<Object>>applyMoney(@Body RequestBody params);

    @POST("api/author/getUserPriceInfo.do")
    Observable<BaseData<PriceBean>>getUserPiceInfro();

    @POST("api/author/saveActivePlayer.do")
    Observable<BaseData<Object>>jionAction(@Body RequestBody params);

    /**
     * queryVer and setCodeVer return untyped data. Only faceVer, the certifyInit.do call, yields a
     * typed ALiVerBean.
     */
    @POST("api/author/certifyQuery.do")
    Observable<BaseData<Object>>queryVer(@Body RequestBody params);

    @POST("api/author/certifyInit.do")
    Observable<BaseData<ALiVerBean>>faceVer(@Body RequestBody params);

    @POST("api/author/updateUserIDCodeInfo.do")
    Observable<BaseData<Object>>setCodeVer(@Body RequestBody params);

    /**
     * getMoneyDetail and getUserDetail both page, over MoneyDetailBean and PackageDetailBean, from
     * different paths.
     */
    @POST("api/author/getRewardList.do")
    Observable<BaseData<PageData<List<MoneyDetailBean>>>>getMoneyDetail(@Body RequestBody params);

    @POST("api/author/getTransactionList.do")
    Observable<BaseData<PageData<List<PackageDetailBean>>>>getUserDetail(@Body RequestBody params);

    /**
     * The new pay password travels inside the caller-built body, so this interface adds no
     * encoding of its own.
     */
    @POST("api/author/updatePayPass.do")
    Observable<BaseData<Object>>setPayPsw(@Body RequestBody params);

    @POST("api/author/saveReleaseNewsLook.do")
    Observable<BaseData<Object>>look(@Body RequestBody params);

    @POST("api/author/changeReleaseState.do")
    Observable<BaseData<Object>>changeDyState(@Body RequestBody params);

    @POST("api/author/delReleaseNewsMessage.do")
    Observable<BaseData<Object>>deletePinglun(@Body RequestBody params);

    @POST("api/author/lookWxPay.do")
    Observable<BaseData<Object>>lookWx(@Body RequestBody params);

    @POST("api/author/wxLookHistory.do")
    Observable<BaseData<PageData<List<WxLookedBean>>>>getWxLookedList(@Body RequestBody params);

    /**
     * The help flow goes through three calls: types as a plain list, then titles as paged
     * HelpTitle, then one document by id, also typed HelpTitle.
     */
    @POST("api/author/getHelpType.do")
    Observable<BaseData<List<HelpType>>>getHelpType(@Body RequestBody params);

    @POST("api/author/getHelpDdocument.do")
    Observable<BaseData<PageData<List<HelpTitle>>>>getHelpTitle(@Body RequestBody params);

    @POST("api/author/getHelpDocumentById.do")
    Observable<BaseData<HelpTitle>>getHelpContent(@Body RequestBody params);

}
