/*
 * Shows a list of images full width in a swipe pager, titled "position/total". The list, starting
 * index and mode arrive through the Intent as "key_data", "key_id" and "key_type". initView reads
 * values that only getParams_2 sets, so it relies on getParams_2 running first. In TYPE_HEAD mode
 * a "设为头像" button saves the current image as the avatar through MinePresenter.saveHead2. A type 0
 * result then writes it into the stored user and closes the screen.
 */
package com.jy.makef.professionalwork.Near.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.NoScrollViewPager;

import java.util.List;

/**
 * 大图展示
 */

public class BigImageActivity extends FatherActivity<MinePresenter> {
    /**
     * The key_type value that turns on the set-avatar button and its action.
     */
    public static final int TYPE_HEAD = 333;
    public static final String KEY_TITLE = "title";

    /**
     * One slot per image, filled as pages are created, so destroyItem can remove the exact view it
     * added.
     */
    private View[] views;
    private List<Image> mList;
    private String mTitle;
    private int mIndex;
    private NoScrollViewPager mPage;
    private int headType;
    /**
     * The image on the current page, set from the start index and updated on every page change.
     * The avatar action uses it.
     */
    private Image mImage;

    @Override
    protected void initView() {
        if (mList != null && mList.size() > 0) {
            // Example: mIndex 0 with five images gives the title "1/5".
            initTitleBar((mIndex + 1) + "/" + mList.size());
        }
        if(headType==TYPE_HEAD){
            setRightTxtWithBg("设为头像",getDrawable(R.drawable.shape_r12_purple_b15afa_624fff));
        }
        // The right text view may be null when no button was set, so it is only styled when
        // present.
        TextView txt=getRightTxt();
        if(txt!=null){
            txt.setTextColor(ContextCompat.getColor(this,R.color.white));
            txt.setPadding(DensityUtil.dp(this, 10),DensityUtil.dp(this, 5),DensityUtil.dp(this, 10),DensityUtil.dp(this, 5));
        }
        mPage = findView(R.id.viewpager);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        mList = (List<Image>) getIntent().getSerializableExtra("key_data");
        mIndex = getIntent().getIntExtra("key_id", 0);
        headType = getIntent().getIntExtra("key_type", 0);
        // A null or empty list shows a toast and closes the screen before any page is built.
        if (mList == null || mList.size() == 0) {
            showToast("未获取到对应图片");
            finish();
            return;
        }
        if(mList!=null){
            // mImage is set only for an in-range index. With index 5 in a five-image list it stays
            // null, and the avatar button does nothing until a page change sets it.
            if(mList.size() > mIndex){
                mImage =mList.get(mIndex);
            }
        }

    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        if(mImage!=null){
            if(headType==TYPE_HEAD){
                mPresenter.saveHead2(mImage.filePath);
            }
        }
    }

    @Override
    protected void doOperate() {
        mPage.setAdapter(new MyPagerAdapter(this));
        mPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps mImage, mIndex and the title in step with the visible page.
                mImage= mList.get(position);

                mIndex = position;
                setTitleTxt((mIndex + 1) + "/" + mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the page the caller asked for.
        mPage.setCurrentItem(mIndex);
    }


    /**
     * A type 0 result is taken as a successful avatar save.
     */
    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                showToast("设置头像成功");
                User user = Session.getInstance().getUser(BigImageActivity.this);
                if(user!=null){
                    if(user.userInfo!=null){
                        // The headImg of the locally stored user is replaced with the current
                        // image's path, and the user is written back with saveJsonUser before
                        // closing.
                        user.userInfo.headImg=mImage.filePath;
                    }
                }
                Session.getInstance().saveJsonUser(BigImageActivity.this,user);
                finish();
                break;
        }
    }

    public class MyPagerAdapter extends PagerAdapter {
        private Context mContext;

        public MyPagerAdapter(Context c) {
            // views is sized to the image list, which is also what getCount reports.
            views = new View[mList == null ? 0 : mList.size()];
            mContext = c;
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView img = new ImageView(BigImageActivity.this);
            Image image = mList.get(position);
            // Each page is screen width by 380 dp, with a 13 dp margin on the left and right, and
            // is center-cropped.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(mContext), DensityUtil.dip2px(mContext, 380));
            params.setMargins(DensityUtil.dip2px(mContext, 13), 0, DensityUtil.dip2px(mContext, 13), 0);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.setCommonImage(mContext, image.filePath, img,8);
            views[position] = img;
            container.addView(img);
            return img;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page matches its key because instantiateItem returns the ImageView itself as the
            // key.
            return view == object;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_image;
    }
}
