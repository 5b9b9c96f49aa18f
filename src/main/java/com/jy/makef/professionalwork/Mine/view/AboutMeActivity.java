package com.jy.makef.professionalwork.Mine.view;

import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.bean.AppInfroBean;
import com.jy.makef.bean.BaseData;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.glide.ImageUtil;

import rx.Observable;

//关于我们
public class AboutMeActivity extends FatherActivity {

    private AppInfroBean appInfroBean;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because the only network call here goes directly through
        // XService in getAppInfro.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initView() {
        initTitleBar("关于我们");
        registClick(R.id.cs_policy);
        registClick(R.id.cs_agreement);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        getAppInfro();
    }

    private void getAppInfro() {
        Observable<BaseData<Object>> call = XService.getInstance().getService(BaseService.class).getAppInfro();
        XHttp.getInstance().request3(call, this, new HttpListener() {
            @Override
            public void onNextSuccess(Object data) {
                appInfroBean = GsonUtils.getInstants().GsonToBean(data, AppInfroBean.class);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // setInfro runs from onFinished rather than onNextSuccess. If no bean was parsed,
                // appInfroBean stays null and setInfro leaves the views as they are.
                setInfro();
            }
        });

    }

    private void setInfro() {
        if (appInfroBean!=null) {
            ImageUtil.setCommonImage(this,appInfroBean.logoimg,findView(R.id.iv_logo),12);
            setText(R.id.tv_banquann,appInfroBean.copyright+" 版权所有");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cs_agreement:
                launchWay(RegisterAgreementActivity.class);
                break;
            case R.id.cs_policy:
                // The privacy policy is a fixed web address opened in X5WebActvity rather than a
                // local screen.
                launchWay(X5WebActvity.class,"https://www.app.example/privacy.html");
                break;
        }
    }
}
