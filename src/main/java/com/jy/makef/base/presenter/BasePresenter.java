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

    public BasePresenter(V view) {
        attachView(view);
        model = createModel();
    }

    public V getV() {
        if (view == null) {
            return null;
        }
        return view;
    }


    public abstract M createModel();

    @Override
    public void attachView(V v) {
        if (v != null) {
            this.view = v;
        }
    }

    @Override
    public void detachView() {
        view = null;
        model = null;
    }

    @Override
    public void loadDataSuccess(Object o, int type) {
        if (getV() == null) {
            return;
        }
        getV().showData(o, type);
    }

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
        model.getAllGift();
    }

    // 获取用户信息
    public void getUserInfro(String user_id,String touser_id) {
        model.getUserInfro(user_id,touser_id);
    }

    // 获取用户信息
    public void getAllUserInfro(String user_id,String token) {
        model.getAllUserInfro(user_id,token);
    }
    //用户拉黑
    public void setHate(String someID, String ToID, int tp) {
        model.setHate(someID, ToID, tp);
    }
    //用户拉黑
    public void setHateAndLahei(String someID, String ToID) {
        model.setHateAndLahei(someID, ToID);
    }
    // 点赞
    public void like(String someID, boolean isLike, String SomePageID,String fromID, View view) {
        model.like(someID,isLike,SomePageID,fromID,view);
    }
    // 评论
    public void reply(String moodId ,String rootId,String content,String SomePageID) {
        model.reply(moodId, rootId,content,SomePageID);
    }

    // 查询用户自己的动态
    public void getMineDynamic(final int page,String someID, String token,
                               String pageIndex, String pageSize,int inner_type) {
        model.getMineDynamic(page,someID, token, pageIndex, pageSize,inner_type);
    }

    // 保存动态
    public void saveDynamic(String user_id, String short_movie, String share_url,
                            String share_goods, List<Image> list, String dynamic_content,
                            int model_tags_id, List<TopicBean> topicBeans, int isHide) {
        model.saveDynamic(user_id, short_movie, share_url, share_goods, list, dynamic_content,
                model_tags_id, topicBeans, isHide);
    }

    // 获取动态发布价格
    public void getDyPrice() {
        model.getDyPrice();
    }
 
}
