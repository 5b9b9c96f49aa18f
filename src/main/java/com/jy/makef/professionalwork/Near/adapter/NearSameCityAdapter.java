/*
 * Drives a page of exactly three rows: a banner carousel, a horizontal strip of recommended
 * activities, and a vertical list of people. The position of each row also serves as its view
 * type. Rows 1 and 2 read the shared mPeopleList set through setList or addList. The banner reads
 * mAdverList from updateAdvet. Each setter calls notifyDataSetChanged, which rebinds all three
 * rows and rebuilds their nested adapters.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Near.bean.AdverBean;
import com.jy.makef.view.AutoPollRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class NearSameCityAdapter extends BaseAdapter {

    /**
     * Shared by the recommended strip and the people list; stays null until setList or addList is
     * called.
     */
    private List<ActionBean> mPeopleList;
    /**
     * Banner data; stays null until updateAdvet is called.
     */
    private List<AdverBean> mAdverList;

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_TUIJIAN = 1;
    private static final int TYPE_PEOPLE = 2;


    public NearSameCityAdapter(List list, Context context) {
        super(list, context);
    }


    /**
     * Positions 0, 1 and 2 map directly to TYPE_HEAD, TYPE_TUIJIAN and TYPE_PEOPLE. This relies on
     * getItemCount always returning 3.
     */
    @Override
    protected int getItemViewType(int position, Object o) {
        return position;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD:
                return R.layout.adapter_nearsamecity_head;
            case TYPE_TUIJIAN:
                return R.layout.adapter_nearsamecity_tuijian;
            case TYPE_PEOPLE:
                return R.layout.adapter_nearsamecity_people;

        }

        // Only reached for a view type outside 0–2, which the fixed count of three never produces.
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List mDatas, Object bean, int position, int count, int itemType) {
        switch (itemType) {
            case TYPE_HEAD:
                initHead(holder, mDatas, bean, position, count, itemType);
                break;
            case TYPE_TUIJIAN:
                initTuijian(holder, mDatas, bean, position, count, itemType);
                break;
            case TYPE_PEOPLE:
                initPeople(holder, mDatas, bean, position, count, itemType);
                break;

        }
    }

    private void initPeople(BaseViewHolder holder, List mDatas, Object bean, int position, int count, int itemType) {
        //附近的人，竖向滚动列表
        XRecyclerView xRecyclerView = holder.getView(R.id.listview);
        // A new layout manager and a new SameCityAdapter are created on every bind, so each
        // notifyDataSetChanged rebuilds the nested list from the current mPeopleList.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SameCityAdapter adapter = new SameCityAdapter(mPeopleList, mContext);
        xRecyclerView.setAdapter(adapter);

    }

    private void initTuijian(BaseViewHolder holder, List mDatas, Object bean, int position, int count, int itemType) {
        //推荐的约会
        AutoPollRecyclerView rvPic = holder.getView(R.id.rl_container);
        LinearLayoutManager actManager = new LinearLayoutManager(mContext);
        actManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Copies at most the first three people into a separate list; a null or empty mPeopleList
        // gives an empty strip.
        List<ActionBean> list = new ArrayList<>();
        if(mPeopleList!=null&&mPeopleList.size()!=0){
            for (int i = 0; i < mPeopleList.size(); i++) {
                if(i<3){
                    list.add(mPeopleList.get(i));
                }

            }
        }

        rvPic.setLayoutManager(actManager);
        AutoRlAdapter actAdapter = new AutoRlAdapter(list, mContext);
        rvPic.setAdapter(actAdapter);

        //自动轮播
        if(list.size()>4) {
            rvPic.start();
        }else {
            rvPic.stop();
        }
    }

    private void initHead(BaseViewHolder holder, List mDatas, Object bean, int position, int count, int itemType) {
        //轮播
        Banner banner = holder.getView(R.id.banner);

        // mContext must be a BaseActivity, or this cast throws ClassCastException. The observer
        // is added once per banner view (marked by its tag), not on every bind.
        if (banner.getTag(R.id.banner) == null) {
            banner.addBannerLifecycleObserver((BaseActivity) mContext);//添加生命周期观察者
            banner.setTag(R.id.banner, mContext);
        }
        // Each bind gives the banner a fresh ImageAdapter over the current mAdverList, then starts
        // it.
        banner.setAdapter(new ImageAdapter(mContext,mAdverList))
                .setIndicator(new CircleIndicator(mContext));
        banner.start();
    }

    @Override
    public int getItemCount() {
        // Fixed at three section rows, however many people are loaded.
        return 3;
    }


    /**
     * Keeps the caller's list itself without copying it, so a later addList appends into that same
     * object.
     */
    public void setList(List<ActionBean> list) {
        mPeopleList = list;
        notifyDataSetChanged();
    }

    /**
     * When nothing is loaded yet, the given list is adopted as-is; otherwise its items are
     * appended to the current list.
     */
    public void addList(List<ActionBean> list) {
        if (mPeopleList == null) {
            mPeopleList = list;
        } else {
            mPeopleList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The passed list is changed in place: a rank entry is inserted at index 0 so it becomes the
     * first banner page. A null list becomes a new list holding only that entry. Each call inserts
     * one rank entry into the list it receives.
     */
    public void updateAdvet(List<AdverBean> list) {
        mAdverList = list;

        if(mAdverList ==null) {
            mAdverList = new ArrayList<>();
        }
        //最上面加一个城市排行的banner
        AdverBean adverBean = new AdverBean();
        adverBean.id = AdverBean.ID_RANK;
        // The rank entry's url holds a drawable resource id, which ImageAdapter loads for that
        // page instead of advertImg.
        adverBean.url = R.mipmap.city_banner;

        mAdverList.add(0,adverBean);

        notifyDataSetChanged();
    }

}
