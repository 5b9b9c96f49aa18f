/*
 * Binds an album grid in which an entry with id "-1" stands for the add-photo slot and every other
 * entry is a photo. mStatus switches between normal and delete mode, and changeStatus rebinds
 * everything so the delete icons appear or disappear. Taps open the add flow or a full-screen
 * viewer, and deletes call the base deleteItem followed by the subclass hook, so subclasses supply
 * only addPhoto and deleteItemBean.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.AlbumBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class MineAlbumAdapter extends BaseAdapter<AlbumBean> {

    /**
     * Mode markers; any mStatus other than STATUS_COMMON counts as delete mode in the binding
     * below.
     */
    public static final int STATUS_COMMON = 16;
    public static final int STATUS_DELETE = 17;
    public int mStatus = STATUS_COMMON;

    public MineAlbumAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_mine_album;
    }

    @Override
    protected int getItemViewType(int pos, AlbumBean item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<AlbumBean> list, final AlbumBean bean, final int pos, int layoutRes, int viewType) {
        // an item with id "-1" is the "add photo" placeholder
        holder.setVisibility(R.id.rl_pic, bean.id.equals("-1") ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.ll_add, bean.id.equals("-1") ? View.VISIBLE : View.GONE);
        // The delete icon shows on every photo, but never on the placeholder, whenever the mode is
        // not STATUS_COMMON.
        holder.setVisibility(R.id.iv_delete, mStatus == STATUS_COMMON || bean.id.equals("-1") ? View.GONE : View.VISIBLE);
        User user = Session.getInstance().getUser(mContext);
        // Marks the photo whose path equals the user's current head image, so the avatar in use is
        // flagged in the grid.
        if (user != null && user.userInfo != null && !TextUtils.isEmpty(user.userInfo.headImg) && user.userInfo.headImg.equals(bean.filePath))
            holder.setVisibility(R.id.iv_head, View.VISIBLE);
        else
            holder.setVisibility(R.id.iv_head, View.GONE);
        if (!bean.id.equals("-1")) {
            ImageUtil.setCommonImage(mContext, bean.filePath, holder.getView(R.id.iv), 4);
        }
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//显示大图集合
                if (bean.id.equals("-1")) {
                    addPhoto();
                } else {
                    // The viewer list is built from index 1 on, which assumes the placeholder sits
                    // at index 0; that is why the start index is pos - 1. For [add, A, B], tapping
                    // B at pos 2 gives images [A, B] and index 1.
                    if (mList != null && mList.size() > 1) {
                        List<Image> images = new ArrayList<>();
                        for (int i = 1; i < mList.size(); i++) {
                            AlbumBean albumBean = mList.get(i);
                            if (albumBean != null) {
                                Image image = new Image();
                                image.filePath = albumBean.filePath;
                                images.add(image);
                            }
                        }
                        launchWay(BigImageActivity.class, (Serializable) images, pos - 1, BigImageActivity.TYPE_HEAD);
                    }
                }
            }
        });
        holder.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base class's deleteItem runs first, then the subclass hook receives the same
                // bean.
                deleteItem(bean);
                deleteItemBean(bean);
            }
        });
    }

    protected abstract void addPhoto();

    protected abstract void deleteItemBean(AlbumBean item);

    public void changeStatus(int status) {
        this.mStatus = status;
        notifyDataSetChanged();
    }
}
