/*
 * Passes each nearby-screen request from a BaseView on to its NearModel unchanged. Results travel
 * back the other way: the model calls loadDataSuccess and loadFinish on this presenter, which
 * reaches the view.
 */
package com.jy.makef.professionalwork.Near.presenter;

import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.professionalwork.Near.model.NearModel;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;

/**
 * 附近prsenter
 */

public class NearPresenter extends BasePresenter<NearModel,BaseView> {
    public NearPresenter(BaseView view) {
        super(view);
    }

    /**
     * The model receives this presenter, giving it the target for its success and finish
     * callbacks.
     */
    @Override
    public NearModel createModel() {
        return new NearModel(this);
    }
    public void getAllTopic(int pageIndex,String type,String name){
        model.getAllTopic(pageIndex, type, name);
    }
    public void getCityRank(int pageIndex){
        model.getCityRank(pageIndex);
    }
    public void addTopic(String title, String infro, String filePath) {
        model.addTopic(title,infro,filePath);
    }

    public void getNearDynamic(int pageIndex) {
        model.getNearDynamic(pageIndex);
    }
    public void getSameCityList(int pageIndex) {
        model.getSameCityList(pageIndex);
    }
    public void getSameCityAll(int pageIndex) {
        model.getSameCityAll(pageIndex);
    }
    public void getNearPeople(int pageIndex, SearchBean bean) {
        model.getNearPeople(pageIndex,bean);
    }
}
