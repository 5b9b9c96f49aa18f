/*
 * Binds User entries to nearby-people rows showing avatar, name, gender, age, VIP badge, distance
 * with online state, introduction, work line and a row of feature tags. Every field read is
 * guarded against a null bean or null nested objects and falls back to empty or default text.
 * getCommBQ merges the meeting and social feature lists into the CommBean tags that createItem
 * lays out. A row tap opens that user's AttentionDetailActivity.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.utils.AddressUtils;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleAdapter extends BaseAdapter<User> {


    public NearPeopleAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemViewType(int position, User user) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_near_people;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List mDatas, User bean, int position, int count, int itemType) {

        // With a null bean or userInfo, the avatar loader gets an empty string instead of a URL.
        ImageUtil.setCircleHeaderImage(mContext,bean!=null&&bean.userInfo !=null?bean.userInfo.headImg:"",holder.getView(R.id.iv_head));

        holder.setText(R.id.tv_name,bean!=null&&bean.userInfo !=null?bean.userInfo.nickname:"");

        // ll_sex is selected only when sex is 1; any other value, or missing info, leaves it
        // unselected.
        holder.setSelect(R.id.ll_sex,bean!=null&&bean.userInfo !=null&&bean.userInfo.sex==1);
        holder.setText(R.id.tv_age,bean ==null||bean.userInfo ==null?"0":""+bean.userInfo.age);

        // The level text comes from vipInfo, but the badge only shows when userVip.vipState is 2.
        // So vipLevel 3 with vipState 1 yields "VIP3" that stays hidden.
        holder.setText(R.id.tv_vip,bean == null||bean.vipInfo ==null? "VIP0" :"VIP"+bean.vipInfo.vipLevel);
        holder.setVisibility(R.id.tv_vip,bean==null||bean.userVip ==null|| bean.userVip.vipState !=2? View.GONE :View.VISIBLE);

        // Any onlineState other than 0 counts as online. For example, distance 1.5 with
        // onlineState 1 shows "1.5km  ·  在线", and 0 shows the offline label.
        holder.setText(R.id.tv_online,bean==null?"":""+bean.distance+"km  ·  "+(bean.onlineState ==0?"离线":"在线"));

        holder.setText(R.id.tv_meeting,bean!=null&&bean.userInfo !=null?bean.userInfo.introduce:"");

        // The line shows if either career or workPlace is non-empty. With both, it reads
        // "career·address". With only one, it shows that one alone. With neither, or no userInfo,
        // it is hidden.
        if (bean!=null&&bean.userInfo !=null&&(!TextUtils.isEmpty(bean.userInfo.career)||!TextUtils.isEmpty(bean.userInfo.workPlace))){
            holder.setVisibility(R.id.tv_intro,View.VISIBLE);
            if (!TextUtils.isEmpty(bean.userInfo.career)&&!TextUtils.isEmpty(bean.userInfo.workPlace)) {
                holder.setText(R.id.tv_intro,bean.userInfo.career+"·"+ AddressUtils.getAddress(bean.userInfo.workPlace));
            }else if (!TextUtils.isEmpty(bean.userInfo.career)){
                holder.setText(R.id.tv_intro,bean.userInfo.career);
            }else {
                holder.setText(R.id.tv_intro,AddressUtils.getAddress(bean.userInfo.workPlace));
            }
        }else {
            holder.setVisibility(R.id.tv_intro,View.GONE);
        }

        LinearLayout group = holder.getView(R.id.ll_arrange);

        // A null bean gives getCommBQ two nulls, which yields an empty tag list.
        createItem(group,getCommBQ(bean!=null?bean.meetingList:null,bean!=null?bean.socialList:null));

        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without userInfo has no profile to open.
                if (bean != null && bean.userInfo != null) {
                    launchWay(AttentionDetailActivity.class, bean.userInfo.id, bean.userInfo.username);
                }
            }
        });

    }


    /**
     * Meeting features come first, then social ones. Ids are indexes within each source list, so
     * two meeting features and one social feature give ids 0, 1, 0. Null or empty lists add
     * nothing, and the result is never null.
     */
    public List<CommBean> getCommBQ(List<FeatureBean> meetingList,List<FeatureBean> socialList) {
        List<CommBean> list = new ArrayList<>();
        if(meetingList!=null&&meetingList.size()>0){
            for (int i = 0; i < meetingList.size(); i++) {
                list.add(new CommBean(i, meetingList.get(i).featureName));
            }
        }
        if(socialList!=null&&socialList.size()>0){
            for (int i = 0; i < socialList.size(); i++) {
                list.add(new CommBean(i, socialList.get(i).featureName));
            }
        }

        return list;
    }

}
