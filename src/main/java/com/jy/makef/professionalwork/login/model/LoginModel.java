/*
 * Sends the login, registration, password, phone and feature requests for the login screens and
 * reports results to the presenter through loadDataSuccess, tagged with an integer that tells the
 * caller which reply arrived. Each method builds a JSON body, picks LoginService or BaseService,
 * and hands the call to XHttp. Logins chain: the token is parsed and saved in Session, then the
 * user profile is fetched and saved, and only that last step notifies the presenter. Tag 0 is
 * shared by several methods, so it alone does not say which request succeeded.
 */
package com.jy.makef.professionalwork.login.model;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.MyApplication;
import com.jy.makef.base.model.BaseModel;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.LoginService;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.login.bean.UserToken;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LoginModel extends BaseModel<LoginPresenter> {

    public LoginModel(LoginPresenter presenter) {
        super(presenter);
    }

    /**
     * type is forwarded to getUserSelefInfro; the presenter hears nothing from this call itself,
     * only from the profile fetch that follows.
     */
    public void login(String account,String pwd,int type) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("password",pwd);
        jsonObject.put("username",account);
        Observable<BaseData<UserToken>> checklogin = loginService.checklogin(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                // A parse or save exception ends the chain here with a toast.
                try{
                    // Order matters: the token is stored first, then the profile is fetched with
                    // the id and username taken from that same reply.
                    UserToken userToken=GsonUtils.getInstants().GsonToBean(data,UserToken.class);
                    Session.getInstance().saveUserToken(mContext,userToken);
                    getUserSelefInfro(userToken.id,userToken.username,type);
                }catch(Exception e){
                    XToast.showShort("登录失败");
                }
            }
        });
    }

    /**
     * Fetches the profile for the given id and account, stores it through Session.saveJsonUser,
     * then reports to the presenter with tag 0.
     */
    public void getUserSelefInfro(String userId,String account,int type){
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        Session.getInstance().getUserToken(MyApplication.getInstance());
        Observable<BaseData<User>> userInfro = loginService.getUserInfro(userId,account);
        XHttp.getInstance().request(userInfro, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object data) {
                try{
                    User user=GsonUtils.getInstants().GsonToBean(data,User.class);
                    Session.getInstance().saveJsonUser(mContext,user);
                    // The presenter gets the raw reply rather than the parsed User, and only after
                    // the save succeeded; a failed parse or save shows the toast instead.
                    mPrensenter.loadDataSuccess(data,0);

                }catch(Exception e){
                    XToast.showShort("登录失败");
                }
            }
        });
    }

    /**
     * Asks BaseService to send a code to the given number; success is reported with tag 1.
     */
    public void getSmsCode(String mobile){

        BaseService baseService= XService.getInstance().getService(BaseService.class);

        Observable<BaseData<Object>> socSms = baseService.getSmsCode(mobile);

        XHttp.getInstance().request(socSms, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object data) {
                mPrensenter.loadDataSuccess(data,1);
            }
        });

    }

    /**
     * Registration success is reported with tag 2; no token is stored here, unlike the login
     * paths.
     */
    public void register(String username, String smsCode, String passWord, String invitCode) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("invitCode",invitCode);
        jsonObject.put("password",passWord);
        jsonObject.put("smsCode",smsCode);
        jsonObject.put("username",username);
        Observable<BaseData<Object>> checklogin = loginService.register(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                mPrensenter.loadDataSuccess(data,2);
            }
        });
    }

    /**
     * The username is read from Session rather than passed in, so it belongs to whoever is
     * currently saved; success uses tag 0.
     */
    public void updatePsw(String oldpwd, String newpwd) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("newPassword",newpwd);
        jsonObject.put("oldPassword",oldpwd);
        jsonObject.put("username",Session.getInstance().getUserName(mContext));
        Observable<BaseData<Object>> checklogin = loginService.updatePsw(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                mPrensenter.loadDataSuccess(data,0);
            }
        });
    }

    public void forgetPsw(String username, String smsCode, String password) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        // invitCode is sent empty so the body has the same fields as the register request.
        jsonObject.put("invitCode","");
        jsonObject.put("password",password);
        jsonObject.put("smsCode",smsCode);
        jsonObject.put("username",username);
        Observable<BaseData<Object>> checklogin = loginService.forgetPsw(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                mPrensenter.loadDataSuccess(data,0);
            }
        });

    }

    public void updatePhone(String newPhone, String code) {
        BaseService baseService= XService.getInstance().getService(BaseService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("newUsername",newPhone);
        jsonObject.put("smsCode",code);
        // The old number is taken from the saved session, not from the caller; success uses tag 0.
        jsonObject.put("oldUsername",Session.getInstance().getUserName(mContext));
        Observable<BaseData<Object>> checklogin = baseService.updatePhone(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                mPrensenter.loadDataSuccess(data,0);
            }
        });

    }
    //依次请求全部特征和用户已选的特征
    public void getMeetAndFeature(String featureCode) {
        BaseService baseService= XService.getInstance().getService(BaseService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("featureCode",featureCode);

        // Both requests are built from the same featureCode body.
        Observable<BaseData<FeatureBean>> meetAndFeature = baseService.getMeetAndFeature(getRequestBody(jsonObject));
        Observable<BaseData<List<FeatureBean>>> userMeet = baseService.getUserMeet(getRequestBody(jsonObject));
        List mobserveList=new ArrayList<>();
        mobserveList.add(meetAndFeature);
        mobserveList.add(userMeet);
        // mType is reset before each run and incremented per reply, so the getMeetAndFeature reply
        // reaches the presenter with tag 0 and the getUserMeet reply with tag 1.
        mType=0;
        XHttp.getInstance().concatRequest(mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                mPrensenter.loadDataSuccess(data,mType++);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // loadFinish is sent after the listener's own finish handling, as the end signal
                // for the pair of requests.
                mPrensenter.loadFinish();

            }
        },mobserveList);
    }
    //保存目的
    public void saveMeeting(String featureCode, List<String> list) {
        BaseService baseService= XService.getInstance().getService(BaseService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("featureCode",featureCode);
        // featureId carries the whole list of chosen ids as one JSON array; success is reported
        // with tag 11.
        jsonObject.put("featureId",list);

        Observable<BaseData<FeatureBean>> meetAndFeature = baseService.saveMeetAndFeature(getRequestBody(jsonObject));
        XHttp.getInstance().request(meetAndFeature,mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {

                mPrensenter.loadDataSuccess(data,11);
            }
        });
    }

    public void registerThird(int platform, String openId, String phone, String code, String invitCode, int type) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("invitCode",invitCode);
        jsonObject.put("openId",openId);
        jsonObject.put("platform",platform);
        jsonObject.put("smsCode",code);
        jsonObject.put("username",phone);
        // The reply body is not read; success leads straight to a third-party login with the same
        // platform, openId and type.
        Observable<BaseData<Object>> checklogin = loginService.registerThird(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                try{
                    //注册成功调用获取第三方用户信息
                    getThirdUserSelefInfro(platform, openId, type);
                }catch(Exception e){
                }
            }
        });

    }
    //获取第三方用户信息
    public void getThirdUserSelefInfro(int platform, String openId, int type) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("openId",openId);
        jsonObject.put("platform",platform);
        jsonObject.put("sign","");
        Observable<Object> loginThird = loginService.getThirdUserSelefInfro(getRequestBody(jsonObject));
        // requestNo hands over the raw reply, so the envelope is parsed here instead of by XHttp.
        XHttp.getInstance().requestNo(loginThird, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object data) {
                try{
                    BaseData baseData=GsonUtils.getInstants().GsonToBean(data,BaseData.class);
                    // Code 1 carries a token that is saved and followed by the profile fetch; code
                    // 2 sends the whole unparsed reply to the presenter as tag 808; any other code
                    // shows the server's msg.
                    if(baseData.code== 1){
                        UserToken userToken=GsonUtils.getInstants().GsonToBean(baseData.data,UserToken.class);
                        Session.getInstance().saveUserToken(mContext,userToken);
                        getUserSelefInfro(userToken.id,userToken.username,type);
                    }else if(baseData.code== 2){
                        mPrensenter.loadDataSuccess(data,808);
                    }else{
                        XToast.showShort(baseData.msg);
                    }
                }catch(Exception e){
                    // A parse failure or a null token here ends the chain with a failure toast.
                    XToast.showShort("登录失败");
                }
            }
        });
    }

    /**
     * Same token-then-profile chain as login, with the code in place of the password and type
     * fixed at 1.
     */
    public void loginSms(String username, String code) {
        LoginService loginService= XService.getInstance().getService(LoginService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("smsCode",code);
        jsonObject.put("username",username);
        Observable<BaseData<UserToken>> checklogin = loginService.loginSms(getRequestBody(jsonObject));
        XHttp.getInstance().request(checklogin, mContext, new HttpListener() {
            @Override
            public void onNextSuccess( Object data) {
                try{
                    UserToken userToken=GsonUtils.getInstants().GsonToBean(data,UserToken.class);
                    Session.getInstance().saveUserToken(mContext,userToken);
                    getUserSelefInfro(userToken.id,userToken.username,1);
                }catch(Exception e){
                    XToast.showShort("登录失败");
                }
            }
        });
    }

    private void registerIm(User user) {
    }
}
