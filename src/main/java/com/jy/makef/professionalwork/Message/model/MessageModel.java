/*
 * Sends message-screen requests. Each method builds a fastjson JSONObject, turns it into a body
 * with the inherited getRequestBody, gets an rx Observable from a service fetched through
 * XService, and hands it to XHttp with an HttpListener. Every listener forwards its result to the
 * presenter's loadDataSuccess with an integer code. The methods that take a page index also call
 * loadFinish from onFinished. The codes are the presenter's only way to tell responses apart, and
 * they repeat across methods (many use 0), so the presenter must know which call it made;
 * getFriends alone keeps state, in the inherited mType counter.
 */
package com.jy.makef.professionalwork.Message.model;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.base.model.BaseModel;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.MessageService;
import com.jy.makef.professionalwork.Message.bean.FriendApplyBean;
import com.jy.makef.professionalwork.Message.bean.HiBean;
import com.jy.makef.professionalwork.Message.bean.IMReBean;
import com.jy.makef.professionalwork.Message.bean.IMSighn;
import com.jy.makef.professionalwork.Message.bean.NoticeBean;
import com.jy.makef.professionalwork.Message.bean.ReCommdFriendBean;
import com.jy.makef.professionalwork.Message.bean.SysPushBean;
import com.jy.makef.professionalwork.Message.bean.UnReadMessageBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.Session;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Declares no fields of its own: mContext, mPrensenter and mType are inherited from BaseModel, and
 * the presenter given here is passed straight to super.
 */
public class MessageModel extends BaseModel<MessagePresenter> {
    public MessageModel(MessagePresenter mPrensenter) {
        super(mPrensenter);
    }

    /**
     * Loads the friend list and the pending friend applications one after another;
     * results are delivered with type 0 and 1 in that order.
     */
    public void getFriends(String nickname, int pageIndex) {
        MessageService service = XService.getInstance().getService(MessageService.class);

        // For nickname tom and page 2 the body carries pageIndex 2, pageSize 20 and searchBean
        // {name: tom}, so the name sits nested under searchBean rather than at top level.
        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 20);
        JSONObject searchBean = new JSONObject();
        searchBean.put("name", nickname);
        param.put("searchBean", searchBean);

        Observable<BaseData<PageData<List<User>>>> observable = service.getFriends(getRequestBody(param));
        // The application request gets an empty parameter object, so unlike getFriendApply it
        // sends no page index or size.
        Observable<BaseData<PageData<List<FriendApplyBean>>>> applyObservable = service.getFriendsApply(getRequestBody(new JSONObject()));
        // Resets the shared counter before the requests start, so each call numbers its results
        // from 0 again.
        mType = 0;
        // A raw Observable list lets the two streams with different element types travel together,
        // and their order here is the order the type codes follow.
        List<Observable> observables = new ArrayList<>();
        observables.add(observable);
        observables.add(applyObservable);
        XHttp.getInstance().concatRequest(mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Post-increment hands over the current code and then bumps it, so the friend page
                // arrives as 0 and the application page as 1; a second getFriends call made before
                // both arrive resets the same counter.
                mPrensenter.loadDataSuccess(result, mType++);
            }

            @Override
            public void onFinished() {
                // Runs the base HttpListener handling first, then tells the presenter loading
                // ended.
                super.onFinished();
                mPrensenter.loadFinish();
            }
        }, observables);

    }

    /**
     * Takes no parameters and reports with code 0; this listener has no onFinished override, so it
     * never calls loadFinish.
     */
    public void getReCommendFriends() {
        MessageService service = XService.getInstance().getService(MessageService.class);
        Observable<BaseData<List<ReCommdFriendBean>>> observable = service.getReCommendFriends();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }

        });
    }

    /**
     * Sends a new application with a note from the logged-in user to freiendId and reports with
     * code 4, the same code as the other overload and setAllRead.
     */
    public void addFriend(String applyNote, String freiendId) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("applyNote", applyNote);
        param.put("friendId", freiendId);
        // The sender id comes from the session rather than from a parameter, so a user with
        // userInfo must be logged in; the chain has no null check.
        param.put("userId", Session.getInstance().getUser(mContext).userInfo.id);
        Observable<BaseData<Object>> observable = service.addFriend(getRequestBody(param));

        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 4);
            }
        });
    }

    /**
     * Posts to the same addFriend endpoint as the overload above, but with applyState and the
     * application id instead of a note, and takes both user ids from the caller.
     */
    public void addFriend(int applyState, String id, String userId, String freiendId) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("applyState", applyState);

        param.put("friendId", freiendId);
        param.put("userId", userId);
        param.put("id", id);
        Observable<BaseData<Object>> observable = service.addFriend(getRequestBody(param));

        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 4);
            }
        });
    }

    /**
     * Pages applications 20 at a time and reports with code 1, the same code getFriends gives its
     * application result, so the presenter can handle both in one branch.
     */
    public void getFriendApply(int pageIndex) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 20);
        Observable<BaseData<PageData<List<FriendApplyBean>>>> observable = service.getFriendsApply(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });

    }

    /**
     * Sends age, nickname and sex in one body and reports with code 0.
     */
    public void fileInfro(String nickname, int age, int sex) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("age", age);
        param.put("nickname", nickname);
        param.put("sex", sex);
        Observable<BaseData<Object>> observable = service.fileInfro(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }
        });
    }

    /**
     * The type argument only picks the endpoint: 1 selects getZanNotice, and any other value, such
     * as 0 or 2, selects getPingNotice.
     */
    public void getNotice(int pageIndex, int type) {
        MessageService service = XService.getInstance().getService(MessageService.class);

        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 20);
        Observable<BaseData<PageData<List<NoticeBean>>>> observable;

        if (type==1){
            observable=service.getZanNotice(getRequestBody(param));
        }else {
             observable = service.getPingNotice(getRequestBody(param));
        }

        // Both endpoints report with code 0, so the presenter can tell which list it got only from
        // the type it asked for.
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * Sends the reply content with the target id and friendId; code 3 is used by no other method
     * here.
     */
    public void reply(String content, String id, String friendId) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("content", content);
        param.put("friendId", friendId);
        param.put("id", id);
        Observable<BaseData<Object>> observable = service.reply(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 3);
            }
        });
    }

    /**
     * checkUserIm, getImInfro and register report codes 0, 1 and 2 in turn, so a presenter using
     * all three mobile-keyed calls can tell their answers apart.
     */
    public void checkUserIm(String mobile) {

        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("mobile", mobile);
        Observable<BaseData<List<IMReBean>>> observable = service.checkUserIm(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }
        });
    }
    /**
     * Fetches the IMSighn for the mobile and reports it with code 1.
     */
    public void getImInfro(String mobile){
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("mobile", mobile);
        Observable<BaseData<IMSighn>> observable = service.getImInfro(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 1);
            }
        });
    }




    /**
     * Goes through BaseService, unlike every other method here, calling registerIm with the mobile
     * and reporting code 2.
     */
    public void register(String mobile) {
        BaseService service = XService.getInstance().getService(BaseService.class);
        JSONObject param = new JSONObject();
        param.put("mobile", mobile);
        Observable<BaseData<Object>> observable = service.registerIm(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 2);
            }
        });
    }

    /**
     * Builds the same paged search body as the friend half of getFriends but sends it alone to
     * getFriendByName, reporting code 0 and then loadFinish.
     */
    public void getFriendByName(int pageIndex, String nickname) {
        MessageService service = XService.getInstance().getService(MessageService.class);

        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 20);
        JSONObject searchBean = new JSONObject();
        searchBean.put("name", nickname);
        param.put("searchBean", searchBean);

        Observable<BaseData<PageData<List<User>>>> observable = service.getFriendByName(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * The telephone argument goes out under the key mobile, and success reports code 0.
     */
    public void sendInviCode(String telephone) {
        MessageService service = XService.getInstance().getService(MessageService.class);

        JSONObject param = new JSONObject();
        param.put("mobile", telephone);
        Observable<BaseData<Object>> observable = service.sendInviCode(getRequestBody(param));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }
        });
    }

    /**
     * Pages push messages 10 at a time, half the page size of the friend and notice lists.
     */
    public void getPushList(int pageIndex) {
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);
        Observable<BaseData<PageData<List<SysPushBean>>>> observable = service.getPushList(getRequestBody(param));;
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * Also pages 10 per request, reporting code 0 and then loadFinish.
     */
    public void getHiList(int pageIndex) {
        MessageService service = XService.getInstance().getService(MessageService.class);

        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);
        Observable<BaseData<PageData<List<HiBean>>>> observable =   service.getHiList(getRequestBody(param));;
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * Uses request3 instead of request, as setAllRead and setMessageRead also do; the unread count
     * arrives with code 22 and needs no parameters.
     */
    public void getReadMessageNum() {
        MessageService service = XService.getInstance().getService(MessageService.class);

        Observable<BaseData<UnReadMessageBean>> observable =   service.getReadMessageNum();
        XHttp.getInstance().request3(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 22);
            }


        });
    }
    /**
     * Forwards the literal 0 rather than the server result, so with code 4 the presenter learns
     * only that the call succeeded.
     */
    public void setAllRead(){
        MessageService service = XService.getInstance().getService(MessageService.class);
        Observable<BaseData<Object>> observable =   service.setAllRead();
        XHttp.getInstance().request3(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(0, 4);
            }
        });

    }
    /**
     * Marks one message read by its integer id and reports the result with code 23.
     */
    public void setMessageRead(  int id){
        MessageService service = XService.getInstance().getService(MessageService.class);
        JSONObject param = new JSONObject();
        param.put("id",id);
        Observable<BaseData<Object>> observable =   service.setMessageRead(getRequestBody(param));

        XHttp.getInstance().request3(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 23);
            }
        });
    }

}
