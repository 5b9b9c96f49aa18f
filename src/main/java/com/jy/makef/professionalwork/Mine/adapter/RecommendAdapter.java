/*
 * Drives a fixed two-row list: a header showing a money total with a button that opens
 * WithDrawalActivity, and a content row listing users. Its state lives in mMoney and mUserList,
 * not in the constructor's list. setMoney, setContent and addContent change that state and call
 * notifyDataSetChanged, so both rows rebind. A row's view type is its showPosition, which picks
 * both the layout in getLayout and the binder in myBindViewHolder.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Mine.bean.DrawMoneyBean;
import com.jy.makef.professionalwork.Mine.view.WithDrawalActivity;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private static final int TYPE_HEAD          = 0;
    private static final int TYPE_CONTENT       = 1;

    /**
     * Null until setContent or addContent runs, and after that the very list object the caller
     * passed.
     */
    private List<UserInfro> mUserList;

    /**
     * Null until setMoney runs; while null the header shows "0" and ignores clicks.
     */
    private DrawMoneyBean mMoney;

    public RecommendAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List list, Object bean, int showPosition, int position, int itemViewType) {
        switch (itemViewType) {
            case TYPE_HEAD:
                initHead(holder, list, bean, showPosition, position, itemViewType);
                break;
            case TYPE_CONTENT:
                initContent(holder, list, bean, showPosition, position, itemViewType);
                break;

        }

    }
    private void initHead(BaseViewHolder holder, List list, Object bean, int showPosition, int position, int itemViewType) {
        // Shows prizeMoney plus wxMoney passed through doubleRetain2, e.g. 12.5 + 3.25 gives the
        // sum 15.75 before formatting.
        holder.setText(R.id.tv_amount,mMoney==null? "0" : NumericalUtils.doubleRetain2(mMoney.prizeMoney + mMoney.wxMoney));
        holder.setOnClick(R.id.tv_money, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads mMoney when clicked, so the amount passed on follows the
                // latest setMoney.
                if (mMoney==null)
                    return ;
                launchWay(WithDrawalActivity.class,mMoney.prizeMoney + mMoney.wxMoney);
            }
        });

    }


    private void initContent(BaseViewHolder holder, List list, Object bean, int showPosition, int position, int itemViewType) {
        // One line per invited user under the heading: avatar, nickname and when they joined.
        LinearLayout users = holder.getView(R.id.ll_users);
        // Clearing first keeps a rebind from stacking a second copy of every user line.
        users.removeAllViews();
        if (mUserList == null)
            return;
        for (UserInfro user : mUserList) {
            BaseViewHolder line = BaseViewHolder.getViewHolder(mContext, users, R.layout.adapter_minne_recommend);
            ImageUtil.setCircleHeaderImage(mContext, user.headImg, line.getView(R.id.iv_head));
            line.setText(R.id.tv_name, user.nickname);
            line.setText(R.id.tv_time, mContext.getResources().getString(R.string.create_time, TimeUtil.formatSQLDate(user.createTime)));
            users.addView(line.getContentView());
        }
    }

    public void setContent(List<UserInfro> data) {
        mUserList = data;
        notifyDataSetChanged();
    }


    public void addContent(List<UserInfro> data) {
        if (mUserList == null) {
            // The first call keeps the caller's list itself, so later calls append into that same
            // object; data must be non-null once a list is held.
            mUserList = data;
        } else
            mUserList.addAll(data);

        notifyDataSetChanged();
    }


    public void setMoney(DrawMoneyBean bean) {
        mMoney = bean;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Always two rows, header then content, whatever the constructor's list holds.
        return 2;
    }

    @Override
    protected int getItemViewType(int showPosition,Object bean) {
        // showPosition 0 yields TYPE_HEAD and 1 yields TYPE_CONTENT.
        return showPosition;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_HEAD:
                return R.layout.adapter_recommend_head;

            case TYPE_CONTENT:
                return R.layout.adapter_recommend_content;
        }
        return 0;
    }
}
