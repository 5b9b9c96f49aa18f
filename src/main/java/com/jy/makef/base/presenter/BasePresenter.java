/*
 * Base presenter that pairs a view with a model the subclass creates, and relays results back to
 * the view. The model's outcomes come in through loadDataSuccess, loadDataFailure and loadFinish,
 * which reach the BaseView only while one is attached. The remaining public methods pass requests
 * straight to the model. Construction attaches the view and then calls createModel; detachView
 * clears both references.
 */
package com.jy.makef.base.presenter;

import android.view.View;

import com.jy.makef.base.model.BaseModel;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.bean.Image;
import com.jy.makef.professionalwork.Near.bean.TopicBean;

import java.util.List;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView>
        implements IPresenter<V> {
    //view层
    protected V view;
    //model层
    protected M model;

    /**
     * createModel is called from this base constructor, so subclass fields are still unset when it
     * runs.
     */
    public BasePresenter(V view) {
        attachView(view);
        model = createModel();
    }

    /**
     * Returns null after detachView. Every callback below checks for that and drops the result
     * instead of failing.
     */
    public V getV() {
        if (view == null) {
            return null;
        }
        return view;
    }


    public abstract M createModel();

    /**
     * A null argument never replaces the current view. Only detachView clears it.
     */
    @Override
    public void attachView(V v) {
        if (v != null) {
            this.view = v;
        }
    }

    /**
     * After this call, model is null too, so the request methods must only be called between
     * construction and detachView.
     */
    @Override
    public void detachView() {
        view = null;
        model = null;
    }

    /**
     * type passes through unchanged, so the view can tell which request this data answers.
     */
    @Override
    public void loadDataSuccess(Object o, int type) {
        if (getV() == null) {
            return;
        }
        getV().showData(o, type);
    }

    /**
     * The extra view argument is handed back to the view unchanged, for example the widget that
     * triggered a like.
     */
    @Override
    public void loadDataSuccess(Object o, int type, View view) {
        if (getV() == null) {
            return;
        }
        getV().showData(o, type, view);
    }


    @Override
    public void loadDataFailure(String errMsg, int type) {
        if (getV() == null) {
            return;
        }
        getV().loadFail(errMsg, type);
    }

    @Override
    public void loadFinish() {
        if (getV() == null) {
            return;
        }
        getV().loadFinish();
    }


    @Override
    public void loadFinish(int type) {
        if (getV() == null) {
            return;
        }
        getV().loadFinish(type);
    }

    // 获取全部礼物
    public void getAllGift() {
        // Each request method passes its arguments to the model unchanged and returns nothing.
        model.getAllGift();
    }

    // 获取用户信息
    public void getUserInfro(String userId,String relationUserId) {
        model.getUserInfro(userId,relationUserId);
    }

    // 获取用户信息
    public void getAllUserInfro(String userId,String relationUserId) {
        model.getAllUserInfro(userId,relationUserId);
    }
    //用户拉黑
    public void setHate(String hateUserId, String reason, int type) {
        model.setHate(hateUserId, reason, type);
    }
    //用户拉黑
    public void setHateAndLahei(String hateUserId, String reason) {
        model.setHateAndLahei(hateUserId, reason);
    }
    // 点赞
    public void like(String id, boolean isLike, String rnId,String rnmId, View view) {
        // The view is passed along so the result can later be matched to the widget that was
        // tapped.
        model.like(id,isLike,rnId,rnmId,view);
    }
    // 评论
    public void reply(String id ,String content,String pid,String rnId) {
        model.reply(id, content,pid,rnId);
    }

    // 查询用户自己的动态
    public void getMineDynamic(final int pageIndex,String friendId, String activeId,
                               String releaseId, String topicId,int type) {
        // pageIndex and the id filters are forwarded as they are, and type tags the request.
        model.getMineDynamic(pageIndex,friendId, activeId, releaseId, topicId,type);
    }

    // 保存动态
    public void saveDynamic(String videoPath, String actionId, String address,
                            String content, List<Image> imgList, String lookMoney,
                            int state, List<TopicBean> topic, int type) {
        model.saveDynamic(videoPath, actionId, address, content, imgList, lookMoney,
                state, topic, type);
    }

    // 获取动态发布价格
    public void getDyPrice() {
        model.getDyPrice();
    }
 
}
