/*
 * Sends a paged user-list request built from a SearchBean and forwards a successful response to
 * PurposePresenter.loadDataSuccess with tag 0.
 */
package com.jy.makef.professionalwork.Purpose.presenter;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.base.model.BaseModel;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.PurposeService;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;

import java.util.List;

import rx.Observable;

public class PurposeModel extends BaseModel<PurposePresenter> {
    public PurposeModel(PurposePresenter prensenter) {
        super(prensenter);
    }

    public void getCommenndUserList(int pageIndex, SearchBean searchBean) {
        PurposeService purposeService =
                XService.getInstance().getService(PurposeService.class);
        // The body carries pageIndex, a fixed pageSize of 10 and the whole SearchBean as a nested
        // object, and getRequestBody then turns it into the request body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageIndex",pageIndex);
        jsonObject.put("pageSize",10);
        jsonObject.put("searchBean",searchBean);
        Observable<BaseData<PageData<List<User>>>> observable =
                purposeService.getCommenndUserList(getRequestBody(jsonObject));

        // Only onNextSuccess is overridden; the raw response goes to the presenter untyped, with
        // request tag 0.
        XHttp.getInstance().request3(observable, mContext, new HttpListener() {

            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }
}
