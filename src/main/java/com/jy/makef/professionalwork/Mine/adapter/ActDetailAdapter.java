/*
 * Drives a two-row list for one activity's detail screen: position 0 is a header built from an
 * ActionBean, and position 1 is a body that holds a nested RecyclerView of DynamicBean posts.
 * Because getItemViewType returns the position itself and getItemCount is fixed at 2, the row
 * index picks the layout directly. setActData feeds the header, while setDyList and addDyList feed
 * the body list and the total count. Each setter calls notifyDataSetChanged, so both rows rebind.
 * Reply and like taps in the nested list are passed up to the abstract hooks, which a subclass
 * must implement.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ActDetailAdapter extends BaseAdapter{

    /**
     * Stays null until setDyList or addDyList is called; initBody treats null and empty the same
     * way.
     */
    private List<DynamicBean> mDyList;
    private ActionBean actDetail;
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    /**
     * The count shown in the comments title comes from here, not from the filtered list size, so
     * it can differ from the number of rows shown.
     */
    private int totalNum;

    public ActDetailAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        // Only types 0 and 1 ever occur, because there are exactly two positions; the fallback 0
        // is never returned in practice.
        switch (viewType) {
            case TYPE_HEAD:
                return R.layout.item_act_detail_head;
            case TYPE_BODY:
                return R.layout.item_act_detail_body;
        }
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List mList, Object mObject, int position, int pos, int type) {
        switch (type) {
            case TYPE_HEAD:
                initHead(holder, mList, mObject, position, pos, type);
                break;
            case TYPE_BODY:
                initBody(holder, mList, mObject, position, pos, type);
                break;
        }
    }

    private void initHead(BaseViewHolder holder, List mList, Object mObject, int position, int pos, int type) {
        // Before setActData is called, the header's views are left as inflated, with no text or
        // images.
        if (actDetail == null) {
            return;
        }
        ImageUtil.setCommonImage(mContext, actDetail.activeImg, holder.getView(R.id.iv_head), 4);
        holder.setText(R.id.tv_title, actDetail.activeName);
        // Builds the tag chips and the overlapping image strip from the same bean. Both helpers
        // clear their container first, so rebinding does not duplicate children.
        createItem(holder.getView(R.id.ll_tag), actDetail);
        createRl(holder.getView(R.id.rl_pic), actDetail.imgList);
        holder.setText(R.id.tv_infro, actDetail.activeContent);
    }



    private void initBody(BaseViewHolder holder, List mList, Object mObject, int position, int pos, int type) {
        RecyclerView recyclerView = holder.getView(R.id.listview);
        // A new layout manager and a new nested adapter are created on every bind of this row, so
        // each notifyDataSetChanged rebuilds the whole inner list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.setText(R.id.tv_comments, mContext.getResources().getString(R.string.all_comments, totalNum));
        List<DynamicBean> mNewList = new ArrayList<>();
        if (mDyList != null && mDyList.size() > 0) {
            for (DynamicBean bean : mDyList) {
                // Keeps only posts whose releaseNews is present and whose isdel flag is 0. Null
                // entries and entries with other flag values are dropped before display.
                if (bean != null && bean.releaseNews != null && bean.releaseNews.isdel == 0) {
                    mNewList.add(bean);
                }
            }
        }
        MineDynamicAdapter homeAdapter = new MineDynamicAdapter(mNewList, mContext) {
            @Override
            protected void OnClickReply(DynamicBean bean, String content) {
                ActDetailAdapter.this.OnItemClickReply(bean, content);
            }

            @Override
            protected void OnClickLike(DynamicBean bean, View view) {
                ActDetailAdapter.this.OnItemClickLike(bean, view);
            }

            @Override
            protected void deletePinglun(DynamicBean bean) {
            }

        };
        // The nested rows hide their time and switch to comment mode, per the two flags set here.
        homeAdapter.hideTime(true);
        homeAdapter.setPinlun(true);
        recyclerView.setAdapter(homeAdapter);
    }

    /**
     * Receives reply submissions from the nested list, with the post and the typed content.
     */
    protected abstract void OnItemClickReply(DynamicBean bean, String content);

    /**
     * Receives like taps from the nested list. The tapped view is passed along so the subclass can
     * update it.
     */
    protected abstract void OnItemClickLike(DynamicBean bean, View view);
    protected abstract void deletepin(DynamicBean bean);

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    protected int getItemViewType(int position, Object object) {
        // Maps position 0 to TYPE_HEAD and position 1 to TYPE_BODY.
        return position;
    }

    protected void createItem(LinearLayout ll_tag, ActionBean bean) {
        ll_tag.removeAllViews();
        if (bean == null) {
            return;
        }
        // Chip order is address, name, date, then the participant limit; empty fields are skipped,
        // so there can be zero to four chips.
        List<String> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.activeAdress)) {
            mList.add(bean.activeAdress);
        }
        if (!TextUtils.isEmpty(bean.activeName)) {
            mList.add(bean.activeName);
        }
        // With both times set, one chip reads "start-end", each part formatted by
        // TimeUtil.formatSQLDate. With only one time set, that time alone is shown.
        if (!TextUtils.isEmpty(bean.activeEtime) && !TextUtils.isEmpty(bean.activeStime)) {
            mList.add(TimeUtil.formatSQLDate(bean.activeStime) + "-" + TimeUtil.formatSQLDate(bean.activeEtime));
        } else if (!TextUtils.isEmpty(bean.activeEtime)) {
            mList.add(TimeUtil.formatSQLDate(bean.activeEtime));
        } else  if (!TextUtils.isEmpty(bean.activeStime)) {
            mList.add(TimeUtil.formatSQLDate(bean.activeStime));
        }
        // A joinNum of 0 or less adds no limit chip.
        if (bean.joinNum > 0) {
            mList.add(mContext.getResources().getString(R.string.limit_person, bean.joinNum));
        }
        for (int i = 0; i < mList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm, ll_tag, false);
            TextView tv_model = view.findViewById(R.id.tv);
            tv_model.setText(mList.get(i));
            ll_tag.addView(view);
        }
    }

    // Stacks up to four overlapping images, plus a "more" marker when there are five or more.
    private void createRl(RelativeLayout rl, List<String> list) {
        rl.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        // The loop bound is min(size, 4). For a list of 6 images, indexes 0–3 are drawn and the
        // marker follows.
        for (int i = 0; i < (list.size() >= 4 ? 4 : list.size()); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_act_img, null, true);
            ImageView iv = view.findViewById(R.id.iv);
            ImageUtil.setCircleHeaderImage(mContext, list.get(i), iv);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each image is offset 14dp times its index from the start edge, so images overlap.
            // For example, index 3 sits at 42dp.
            layoutParams1.setMarginStart(DensityUtil.dp(mContext, 14) * i);
            rl.addView(view, i, layoutParams1);
        }
        if (list.size() >= 5) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_img, null, true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The marker goes at the fifth slot, 56dp, just after the last image.
            layoutParams.setMarginStart(DensityUtil.dp(mContext, 14) * 4);
            rl.addView(view, 4, layoutParams);
        }
    }

    public void setActData(ActionBean bean) {
        this.actDetail = bean;
        this.notifyDataSetChanged();
    }


    /**
     * Appends to the current list, creating it on first use; mList must not be null because addAll
     * is called on it.
     */
    public void addDyList(List<DynamicBean> mList, int totalNum) {
        if (mDyList == null) {
            mDyList = new ArrayList<>();
        }
        mDyList.addAll(mList);
        this.totalNum = totalNum;
        this.notifyDataSetChanged();
    }


    public void setDyList(List<DynamicBean> mList, int totalNum) {
        // Stores the caller's list reference itself, replacing any appended data.
        mDyList = mList;
        this.totalNum = totalNum;
        this.notifyDataSetChanged();
    }
}
