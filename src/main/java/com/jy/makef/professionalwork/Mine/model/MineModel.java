/*
 * Builds the request bodies for the user's own profile area, sends them through MineService,
 * BaseService and LoginService via XHttp, and hands each result to MinePresenter.loadDataSuccess
 * with an integer code that tells the presenter which response arrived. Paged lists put pageIndex
 * and SMALL_PAGE_SIZE at the top level and any filters inside a nested "searchBean" object, and
 * they call loadFinish when the request finishes. Requests that carry images first send local
 * files through uploadFile and then put the returned server path into the request. getMIneInfro
 * and dealReply chain several requests with concatRequest and use the shared mType field to count
 * the responses in order. The cached Session user supplies ids, and it is rewritten after a head
 * image or pay password change succeeds.
 */
package com.jy.makef.professionalwork.Mine.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.base.model.BaseModel;
import com.jy.makef.bean.AlbumBean;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.LoginService;
import com.jy.makef.net.MineService;
import com.jy.makef.professionalwork.Mine.bean.ALiVerBean;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.bean.CommentsBean;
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
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Every method returns void, so callers never get data back directly; results reach them only
 * through the mPrensenter callbacks, tagged with the code passed as the second argument of
 * loadDataSuccess.
 */
public class MineModel extends BaseModel<MinePresenter> {

    /**
     * The presenter is handed to BaseModel, and every callback below reaches it through
     * mPrensenter.
     */
    public MineModel(MinePresenter mPrensenter) {
        super(mPrensenter);
    }

    /**
     * 个人介绍交友推荐列表
     */
    public void getRemmendList() {
        MineService service = XService.getInstance().getService(MineService.class);
        // Takes no request body and reports code 0, which keeps this list apart from
        // updateRemend's code 1 when one presenter uses both.
        Observable<BaseData<RemmendBean>> observable = service.getRemmendList();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 新增个人介绍
     *
     * @param bean
     */
    public void updateRemend(final RemmendBean bean) {
        MineService service = XService.getInstance().getService(MineService.class);
        // The whole bean is serialized with fastjson, so every field the serializer picks up
        // becomes a body key; adding a field to RemmendBean changes what is sent.
        Observable<BaseData<RemmendBean>> observable = service.updateRemend(getRequestBody(JSONObject.toJSONString(bean)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 1);
            }
        });
    }

    /**
     * 帮助类型查询
     */
    public void getHelpType() {
        MineService service = XService.getInstance().getService(MineService.class);
        // An empty JSON object is still sent as the body, so the endpoint always receives "{}"
        // rather than no body.
        JSONObject json = new JSONObject();
        Observable<BaseData<List<HelpType>>> observable = service.getHelpType(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 帮助与反馈标题
     *
     * @param type
     * @param pageIndex
     */
    public void getHelpTitle(int type, int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The body has the shape
        // {"pageIndex":n,"pageSize":SMALL_PAGE_SIZE,"searchBean":{"type":t}}; for example,
        // getHelpTitle(3, 2) asks for page 2 of help titles of type 3.
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject search = new JSONObject();
        search.put("type", type);
        json.put("searchBean", search);
        Observable<BaseData<PageData<List<HelpTitle>>>> observable = service.getHelpTitle(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            // The base onFinished runs first, and then loadFinish tells the presenter this page
            // request is over, separately from any data delivered in onNextSuccess.
            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 帮助与反馈内容
     *
     * @param id
     */
    public void getHelpContent(String id) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // Only the id goes into the body; the detail comes back under code 0.
        json.put("id", id);
        Observable<BaseData<HelpTitle>> observable = service.getHelpContent(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 推广榜好友列表
     *
     * @param pageIndex
     */
    public void getRecommend(int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // Unlike the other lists there is no searchBean here, only the two paging fields.
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        Observable<BaseData<PageData<List<UserInfro>>>> observable = service.getRecommend(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 推荐好友提现
     */
    public void getRecommendPrice() {
        MineService service = XService.getInstance().getService(MineService.class);
        // Takes no request body and reports code 1, so a presenter that also calls getRecommend
        // (code 0) can tell the withdrawal data from the friend list.
        Observable<BaseData<DrawMoneyBean>> observable = service.getRecommendPrice();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 成为推广员
     *
     * @param name
     * @param addr
     * @param tel
     * @param job
     */
    public void submitPromoter(String name, String addr, String tel, String job) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The body keys do not match the parameter names (name becomes "realName"), and the
        // parameters come in the order name, addr, tel, job, while the keys are added in a
        // different order.
        json.put("realName", name);
        json.put("addr", addr);
        json.put("job", job);
        json.put("tel", tel);
        Observable<BaseData<Object>> observable = service.submitPromoter(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 谁看过我列表
     *
     * @param pageIndex
     * @param searchType
     */
    public void getSeeList(int pageIndex, int searchType) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject search = new JSONObject();
        // searchType is sent as searchBean.type, so the same endpoint serves different "seen me"
        // lists depending on the value the caller passes.
        search.put("type", searchType);
        json.put("searchBean", search);
        Observable<BaseData<PageData<List<SeePersonBean>>>> observable = service.getSeeList(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 我相约的活动
     *
     * @param pageIndex
     * @param type
     */
    public void getMineAct(int pageIndex, int type) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject search = new JSONObject();
        // The type filter sits inside searchBean, just as in getSeeList.
        search.put("type", type);
        json.put("searchBean", search);
        Observable<BaseData<PageData<List<ActionBean>>>> observable = service.getMineAct(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    public void getMIneInfro() {
        // Builds five requests and runs them as one chain, so the presenter gets the profile
        // summary piece by piece under codes 1 to 5 and then one loadFinish at the end.
        MineService service = XService.getInstance().getService(MineService.class);
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        LoginService loginService = XService.getInstance().getService(LoginService.class);
        //个人信息完整度
        Observable<BaseData<Object>> integrity = baseService.getUserInfroInterGrity();
        // The variable named json is the inner filter and the one named searchBean is the outer
        // wrapper. Each request body is serialized with toJSONString before json is changed again,
        // which is what lets one pair of objects produce three different bodies: fans with type 1,
        // follow with type 2, and seeList with type 1 again.
        JSONObject json = new JSONObject();
        JSONObject searchBean = new JSONObject();
        json.put("type", 1);
        searchBean.put("searchBean", json);
        // These attention and seen-me bodies carry no pageIndex or pageSize, unlike the paged
        // methods further down.
        Observable<BaseData<PageData<List<AttenUserBean>>>> fans = service.getMineAttention(getRequestBody(JSONObject.toJSONString(searchBean)));
        json.put("type", 2);
        searchBean.put("searchBean", json);
        Observable<BaseData<PageData<List<AttenUserBean>>>> follow = service.getMineAttention(getRequestBody(JSONObject.toJSONString(searchBean)));
        //最近看过我
        json.put("type", 1);
        searchBean.put("searchBean", json);
        Observable<BaseData<PageData<List<SeePersonBean>>>> seeList = service.getSeeList(getRequestBody(JSONObject.toJSONString(searchBean)));
        // The login check comes after three observables are already built. When there is no cached
        // user or userInfo, the method returns before anything is handed to XHttp, so the
        // presenter gets neither data nor loadFinish.
        User user = Session.getInstance().getUser(mContext);
        if (user == null || user.userInfo == null) {
            return;
        }
        //个人信息
        Observable<BaseData<User>> userInfro = loginService.getUserInfro(user.userInfo.id, user.userInfo.username);
        // The order of these adds fixes the codes: integrity 1, fans 2, follow 3, seeList 4,
        // userInfro 5, as long as each request reports once and in list order. Reordering them
        // changes what each code means to the presenter.
        List<Observable> request = new ArrayList<>();
        request.add(integrity);
        request.add(fans);
        request.add(follow);
        request.add(seeList);
        request.add(userInfro);
        // mType starts at 1 because each onNextSuccess posts the current value and then increments
        // it. The five responses in list order therefore arrive as 1, 2, 3, 4, 5.
        mType = 1;
        XHttp.getInstance().concatRequest(false, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, mType++);
            }


            @Override
            public void onFinished() {
                super.onFinished();
                // loadFinish is called once for the whole chain, not once per request.
                mPrensenter.loadFinish();
            }
        }, request);
    }

    /**
     * 余额提现申请
     *
     * @param applyMoney
     * @param aliAccount
     * @param aliRealName
     */
    public void applyMoney(String applyMoney, String aliAccount, String aliRealName, int type) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The amount is sent as the caller's string without parsing, together with the account
        // fields and the integer type.
        json.put("applyMoney", applyMoney);
        json.put("aliAccount", aliAccount);
        json.put("aliRealName", aliRealName);
        json.put("type", type);
        Observable<BaseData<Object>> observable = service.applyMoney(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 礼物列表
     *
     * @param pageIndex
     * @param type
     */
    public void getUserGift(int pageIndex, int type) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject searchBean = new JSONObject();
        searchBean.put("type", type);
        json.put("searchBean", searchBean);
        Observable<BaseData<PageData<List<GiftBean>>>> observable = service.getUserGift(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 领取礼物
     *
     * @param idList
     */
    public void reviceGift(List<String> idList, final double money) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The id list is serialized as a JSON array under "idList".
        json.put("idList", idList);
        Observable<BaseData<Object>> observable = service.reviceGift(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // The presenter receives the money amount the caller passed in, not the server
                // response, which is dropped. Code 1 separates this from the gift list's code 0.
                mPrensenter.loadDataSuccess(money, 1);
            }
        });
    }

    /**
     * 个人防伪认证
     *
     * @param realName
     * @param idCode
     * @param frontImgPath
     * @param backImgPath
     */
    public void setCodeVer(final String realName, final String idCode, String frontImgPath, String backImgPath) {
        // Both local image paths are wrapped in single-file lists, because uploadFile takes a
        // list.
        File frontFile = new File(frontImgPath);
        final File backfile = new File(backImgPath);
        List<File> flist = new ArrayList<>();
        final List<File> flist2 = new ArrayList<>();
        flist.add(frontFile);
        flist2.add(backfile);
        // Single-element arrays are used because the anonymous listeners can only capture
        // effectively final locals; the arrays let the callbacks store the uploaded paths.
        final String[] frontimg = {""};
        final String[] backImg = {""};
        // The steps run strictly in sequence: the front image is uploaded, then the back image is
        // uploaded only if the front succeeded, and the verification request is sent only after
        // both have succeeded. Sending the request any earlier would put an empty path in the
        // body.
        uploadFile(flist, new uploadFinishListenter() {
            @Override
            public void finish(List<Image> list) {
                // Only the first element is checked, since exactly one file was uploaded. The
                // returned server path comes from its lowercase filepath field.
                if (list != null && list.get(0) != null) {
                    frontimg[0] = list.get(0).filepath;
                    uploadFile(flist2, new uploadFinishListenter() {
                        @Override
                        public void finish(List<Image> list) {
                            if (list != null && list.get(0) != null) {
                                backImg[0] = list.get(0).filepath;
                                MineService service = XService.getInstance().getService(MineService.class);
                                JSONObject json = new JSONObject();
                                // The back path goes under "idBackImg2" and the front under
                                // "idFrontImg". These keys are what the server reads, so they must
                                // stay exactly as written.
                                json.put("idBackImg2", backImg[0]);
                                json.put("idCode", idCode);
                                json.put("idFrontImg", frontimg[0]);
                                json.put("realName", realName);
                                Observable<BaseData<Object>> observable = service.setCodeVer(getRequestBody(JSONObject.toJSONString(json)));
                                XHttp.getInstance().request(observable, mContext, new HttpListener() {
                                    @Override
                                    public void onNextSuccess(Object response) {
                                        mPrensenter.loadDataSuccess(response, 0);
                                    }
                                });
                            } else {
                                // When an upload fails, the user sees a toast naming the side that
                                // failed, and the presenter is not called at all.
                                XToast.showShort("反面照片上传失败");
                            }
                        }
                    });
                } else {
                    XToast.showShort("正面照片上传失败");
                }
            }
        });
    }

    /**
     * 关注列表
     *
     * @param pageIndex
     * @param serName
     * @param type
     */
    public void getMineAttention(int pageIndex, String serName, int type) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject searchBean = new JSONObject();
        // The nickname search text and the type both go inside searchBean, so one endpoint serves
        // a filtered list for each type value.
        searchBean.put("nickname", serName);
        searchBean.put("type", type);
        json.put("searchBean", searchBean);
        Observable<BaseData<PageData<List<AttenUserBean>>>> observable = service.getMineAttention(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 取消关注
     *
     * @param uid
     * @param type
     */
    public void cancelAtten(String uid, int type) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The other user's id is sent as "focusUserId". Code 1 keeps this result apart from the
        // attention list's code 0.
        json.put("focusUserId", uid);
        json.put("type", type);
        Observable<BaseData<Object>> observable = service.cancelAtten(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 余额明细列表
     *
     * @param pageIndex
     */
    public void getMoneyDetail(int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The balance detail list is paged only, with no search filter.
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        Observable<BaseData<PageData<List<MoneyDetailBean>>>> observable = service.getMoneyDetail(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 新增活动
     *
     * @param actionTheme
     * @param startime
     * @param endTime
     * @param address
     * @param city
     * @param pernum
     * @param infro
     * @param imgPath
     */
    public void submitAct(final String actionTheme, final String startime, final String endTime,
                          final String address, final String city, final String provice, final String district, final int pernum, final String infro, final String imgPath) {
        // A null or empty imgPath skips the upload entirely and submits the activity with an empty
        // "activeImg".
        if (TextUtils.isEmpty(imgPath)) {
            MineService service = XService.getInstance().getService(MineService.class);
            JSONObject json = new JSONObject();
            json.put("activeAdress", address);
            json.put("activeContent", infro);
            json.put("activeEtime", endTime);
            json.put("activeImg", "");
            json.put("activeName", actionTheme);
            json.put("activeStime", startime);
            json.put("city", city);
            json.put("joinNum", pernum);
            json.put("province", provice);
            json.put("district", district);
            Observable<BaseData<Object>> observable = service.submitAct(getRequestBody(JSONObject.toJSONString(json)));
            XHttp.getInstance().request(observable, mContext, new HttpListener() {
                @Override
                public void onNextSuccess(Object response) {
                    mPrensenter.loadDataSuccess(response, 0);
                }
            });

            // This return stops the upload branch below from running with an empty path.
            return;
        }
        File activeImg = new File(imgPath);
        List<File> flist = new ArrayList<>();
        flist.add(activeImg);
        uploadFile(flist, new uploadFinishListenter() {
            @Override
            public void finish(List<Image> list) {
                // If the upload does not return exactly one non-null image, the activity is still
                // submitted, with activeImg left as "". This differs from setCodeVer, which stops
                // on upload failure.
                String activeImgUrl = "";
                if (list != null && list.size() == 1 && list.get(0) != null) {
                    activeImgUrl = list.get(0).filepath;
                }
                MineService service = XService.getInstance().getService(MineService.class);
                JSONObject json = new JSONObject();
                // The keys here are the same as in the no-image branch above, so a change to the
                // body must be made in both places.
                json.put("activeAdress", address);
                json.put("activeContent", infro);
                json.put("activeEtime", endTime);
                json.put("activeImg", activeImgUrl);
                json.put("activeName", actionTheme);
                json.put("activeStime", startime);
                json.put("city", city);
                json.put("joinNum", pernum);
                json.put("province", provice);
                json.put("district", district);
                Observable<BaseData<Object>> observable = service.submitAct(getRequestBody(JSONObject.toJSONString(json)));
                XHttp.getInstance().request(observable, mContext, new HttpListener() {
                    @Override
                    public void onNextSuccess(Object response) {
                        mPrensenter.loadDataSuccess(response, 0);
                    }
                });
            }
        });
    }

    /**
     * 获取活动详情
     *
     * @param id
     */
    public void getActionDetail(String id) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("id", id);
        Observable<BaseData<ActionBean>> observable = service.getActionDetail(getRequestBody(JSONObject.toJSONString(json)));
        // This uses requestNo instead of request, but it reports in the same way: code 0 for the
        // detail, then loadFinish.
        XHttp.getInstance().requestNo(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 参加活动
     *
     * @param id
     */
    public void jionAction(String id) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject search = new JSONObject();
        search.put("id", id);
        Observable<BaseData<Object>> observable = service.jionAction(getRequestBody(JSONObject.toJSONString(search)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // Joining reports code 10, which keeps it distinct from the detail's code 0 on the
                // same presenter.
                mPrensenter.loadDataSuccess(response, 10);
            }
        });
    }

    /**
     * 获取相册
     */
    public void getMineAlbum() {
        MineService service = XService.getInstance().getService(MineService.class);
        // The album list is fetched with no request body and delivered under code 0.
        Observable<BaseData<List<AlbumBean>>> observable = service.getMineAlbum();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * Uploads any newly picked photos first, then sends one save request that carries both the new
     * images and the deletions. With no new photos, the upload is skipped and the add list is
     * null.
     */
    public void saveAlbum(List<Photo> photos, final List<AlbumBean> mDeleteList) {
        if (photos != null && photos.size() > 0) {
            List<File> fileList = new ArrayList<>();
            for (Photo photo : photos) {
                // Each picked Photo contributes its local path; the upload turns these into
                // server-side Image entries.
                fileList.add(new File(photo.path));
            }
            uploadFile(fileList, new uploadFinishListenter() {
                @Override
                public void finish(List<Image> images) {
                    // The upload result is passed on unchanged; only the deletions need
                    // converting.
                    upDeletImg(mDeleteList, images);
                }
            });
        } else {
            upDeletImg(mDeleteList, null);
        }
    }

    /**
     * Converts the AlbumBean entries marked for deletion into Image objects, so both lists in the
     * save body have the same shape.
     */
    private void upDeletImg(List<AlbumBean> mDeleteList, List<Image> images) {
        List<Image> mDeleteImgList = new ArrayList<>();
        // A null or empty deletion list still yields an empty list, so delImgList is sent as an
        // empty array rather than null.
        if (mDeleteList != null && mDeleteList.size() > 0) {
            for (AlbumBean del : mDeleteList) {
                Image image = new Image();
                image.filePath = del.filePath;
                image.fileName = del.fileName;
                image.id = del.id;
                image.imgSort = del.imgSort;
                image.userId = del.userId;
                mDeleteImgList.add(image);
            }
        }
        saveMineAlbum(images, mDeleteImgList);
    }

    /**
     * 保存相册
     *
     * @param images
     * @param mDeleteList
     */
    private void saveMineAlbum(List<Image> images, List<Image> mDeleteList) {
        // Image carries both camelCase fileName/filePath and lowercase filename/filepath fields.
        // Upload results fill the lowercase ones (other methods here read filepath), so each empty
        // camelCase field is copied from its lowercase twin. For example, an upload result with
        // filepath "a/1.jpg" and an empty filePath leaves with both set to "a/1.jpg".
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                if (TextUtils.isEmpty(image.fileName)) {
                    image.fileName = image.filename;
                }
                if (TextUtils.isEmpty(image.filePath)) {
                    image.filePath = image.filepath;
                }
            }
        }
        // Deletion entries built by upDeletImg already have their camelCase fields set, so this
        // loop only fills in entries where those fields are still empty.
        if (mDeleteList != null && mDeleteList.size() > 0) {
            for (Image del : mDeleteList) {
                if (TextUtils.isEmpty(del.fileName)) {
                    del.fileName = del.filename;
                }
                if (TextUtils.isEmpty(del.filePath)) {
                    del.filePath = del.filepath;
                }
            }
        }
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // images may be null here when no new photos were picked, so addImgList can be absent or
        // null in the body.
        json.put("addImgList", images);
        json.put("delImgList", mDeleteList);
        Observable<BaseData<Object>> observable = service.saveMineAlbum(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // A successful album save reports code 2, which keeps it apart from the album
                // list's code 0.
                mPrensenter.loadDataSuccess(response, 2);
            }
        });
    }

    /**
     * 保存个人信息
     *
     * @param userInfro
     */
    public void updateUserInfro(UserInfro userInfro) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The profile object is nested under "userInfo" rather than sent as the top-level body.
        json.put("userInfo", userInfro);
        Observable<BaseData<Object>> observable = service.updateUserInfro(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 保存头像
     *
     * @param path
     */
    public void saveHead(String path) {
        // An empty path returns at once, without an upload, a request or any presenter callback.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File headImg = new File(path);
        List<File> flist = new ArrayList<>();
        flist.add(headImg);
        uploadFile(flist, new uploadFinishListenter() {
            @Override
            public void finish(List<Image> list) {
                // A null or empty upload result ends the flow silently, and the presenter is not
                // notified.
                if (list != null && list.size() > 0) {
                    final Image img = list.get(0);
                    MineService service = XService.getInstance().getService(MineService.class);
                    JSONObject json = new JSONObject();
                    json.put("headImg", img.filepath);
                    Observable<BaseData<Object>> observable = service.saveHead(getRequestBody(json));
                    XHttp.getInstance().request(observable, mContext, new HttpListener() {
                        @Override
                        public void onNextSuccess(Object response) {
                            // After the server accepts the new avatar, the cached Session user
                            // gets the same headImg and is saved back with saveJsonUser, so
                            // screens reading Session show the new image without a refetch.
                            User user = Session.getInstance().getUser(mContext);
                            if (user != null && user.userInfo != null) {
                                user.userInfo.headImg = img.filepath;
                                Session.getInstance().saveJsonUser(mContext, user);
                            }
                            mPrensenter.loadDataSuccess(response, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存头像
     *
     * @param path
     */
    public void saveHead2(final String path) {
        // Unlike saveHead, nothing is uploaded here; path is sent as given and cached as the
        // user's headImg, so it must already be a server path.
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("headImg", path);
        Observable<BaseData<Object>> observable = service.saveHead(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                User user = Session.getInstance().getUser(mContext);
                if (user != null && user.userInfo != null) {
                    user.userInfo.headImg = path;
                    Session.getInstance().saveJsonUser(mContext, user);
                }
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 设置支付密碼
     *
     * @param payPsw
     */
    public void setPayPsw(final String payPsw) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("payPass", payPsw);
        Observable<BaseData<Object>> observable = service.setPayPsw(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // On success the new pay password is also written into the cached Session user.
                User user = Session.getInstance().getUser(mContext);
                if (user != null && user.userInfo != null) {
                    user.userInfo.payPass = payPsw;
                    Session.getInstance().saveJsonUser(mContext, user);
                }
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 修改名称
     *
     * @param name
     * @param uid
     */
    public void updateName(String name, String uid) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("friendId", uid);
        json.put("friendRemark", name);
        // The cached Session user and its userInfo are read without a check, so this call requires
        // a logged-in session.
        json.put("userId", Session.getInstance().getUser(mContext).userInfo.id);
        Observable<BaseData<Object>> observable = service.updateName(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 5);
            }
        });
    }

    /**
     * 获取動態評論列表
     *
     * @param pageIndex
     * @param id
     * @param isMy
     */
    public void getDyReply(int pageIndex, String id, boolean isMy) {
        // The comment page is not passed straight to the presenter; dealReply first attaches the
        // replies to each comment.
        BaseService service = XService.getInstance().getService(BaseService.class);
        User user = Session.getInstance().getUser(mContext);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject search = new JSONObject();
        search.put("releaseId", id);
        // isMy is sent as the boolean "replyState" filter.
        search.put("replyState", isMy);
        // With no logged-in user, userId is sent as an empty string.
        search.put("userId", user != null && user.userInfo != null ? user.userInfo.id : "");
        json.put("searchBean", search);
        Observable<BaseData<PageData<List<CommentsBean>>>> observable = service.getDyReply(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                dealReply(response);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * Parses the comment page, builds one reply query per comment, runs the queries as a chain,
     * attaches each result to the comment at the same position, and finally delivers the whole
     * page.
     */
    private void dealReply(Object response) {
        final PageData data = GsonUtils.getInstants().GsonToBean(response, PageData.class);
        final List<CommentsBean> comments = GsonUtils.getInstants().GsonObjectToList2(data.data, new TypeToken<List<CommentsBean>>() {
        }.getType());
        // A null or empty comment list skips the reply queries and passes the raw response to the
        // presenter under code 0.
        if (comments == null || comments.size() == 0) {
            mPrensenter.loadDataSuccess(response, 0);
            return;
        }
        BaseService service = XService.getInstance().getService(BaseService.class);
        JSONObject json = new JSONObject();
        JSONObject search = new JSONObject();
        User user = Session.getInstance().getUser(mContext);
        CommentsBean bean = null;
        // The same json and search objects are reused across the loop. userId is set once, and
        // messageId and releaseId are overwritten for each comment before its request is built.
        json.put("userId", user != null && user.userInfo != null ? user.userInfo.id : "");
        List<Observable> beanObservables = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            bean = comments.get(i);
            // A comment without releaseNewsMessage gets empty messageId and releaseId values.
            json.put("messageId", bean.releaseNewsMessage != null ? bean.releaseNewsMessage.id : "");
            json.put("releaseId", bean.releaseNewsMessage != null ? bean.releaseNewsMessage.rnId : "");
            search.put("searchBean", json);
            beanObservables.add(service.getReplyDeal(getRequestBody(search)));
        }
        // mType is reset to 0 so that it works as an index into comments, because responses are
        // matched to comments only by their order. For example, with 3 comments the 1st, 2nd and
        // 3rd responses fill comments 0, 1 and 2. getMIneInfro also uses this field as its
        // counter.
        mType = 0;
        XHttp.getInstance().concatRequest(false, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // Exceptions are swallowed, so one unreadable reply page does not stop onFinished
                // from delivering the comment page.
                try {
                    PageData page = GsonUtils.getInstants().GsonToBean(response, PageData.class);
                    CommentsBean bean = comments.get(mType);
                    // replys receives the raw page.data list as parsed into PageData, without
                    // conversion to a typed bean list.
                    bean.replys = (List) page.data;
                    mType++;
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The page's data is replaced with the comments that now carry their replies. This
                // path hands the PageData object itself to the presenter, while the empty path
                // above hands over the raw response, both under code 0.
                data.data = comments;
                mPrensenter.loadDataSuccess(data, 0);
            }
        }, beanObservables);
    }

    /**
     * 个态状态修改
     *
     * @param id
     * @param state
     */
    public void changeDyState(String id, int state) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("state", state);
        // Sends the post id and its new integer state; success reports code 4.
        Observable<BaseData<Object>> observable = service.changeDyState(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 4);
            }
        });
    }

    /**
     * 会员中心数据
     */
    public void getSystemVip() {
        MineService service = XService.getInstance().getService(MineService.class);
        // The member center data is fetched with no request body and delivered under code 0.
        Observable<BaseData<List<MineVipBean>>> observable = service.getMineVip();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 保存别人查看我的显示
     *
     * @param uid
     */
    public void saveSee(String uid) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("visitUserId", uid);
        Observable<BaseData<Object>> observable = service.saveSee(getRequestBody(json));
        // The result is ignored; this call only records the visit on the server and never reaches
        // the presenter.
        XHttp.getInstance().requestNo(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {

            }
        });
    }

    /**
     * 获取用户充值明细
     *
     * @param pageIndex
     */
    public void getUserDetail(int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        // The recharge detail list is paged only and reports code 0.
        Observable<BaseData<PageData<List<PackageDetailBean>>>> observable = service.getUserDetail(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    public void getWxLookedList(int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        // The list is paged only; it reports code 1 and then loadFinish.
        Observable<BaseData<PageData<List<WxLookedBean>>>> observable = service.getWxLookedList(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    public void faceVer(String bizCode, String returnUrl) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("bizCode", bizCode);
        json.put("returnUrl", returnUrl);
        // The returned ALiVerBean is delivered under code 0.
        Observable<BaseData<ALiVerBean>> observable = service.faceVer(getRequestBody(json));
        XHttp.getInstance().requestNo(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    public void queryVer(String certifyId, String number) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("certifyId", certifyId);
        // Only certifyId goes into the body. Code 1 keeps this result apart from faceVer's code 0.
        Observable<BaseData<Object>> observable = service.queryVer(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 1);
            }
        });
    }


    public void pay(String checkMeney, final int type, int chongZhi, String packageId, String yue) {
        BaseService service = XService.getInstance().getService(BaseService.class);
        JSONObject json = new JSONObject();
        // Parameters map to keys by position, not by name: checkMeney becomes "chargeMoney", type
        // becomes "payPlatform", chongZhi becomes "type", packageId becomes "vipInfoId" and yue
        // becomes "virtualMoney".
        json.put("chargeMoney", checkMeney);
        json.put("payPlatform", type);
        json.put("type", chongZhi);
        json.put("vipInfoId", packageId);
        json.put("virtualMoney", yue);
        Observable<BaseData<Object>> observable = service.pay(getRequestBody(json));
        XHttp.getInstance().requestNo(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // The payment platform value doubles as the result code, so the presenter can
                // branch on the platform that was requested.
                mPrensenter.loadDataSuccess(response, type);
            }
        });
    }

    /**
     * 是否能够观看朋友圈
     *
     * @param rnId
     */
    public void look(String rnId, String userId) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // rnId and the pay password (second argument) go into the body.
        json.put("rnId", rnId);
        json.put("payPass", userId);
        Observable<BaseData<Object>> observable = service.look(getRequestBody(json));
        XHttp.getInstance().requestNo2(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                // Code 70 marks this result, and it is sent through requestNo2 instead of request.
                mPrensenter.loadDataSuccess(response, 70);
            }
        });
    }

    public void getUserPiceInfro() {
        MineService service = XService.getInstance().getService(MineService.class);
        // The price info is fetched with no request body and reported under code 1.
        Observable<BaseData<PriceBean>> observable = service.getUserPiceInfro();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 1);
            }
        });
    }

    /**
     * 已领取的推荐好友记录
     *
     * @param pageIndex
     */
    public void getReWardList(int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // The body holds only the two paging fields; the results come back as InviteBean pages.
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        Observable<BaseData<PageData<List<InviteBean>>>> observable = service.getReWardList(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 礼物记录列表
     *
     * @param pageIndex
     */
    public void getReGift(int pageIndex) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        // The gift record list is paged only; it reports code 0 and then loadFinish.
        Observable<BaseData<PageData<List<GiftReBean>>>> observable = service.getReGift(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 喜欢或者筛选
     *
     * @param id
     */
    public void saveUserLike(String id) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        // Only the other user's id is sent, as "likeUserId"; the MatchBean result arrives under
        // code 22.
        json.put("likeUserId", id);

        Observable<BaseData<MatchBean>> observable = service.saveUserLike(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 22);
            }
        });
    }

    /**
     * 相互關注的列表
     *
     * @param pageIndex
     * @param name
     */
    public void getEachAttention(int pageIndex, String name) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject searchBean = new JSONObject();
        // The body has a nickname filter but, unlike getMineAttention, no type field.
        searchBean.put("nickname", name);
        json.put("searchBean", searchBean);
        Observable<BaseData<PageData<List<AttenUserBean>>>> observable = service.getEachAttention(getRequestBody(JSONObject.toJSONString(json)));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    public void getAppInnfro() {
        BaseService service = XService.getInstance().getService(BaseService.class);
        // App info comes from BaseService with no request body and is delivered under code 0.
        Observable<BaseData<Object>> observable = service.getAppInfro();
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 0);
            }
        });
    }

    /**
     * 删除评论
     *
     * @param id
     */
    public void deletePinglun(String id) {
        MineService service = XService.getInstance().getService(MineService.class);
        JSONObject json = new JSONObject();
        json.put("id", id);
        // Deletion by comment id reports code 34, which keeps it apart from the list results on
        // the same presenter.
        Observable<BaseData<Object>> observable = service.deletePinglun(getRequestBody(json));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object response) {
                mPrensenter.loadDataSuccess(response, 34);
            }
        });
    }
}
