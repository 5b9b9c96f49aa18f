/*
 * Gives the profile screens one entry point for their server requests. Every public method passes
 * its arguments unchanged, in the same order, to the MineModel supplied by createModel, and
 * returns nothing. No state is kept here beyond what BasePresenter holds, so callers never get a
 * result back from a call. ActDetailActivity, for one, reacts to outcomes in its showData
 * overrides instead.
 */
package com.jy.makef.professionalwork.Mine.presenter;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.bean.AlbumBean;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Mine.bean.RemmendBean;
import com.jy.makef.professionalwork.Mine.model.MineModel;

import java.util.List;

public class MinePresenter extends BasePresenter<MineModel, BaseView> {
    /**
     * Hands the view to BasePresenter. createModel supplies the model that every other method
     * reaches through the inherited model field.
     */
    public MinePresenter(BaseView view) {
        super(view);
    }

    @Override
    public MineModel createModel() {
        // Builds a fresh MineModel bound to this presenter, so the model is paired with the
        // presenter that created it.
        return new MineModel(this);
    }

    public void getRemmendList() {
        model.getRemmendList();
    }

    public void updateRemend(RemmendBean remendBean) {
        model.updateRemend(remendBean);
    }

    public void getHelpType() {
        model.getHelpType();
    }

    public void getHelpTitle(int type, int page) {
        model.getHelpTitle(type, page);
    }

    public void getHelpContent(String id) {
        model.getHelpContent(id);
    }

    public void getRecommend(int page) {
        model.getRecommend(page);
    }

    public void submitPromoter(String name, String addr, String tel, String job) {
        model.submitPromoter(name, addr, tel, job);
    }

    public void getSeeList(int page, int type) {
        model.getSeeList(page, type);
    }

    public void getMineAct(int page, int type) {
        model.getMineAct(page, type);
    }

    public void getMIneInfro() {
        model.getMIneInfro();
    }

    public void getRecommendPrice() {
        model.getRecommendPrice();
    }

    /**
     * The amount travels as a String, so nothing here rounds it or checks its range. Any check on
     * money and the account fields falls to the caller or the model.
     */
    public void applyMoney(String money, String aliAccount, String aliRealName, int type) {
        model.applyMoney(money, aliAccount, aliRealName, type);
    }

    /**
     * Both arguments are int, so swapping currentPage and type would still compile. Keep the
     * order the model expects.
     */
    public void getUserGift( int currentPage,int type) {
        model.getUserGift( currentPage,type);
    }

    public void reviceGift(List<String> ids, double allPrice) {
        // allPrice is passed in next to the ids rather than worked out here, so the caller must
        // keep it consistent with the gifts listed in ids.
        model.reviceGift( ids,allPrice);
    }

    public void setCodeVer(String realName, String idCode, String frontImgPath, String backImgPath) {
        model.setCodeVer(realName, idCode, frontImgPath, backImgPath);
    }

    /**
     * nickname filters the list by name; type is an int, as in cancelAtten.
     */
    public void getMineAttention(int page, String nickname, int type) {
        model.getMineAttention(page, nickname, type);
    }

    public void cancelAtten(String id, int type) {
        model.cancelAtten(id, type);
    }

    public void getMoneyDetail(int currentPage) {
        model.getMoneyDetail(currentPage);
    }

    public void submitAct(String theme, String startTime, String endTime, String address, String city, String province, String district, int joinNum, String content, String imgPath) {
        model.submitAct(theme, startTime, endTime, address, city, province, district, joinNum, content, imgPath);
    }

    public void getActionDetail(String actionId) {
        // ActDetailActivity calls this from onRefresh, using the id taken from the ActionBean in
        // its intent.
        model.getActionDetail(actionId);
    }

    public void jionAction(String actionId) {
        // The sign-up button in ActDetailActivity calls this with the same activity id used for
        // getActionDetail.
        model.jionAction(actionId);
    }

    public void getMineAlbum() {
        model.getMineAlbum();
    }

    public void saveAlbum(List<Photo> photoLists, List<AlbumBean> albumBeanss) {
        model.saveAlbum( photoLists, albumBeanss);
    }

    public void updateUserInfro(UserInfro userInfro) {
        model.updateUserInfro(userInfro);
    }

    public void saveHead(String path) {
        model.saveHead(path);
    }

    public void saveHead2(String path) {
        model.saveHead2(path);
    }

    public void setPayPsw(String payPsw) {
        model.setPayPsw(payPsw);
    }

    public void updateName(String name,String userId) {
        // Unlike updateUserInfro, which takes a whole UserInfro, this sends only the name together
        // with an explicit userId.
        model.updateName(name,userId);
    }

    public void getDyReply(int mCurrentPage, String dynamicId, boolean isLeveOne) {
        model.getDyReply(mCurrentPage, dynamicId, isLeveOne);
    }

    public void changeDyState(String dynamicId, int dyType) {
        model.changeDyState(dynamicId, dyType);
    }

    public void getSystemVip() {
        model.getSystemVip();
    }

    public void saveSee(String lookId) {
        model.saveSee(lookId);
    }

    public void getUserDetail(int currentPage) {
        model.getUserDetail(currentPage);
    }

    public void getWxLookedList(int currentPage) {
        model.getWxLookedList(currentPage);
    }

    public void faceVer(String bizCode, String returnUrl) {
        model.faceVer(bizCode, returnUrl);
    }

    public void queryVer(String certifyId, String token) {
        model.queryVer(certifyId, token);
    }

    public void pay(String id, int payWay, int payType, String price, String num) {
        // price and num are Strings and are not parsed here, so malformed values only show up
        // further along. Keep the order id, payWay, payType, price, num, because the two ints and
        // the two Strings could each be swapped and still compile.
        model.pay(id, payWay, payType, price, num);
    }

    public void look( String id, String version) {
        // The order is id, then version. Both are Strings, so swapping them would still compile.
        model.look( id,version);
    }

    public void getUserPiceInfro() {
        model.getUserPiceInfro();
    }

    public void getReWardList(int currentPage) {
        model.getReWardList(currentPage);
    }

    public void getReGift(int currentPage) {
        model.getReGift( currentPage);
    }

    public void saveUserLike(String userId) {
        model.saveUserLike(userId);
    }

    /**
     * nickname filters the list by name, as in getMineAttention.
     */
    public void getEachAttention(int currentPage, String nickname) {
        model.getEachAttention( currentPage,nickname);
    }

    public void getAppInnfro() {
        model.getAppInnfro();
    }

    public void deletePinglun(String replyId) {
        // ActDetailActivity's adapter calls this with the comment's releaseNews.id when a comment
        // is deleted.
        model.deletePinglun( replyId);
    }
}
