/*
 * Composes and publishes a post made of text, photos, an optional recorded or picked video,
 * topics, a location and a view permission. initView starts a location listener that fills the
 * address row, seeds the photo list with a placeholder entry and builds the permission chips.
 * doOperate sets up the three-column photo grid; its add action requests permissions and opens the
 * picker, and the picked photos come back through setImage. Topic picks and recorded video return
 * through onActivityResult, and the price list returns through showData. onTitleRightClick checks
 * the input and passes everything to saveDynamic, whose type-0 reply closes the screen.
 */
package com.jy.makef.professionalwork.Near.view;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.Image;
import com.jy.makef.professionalwork.Mine.adapter.DynaPicAdapter;
import com.jy.makef.professionalwork.Near.bean.TopicBean;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.utils.LocationUtils;
import com.jy.makef.utils.OptionsPickUtils;
import com.jy.makef.utils.PhotoUtils;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.CustomSelectTxt;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DynamicReleaseActivity extends FatherActivity<NearPresenter> implements EasyPermissions.PermissionCallbacks {
    /**
     * Post type sent to saveDynamic; the "key_type" extra chooses it and defaults to this value.
     */
    public static final int TYPE_USERDYNA = 1;//用户动态
    public static final int TYPE_TOPICDYNA = 2;//话题动态

    private DynaPicAdapter adapter;
    private TencentLocationListener mLocationListener;

    /**
     * View-permission options, built once by getPermissionList and reused on later chip rebuilds.
     */
    private List<CommBean> mPersList = new ArrayList<>();
    /**
     * Currently selected permission. Id 2 is the option labelled paid, and only that option needs
     * a price.
     */
    private CommBean perBean;
    /**
     * The chosen price is stored as this view's hint, and onTitleRightClick reads it back from
     * there.
     */
    private CustomSelectTxt cusPrice;
    /**
     * Address used until the first location fix replaces it.
     */
    private String address = "南通";
    /**
     * Price choices, fetched from the presenter on the first price tap (reply type 6) and then
     * cached.
     */
    private List<String> mPricelist;
    private List<TopicBean> mtopic = new ArrayList<>();
    /**
     * The placeholder with id "-1" is added first and photos are inserted at index 0, so the
     * placeholder stays last and a size of 1 means no photos.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Empty until a video is recorded or picked; it is sent as the first argument of saveDynamic.
     */
    private String videoPath = "";
    private static final int REQUEST_CODE_CAMERA = 0xc0;
    private static final int REQUEST_TOPIC = 0x1;
    private static final int REQUEST_VIDEO = 0x67;
    /**
     * Checked through EasyPermissions before recording video.
     */
    private static final String[] permissions = {  //需要申请的权限
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void initView() {
        initTitleBar(R.string.release_dynamic);
        setRightTxt(getResources().getString(R.string.release));
        mListView = findView(R.id.listview);
        cusPrice = findView(R.id.cus_price);
        registClick(R.id.ll_address);
        registClick(R.id.tv_topic);
        registClick(R.id.cus_price);
        registClick(R.id.video_add);
        // The listener is kept in a field so that onDestroy stops this same instance.
        LocationUtils.getInstance().startLocation(mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                // If province, city and district are all empty, the address is cleared. Otherwise
                // the three parts are joined with no separator.
                if (TextUtils.isEmpty(tencentLocation.getProvince()) && TextUtils.isEmpty(tencentLocation.getCity()) && TextUtils.isEmpty(tencentLocation.getDistrict())){
                    address = "";
                }else {
                    address = tencentLocation.getProvince()+tencentLocation.getCity()+tencentLocation.getDistrict();
                }
                setText(R.id.tv_address,address);
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        });
        // Sentinel photo entry. The photo-count check in onTitleRightClick depends on it being
        // present.
        Image image = new Image();
        image.id = "-1";
        images.add(image);
        setPermissionFlex();
    }
    private void setPermissionFlex() {
        FlexboxLayout layLable = findView(R.id.flex_permission);
        layLable.removeAllViews();
        // Options are built only when none exist yet, so a rebuild keeps the existing option
        // objects.
        if (mPersList == null || mPersList.size() == 0) {

            mPersList = getPermissionList();
        }
        LayoutUtils.setFlexChild2(this, layLable, mPersList, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int position, CommBean commBean) {
                perBean = commBean;
                // The price selector is shown only while the paid option (Id 2) is selected.
                setVisibility(R.id.cus_price,perBean.Id == 2 ? View.VISIBLE : View.GONE );
            }
        });
    }

    private List<CommBean> getPermissionList() {
       List<CommBean> listBean = new ArrayList<>();
       listBean.add(new CommBean(1,"不限",true));
       listBean.add(new CommBean(2,"付费",false));
       listBean.add(new CommBean(3,"阅后即焚",false));
        // The first option is preselected, so perBean is set as soon as the list is built.
        perBean = listBean.get(0);
       return listBean;
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }
    private int mType;
    @Override
    protected void getParams_2() {
        mType = getIntent().getIntExtra("key_type",TYPE_USERDYNA);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new GridLayoutManager(this,3));
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 px gap below and to the right of each grid cell.
                outRect.bottom = 10;
                outRect.right = 10;
            }
        });
        adapter = new DynaPicAdapter(images,this){
            @Override
            protected void addPhoto() {
                //相机权限的获取
                XXPermissions.with(mContext)
                        .permission(Permission.Group.STORAGE)
                        .permission(Permission.CAMERA)//参数为要添加的权限
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The picker opens, allowing up to 9 photos, only when every
                                // requested permission is granted. A partial grant does nothing.
                                if (all){
                                    PhotoUtils.showCaramMore(DynamicReleaseActivity.this,REQUEST_PHOTO,9);

                                }
                            }
                        });
            }
        };
        mListView.setAdapter(adapter);
    }
    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        String price = cusPrice.getHint();
        String content = getEditText(R.id.et_infro);
        if (perBean == null){
            showToast("请选择动态查看权限");
            return;
        }
        // The paid option needs a numeric price: "abc" fails Double.valueOf and shows a toast,
        // while "9.9" passes. Every other option sends "0".
        if (perBean.Id == 2){
            if (TextUtils.isEmpty(price)){
                showToast("请输入价格");
                return;
            }
            try {
                Double.valueOf(price);
            } catch (Exception e) {
                showToast("请输入正确的价格");
                return;
            }
        }else {
            price = "0";
        }
        if (TextUtils.isEmpty(content)){
            showToast("请输入动态内容");
            return;
        }
        // A list holding only the placeholder means no photo was chosen.
        if (images.size() == 1){
            showToast("请上传照片");
            return;
        }

        // The address is sent only while its row is visible; tapping the row hides it and drops
        // the location from the post.
        mPresenter.saveDynamic(videoPath,"",findView(R.id.ll_address).getVisibility() == View.VISIBLE ? address : "",content,images,price,perBean.Id,mtopic,mType);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_topic:
                launchWayForResult(AddTopicActivity.class,REQUEST_TOPIC);
                break;
            case R.id.cus_price:
                // The first tap fetches the prices, and showData case 6 opens the picker. Later
                // taps open the picker straight from the cached list.
                if (mPricelist == null || mPricelist.size() == 0){
                    mPresenter.getDyPrice();
                }else {
                    OptionsPickUtils.setOptionsPick22(this, findView(R.id.rl_container), mPricelist, "选择价格", R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            cusPrice.setHint(mPricelist.get(options1));
                        }
                    });
                }
                break;
            case R.id.ll_address:
                // Hiding is one-way here; nothing on this screen shows the row again.
                findView(R.id.ll_address).setVisibility(View.GONE);
                break;
            case R.id.video_add:
                //申请权限，Params分别为 上下文，rationale(权限说明)，请求码，需要申请的权限数组
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    openCamera();
                }
                else {

                    EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", REQUEST_CODE, permissions);

                }
                break;
        }
    }

    private void openCamera() {
        // The size limit 1024*1024*30L is 31,457,280 bytes, passed as a long value.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //通过这个intent来设定视频录制的质量，是一个整形值，0 代表低质量，1代表高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        //通过这个可以来设置视频录像的大小，单位为bytes
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 30L);
        //通过这个来设置视频录像的最大时间，单位为秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK){
            switch (requestCode){

                case REQUEST_TOPIC:
                    if (data != null){
                        // Each returned topic is appended with no duplicate check, and the chip
                        // row is rebuilt.
                        TopicBean bean = (TopicBean) data.getSerializableExtra("key_data");
                        if (bean != null){
                            mtopic.add(bean);
                            createFlex();
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (data != null) {
                        Uri uri = data.getData();
                        int columnIndex = 0;
                        // The returned content URI is queried to find the recorded file's path.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null  && cursor.moveToNext()) {
                            // 视频ID
                            columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                            cursor.getInt(columnIndex);

                            // 视频路径
                            columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                            String videoPath = cursor.getString(columnIndex);
                            this.videoPath = videoPath;
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                            ImageView addView = findView(R.id.video_add);
                            // After a recording, the button records again on tap without the
                            // permission check used the first time.
                            addView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openCamera();
                                }
                            });
                            // Replaces the add icon with a small thumbnail of the recording.
                            addView.setImageBitmap(bitmap);
                        }
                        // The cursor is closed whether or not a row was read.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                case REQUEST_VIDEO:
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos == null || resultPhotos.size() == 0){
                        return;
                    }

                    // The first picked item's path is shown in the video slot and stored as the
                    // video to upload.
                    ImageUtil.setCommonImage(this,resultPhotos.get(0).path,findView(R.id.video_add));
                    this.videoPath = resultPhotos.get(0).path;
                    break;

            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the camera for any granted request, regardless of request code.
        openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions so that onPermissionsGranted and onPermissionsDenied
        // fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void setImage(ArrayList<Photo> resultPhotos) {
        super.setImage(resultPhotos);
        // Each photo is inserted at index 0, so the picked order is reversed: photos A then B give
        // [B, A, placeholder].
        if (resultPhotos != null && resultPhotos.size() > 0){
            for (Photo photo : resultPhotos){
                Image image = new Image();
                image.filepath = photo.path;
                images.add(0,image);
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Rebuilds one chip per topic and hides the container when no topics are left. Tapping a chip
     * removes its topic and rebuilds the row.
     */
    private void createFlex() {
        FlexboxLayout layLable = findView(R.id.flex_container);
        layLable.removeAllViews();
        if (mtopic == null || mtopic.size() == 0){
            layLable.setVisibility(View.GONE);
            return;
        }
        layLable.setVisibility(View.VISIBLE);
        for (int i=0; i<mtopic.size(); i++) {
            final TopicBean topicBean = mtopic.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_flex_topic, layLable, false);
            TextView txt = view.findViewById(R.id.tv);
            txt.setText(topicBean.topicName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mtopic.remove(topicBean);
                    createFlex();
                }
            });
            layLable.addView(view);
        }
    }
    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                showToast("发布成功");
                finish();
                break;
            case 6:
                // Reply type 6 is the price list; it is cached, and the picker opens right away
                // for the pending tap.
                mPricelist = GsonUtils.getInstants().GsonObjectToList2(data,new TypeToken<List<String>>(){}.getType());
                OptionsPickUtils.setOptionsPick22(this, findView(R.id.rl_container), mPricelist, "选择价格", R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        cusPrice.setHint(mPricelist.get(options1));
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_release;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener registered in initView.
        LocationUtils.getInstance().stopLocation(mLocationListener);
    }
}
