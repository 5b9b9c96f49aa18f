/*
 * Forwards message and friend requests from a screen to a MessageModel and keeps no state of its
 * own. createModel builds that MessageModel and hands it this presenter. Every other method passes
 * its arguments unchanged to the model method of the same name. Friend lists, friend applications,
 * notices, IM account checks, greetings and read state all go through this one path, so a screen
 * only needs this presenter to reach any of them.
 */
package com.jy.makef.professionalwork.Message.presenter;

import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.professionalwork.Message.model.MessageModel;

public class MessagePresenter extends BasePresenter<MessageModel, BaseView> {

    public MessagePresenter(BaseView mView) {
        super(mView);
    }

    /**
     * Supplies the model that the forwarding methods below call through the inherited model field;
     * the MessageModel is built with this presenter.
     */
    @Override
    public MessageModel createModel() {
        return new MessageModel(this);
    }

    /**
     * The page index is passed as given; the callers count pages from 0 and compare against
     * pageCount themselves.
     */
    public  void  getFriends(String keyword,int page){
        model.getFriends( keyword, page);
    }
    public  void  getReCommendFriends(){
        model.getReCommendFriends();
    }
    public  void  addFriend(String remark,String friendID){
        model.addFriend( remark, friendID);
    }
    /**
     * This overload also passes an apply state and the application id. The two-argument form
     * sends only a remark and the friend id.
     */
    public  void  addFriend(int applyState,String id,String userId,String friendId){
        model.addFriend( applyState, id, userId,friendId);
    }
    public  void  getFriendApply( int page){
        model.getFriendApply(page);
    }
    public  void  fileInfro( String nickname, int age, int sex){
        model.fileInfro( nickname, age, sex);
    }
    public  void  getNotice(int page,int type){
        model.getNotice( page, type);
    }
    public  void  reply(final String content, String id, final String friendId){
        model.reply(  content,   id,   friendId);
    }
    public  void  checkUserIm(String imId){
        model.checkUserIm(  imId);
    }
    public  void  getImInfro(String UserId){
        model.getImInfro(  UserId);
    }

    public  void  register(String imId){
        model.register(  imId);
    }
    public  void  getFriendByName(int page,String key){
        model.getFriendByName(  page, key);
    }
    public  void  sendInviCode(String telephone){
        model.sendInviCode(  telephone);
    }
    public  void  getPushList(int page){
        model.getPushList(page);
    }
    public  void  getHiList(int page){
        model.getHiList(page);
    }
    public  void  getReadMessageNum(){
        model.getReadMessageNum();
    }

    /**
     * Marks every message read; setMessageRead below marks a single message by its id.
     */
    public  void  setAllRead(){
        model.setAllRead();
    }
    public  void  setMessageRead(int messsageId){
        model.setMessageRead(messsageId);
    }


}
