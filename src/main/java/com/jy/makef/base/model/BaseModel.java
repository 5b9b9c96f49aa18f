/*
 * Builds JSON, plain-text and multipart request bodies, then sends server requests for gifts,
 * users, blocking, dynamics, likes, replies, publishing and prices through services from XService
 * and calls run by XHttp. Each call hands its result to the presenter's loadDataSuccess with an
 * integer code that tells the presenter which request answered, and many also call loadFinish when
 * the call ends. The shared mType counter numbers the results of concatRequest calls, so one
 * call's results get consecutive codes. Publishing a dynamic is a chain: an optional video upload,
 * then image uploads through uploadFile, then the final save request.
 */
package com.jy.makef.base.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.LoginService;
import com.jy.makef.net.NearService;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Near.bean.TopicBean;
import com.jy.makef.professionalwork.Near.bean.VideoBean;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;
import com.jy.makef.utils.glide.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

@SuppressWarnings("all")
public class BaseModel<P extends BasePresenter> {
    /**
     * The presenter that receives every result code and finish signal sent by the listeners below.
     */
    protected P mPrensenter;
    /**
     * Stays null when the presenter has no view; every request passes this context to XHttp and
     * Session.
     */
    protected Context mContext;
    public static final int PAGE_SIZE = 20;//默认的分页大小
    public static final int MIDDLE_PAGE_SIZE = 15;//分页大小
    public static final int SMALL_PAGE_SIZE = 10;//分页大小

    /**
     * Works out the context from the presenter's view: a Fragment gives its Activity, and any
     * other view is cast straight to Context. A view that is neither a Fragment nor a Context
     * throws ClassCastException here.
     */
    public BaseModel(P mPrensenter) {
        this.mPrensenter = mPrensenter;
        BaseView v = mPrensenter.getV();
        if (v != null) {
            if (v instanceof Fragment) {
                // getActivity returns null while the Fragment is not attached, so the context can
                // be null even when a view exists.
                mContext = ((Fragment) v).getActivity();
            } else {
                mContext = (Context) v;
            }
        }
    }

    /**
     * 将JSONObject转换为requestBody
     *
     * @return requestBody
     */
    protected RequestBody getRequestBody(JSONObject jsonObject) {
        // The JSON is turned into a string at this moment, so later changes to the same JSONObject
        // do not reach a body that has already been built.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    }

    /**
     * 将String字符串转换为requestBody
     *
     * @param jsonStr String字符串
     * @return requestBody
     */
    protected RequestBody getRequestBody(String jsonStr) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
    }

    /**
     * 将String字符串转换为requestBody
     *
     * @param value String字符串
     * @return requestBody
     */
    protected RequestBody convertToRequestBody(String value) {
        // Sent as text/plain rather than JSON, for form fields placed next to file parts.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 所有文件转为multipartBody
     */
    protected List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        // Each file becomes one part under the form name "file" and keeps its own file name. An
        // empty list gives an empty list, and a null list throws.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            // 创建 RequestBody，用于封装 构建RequestBody
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用file
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 将文件的序号作为key传递
     */
    protected Map<String, MultipartBody.Part> filesToMultipartBodyParts4(List<File> files) {
        // The map key is the file's index as a string, so three files give the keys "0", "1" and
        // "2", while each part is still named "file".
        Map<String, MultipartBody.Part> partMap = new HashMap<>(files.size());
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // 创建 RequestBody，用于封装 构建RequestBody
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用file
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            partMap.put(i + "", part);
        }
        return partMap;
    }

    /**
     * 所有文件转为multipartBody
     */
    protected List<MultipartBody.Part> filesToMultipartBodyParts2(List<File> files) {
        // Gives the same list as filesToMultipartBodyParts: each part is named "file".
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            // 创建 RequestBody，用于封装 构建RequestBody
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用file
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 所有文件转为multipartBody，key为files
     */
    protected List<MultipartBody.Part> filesToMultipartBodyParts3(List<File> files) {
        // The only list variant that names its parts "files" instead of "file".
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            // 创建 RequestBody，用于封装 构建RequestBody
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用files
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 获取全部礼物
     */
    public void getAllGift() {
        XService mXService = XService.getInstance();
        BaseService service = mXService.getService(BaseService.class);
        JSONObject requestData = new JSONObject();
        // Page 0 with a page size of Integer.MAX_VALUE asks for every gift in one page.
        requestData.put("pageIndex", 0);
        requestData.put("pageSize", Integer.MAX_VALUE);
        Observable<BaseData<PageData<List<GiftBean>>>> giftObsevent = service.getAllGift(getRequestBody(requestData));
        XHttp.getInstance().request(giftObsevent, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Code 10 marks the gift list. This listener never calls loadFinish.
                mPrensenter.loadDataSuccess(result, 10);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });
    }

    /**
     * finish gets null when there were no files to upload; otherwise it gets the images gathered
     * from all uploads, which may be an empty list.
     */
    public interface uploadFinishListenter {
        void finish(List<Image> lists);
    }

    /**
     * 上传文件
     */
    public void uploadFile(List<File> files, uploadFinishListenter uploadFinishListenter) {
        XService mXService = XService.getInstance();
        BaseService baseService = mXService.getService(BaseService.class);
        // With no files, the listener is told right away with null and no request is made.
        if (files == null || files.size() == 0) {
            if (uploadFinishListenter != null) {
                uploadFinishListenter.finish(null);
            }
            return;
        }
        // One request per file. Each file is compressed first and sent alone as a one-part list,
        // so N files give N observables.
        List<Observable<? extends Object>> mObservables = new ArrayList<>();
        for (File file : files) {
            List<File> filesList = new ArrayList<>();
            String compressedImageFileUrl = ImageUtil.getCompressedImageFileUrl(file.getAbsolutePath());
            File compressFile = new File(compressedImageFileUrl);
            filesList.add(compressFile);
            mObservables.add(baseService.uploadImgService(filesToMultipartBodyParts(filesList)));
        }

        // A new list for each call collects the images that come back from every upload before the
        // listener sees them.
        List<Image> imgList = new ArrayList<>();
        XHttp.getInstance().concatRequest(false, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Each upload's result is treated as a List. A non-empty one is added to the
                // collection, an empty one shows a toast, and a null one is skipped without a
                // message.
                if (result != null) {
                    List resultList = (List) result;
                    if (resultList != null && resultList.size() > 0) {
                        imgList.addAll(resultList);
                    } else {
                        XToast.showShort("图片上传失败");
                    }
                }
            }

            @Override
            public void onFinished() {
                // The listener is called from onFinished, so it receives whatever was collected
                // even when some uploads gave nothing back.
                super.onFinished();
                //这里表示图片全部上传完毕
                if (uploadFinishListenter != null) {
                    uploadFinishListenter.finish(imgList);
                }
            }
        }, mObservables);

    }

    /**
     * 获取用户信息
     *
     * @param userId
     * @param relationUserId
     */
    public void getUserInfro(String userId, String relationUserId) {
        XService mService = XService.getInstance();
        LoginService loginService = mService.getService(LoginService.class);
        Observable<BaseData<User>> userInfroResultObservable = loginService.getUserInfro(userId, relationUserId);
        //发起请求
        XHttp.getInstance().request(userInfroResultObservable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Any exception thrown by the presenter while it handles the user data is caught
                // and dropped, so loadFinish in onFinished is still the only end signal.
                try {
                    mPrensenter.loadDataSuccess(result, 0);
                } catch (Exception e) {
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param relationUserId 表示朋友用户的id，不是自己的
     */
    public void getAllUserInfro(String userId, String relationUserId) {
        // Asks for the user's profile and for the feature data under featureCode "social" in one
        // concatenated call.
        XService mService = XService.getInstance();
        LoginService loginService = mService.getService(LoginService.class);
        BaseService baseService = mService.getService(BaseService.class);
        JSONObject requestData = new JSONObject();
        requestData.put("featureCode", "social");
        Observable<BaseData<User>> userInfroResultObservable = loginService.getUserInfro(userId, relationUserId);
        Observable<BaseData<FeatureBean>> featureBeanObservable = baseService.getMeetAndFeature(getRequestBody(requestData));

        // Sets the counter before the request starts, so with one result per observable the user
        // arrives as 50 and the feature data as 51. Because mType is one shared field, these codes
        // only hold if no other call resets it before the results come in.
        mType = 50;
        List<Observable<? extends Object>> observables = new ArrayList<>();
        observables.add(userInfroResultObservable);
        observables.add(featureBeanObservable);

        //发起请求
        XHttp.getInstance().concatRequest(mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                try {
                    mPrensenter.loadDataSuccess(result, mType++);//50,51
                } catch (Exception e) {
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Finishes with code 50 so the presenter can tell that this combined load has
                // ended.
                mPrensenter.loadFinish(50);
            }
        }, observables);
    }

    /**
     * 加入黑名单
     *
     * @param hateUserId 表示朋友用户的id，不是自己的
     */
    public void setHate(String hateUserId, String reason, int type) {
        // Sends a single block or hate record of the given type. Its result is code 20.
        BaseService baseService = XService.getInstance().getService(BaseService.class);

        JSONObject requestData = new JSONObject();
        requestData.put("hateUserId", hateUserId);
        requestData.put("reason", reason);
        requestData.put("type", type);
        Observable<BaseData<Object>> observable = baseService.setHate(getRequestBody(requestData));
        //发起请求
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, 20);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }


    /**
     * 加入黑名单
     */
    public void setHateAndLahei(String hateUserId, String reason) {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        JSONObject requestData = new JSONObject();
        requestData.put("hateUserId", hateUserId);
        requestData.put("reason", reason);
        // The same JSONObject is reused for both requests: the first body is turned into a string
        // while type is 3, so changing type to 2 afterwards only affects the second body.
        requestData.put("type", 3);
        Observable<BaseData<Object>> hateObservable = baseService.setHate(getRequestBody(requestData));
        requestData.put("type", 2);
        Observable<BaseData<Object>> hateObservable2 = baseService.setHate(getRequestBody(requestData));
        List<Observable<? extends Object>> observables = new ArrayList<>();
        observables.add(hateObservable);
        observables.add(hateObservable2);
        // With one result per request, the type-3 result is reported as 20 and the type-2 result
        // as 21.
        mType = 20;
        //发起请求
        XHttp.getInstance().concatRequest(false, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                mPrensenter.loadDataSuccess(result, mType++);//20,21
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        }, observables);
    }

    /**
     * 获取自己发布的动态
     */
    public void getMineDynamic(int pageIndex, String friendId, String activeId, String releaseId, String topicId, int type) {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        User mUser = Session.getInstance().getUser(mContext);
        JSONObject requestData = new JSONObject();
        requestData.put("pageIndex", pageIndex);
        // Dynamics are loaded 10 per page (SMALL_PAGE_SIZE). The filters go in a nested searchBean
        // object.
        requestData.put("pageSize", SMALL_PAGE_SIZE);
        JSONObject searchBean = new JSONObject();
        searchBean.put("activeId", activeId);//活动
        searchBean.put("friendId", friendId);//好友的id
        searchBean.put("releaseId", releaseId);
        searchBean.put("topicId", topicId);//话题
        searchBean.put("type", type);

        // When no user is stored in the session, an empty string is sent as userId instead of
        // failing.
        searchBean.put("userId", mUser == null || mUser.userInfo == null ? "" : mUser.userInfo.id);
        requestData.put("searchBean", searchBean);
        Observable<BaseData<PageData<List<DynamicBean>>>> dyOserevable = baseService.getActionDetail(getRequestBody(requestData));

        //发起请求
        XHttp.getInstance().request(dyOserevable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Code 14 marks a page of dynamics.
                mPrensenter.loadDataSuccess(result, 14);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPrensenter.loadFinish();
            }
        });
    }

    /**
     * 喜欢
     */
    public void like(String id, boolean isLike, String rnId, String rnmId, View view) {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        JSONObject releaseNewsLikes = new JSONObject();//喜欢
        User mUser = Session.getInstance().getUser(mContext);
        releaseNewsLikes.put("id", id);
        releaseNewsLikes.put("likeTime", "");
        releaseNewsLikes.put("rnId", rnId);
        releaseNewsLikes.put("rnmId", rnmId);
        // The same empty-string fallback is used for userId when no user is logged in.
        releaseNewsLikes.put("userId", mUser == null || mUser.userInfo == null ? "" : mUser.userInfo.id);

        JSONObject requestData = new JSONObject();//喜欢
        // type 1 means like and 2 means unlike, taken from isLike.
        requestData.put("type", isLike ? 1 : 2);
        requestData.put("releaseNewsLikes", releaseNewsLikes);
        Observable<BaseData<Object>> likeObservable = baseService.like(getRequestBody(requestData));
        //发起请求
        XHttp.getInstance().request3(likeObservable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Without a view the server result is passed on. With a view the presenter gets
                // the isLike flag and that view, so it can update the item that was tapped. Both
                // use code 32.
                if (view == null) {
                    mPrensenter.loadDataSuccess(result, 32);
                } else {
                    mPrensenter.loadDataSuccess(isLike, 32, view);
                }

            }

        });

    }

    /**
     * 回复动态
     */
    public void reply(String id, String content, String pid, String rnId) {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        User mUser = Session.getInstance().getUser(mContext);

        JSONObject requestData = new JSONObject();
        requestData.put("content", content);
        requestData.put("id", id);
        requestData.put("pid", pid);
        requestData.put("rnId", rnId);
        requestData.put("userId", mUser == null || mUser.userInfo == null ? "" : mUser.userInfo.id);
        // The reply carries id, pid and rnId as given, plus the session user id or an empty
        // string.
        Observable<BaseData<Object>> replyObservable = baseService.dyreply(getRequestBody(requestData));
        //发起请求
        XHttp.getInstance().request3(replyObservable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Code 33 with a null view argument. This listener never calls loadFinish.
                mPrensenter.loadDataSuccess(result, 33, null);

            }

        });

    }

    /**
     * Counter for the result codes of concatenated requests. getAllUserInfro sets it to 50 and
     * setHateAndLahei sets it to 20, and each result then adds one.
     */
    public int mType;

    /**
     * 发布动态
     * videoPath：视频本地路径，为空时不上传视频
     * imgList：图片集合
     * content:表示文字，有时候发布视频和图片的时候，文字是空的
     * state:表示恋爱的状态，单身，热恋中
     */
    public void saveDynamic(String videoPath, String actionId, String address, String content, List<Image> imgList, String lookMoney, int state, List<TopicBean> topic, int type) {
        // A video path that is not empty is uploaded first. Its server path then goes into the
        // save request. With no video, the save starts at once with an empty videoPath.
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            List<MultipartBody.Part> muParts = new ArrayList<MultipartBody.Part>();
            muParts.add(part);
            BaseService baseService = XService.getInstance().getService(BaseService.class);
            Observable<BaseData<VideoBean>> videoObservable = baseService.uploadViedo(part);
            //发起请求
            XHttp.getInstance().request(videoObservable, mContext, new HttpListener() {
                @Override
                public void onNextSuccess(Object result) {
                    // The upload result is turned into a VideoBean. If that gives null, publishing
                    // goes on without a video path.
                    VideoBean mBean = GsonUtils.getInstants().GsonToBean(result, VideoBean.class);
                    if (mBean != null) {
                        saveDynamicWithVideo(mBean.filepath, actionId, address, content, imgList, lookMoney, state, topic, type);
                    } else {
                        saveDynamicWithVideo("", actionId, address, content, imgList, lookMoney, state, topic, type);
                    }


                }
            });
        } else {
            saveDynamicWithVideo("", actionId, address, content, imgList, lookMoney, state, topic, type);
        }

    }

    /**
     * @param videoPath 上传后的视频路径
     */
    private void saveDynamicWithVideo(String videoPath, String actionId, String address, String content, List<Image> imgList, String lookMoney, int state, List<TopicBean> topic, int type) {
        /****第一步并发上传多个文件**/
        List<File> files = new ArrayList<File>();//用了上传文件
        // The last image is not uploaded and is not counted. For example, 4 images upload indices
        // 0 to 2, and a single image uploads nothing, so the dynamic is saved with an empty image
        // list. imgList must not be null.
        if (imgList.size() >= 2) {
            for (int i = 0; i < imgList.size() - 1; i++) {//最后一个图片不需要上传
                Image mImage = imgList.get(i);
                File file = new File(mImage.filepath);//传过来的路径就是需要完整的
                files.add(file);
            }
        }
        /***第二步拼接话题id**/
        String ids = "";
        // Topic ids are joined with commas and no comma at the end: ids a, b and c give "a,b,c". A
        // null or empty topic list gives "".
        if (topic != null && topic.size() > 0) {
            for (int i = 0; i < topic.size(); i++) {
                String id = topic.get(i).id;
                ids += id;
                if (i != topic.size() - 1) {
                    ids += ",";
                }
            }
        }
        // An effectively final copy so the anonymous upload listener below can capture the joined
        // ids.
        String finalIds = ids;
        /*** 上传图片**/
        if (files.size() > 0) {
            uploadFile(files, new uploadFinishListenter() {
                @Override
                public void finish(List<Image> lists) {
                    /*****将图片，动态发布到服务器上****/
                    if (lists != null && lists.size() != 0) {
                        // Copies filename into fileName and filepath into filePath whenever the
                        // camel-case field is empty, so each returned image has both spellings
                        // filled in before it is sent.
                        for (int i = 0; i < lists.size(); i++) {
                            Image image = lists.get(i);
                            if (TextUtils.isEmpty(image.fileName)) {
                                image.fileName = image.filename;
                            }
                            if (TextUtils.isEmpty(image.filePath)) {
                                image.filePath = image.filepath;
                            }
                        }
                    }

                    NearService mNearService = XService.getInstance().getService(NearService.class);
                    JSONObject requestData = new JSONObject();
                    requestData.put("activeId", actionId);
                    requestData.put("address", address);
                    requestData.put("content", content);
                    // The images returned by the server are sent, not the local ones passed in.
                    requestData.put("imgList", lists);
                    requestData.put("lookMoney", lookMoney);
                    requestData.put("state", state);//恋爱的状态
                    requestData.put("topicId", finalIds);//发布到话题上
                    requestData.put("type", type);
                    requestData.put("videoPath", videoPath);//视频地址
                    Observable<BaseData<Object>> observable = mNearService.saveDynamic(getRequestBody(requestData));
                    //发起请求
                    XHttp.getInstance().request(observable, mContext, new HttpListener() {
                        @Override
                        public void onNextSuccess(Object result) {

                            // Code 0 marks a successful publish, the same as in the branch without
                            // images.
                            mPrensenter.loadDataSuccess(result, 0);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            mPrensenter.loadFinish();

                        }
                    });


                }
            });
        } else {
            // Same save request as above, but with an empty image list because nothing was
            // uploaded.
            NearService mNearService = XService.getInstance().getService(NearService.class);
            JSONObject requestData = new JSONObject();
            requestData.put("activeId", actionId);
            requestData.put("address", address);
            requestData.put("content", content);
            requestData.put("imgList", new ArrayList<Image>());
            requestData.put("lookMoney", lookMoney);
            requestData.put("state", state);//恋爱的状态
            requestData.put("topicId", finalIds);//发布到话题上

            requestData.put("type", type);
            requestData.put("videoPath", videoPath);//视频地址
            Observable<BaseData<Object>> observable = mNearService.saveDynamic(getRequestBody(requestData));
            //发起请求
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

    }

    /**
     * 获取动态的价格
     */
    public void getDyPrice() {
        NearService nearService = XService.getInstance().getService(NearService.class);
        // Loads the list of price options for a dynamic as strings.
        Observable<BaseData<List<String>>> priceObservable = nearService.getDyPrice();
        //发起请求
        XHttp.getInstance().request(priceObservable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                // Code 6 marks the price list. No loadFinish follows.
                mPrensenter.loadDataSuccess(result, 6);
            }

        });
    }


}
