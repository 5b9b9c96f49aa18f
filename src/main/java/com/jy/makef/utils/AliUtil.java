package com.jy.makef.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.professionalwork.Mine.bean.ALiVerBean;

/**
 * 支付宝人脸认证
 */
public class AliUtil {

    /**
     * Device info sent with the verification request, as JSON:
     * {"deviceType":"android","appName":"com.jy.makef","bioMetaInfo":"<model>:<android version>"}.
     */
    public static String faceVer(Activity activity) {
        JSONObject metaInfo = new JSONObject();
        metaInfo.put("deviceType", "android");
        metaInfo.put("appName", activity.getPackageName());
        metaInfo.put("bioMetaInfo", Build.MODEL + ":" + Build.VERSION.RELEASE);
        return metaInfo.toJSONString();
    }

    /**
     * Opens the verification page; when done it sends the user back through
     * scheme://face/certify to MineCertifyActivity.
     */
    public static void startVer(Activity activity, ALiVerBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.certifyUrl));
        activity.startActivity(intent);
    }
}
