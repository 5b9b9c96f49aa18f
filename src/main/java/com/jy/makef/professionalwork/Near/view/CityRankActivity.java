/*
 * Shows a paged city ranking list and lets the user open a gift popup for any row. doOperate
 * builds the adapter, whose per-row gift callback either asks the presenter for the gift list or
 * reopens the popup already built. Presenter replies arrive in showData: type 0 carries a ranking
 * page and type 10 carries the gift list. The inherited mCurrentPage and the server's pageCount
 * decide whether a page replaces or extends the list, and whether load-more sends another request.
 * mCityBean must be set before getAllGift replies, because the popup is built for that row.
 */
package com.jy.makef.professionalwork.Near.view;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Near.adapter.CityRankAdapter;
import com.jy.makef.professionalwork.Near.bean.CityRankBean;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.view.popupwindow.GiftPopupWindow;

import java.util.List;

public class CityRankActivity extends FatherActivity<NearPresenter> {

    private CityRankAdapter adapter;
    private GiftPopupWindow mGiftwindow;
    /**
     * Row the next gift popup is built for; its id goes to GiftPopupWindow. The adapter callback
     * compares it by reference, so after a reload that brings new bean objects the same row
     * triggers a fresh fetch.
     */
    private CityRankBean mCityBean;
    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
        registClick(R.id.iv_back);
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; type-0 replies in showData fill it.
        adapter = new CityRankAdapter(null,this) {
            @Override
            protected void OnItemSendGife(CityRankBean bean) {
                // Gifts are fetched until a popup exists for the tapped row; later taps on that row
                // reopen the same window.
                if (mGiftwindow == null || mCityBean != bean){
                    mCityBean = bean;
                    mPresenter.getAllGift();
                }else {
                    mGiftwindow.showAtLocation(((BaseActivity)mContext).getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                }
            }
        };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Requests the page number that super.onRefresh has left in mCurrentPage.
        mPresenter.getCityRank(mCurrentPage);
    }
    /**
     * Total page count from the last type-0 reply; it stays 0 until the first page arrives.
     */
    private int pageCount;
    @Override
    public void onLoadMore() {
        // Pages count from 0, so with pageCount 3 a list on page 2 stops here (2+1 >= 3). Before
        // any reply, pageCount 0 also stops load-more.
        if (mCurrentPage + 1 >= pageCount){
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getCityRank(mCurrentPage);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                PageData pageData = GsonUtils.getInstants().GsonToBean(data,PageData.class);
                pageCount = pageData.pageCount;
                List<CityRankBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<CityRankBean>>(){}.getType());
                // Page 0, from the first load or a refresh, replaces the rows; later pages are
                // appended.
                if (mCurrentPage == 0){
                    adapter.setData(list);
                }else {
                    adapter.addItem(list);
                }
                break;
            case 10:
                PageData giftPage = GsonUtils.getInstants().GsonToBean(data,PageData.class);
                // An empty gift reply leaves any earlier popup in place.
                if (giftPage == null){
                    return;
                }
                List<GiftBean> glist = GsonUtils.getInstants().GsonObjectToList2(giftPage.data,new TypeToken<List<GiftBean>>(){}.getType());
                if (mCityBean == null){
                    return;
                }
                // Each gift reply builds a new popup for the current row and replaces mGiftwindow.
                // The adapter callback reuses it while the same row is tapped again.
                mGiftwindow = new GiftPopupWindow(this, glist,mCityBean.id);
                mGiftwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_rank;
    }
}
