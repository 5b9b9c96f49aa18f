/*
 * Sends the nearby screens' requests: topics, city gift ranking, topic creation, nearby dynamics,
 * same-city lists, adverts and nearby people. Each method obtains NearService from XService,
 * builds a fastjson body with getRequestBody, and hands the Observable to XHttp. Results go to
 * mPrensenter.loadDataSuccess with a type code, and onFinished calls loadFinish so the view can
 * end its refresh and load-more indicators. Paged calls always send SMALL_PAGE_SIZE, so the caller
 * only controls pageIndex.
 */
package com.jy.makef.professionalwork.Near.model;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.base.model.BaseModel;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.NearService;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Near.bean.AdverBean;
import com.jy.makef.professionalwork.Near.bean.CityRankBean;
import com.jy.makef.professionalwork.Near.bean.TopicBean;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 附近model
 */

public class NearModel extends BaseModel<NearPresenter> {
    public NearModel(NearPresenter presenter) {
        super(presenter);
    }

    /**
     * The body nests a searchBean of myTopic and topicName under pageIndex and pageSize. The topic
     * picker passes "all" plus the typed keyword, and the page it gets back is reported as type 0.
     */
    public void getAllTopic(int pageIndex,String type,String name) {
        NearService service = XService.getInstance().getService(NearService.class);
        JSONObject object = new JSONObject();
        object.put("pageIndex",pageIndex);
        object.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject searchBean = new JSONObject();
        searchBean.put("myTopic",type);
        searchBean.put("topicName",name);
        object.put("searchBean",searchBean);
        Observable<BaseData<PageData<List<TopicBean>>>> observable = service.getAllTopic(getRequestBody(object));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                mPrensenter.loadDataSuccess(o, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }
    /**
     * Sends only paging fields, and the ranking page comes back as type 0.
     */
    public void getCityRank(int pageIndex){
        NearService service = XService.getInstance().getService(NearService.class);

        JSONObject object = new JSONObject();
        object.put("pageIndex",pageIndex);
        object.put("pageSize", SMALL_PAGE_SIZE);
        Observable<BaseData<PageData<List<CityRankBean>>>> observable = service.getCityRank(getRequestBody(object));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                mPrensenter.loadDataSuccess(o, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }
    /**
     * Upload and creation run in order: the topic request is built only inside the upload's finish
     * callback, so it always carries the paths the upload returned. Exactly one file is uploaded
     * per call.
     */
    public void addTopic(String title, String infro, String filePath) {
        List<File> files = new ArrayList<>();
        files.add(new File(filePath));
        uploadFile(files, new uploadFinishListenter() {
            @Override
            public void finish(List<Image> list) {
                String imgPaths = "";
                // A null or empty upload result leaves imgPaths as "", so the topic is still
                // created, just without an image.
                if(list==null||list.size() ==0){

                }else{
                    for (int i = 0; i < list.size(); i++) {
                        imgPaths+=list.get(i).filepath;
                        // The comma goes only between entries: paths a.jpg and b.jpg join to
                        // "a.jpg,b.jpg", with no trailing comma.
                        if(i!=(list.size()-1)){
                            imgPaths+=",";
                        }
                    }
                }
                NearService service = XService.getInstance().getService(NearService.class);
                JSONObject object = new JSONObject();
                object.put("topicName", title);
                object.put("topicContent", infro);
                object.put("topicImg", imgPaths);
                Observable<BaseData<Object>> observable = service.addTopic(getRequestBody(object));
                XHttp.getInstance().request(observable, mContext, new HttpListener() {
                    @Override
                    public void onNextSuccess(Object o) {
                        // Creation success reuses type 0, the same code the list queries use.
                        mPrensenter.loadDataSuccess(o, 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        mPrensenter.loadFinish();
                    }
                });
            }
        });


    }
    /**
     * Paged nearby dynamics, reported as type 0.
     */
    public void getNearDynamic(int pageIndex) {
        NearService service = XService.getInstance().getService(NearService.class);
        JSONObject object = new JSONObject();
        object.put("pageIndex",pageIndex);
        object.put("pageSize", SMALL_PAGE_SIZE);
        Observable<BaseData<PageData<List<DynamicBean>>>> observable = service.getNearDynamic(getRequestBody(object));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                mPrensenter.loadDataSuccess(o, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }
    public void getSameCityList(int pageIndex) {
        NearService service = XService.getInstance().getService(NearService.class);

        JSONObject object = new JSONObject();
        object.put("pageIndex",pageIndex);
        object.put("pageSize", SMALL_PAGE_SIZE);
        Observable<BaseData<PageData<List<ActionBean>>>> observable = service.getSameCityList(getRequestBody(object));
        // Goes through mergeRequest with a single Observable, where the other list calls use
        // request.
        XHttp.getInstance().mergeRequest(false,mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                mPrensenter.loadDataSuccess(o, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        },observable);

    }
    /**
     * Merges the same-city page with the advert list fetched with argument 1. Both results arrive
     * through loadDataSuccess as type 0, so the view must tell them apart by their content.
     */
    public void getSameCityAll(int pageIndex) {
        NearService service = XService.getInstance().getService(NearService.class);
        JSONObject object = new JSONObject();
        object.put("pageIndex",pageIndex);
        object.put("pageSize", SMALL_PAGE_SIZE);
        final JSONObject object2 = new JSONObject();
        object2.put("advertSetId",0);
        Observable<BaseData<PageData<List<ActionBean>>>> observable = service.getSameCityList(getRequestBody(object));
        Observable<BaseData<List<AdverBean>>> observable2 = service.getAdverList(1);
        XHttp.getInstance().mergeRequest(false,mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                mPrensenter.loadDataSuccess(o, 0);
            }
            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        },observable, observable2);

    }
    /**
     * Chains the nearby-people page with the user info integrity call through concatRequest.
     * Unlike the other paged calls, the caller's SearchBean goes into the body whole, as the
     * searchBean field.
     */
    public void getNearPeople(int pageIndex, SearchBean bean) {
        NearService service = XService.getInstance().getService(NearService.class);
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        JSONObject object = new JSONObject();
        object.put("pageIndex",pageIndex);
        object.put("pageSize", SMALL_PAGE_SIZE);
        object.put("searchBean",bean);
        Observable<BaseData<PageData<List<User>>>> observable=service.getNearPeople(getRequestBody(object));
        Observable<BaseData<Object>> observable2= baseService.getUserInfroInterGrity();
        List<Observable> list=new ArrayList<>();
        list.add(observable);
        list.add(observable2);
        // mType is a field shared across calls, so it is reset before each request. Without the
        // reset, a second search would start numbering its results at 2.
        mType=0;
        XHttp.getInstance().concatRequest(false,mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                // Each result takes the current mType and then increments it. If results come in
                // list order, the people page is type 0 and the integrity result is type 1.
                mPrensenter.loadDataSuccess(o, mType++);
            }
            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        },list);

    }
}
