/*
 * Draws a post's pictures and videos the same way DynaDetailPicAdapter does, but sets no click
 * handling. The author check, releaseNews.state and mBean.hasLook choose between gaosiPic, the
 * plain image and the state 3 overlay label. Note that the constructor takes the post before the
 * list.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.User;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class DynaPicAdapter2 extends BaseAdapter<Image> {
    /**
     * The post whose state, author id and hasLook decide how each item is drawn.
     */
    private final DynamicBean mBean;

    public DynaPicAdapter2(DynamicBean bean, List mList, Context mContext) {
        super(mList, mContext);
        mBean = bean;
    }


    @Override
    protected int getItemViewType(int position, Image bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_dynamic_pic2;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<Image> list, final Image bean, int viewType, int position, int itemCount) {
        User user = Session.getInstance().getUser(mContext);
        // If the post, the user or userInfo is missing, nothing is bound in this call.
        if (mBean != null && user != null && user.userInfo != null) {
            if (TextUtils.isEmpty(bean.videoPath)) {
                // Only a non-author viewing a state 2 or 3 post gets the restricted display; for
                // example, the author of a state 3 post sees the plain picture.
                if ((mBean.releaseNews.state == 2 || mBean.releaseNews.state == 3) && !mBean.userInfo.id.equals(user.userInfo.id)) {
                    gaosiPic(bean.filePath, holder.getView(R.id.iv_big));
                    if (mBean.releaseNews.state == 2) {
                        // The overlay is hidden in state 2 so a recycled view cannot keep a state
                        // 3 label.
                        holder.setVisibility(R.id.ll_iv_big, View.GONE);
                        if (mBean.hasLook) {
                            ImageUtil.setCommonImage(mContext, bean != null ? bean.filePath : "", holder.getView(R.id.iv_big));
                        } else {
                            gaosiPic(bean.filePath, holder.getView(R.id.iv_big));
                        }
                    } else if (mBean.releaseNews.state == 3) {
                        // State 3 always keeps gaosiPic on the picture; hasLook changes only the
                        // label's icon, text and colour.
                        holder.setVisibility(R.id.ll_iv_big, View.VISIBLE);
                        gaosiPic(bean.filePath, holder.getView(R.id.iv_big));
                        if (mBean.hasLook) {
                            holder.setImageResource(R.id.iv_delete, R.mipmap.dt_del_icon);
                            holder.setText(R.id.tv_delete, "图片已销毁");
                            holder.setTextColor(R.id.tv_delete, R.color.white);
                        } else {
                            holder.setImageResource(R.id.iv_delete, R.mipmap.dt_hot_icon);
                            holder.setText(R.id.tv_delete, "阅后即焚照片");
                            holder.setTextColor(R.id.tv_delete, R.color.red_e73146);
                        }
                    }
                } else {
                    // The plain path also hides the overlay, again because views are reused.
                    holder.setVisibility(R.id.ll_iv_big, View.GONE);
                    ImageUtil.setCommonImage(mContext, bean != null ? bean.filePath : "", holder.getView(R.id.iv_big));
                }
            } else {
                // Videos get the fixed sp_img placeholder instead of their own image.
                ImageUtil.setCommonImage(mContext, R.mipmap.sp_img, holder.getView(R.id.iv_big));
            }
        }

    }

}
