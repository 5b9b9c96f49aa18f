/*
 * Hosts the four-tab main screen and, on creation, starts the signed-in user's background
 * services. onCreate binds the tab views, attaches or restores the tab fragments, starts location
 * updates once location permission is held, sets the push alias and starts the chat login chain.
 * Tab clicks set index, and changeTab hides the current fragment, shows the chosen one and moves
 * the selected state, keeping currentTabIndex in step. Each location fix is posted to the server,
 * and the listener is stopped in onDestroy. Every request in this class builds its body through
 * getRequestBody as UTF-8 JSON.
 */
package com.jy.makef;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.MessageService;
import com.jy.makef.professionalwork.Message.bean.IMReBean;
import com.jy.makef.professionalwork.Message.bean.IMSighn;
import com.jy.makef.professionalwork.Message.view.MessageFragment;
import com.jy.makef.professionalwork.Mine.view.MineFragment;
import com.jy.makef.professionalwork.Near.view.NearFragment;
import com.jy.makef.professionalwork.Purpose.view.PurposeFragment;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LocationUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Tab positions; each is an index into tags, mFragments and mTabs, so those three arrays must
     * keep this order.
     */
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_NEAR = 1;
    public static final int FRAGMENT_MESSAGE = 2;
    public static final int FRAGMENT_MINE = 3;
    /**
     * Request code passed to EasyPermissions for the location prompt; the result comes back
     * through onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;
    FrameLayout container;
    private MineFragment mMineFragment;
    private LinearLayout mLlPage1;
    private LinearLayout mLlPage2;
    private LinearLayout mLlPage3;
    private LinearLayout mLlPage4;
    private PurposeFragment mPurposeFragment;
    private NearFragment mNearFragment;
    private MessageFragment mMessageFragment;
    /**
     * Fragment tags used both when adding a fragment and when finding it again after recreation;
     * position i belongs to the tab constant whose value is i.
     */
    private String[] tags = {"HOME", "NEAR", "MESSAGE", "MINE"};
    private Fragment[] mFragments;
    /**
     * Tab whose fragment is shown now.
     */
    private int currentTabIndex = FRAGMENT_HOME;
    /**
     * Tab chosen by the latest click; changeTab compares it with currentTabIndex and then copies
     * it over, so between clicks the two are equal.
     */
    private int index = FRAGMENT_HOME;
    public View[] mTabs;
    /**
     * Both location permissions are asked for together, and location starts only once they are
     * held.
     */
    private static final String[] permissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Last reported location, kept between callbacks and sent as the updatePosition body; lat and
     * lng stay 0 until the first fix.
     */
    private String addr = "";
    private String city = "";
    private double lat = 0;
    private double lng = 0;
    /**
     * Kept so onDestroy can stop the same listener instance that startLocation registered.
     */
    private TencentLocationListener mLocationListener;
    private CountDownTimer mTimer = new CountDownTimer(Integer.MAX_VALUE, 1800000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Serializes a fastjson object into an OkHttp body with a JSON UTF-8 media type; the location
     * update and all three chat requests build their bodies here.
     */
    protected RequestBody getRequestBody(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, because initFragment puts the four tab views into mTabs and
        // calls setSelected on one, which would fail on null views.
        initView();
        initFragment(savedInstanceState);
        // With permission already held, location starts at once; otherwise it starts from
        // onPermissionsGranted after the user answers the prompt.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", REQUEST_CODE, permissions);
        }
        User user = Session.getInstance().getUser(this);
        if (user != null && user.userInfo != null) {
            if (!TextUtils.isEmpty(user.userInfo.id)) {
                // The alias is the user id with every hyphen removed, e.g. "a1-b2-c3" becomes
                // "a1b2c3"; it is set only when a stored user has a non-empty id.
                JPushInterface.getRegistrationID(this);
                JPushInterface.setAlias(this, user.userInfo.id.replaceAll("-",""), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
            }
        }
        // Runs on every creation; loginIm itself shows the re-login toast when no stored user
        // exists.
        loginIm();
    }

    private void startLocation() {
        // The listener is registered and stored in mLocationListener in one expression, so
        // onDestroy can unregister the same instance.
        LocationUtils.getInstance().startLocation(mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                // addr joins province, city and district with no separator, e.g. "A", "B" and ""
                // give "AB"; when all three are empty addr is reset to "", while city keeps its
                // last non-empty value.
                if (!TextUtils.isEmpty(tencentLocation.getProvince()) || !TextUtils.isEmpty(tencentLocation.getCity()) || !TextUtils.isEmpty(tencentLocation.getDistrict())) {
                    addr = tencentLocation.getProvince() + tencentLocation.getCity() + tencentLocation.getDistrict();
                } else {
                    addr = "";
                }
                if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                    city = tencentLocation.getCity();
                }
                lat = tencentLocation.getLatitude();
                lng = tencentLocation.getLongitude();
                // Every fix, not only the first, posts the current addr, city, lat and lng to
                // updatePosition; the result is only logged.
                BaseService baseService = XService.getInstance().getService(BaseService.class);
                JSONObject object = new JSONObject();
                object.put("addr", addr);
                object.put("city", city);
                object.put("lat", lat);
                object.put("lng", lng);
                Observable<BaseData<Object>> observable = baseService.updatePosition(getRequestBody(object));
                XHttp.getInstance().requestNo2(observable, MainActivity.this, new HttpListener() {
                    @Override
                    public void onNextSuccess(Object result) {
                        Log.d("ss", result.toString());
                    }
                });
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the system result into the
        // onPermissionsGranted or onPermissionsDenied calls above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initView() {
        mLlPage1 = findViewById(R.id.ll_page1);
        mLlPage2 = findViewById(R.id.ll_page2);
        mLlPage3 = findViewById(R.id.ll_page3);
        mLlPage4 = findViewById(R.id.ll_page4);

        // The activity itself is the click listener; onClick maps each view id to a tab index.
        mLlPage1.setOnClickListener(this);
        mLlPage2.setOnClickListener(this);
        mLlPage3.setOnClickListener(this);
        mLlPage4.setOnClickListener(this);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On restore, fragments the FragmentManager already holds are found by tag and reused, so
        // no duplicate is added to the container.
        mFragments = new Fragment[4];
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            mPurposeFragment = (PurposeFragment) manager.findFragmentByTag(tags[FRAGMENT_HOME]);
            mNearFragment = (NearFragment) manager.findFragmentByTag(tags[FRAGMENT_NEAR]);
            mMessageFragment = (MessageFragment) manager.findFragmentByTag(tags[FRAGMENT_MESSAGE]);
            mMineFragment = (MineFragment) manager.findFragmentByTag(tags[FRAGMENT_MINE]);
        }
        // A tag not found, or a fresh start, gets a new instance; only the home fragment is added
        // here, and the others are added on first selection in changeTab.
        mFragments[FRAGMENT_HOME] = mPurposeFragment == null ? (mPurposeFragment = new PurposeFragment()) : mPurposeFragment;
        mFragments[FRAGMENT_NEAR] = mNearFragment == null ? (mNearFragment = new NearFragment()) : mNearFragment;
        mFragments[FRAGMENT_MESSAGE] = mMessageFragment == null ? (mMessageFragment = new MessageFragment()) : mMessageFragment;
        mFragments[FRAGMENT_MINE] = mMineFragment == null ? (mMineFragment = new MineFragment()) : mMineFragment;

        mTabs = new View[4];
        mTabs[FRAGMENT_HOME] = mLlPage1;
        mTabs[FRAGMENT_NEAR] = mLlPage2;
        mTabs[FRAGMENT_MESSAGE] = mLlPage3;
        mTabs[FRAGMENT_MINE] = mLlPage4;
        // currentTabIndex starts as FRAGMENT_HOME, so the home tab view is marked selected on
        // every creation.
        mTabs[currentTabIndex].setSelected(true);

        if (!mFragments[FRAGMENT_HOME].isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mFragments[FRAGMENT_HOME], tags[FRAGMENT_HOME])
                    .show(mFragments[FRAGMENT_HOME])
                    .commit();
        } else {
            // This branch runs when the home fragment came back from saved state. The restored
            // tabs are hidden and currentTabIndex, which is still FRAGMENT_HOME, is shown.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Fragments not yet added are skipped here; changeTab adds them when they are first
            // chosen.
            for (Fragment fragment : mFragments) {
                if (fragment.isAdded())
                    transaction.hide(fragment);
            }
            transaction.show(mFragments[currentTabIndex]).commit();
        }
    }

    /**
     * Example: with home (0) shown, tapping the message tab sets index 2; the transaction hides
     * fragment 0, adds fragment 2 with tag "MESSAGE" if it is not yet in the container, then shows
     * it, and tab view 0 is deselected while view 2 is selected. Tapping the tab already shown
     * commits no transaction and only reapplies the selected state.
     */
    private void changeTab() {
        if (currentTabIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mFragments[currentTabIndex]);
            if (!mFragments[index].isAdded()) {
                transaction.add(R.id.container, mFragments[index], tags[index]);
            }
            transaction.show(mFragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        // Updated last, so the next call hides the fragment just shown.
        currentTabIndex = index;
    }

    @Override
    public void onClick(View v) {
        // An id not listed leaves index at its previous value, which equals currentTabIndex, so
        // changeTab then only reapplies the current selection.
        switch (v.getId()) {
            case R.id.ll_page1:
                index = FRAGMENT_HOME;
                break;
            case R.id.ll_page2:
                index = FRAGMENT_NEAR;
                break;
            case R.id.ll_page3:
                index = FRAGMENT_MESSAGE;
                break;
            case R.id.ll_page4:
                index = FRAGMENT_MINE;
                break;
        }
        changeTab();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener stored by startLocation, so location callbacks stop posting
        // updates for this destroyed activity.
        LocationUtils.getInstance().stopLocation(mLocationListener);
    }

    /**
     * Chat login chain: look up the user's chat account by username; if the first result has
     * ResultCode 0, fetch a signature for its UserID and log in to TUIKit with both, otherwise ask
     * the server to register a chat account for the username. The register path does not log in,
     * and loginIm is only called from onCreate, so login waits for the next creation.
     */
    private void loginIm() {
        User user = Session.getInstance().getUser(this);
        if (user != null && user.userInfo != null) {
            try {
                MessageService imService = XService.getInstance().getService(MessageService.class);
                JSONObject object = new JSONObject();
                object.put("mobile", user.userInfo.username);
                Observable<BaseData<List<IMReBean>>> observable = imService.checkUserIm(getRequestBody(object));
                XHttp.getInstance().request3(observable, MainActivity.this, new HttpListener() {
                    @Override
                    public void onNextSuccess(Object result) {
                        List<IMReBean> imReBeanList = GsonUtils.getInstants().GsonObjectToList2(result, new TypeToken<List<IMReBean>>() {
                        }.getType());
                        // Only the first list entry is checked; a null or empty list, a null first
                        // entry or a non-zero ResultCode all take the registration branch.
                        if (null != imReBeanList && !imReBeanList.isEmpty() && null != imReBeanList.get(0) && imReBeanList.get(0).ResultCode == 0) {
                            // The returned UserID, not the local username, is sent as the
                            // signature lookup's mobile field and used as the chat login id.
                            String userID = imReBeanList.get(0).UserID;
                            MessageService messageService = XService.getInstance().getService(MessageService.class);
                            JSONObject sighnObject = new JSONObject();
                            sighnObject.put("mobile", userID);
                            Observable<BaseData<IMSighn>> obser = messageService.getImInfro(getRequestBody(sighnObject));
                            XHttp.getInstance().request3(obser, MainActivity.this, new HttpListener() {
                                @Override
                                public void onNextSuccess(Object result) {
                                    IMSighn imSighn = GsonUtils.getInstants().GsonToBean(result, IMSighn.class);
                                    TUIKit.login(userID, imSighn.userSig, new IUIKitCallBack() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // On a successful login the offline-push calls run in
                                            // this order; their results are only logged or
                                            // ignored.
                                            V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    Log.d("sss", "");
                                                }

                                                @Override
                                                public void onError(int code, String desc) {

                                                }
                                            });
                                            V2TIMManager.getOfflinePushManager().doBackground(1, new V2TIMCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    Log.d("sss", "");
                                                }

                                                @Override
                                                public void onError(int code, String desc) {

                                                }
                                            });
                                            TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                                            settings.setEnabled(true);  // 开启推送
                                            settings.setC2cMsgRemindSound(null);  // 设置 C2C 消息提醒声音 URI
                                            TIMManager.getInstance().setOfflinePushSettings(settings);//设置推送设置
                                            // Reads the settings back after setting them, only to
                                            // log whether push ended up enabled.
                                            TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Log.e("sss", "get offline push setting error " + desc);
                                                }

                                                @Override
                                                public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                                                    Log.e("sss", "get offline push setting success " + timOfflinePushSettings.isEnabled());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {
                                        }
                                    });
                                }
                            });
                        } else {
                            User user = Session.getInstance().getUser(MainActivity.this);
                            if (null != user && user.userInfo != null) {
                                BaseService baseService = XService.getInstance().getService(BaseService.class);
                                JSONObject object = new JSONObject();
                                // Registration sends the stored username, the same value used for
                                // the first lookup.
                                object.put("mobile", user.userInfo.username);
                                Observable<BaseData<Object>> observablereg = baseService.registerIm(getRequestBody(object));
                                XHttp.getInstance().request3(observablereg, MainActivity.this, new HttpListener() {
                                    @Override
                                    public void onNextSuccess(Object result) {
                                        Log.d("sss", "");
                                    }
                                });
                            } else {
                                XToast.showShort("请先重新登录");
                            }

                        }

                    }
                });

            } catch (Exception ex) {
            }
        } else {
            // Shown when no stored user or user info exists; no chat request is made.
            XToast.showShort("请先重新登录");
        }
    }
}
