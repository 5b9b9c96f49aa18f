/*
 * Shows the pictures and videos of one post (mBean) in a list and decides, per item, how each is
 * drawn and what a tap does. The choice depends on three things: the post's releaseNews.state,
 * whether the signed-in user from Session is the post's author, and mBean.hasLook. Video items get
 * a fixed placeholder, and a tap hands videoPath to an external player. A picture tap either calls
 * the subclass hooks OnItemLook or OnItemXiaohui with the post id, or opens BigImageActivity over
 * the post's pictures at the tapped one.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class DynaDetailPicAdapter extends BaseAdapter<Image> {
    /**
     * The one post all items belong to; its state, author id and hasLook steer every bind and
     * every tap.
     */
    private final DynamicBean mBean;

    public DynaDetailPicAdapter(List mList, Context mContext, DynamicBean bean) {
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
        // Read again on every bind, so a change of signed-in user shows up on the next redraw.
        final User user = Session.getInstance().getUser(mContext);
        // With no post, user or userInfo, this call binds no image and sets no click listener.
        if (mBean != null && user != null && user.userInfo != null) {
            if (TextUtils.isEmpty(bean.videoPath)) {
                // The restricted path applies only to viewers other than the author and only in
                // states 2 and 3; authors and every other state fall to the plain image below.
                if ((mBean.releaseNews.state == 2 || mBean.releaseNews.state == 3) && !mBean.userInfo.id.equals(user.userInfo.id)) {
                    // gaosiPic is applied first, and the state branch below may then reload the
                    // same view. In state 2 with hasLook, for example, setCommonImage loads the
                    // normal picture over it.
                    gaosiPic(bean.filePath, holder.getView(R.id.iv_big));
                    if (mBean.releaseNews.state == 2) {
                        // The ll_iv_big overlay appears only in state 3, so state 2 hides it in
                        // case a recycled view still shows it.
                        holder.setVisibility(R.id.ll_iv_big, View.GONE);
                        if (mBean.hasLook) {
                            ImageUtil.setCommonImage(mContext, bean != null ? bean.filePath : "", holder.getView(R.id.iv_big));
                        } else {
                            gaosiPic(bean.filePath, holder.getView(R.id.iv_big));
                        }
                    } else if (mBean.releaseNews.state == 3) {
                        holder.setVisibility(R.id.ll_iv_big, View.VISIBLE);
                        gaosiPic(bean.filePath, holder.getView(R.id.iv_big));
                        // The icon, text and colour of the overlay label follow hasLook, while the
                        // picture itself stays under gaosiPic either way.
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
                    holder.setVisibility(R.id.ll_iv_big, View.GONE);
                    ImageUtil.setCommonImage(mContext, bean != null ? bean.filePath : "", holder.getView(R.id.iv_big));
                }
            } else {
                // A video item shows the fixed sp_img resource instead of a frame, whatever the
                // post's state.
                ImageUtil.setCommonImage(mContext, R.mipmap.sp_img, holder.getView(R.id.iv_big));
            }
            holder.setOnItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(bean.videoPath)) {
                        // A non-author without hasLook gets OnItemLook in state 2 and OnItemXiaohui
                        // in state 3. Any non-author reaches the viewer in state 1, and with
                        // hasLook in state 2 (paid for); a burnt state 3 picture stays closed.
                        if (!mBean.hasLook && !mBean.userInfo.id.equals(user.userInfo.id) && (mBean.releaseNews.state == 2 || mBean.releaseNews.state == 3)) {
                            if (mBean.releaseNews.state == 2) {
                                OnItemLook(mBean.releaseNews.id);
                            } else if (mBean.releaseNews.state == 3) {
                                OnItemXiaohui(mBean.releaseNews.id);
                            }
                        } else if (mBean.userInfo.id.equals(user.userInfo.id) || mBean.releaseNews.state == 1 || mBean.releaseNews.state == 2) {
                            // Videos are left out so the list index matches what the viewer pages
                            // through.
                            List<Image> images = new ArrayList<>();
                            if (mList != null && mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    Image image = mList.get(i);
                                    if (TextUtils.isEmpty(image.videoPath))
                                        images.add(image);
                                }
                            }
                            // For example, mList = [picture A, video V, picture B] and a tap on B
                            // gives images [A, B] and position 1, not 2.
                            int position = 0;
                            if (images.size() > 0) {
                                for (int i = 0; i < images.size(); i++) {
                                    // The first entry with the tapped id wins. If nothing matches,
                                    // the viewer starts at 0.
                                    if (images.get(i).id.equals(bean.id)) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            // The ArrayList built above is Serializable, which lets the cast pass.
                            launchWay(BigImageActivity.class, (Serializable) (images), position);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(bean.videoPath);
                        intent.setDataAndType(uri, "video/*");
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * Called with releaseNews.id when a non-author without hasLook taps a picture of a state 3
     * post; the subclass decides what follows.
     */
    protected abstract void OnItemXiaohui(String id);

    /**
     * Called with releaseNews.id when a non-author without hasLook taps a picture of a state 2
     * post.
     */
    protected abstract void OnItemLook(String id);
}
