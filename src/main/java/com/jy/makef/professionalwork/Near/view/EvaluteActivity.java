/*
 * Posts an evaluation made of text, optional photos and an optional location, using the
 * presenter's saveDynamic with type 3. initView starts a location listener that fills the address
 * row. doOperate seeds the photo list with a placeholder entry and sets up the three-column grid,
 * whose add action requests permissions and opens the picker. Picked photos come back through
 * setImage, and confirming sends the text, photos and the id from the launching intent. A type-0
 * reply closes the screen, and onDestroy stops the location listener.
 */
package com.jy.makef.professionalwork.Near.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.Image;
import com.jy.makef.professionalwork.Mine.adapter.DynaPicAdapter;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.LocationUtils;
import com.jy.makef.utils.PhotoUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluteActivity extends FatherActivity<MinePresenter> {

    private DynaPicAdapter adapter;
    private TencentLocationListener mLocationListener;
    private List<Image> images = new ArrayList<>();
    /**
     * Id from the "key_data" extra, sent as the second argument of saveDynamic.
     */
    private String mId;
    @Override
    protected void initView() {
        initTitleBar(R.string.send_evalute);
        mListView = findView(R.id.listview);
        // The listener is kept in a field so that onDestroy stops this same instance. If province,
        // city and district are all empty, the address is cleared; otherwise the parts are joined
        // with no separator.
        LocationUtils.getInstance().startLocation(mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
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
        registClick(R.id.ll_address);
        registClick(R.id.tv_confirm);
    }
    /**
     * Stays null until the first location fix arrives.
     */
    String address;
    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        mId = getIntent().getStringExtra("key_data");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_address:
                // Hiding the row drops the location from the evaluation; nothing here shows it
                // again.
                setVisibility(R.id.ll_address,View.GONE);
                break;
            case R.id.tv_confirm:
                String content = getEditText(R.id.et);
                if (TextUtils.isEmpty(content)){
                    showToast("请输入评价内容");
                    return;
                }
                // Sends no video, price "0", permission 0, no topics and type 3. Photos are
                // optional, so the list may hold only the placeholder.
                mPresenter.saveDynamic("",mId,findView(R.id.ll_address).getVisibility() == View.VISIBLE ? address : "",content,images,"0",0,new ArrayList<>(),3);
                break;
        }
    }

    @Override
    protected void doOperate() {
        // Placeholder with id "-1". Photos are inserted before it, so it stays last in the list.
        Image image = new Image();
        image.id = "-1";
        images.add(image);
        mListView.setLayoutManager(new GridLayoutManager(this,3));
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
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
                                // requested permission is granted.
                                if (all){
                                    PhotoUtils.showCaramMore(EvaluteActivity.this,REQUEST_PHOTO,9);

                                }
                            }
                        });
            }
        };
        mListView.setAdapter(adapter);
    }

    @Override
    public void setImage(ArrayList<Photo> resultPhotos) {
        super.setImage(resultPhotos);
        if (resultPhotos != null && resultPhotos.size() > 0){
            for (Photo photo : resultPhotos){
                Image image = new Image();
                image.filepath = photo.path;
                // Inserting at index 0 reverses the picked order: A then B gives [B, A,
                // placeholder].
                images.add(0,image);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                // A type-0 reply means the post succeeded, so the screen closes.
                showToast("发布成功");
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evalute;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener registered in initView.
        LocationUtils.getInstance().stopLocation(mLocationListener);
    }
}
