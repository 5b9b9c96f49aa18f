/*
 * Binds a fixed two-row user profile list: row 0 is a header with a swipeable photo pager, a page
 * counter, the zhaohu text and a menu button, and row 1 hosts a nested list built by
 * UserContentAdapter. setUserData stores the user, the social feature and the zhaohu text and then
 * triggers a full rebind, so both rows read these fields at bind time. The header's pager rebuilds
 * its photo list on each getCount call, and instantiateItem, the counter and the photo click all
 * read that same list. Menu picks other than id 3 go to the subclass through the abstract
 * OnSetClick.
 */
package com.jy.makef.professionalwork.Purpose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.AlbumBean;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;
import com.jy.makef.professionalwork.Purpose.view.ReportManageActivity;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.NoScrollViewPager;
import com.jy.makef.view.popupwindow.CommSelectPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class UserDetailAdapter extends BaseAdapter {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    /**
     * Chooses the menu set in getContent: 0 gives ids 1, 2 and 3; any other value gives ids 0, 2,
     * 3 and 4.
     */
    private int mType;
    private User mUser;
    private FeatureBean socialFeature;
    /**
     * Shown in tv_zhaohu; that view is hidden when this is null or empty.
     */
    private String zhaohu;

    public void setType(int type) {
        mType = type;
    }

    public UserDetailAdapter(List mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder viewHolder, List mDatas, Object o, int position, int pos, int type) {
        // type is matched against the same constants that getItemViewType returns, so row 0 binds the
        // header and row 1 binds the content.
        switch (type) {
            case TYPE_HEAD:
                initHead(viewHolder, mDatas, o, position, pos, type);
                break;

            case TYPE_CONTENT:
                initContent(viewHolder, mDatas, o, position, pos, type);
                break;
        }
    }

    private void initHead(BaseViewHolder holder, List mDatas, Object o, int position, int pos, int type) {
        NoScrollViewPager viewPager = holder.getView(R.id.viewpager);
        // Shared by the pager's getCount, instantiateItem, the photo click and the page counter;
        // getCount clears and refills it, so the others see the result of the latest rebuild.
        List<Image> headImg = new ArrayList<>();

        holder.setVisibility(R.id.tv_zhaohu,TextUtils.isEmpty(zhaohu) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_zhaohu,zhaohu);
        //设置滑动界面
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getHeadCount();
            }

            // Rebuilds headImg from mUser and returns its size. A blank Image is added as a single
            // placeholder page when there is no user, or when there is neither a head image nor
            // any album entry, so in those cases the pager still has one page.
            private int getHeadCount() {
                headImg.clear();
                if (mUser == null) {
                    headImg.add(new Image());
                } else if (mUser.userInfo == null && (mUser.userAlbumList == null || mUser.userAlbumList.size() == 0)) {
                    headImg.add(new Image());
                } else if (mUser.userInfo != null && (mUser.userAlbumList == null || mUser.userAlbumList.size() == 0)) {
                    if (TextUtils.isEmpty(mUser.userInfo.headImg)) {
                        headImg.add(new Image());
                    } else {
                        Image image = new Image();
                        image.filePath = mUser.userInfo.headImg;
                        headImg.add(image);
                    }
                } else if (mUser.userInfo == null && (mUser.userAlbumList != null && mUser.userAlbumList.size() > 0)) {
                    for (int j = 0; j < mUser.userAlbumList.size(); j++) {
                        Image image = new Image();
                        image.filePath = mUser.userAlbumList.get(j).filePath;
                        headImg.add(image);
                    }
                } else if (mUser.userInfo != null && (mUser.userAlbumList != null && mUser.userAlbumList.size() > 0)) {
                    if (TextUtils.isEmpty(mUser.userInfo.headImg)) {
                        for (int j = 0; j < mUser.userAlbumList.size(); j++) {
                            Image image = new Image();
                            image.filePath = mUser.userAlbumList.get(j).filePath;
                            headImg.add(image);
                        }
                    } else {
                        // The head image comes first, and album entries with the same path are
                        // skipped, as are null entries; for example, head image "a" and album
                        // paths [a, b, null] give pages [a, b], so the count is 2.
                        Image image1 = new Image();
                        image1.filePath = mUser.userInfo.headImg;
                        headImg.add(image1);
                        for (int n = 0; n < mUser.userAlbumList.size(); n++) {
                            AlbumBean albumBean = mUser.userAlbumList.get(n);
                            if (albumBean != null) {
                                if (!mUser.userInfo.headImg.equals(albumBean.filePath)) {
                                    Image image = new Image();
                                    image.filePath = albumBean.filePath;
                                    headImg.add(image);
                                }
                            }
                        }
                    }
                }
                return headImg.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            /**
             * 初始化界面
             *
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Loads the path at this position into a new FIT_XY ImageView and adds it to the
                // container; the view itself is the key object, which is why isViewFromObject
                // compares by identity and destroyItem removes it as a View.
                try {
                    String filePath = "";
                    if (headImg.get(position) != null) {
                        filePath = headImg.get(position).filePath;
                    }
                    ImageView iv = new ImageView(mContext);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageUtil.setCommonImage(mContext, filePath, iv, 4);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands launchWay the whole photo list, cast to Serializable, together
                            // with the tapped index.
                            launchWay(BigImageActivity.class, (Serializable) headImg, position);
                        }
                    });
                    container.addView(iv);
                    return iv;
                } catch (Exception e) {
                    return null;
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                int childCount = viewPager.getChildCount();
                // The counter is 1-based: selecting page index 2 of 5 photos shows "3/5".
                holder.setText(R.id.tv_count, ((index + 1) + "/" + headImg.size()));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        // Resets the counter for page 0 on each bind, since the pager is set back to its first
        // item just above.
        holder.setText(R.id.tv_count, (1 + "/" + headImg.size()));
        holder.setOnClick(R.id.iv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when both the user and its userInfo exist, and showing it
                // casts mContext to BaseActivity, so this adapter must be created with such an
                // activity as its context.
                if (mUser != null && mUser.userInfo != null) {
                    new CommSelectPopupWindow(mContext,getContent()){
                        @Override
                        protected void OnItemClick(int pos, CommBean bean) {
                            // Id 3 is the report entry in both menu sets and is handled here by
                            // opening ReportManageActivity with the user's id; every other id goes
                            // to the subclass.
                            if(bean.Id == 3){
                                launchWay(ReportManageActivity.class,mUser.userInfo.id);
                            }else {
                                OnSetClick(bean);
                            }

                        }
                    }.showAtLocation(((BaseActivity)mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }
    abstract protected void OnSetClick(CommBean bean);
    /**
     * Builds the menu entries anew on each open, so the label for id 4 switches between the two
     * follow texts according to the current mUser.focusState.
     */
    private List<CommBean> getContent() {
        List<CommBean> mDatas = new ArrayList<>();
        if(mType == 0){
            mDatas.add(new CommBean(1,"不在推荐此人"));
            mDatas.add(new CommBean(2,"屏蔽此人"));
            mDatas.add(new CommBean(3,"举报此人"));
        }else {
            mDatas.add(new CommBean(0,"设置备注名"));
            mDatas.add(new CommBean(2,"拉黑"));
            mDatas.add(new CommBean(3,"举报"));
            mDatas.add(new CommBean(4,mUser != null ? (mUser.focusState ? "取消关注" : "关注"):""));
        }
        return mDatas;
    }

    /**
     * Sets a fresh layout manager and a new UserContentAdapter on every bind, passing a null list
     * plus the current user and social feature, so a setUserData call reaches the nested list
     * through this rebind.
     */
    private void initContent(BaseViewHolder holder, List mDatas, Object o, int position, int pos, int type) {
        RecyclerView rv = holder.getView(R.id.listview);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter( new UserContentAdapter(null,mContext,mUser,socialFeature));
    }


    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        int layout = 0;
        switch (viewType) {
            case TYPE_HEAD:
                layout = R.layout.adapter_user_item_head;
                break;
            case TYPE_CONTENT:
                layout = R.layout.adapter_user_item_content;
                break;
        }
        return layout;
    }

    @Override
    protected int getItemViewType(int position, Object o) {
        // Maps position directly to type: position 0 is the header, 1 the content, and any other
        // position falls back to the header type.
        int type = 0;
        switch (position) {
            case TYPE_HEAD:
                type = TYPE_HEAD;
                break;
            case TYPE_CONTENT:
                type = TYPE_CONTENT;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever data list was passed to the constructor.
        return 2;
    }

    /**
     * Replaces all three fields together and calls notifyDataSetChanged, which rebinds both rows
     * so the header rebuilds its pager and the content row gets a new nested adapter.
     */
    public void setUserData(User user,FeatureBean featureBean,String zhaohu){
        mUser = user;
        socialFeature = featureBean;
        this.zhaohu = zhaohu;
        notifyDataSetChanged();
    }
}
