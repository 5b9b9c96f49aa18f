/*
 * Shows a feed of posts (DynamicBean), one layout per row: a date/time column or an avatar header,
 * the text, a media area, topic tags, distance and address, and like and comment counts. Every
 * list that comes in goes through addItemList first, which drops unwanted posts before they reach
 * mList. The media area depends on how many items there are and on the video. Several items, or
 * one video, go to a 3-column DynaPicAdapter2 grid; one image goes to a large view, drawn either
 * plainly or through gaosiPic depending on post state, ownership and hasLook. Likes and replies go
 * to subclasses through the abstract callbacks.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Mine.view.DynamicDetailActivity;
import com.jy.makef.professionalwork.Near.bean.TopicBean;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.popupwindow.CommEditPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 *  动态
 */
public abstract class MineDynamicAdapter extends BaseAdapter<DynamicBean> {


    /**
     * When true, the row shows the avatar header instead of the date/time column. When mPinlun is
     * false, this value is also the third argument passed to the detail screen.
     */
    private boolean mHideTIme = false;//隐藏时间视图也隐藏头像视图
    private boolean mHideTopic = false;//隐藏话题
    /**
     * When true, a row click passes "not the signed-in user's own post" to the detail screen
     * instead of mHideTIme.
     */
    private boolean mPinlun = false;

    /**
     * setData replaces mList with a new list filtered from list, so unwanted posts never show even
     * if the super constructor kept the raw list.
     */
    public MineDynamicAdapter(List list, Context context) {
        super(list, context);
        setData(list);
    }

    @Override
    protected void myBindViewHolder(final BaseViewHolder holder, List<DynamicBean> list, final DynamicBean bean, int position, int type, int viewTypeItem) {

        // Set before the null check below, so a row that returns early still shows the right
        // column.
        holder.setVisibility(R.id.ll_time, mHideTIme ? View.GONE : View.VISIBLE);//显示时间布局
        holder.setVisibility(R.id.ll_head, mHideTIme ? View.VISIBLE : View.GONE);  //显示头像布局

        final User user = Session.getInstance().getUser(mContext);
        // Ownership checks further down need the signed-in user's id. Without a user, the row
        // keeps only the two visibility settings above.
        if (bean == null || user == null || user.userInfo == null) {
            return;
        }

        //日期
        holder.setText(R.id.tv_date, bean.releaseNews != null ? TimeUtil.SQLDate(bean.releaseNews.releaseTime) : "");
        //时间
        holder.setText(R.id.tv_time, bean.releaseNews != null ? TimeUtil.SQLTime(bean.releaseNews.releaseTime) : "");
        //头像
        ImageUtil.setCircleHeaderImage(mContext, bean.userInfo != null ? bean.userInfo.headImg : "", holder.getView(R.id.iv_head));
        //性别
        holder.setImageResource(R.id.iv_sex, bean.userInfo != null && bean.userInfo.sex == 1 ? R.mipmap.boy_icon02 : R.mipmap.girl_icon02);
        //用户名
        holder.setText(R.id.tv_name, bean.userInfo != null ? bean.userInfo.nickname : "");
        //性别布局
        holder.setSelect(R.id.ll_sex, bean.userInfo != null && bean.userInfo.sex == 1);
        //年龄
        holder.setText(R.id.tv_age, bean.userInfo != null ? bean.userInfo.age + "" : "");
        //vip等级
        holder.setText(R.id.tv_vip, bean.userVip != null ? "VIP" + bean.userVip.vipState : "VIP" + 0);
        //vip背景是否隐藏
        holder.setVisibility(R.id.tv_vip, bean.userVip != null && bean.userVip.vipState == 2 ? View.VISIBLE : View.GONE);

        //实名是否隐藏
        holder.setVisibility(R.id.tv_realname, bean.userInfo != null && (bean.userInfo.wxValidState == 1 || bean.userInfo.idValidState == 1 || bean.userInfo.alipayValidState == 1) ? View.VISIBLE : View.GONE);
        //时间
        holder.setText(R.id.tv_createtime, bean.releaseNews != null ? TimeUtil.formatSQLDate(bean.releaseNews.releaseTime) : "");
        //内容
        holder.setText(R.id.tv_content, bean.releaseNews != null ? bean.releaseNews.content : "");

        // When the bean has a list, this is that same list, so inserting the video item changes
        // the bean itself. The check on the first element's videoPath keeps a second bind from
        // adding a second video item.
        List<Image> imgs = bean.releaseNewsImgList != null ? bean.releaseNewsImgList : new ArrayList<>();

        // The video is inserted at index 0 so the grid shows it first. For example, 2 images plus
        // a video give 3 items, and the row goes to the grid branch.
        if (bean.releaseNews != null && !TextUtils.isEmpty(bean.releaseNews.videoPath)) {
            Image image = new Image();
            image.videoPath = bean.releaseNews.videoPath;
            if (imgs.size() > 0) {
                Image first = imgs.get(0);
                if (first == null || TextUtils.isEmpty(first.videoPath)) {
                    imgs.add(0,image);
                }
            }else {
                imgs.add(0,image);
            }
        }

        if (imgs == null || imgs.size() == 0) {
            holder.setVisibility(R.id.listview, View.GONE);
            holder.setVisibility(R.id.rl_big, View.GONE);
        } else {

            // A single item that is a video, or null, still goes to the grid. Only a single image
            // uses the large view rl_big.
            if (imgs.size() == 1) {
                Image image = imgs.get(0);
                if (image == null || !TextUtils.isEmpty(image.videoPath)) {
                    holder.setVisibility(R.id.listview, View.VISIBLE);
                    holder.setVisibility(R.id.rl_big, View.GONE);

                    RecyclerView listview = holder.getView(R.id.listview);
                    // A new 3-column layout manager is set on every bind, and a new adapter is
                    // built just below.
                    listview.setLayoutManager(new GridLayoutManager(mContext, 3));
                    DynaPicAdapter2 adapter = new DynaPicAdapter2(bean, imgs, mContext);
                    // Each cell gets 10px of space on its right and bottom, added once: a recycled
                    // row already has it.
                    if (listview.getItemDecorationCount() == 0) {
                        listview.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.bottom = 10;
                                outRect.right = 10;
                            }
                        });
                    }
                    listview.setAdapter(adapter);
                }else {
                    holder.setVisibility(R.id.listview, View.GONE);
                    holder.setVisibility(R.id.rl_big, View.VISIBLE);
                    // && binds tighter than ||, so this reads (state is neither 2 nor 3) || own
                    // post; the poster always sees the plain image. A post without author info is
                    // nobody's own.
                    if (bean.releaseNews.state != 2 && bean.releaseNews.state != 3 || bean.userInfo != null && bean.userInfo.id.equals(user.userInfo.id)) {
                        holder.setVisibility(R.id.ll_iv_big, View.GONE);
                        ImageUtil.setCommonImage(mContext, imgs.get(0) != null ? imgs.get(0).filePath : "", holder.getView(R.id.iv_big));
                    } else {
                        // gaosiPic is applied first. State 2 then swaps in the plain image once
                        // hasLook is true. State 3 keeps gaosiPic and shows the ll_iv_big badge.
                        gaosiPic(imgs.get(0).filePath, holder.getView(R.id.iv_big));
                        if (bean.releaseNews.state == 2) {
                            holder.setVisibility(R.id.ll_iv_big, View.GONE);
                            if (bean.hasLook) {
                                ImageUtil.setCommonImage(mContext, imgs.get(0) != null ? imgs.get(0).filePath : "", holder.getView(R.id.iv_big));
                            } else {
                                gaosiPic(imgs.get(0).filePath, holder.getView(R.id.iv_big));
                            }

                        } else if (bean.releaseNews.state == 3) {
                            holder.setVisibility(R.id.ll_iv_big, View.VISIBLE);
                            gaosiPic(imgs.get(0).filePath, holder.getView(R.id.iv_big));
                            // The badge icon, text and colour tell whether the viewer has already
                            // looked (hasLook) or not.
                            if (bean.hasLook) {
                                holder.setImageResource(R.id.iv_delete, R.mipmap.dt_del_icon);
                                holder.setText(R.id.tv_delete, "图片已销毁");
                                holder.setTextColor(R.id.tv_delete, R.color.white);
                            } else {
                                holder.setImageResource(R.id.iv_delete, R.mipmap.dt_hot_icon);
                                holder.setText(R.id.tv_delete, "阅后即焚照片");
                                holder.setTextColor(R.id.tv_delete, R.color.red_e73146);
                            }

                        }
                    }

                }

            }else {
                // Two or more items always use the grid, whatever the post state.
                holder.setVisibility(R.id.listview, View.VISIBLE);
                holder.setVisibility(R.id.rl_big, View.GONE);

                RecyclerView listview = holder.getView(R.id.listview);
                listview.setLayoutManager(new GridLayoutManager(mContext, 3));
                DynaPicAdapter2 adapter = new DynaPicAdapter2(bean, imgs, mContext);
                // Added once: a recycled row already has the spacing.
                if (listview.getItemDecorationCount() == 0) {
                    listview.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.bottom = 10;
                            outRect.right = 10;
                        }
                    });
                }
                listview.setAdapter(adapter);
            }
        }


        //话题
        holder.setVisibility(R.id.flex_container, bean.topicInfoList != null && bean.topicInfoList.size() != 0 ? View.VISIBLE : View.GONE);
        //话题流式布局
        createFlex(holder.getView(R.id.flex_container), bean.topicInfoList);
        //距离+地址 地址

        holder.setText(R.id.tv_address, bean.distance + "km  " + bean.releaseNews.address);
        //点赞数
        holder.setText(R.id.tv_count_zan, bean.likeCounts + "");
        //评论数
        holder.setText(R.id.tv_count_pin, bean.messageCounts + "");
        //点赞状态
        holder.setSelect(R.id.iv_like, bean.likeState);


        // The ll_content view is handed to the subclass along with the bean.
        holder.setOnClick(R.id.rl_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickLike(bean, holder.getView(R.id.ll_content));
            }
        });
        // Opens a centred edit popup on the activity's decor view, so mContext must be a
        // BaseActivity. Confirmed text goes to OnClickReply.
        holder.setOnClick(R.id.rl_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommEditPopupWindow(mContext, "请输入评论内容") {
                    @Override
                    protected void onItemConfirm(String comment) {
                        OnClickReply(bean, comment);
                    }

                }.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mPinlun on, the own post gives false, another user's post gives true, and
                // missing ids give true. With mPinlun off, mHideTIme is passed.
                launchWay(DynamicDetailActivity.class, bean, mPinlun ? bean != null && bean.userInfo != null && user != null && user.userInfo != null ? !bean.userInfo.id.equals(user.userInfo.id) : true : mHideTIme);
            }

        });

        holder.setOnClick(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userInfo == null) {
                    return;
                }
                // Opens the author's profile with their id and username. Nothing happens when the
                // post has no author info.
                launchWay(AttentionDetailActivity.class, bean.userInfo.id, bean.userInfo.username);
            }
        });

        // Returns false, so a long click is not consumed and passes on.
        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_mine_dynamic;
    }

    @Override
    protected int getItemViewType(int position, DynamicBean bean) {
        return 0;
    }

    /**
     * Starts a new list and refills it through the filter. Null or empty input leaves the adapter
     * empty.
     */
    @Override
    public void setData(List<DynamicBean> createList) {
        mList = new ArrayList<>();
        addItemList(createList);
        notifyDataSetChanged();
    }

    /**
     * Appends only the posts that pass the filter, then redraws the whole list.
     */
    @Override
    public void addItem(List<DynamicBean> createList) {
        addItemList(createList);
        notifyDataSetChanged();
    }

    /**
     * Skips null beans and beans without releaseNews. Example: a state-4 post from another user is
     * dropped, while the same post by the signed-in user is kept if isdel is 0.
     */
    private void addItemList(List<DynamicBean> createList) {
        User user = Session.getInstance().getUser(mContext);
        if (createList != null && createList.size() > 0) {
            for (DynamicBean bean : createList) {
                if (bean == null || bean.releaseNews == null) {
                    continue;
                }
                if (bean.releaseNews.state == 4) {
                    // state 4 is only kept for the current user's own posts
                    if (user != null && user.userInfo != null && bean.userInfo != null && user.userInfo.id.equals(bean.userInfo.id) && bean.releaseNews.isdel == 0) {
                        mList.add(bean);
                    }
                } else if (bean.releaseNews.isdel == 0) {
                    mList.add(bean);
                }

            }
        }

    }

    /**
     * 隐藏时间视图也隐藏头像视图
     *
     * @param hideTime
     */
    public void hideTime(boolean hideTime) {
        mHideTIme = hideTime;
    }

    /**
     * 隐藏话题
     *
     * @param mHideTopic
     */
    public void hideTopic(boolean mHideTopic) {
        this.mHideTopic = mHideTopic;
    }

    /**
     * Sets whether a row click passes the ownership result to the detail screen; see mPinlun.
     */
    public void setPinlun(boolean pinlun) {
        mPinlun = pinlun;
    }

    /**
     * Called on a tap of rl_like; the subclass handles the like request and the view update.
     */
    protected abstract void OnClickLike(DynamicBean dynamicBean, final View view);

    /**
     * Called with the text confirmed in the comment popup.
     */
    protected abstract void OnClickReply(DynamicBean dynamicBean, String content);

    protected abstract void deletePinglun(DynamicBean obj);

    /**
     * Clears old children first, so rebinding a recycled row does not stack tags. Then it inflates
     * one item per topic with a "# " prefix.
     */
    private void createFlex(FlexboxLayout flexContainer, List<TopicBean> topicInfoList) {
        flexContainer.removeAllViews();
        if (topicInfoList == null || topicInfoList.size() == 0) {
            return;
        }
        for (int i = 0; i < topicInfoList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_flex_dynanic, flexContainer, false);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText("# " + topicInfoList.get(i).topicName);
            flexContainer.addView(view);
        }
    }

}
