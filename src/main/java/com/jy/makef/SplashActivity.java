/*
 * Shows the splash screen while app info loads, then routes to the main or login screen. onCreate
 * requests the app info, and when that request reports finished the countdown starts. Each tick
 * shows the returned image or hides its area, and the finish sends a stored user to the main
 * screen and anyone else to login.
 */
package com.jy.makef;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jy.makef.base.BaseActivity;
import com.jy.makef.bean.AppInfroBean;
import com.jy.makef.bean.BaseData;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.professionalwork.login.view.LoginActivity;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;

import rx.Observable;

public class SplashActivity extends BaseActivity {
    /**
     * Null until the app info request succeeds and parses; each tick checks it, so without a
     * parsed result the image area stays hidden.
     */
    private AppInfroBean appInfroBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getAppInfro();
    }

    /**
     * Runs 3000 ms with a tick about every 1000 ms, the first at start; it is started only from
     * onFinished, so the 3 seconds count from the end of the request, not from onCreate.
     */
    CountDownTimer mTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (null != appInfroBean) {
                setVisibility(R.id.rl, View.VISIBLE);
                findView(R.id.ll_layout).setBackgroundColor(ContextCompat.getColor(SplashActivity.this, R.color.white));
                ImageUtil.setCommonImageSplash(SplashActivity.this, appInfroBean.cartoon, findView(R.id.iv_));
            } else {
                setVisibility(R.id.rl, View.GONE);
            }
        }

        @Override
        public void onFinish() {
            // A stored user goes straight to the main screen. Otherwise the login screen opens in
            // the splash's place.
            if (Session.getInstance().getUser(SplashActivity.this) != null) {
                goMain();
            } else {
                launchWay(LoginActivity.class);
                // Finishing removes the splash, so Back from login does not return to it.
                finish();
            }
        }
    };

    private void getAppInfro() {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        Observable<BaseData<Object>> observable = baseService.getAppInfro();
        XHttp.getInstance().request3(observable, this, new HttpListener() {
            @Override
            public void onNextSuccess(Object result) {
                appInfroBean = GsonUtils.getInstants().GsonToBean(result, AppInfroBean.class);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mTimer.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A splash left during the countdown must not load images or open screens afterwards.
        mTimer.cancel();
        super.onDestroy();
    }
}
