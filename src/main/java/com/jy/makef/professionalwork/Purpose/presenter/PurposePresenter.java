/*
 * Connects a BaseView to PurposeModel: createModel supplies the model, and getCommenndUserList
 * passes the page index and filters straight through to it.
 */
package com.jy.makef.professionalwork.Purpose.presenter;

import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;

public class PurposePresenter extends BasePresenter<PurposeModel, BaseView> {
    public PurposePresenter(BaseView view) {
        super(view);
    }

    @Override
    public PurposeModel createModel() {
        return new PurposeModel(this);
    }
    public void getCommenndUserList(int pageIndex, SearchBean searchBean){
        model.getCommenndUserList(pageIndex,searchBean);
    }
}
