package com.jy.makef;

import android.app.Application;

import com.jy.makef.constant.Constant;
import com.jy.makef.utils.LocationUtils;
import com.mob.MobSDK;
import com.tencent.qcloud.tim.uikit.TUIKit;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局实例，并初始化定位、IM、推送和分享。
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //定位
        LocationUtils.init(this);
        //IM，TUIKit.login 在 MainActivity/MessageFragment 中调用
        TUIKit.init(this, Constant.SDKAPPID);
        //极光推送
        JPushInterface.init(this);
        //ShareSDK，ShareUtils 通过 MobSDK.getContext() 取上下文
        MobSDK.init(this);
    }
}
