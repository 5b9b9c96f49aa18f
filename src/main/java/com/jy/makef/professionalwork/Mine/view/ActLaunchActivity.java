/*
 * Collects the details of a new activity (theme, start and end time, place, head-count limit,
 * description and cover photo) and submits them through the presenter's submitAct. On start,
 * doOperate either begins Tencent location updates right away or asks for the permissions first
 * and begins them in onPermissionsGranted. The location callback and the address picker write the
 * same address, city, province and district fields, so whichever fires last wins. Each picker
 * click stores its choice in a field, and confirm checks those fields in a fixed order before
 * submitting. A type-0 result in showData closes the screen, and onDestroy stops location with the
 * stored listener.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.AddressUtils;
import com.jy.makef.utils.LocationUtils;
import com.jy.makef.utils.OptionsPickUtils;
import com.jy.makef.utils.PhotoUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.CustomSelectTxt;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ActLaunchActivity extends FatherActivity<MinePresenter> implements EasyPermissions.PermissionCallbacks{
    /**
     * Both time pickers get this same flag array, so start and end times are chosen with identical
     * picker settings.
     */
    private static final boolean[] tiemBolean = new boolean[]{true, true, true, false, false, false};

    /**
     * These are checked and requested as one set, so if any single one is missing the whole set is
     * requested again.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Stays null until a photo comes back with REQUEST_PHOTO. Submission is refused while it is
     * empty.
     */
    private  String path_front;
    /**
     * Kept so onDestroy can pass the same listener to stopLocation; it stays null if startLocation
     * never ran.
     */
    private TencentLocationListener mLocationListener;
    private  CustomSelectTxt mSTime;
    private  CustomSelectTxt mETime;
    private  CustomSelectTxt mAdress;
    private  CustomSelectTxt mPerson;
    /**
     * startTime and endTime hold the getDate6 text that is sent to the server, while the views
     * show the getDate5 text; an empty string means nothing has been picked yet.
     */
    private  String startTime="";
    private  String theme="";
    private  String endTime= "";
    /**
     * Filled either by the location callback or by the address picker; confirm only requires
     * address to be non-empty, not city, province or district.
     */
    private  String address="";
    private  String city="";
    private  String provice="";
    private  String district="";
    /**
     * -1 marks "not chosen"; otherwise this is the picker index, which equals the CommBean id
     * because getPersonList gives item i the id i (0 means 不限, unlimited).
     */
    private  int personnum=-1;

    @Override
    protected void initView() {
        initTitleBar(R.string.launch_act);
        mSTime= findView(R.id.cus_stime);
        mETime= findView(R.id.cus_etime);
        mAdress= findView(R.id.cus_address);
        mPerson= findView(R.id.cus_person);
        registClick(R.id.cus_stime);
        registClick(R.id.cus_etime);
        registClick(R.id.cus_address);
        registClick(R.id.cus_person);
        registClick(R.id.iv_font);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected MinePresenter createPresenter() {
        return  new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        // If a permission is missing, location is requested with REQUEST_CODE instead, and
        // onPermissionsGranted starts it later.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", REQUEST_CODE, permissions);
        }
    }
    /**
     * Each call creates a new listener and overwrites mLocationListener, so only the most recent
     * listener is the one onDestroy stops.
     */
    private void startLocation() {
        LocationUtils.getInstance().startLocation(mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                // Any later location update overwrites an address the user picked by hand, since
                // both write these same fields.
                address=tencentLocation.getAddress();
                mAdress.setHint(address);
                city=tencentLocation.getCity();
                provice=tencentLocation.getProvince();
                district=tencentLocation.getDistrict();
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        });
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Starts location without checking requestCode or which permissions were granted.
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cus_stime:
                OptionsPickUtils.setTimeSelect(this, findView(R.id.rl_container), tiemBolean, "选择活动时间",
                        new OptionsPickUtils.OnTimePickListenr() {
                            @Override
                            public void onConfirm(Date date) {
                                // The same date is formatted twice: once for display in the view
                                // and once for the value that is submitted.
                                String shownTime= TimeUtil.getDate5(date);
                                String submitTime=TimeUtil.getDate6(date);
                                mSTime.setHint(shownTime);
                                startTime=submitTime;
                            }
                        });
                break;
            case R.id.cus_address:
                OptionsPickUtils.setThridOption(this, findView(R.id.rl_container), AddressUtils.getProvice(), AddressUtils.getCity(),
                        AddressUtils.getArea(), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                try {
                                    // All three list lookups happen inside this one expression
                                    // before any assignment. An out-of-range index therefore
                                    // throws before any field changes, and the previous selection
                                    // stays. For example, options (1,2,3) gives province[1] +
                                    // city[1][2] + area[1][2][3].
                                    address=AddressUtils.getProvice().get(options1)+AddressUtils.getCity().get(options1).get(options2)+AddressUtils.getArea().get(options1).get(options2).get(options3);
                                    mAdress.setHint(address);
                                    city=AddressUtils.getCity().get(options1).get(options2);
                                    provice=AddressUtils.getProvice().get(options1);
                                    district=AddressUtils.getArea().get(options1).get(options2).get(options3);
                                }catch (Exception e){}
                            }
                        });
                break;
            case R.id.cus_etime:
                OptionsPickUtils.setTimeSelect(this, findView(R.id.rl_container), tiemBolean, "选择活动时间",
                        new OptionsPickUtils.OnTimePickListenr() {
                            @Override
                            public void onConfirm(Date date) {
                                String shownTime= TimeUtil.getDate5(date);
                                String submitTime=TimeUtil.getDate6(date);
                                mETime.setHint(shownTime);
                                endTime=submitTime;
                            }
                        });
                break;
            case R.id.cus_person:
                OptionsPickUtils.setOptionsPick(this, findView(R.id.rl_container), getPersonList(), "选择人数", R.color.purple_8053fd, R.color.gray_d1d1d1,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // getPersonList is rebuilt on each call, but it is built the same
                                // way each time. Index 5 shows "5" and stores 5, and index 0 shows
                                // 不限 and stores 0.
                                mPerson.setHint(getPersonList().get(options1).Name);
                                personnum=options1;
                            }
                        });
                break;
            case R.id.iv_font:
                // REQUEST_PHOTO must match the request code checked in onActivityResult.
                PhotoUtils.showCaram2(this,REQUEST_PHOTO);
                break;
            case R.id.tv_confirm:
                // The text fields are read only here at confirm time, while times, address, head
                // count and photo come from fields set earlier by the pickers.
                String content=getEditText(R.id.et_infro);
                theme=getEditText(R.id.et_theme);
                String addressDetail=getEditText(R.id.et_address_detail);
                // Checks run in this order and stop at the first gap, so the user sees one toast
                // at a time. The theme is checked first and the cover photo last.
                if (TextUtils.isEmpty(theme)){
                    showToast("请填写活动主题");
                    return;
                }
                if (TextUtils.isEmpty(startTime)){
                    showToast("请选择活动开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)){
                    showToast("请选择活动结束时间");
                    return;
                }
                if (TextUtils.isEmpty(address)){
                    showToast("请选择活动地点");
                    return;
                }
                if (personnum==-1){
                    showToast("请填写人数限制");
                    return;
                }
                if (TextUtils.isEmpty(content)){
                    showToast("请填写活动介绍");
                    return;
                }
                if (TextUtils.isEmpty(path_front)){
                    showToast("请选择活动封面");
                    return;
                }
                // The typed detail is appended directly to the picked or located address with no
                // separator.
                mPresenter.submitAct(theme,startTime,endTime,address+addressDetail,city,provice,district,personnum,content,path_front);
                break;

        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        // Only a type-0 result closes the screen; other types go through the base handler only.
        if (type==0){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled picker or another request leaves path_front
        // unchanged.
        if(resultCode==RESULT_OK&&requestCode==REQUEST_PHOTO){
//返回对象集合：
            ArrayList<Photo> resultPhotos=data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
//返回是否选择原图
            data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal",false);
            // Only the first returned photo is used, both for the preview and as the cover path
            // that is submitted.
            ImageUtil.setCommonImage(this,resultPhotos.get(0).path, findView(R.id.iv_font));
            path_front=resultPhotos.get(0).path;
        }
    }
    /**
     * Returns 101 entries: index 0 is 不限 with id 0, then ids 1 to 100 whose names are the same
     * numbers as text.
     */
    public static final List<CommBean> getPersonList(){
        List<CommBean> personList = new ArrayList<>();
        personList.add(new CommBean(0,"不限"));
        for (int i = 1; i < 101; i++) {
            personList.add(new CommBean(i,i+""));
        }
        return personList;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_act_launch;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener stored by the last startLocation call.
        LocationUtils.getInstance().stopLocation(mLocationListener);
    }
}
