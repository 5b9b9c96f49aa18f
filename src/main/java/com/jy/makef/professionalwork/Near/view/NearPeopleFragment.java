/*
 * Lists nearby users page by page through NearPresenter.getNearPeople, filtered by mSearch. In
 * showData, type 0 fills or extends the list. Type 1 is a Boolean that decides whether the rl_pic
 * banner is visible. The banner's go button opens PersonDataActivity and its close button hides
 * it. NearFragment replaces the filter through updataSearch.
 */
package com.jy.makef.professionalwork.Near.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Near.adapter.NearPeopleAdapter;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class NearPeopleFragment extends BaseFragment<NearPresenter> {

    private NearPeopleAdapter adapter;
    /**
     * Starts as an empty SearchBean and is replaced as a whole by updataSearch. Each request sends
     * the current value.
     */
    private SearchBean mSearch = new SearchBean();
    /**
     * Total page count from the last page response. It is 0 before any data, so load-more returns
     * at once.
     */
    private int pageCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near_peeople;
    }

    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
        registClick(R.id.iv_go);
        registClick(R.id.iv_close);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is attached here in initView, before initData starts the first load.
        adapter = new NearPeopleAdapter(null, mActivity);
        mListView.setAdapter(adapter);
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updata();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_go:
                launchWay(PersonDataActivity.class);
                break;
            case R.id.iv_close:
                // Closing hides the banner only in the current view; a later type 1 result of
                // false shows it again.
                findView(R.id.rl_pic).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getNearPeople(mCurrentPage, mSearch);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 2 and mCurrentPage 1, 1 + 1 >= 2, so the footer finishes and no
        // request goes out.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getNearPeople(mCurrentPage, mSearch);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                PageData page = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                pageCount = page.pageCount;
                List<User> list = GsonUtils.getInstants().GsonObjectToList2(page.data, new TypeToken<List<User>>() {
                }.getType());
                // Page 0 replaces the list, which is how a changed filter clears the old results.
                if (mCurrentPage == 0) {
                    adapter.setData(list);
                } else {
                    adapter.addItem(list);
                }
                break;
            case 1:  //完善信息
                // Here data must be a Boolean. True hides the banner and false shows it.
                boolean isFinish = (boolean) data;
                findView(R.id.rl_pic).setVisibility(isFinish ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Stores the new filter and reloads. Later load-more requests also use it, because mSearch is
     * read on every request.
     */
    public void updataSearch(SearchBean search) {
        this.mSearch = search;
        updata();
    }
}
