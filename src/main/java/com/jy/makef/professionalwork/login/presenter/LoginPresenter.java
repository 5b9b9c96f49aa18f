/*
 * Thin presenter that forwards every login, registration, password, phone and meeting-preference
 * call from a BaseView to a LoginModel without changing the arguments. The model is built by
 * createModel and gets this presenter, so the model can report results back. Screens then receive
 * those results through their showData(Object, int) overrides, keyed by a request id.
 */
package com.jy.makef.professionalwork.login.presenter;

import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;
import com.jy.makef.professionalwork.login.model.LoginModel;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginModel, BaseView> {

    public LoginPresenter(BaseView baseIView) {
        super(baseIView);
    }

    @Override
    public LoginModel createModel() {
        // Handing this presenter to the model is what lets replies from the model reach the view
        // that built this presenter.
        return new LoginModel(this);
    }

    /**
     * type is forwarded unchanged; LoginActivity passes type - 1, which is 1 for password login.
     */
    public void login(String phone, String psw, int type) {
        model.login(phone, psw, type);
    }

    public void getSmsCode(String phone) {
        model.getSmsCode(phone);
    }

    public void register(String phone, String check, String psw, String invitePhone) {
        model.register(phone, check, psw, invitePhone);
    }

    public void updatePsw(String oldPsw, String newPsw) {
        model.updatePsw(oldPsw, newPsw);
    }

    public void forgetPsw(String phone, String check, String psw) {
        model.forgetPsw(phone, check, psw);
    }

    public void updatePhone(String phone, String check) {
        model.updatePhone(phone, check);
    }

    public void getMeetAndFeature(String type) {
        model.getMeetAndFeature(type);
    }

    /**
     * mutlIds are the strId values of the chosen items, collected in MeetRequireActivity.
     */
    public void saveMeeting(String key, List<String> mutlIds) {
        model.saveMeeting(key, mutlIds);
    }

    public void registerThird(int plattype, String openId, String phone,
                              String check,
                              String invitePhone,
                              int type) {
        model.registerThird(plattype, openId, phone, check,invitePhone, type);
    }

    public void loginSms(String phone, String check) {
        model.loginSms(phone, check);
    }
    public void loginThird(String openId,int type,String phone){
        // Only type and openId reach the model, together with a fixed value of 2; the phone
        // argument is not passed on.
        model.getThirdUserSelefInfro(type,openId,2);
    }
}
