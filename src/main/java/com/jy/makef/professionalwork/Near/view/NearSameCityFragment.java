/*
 * Shows same-city activities in NearSameCityAdapter, together with advert entries. Loading happens
 * on every onResume rather than in initData, so the list reloads each time the page comes back
 * into view. Refresh calls getSameCityAll and load-more calls getSameCityList. Type 0 carries two
 * kinds of payload, told apart by instanceof PageData: a page of ActionBean items, or a list of
 * AdverBean items for updateAdvet.
 */
package com.jy.makef.professionalwork.Near.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Near.adapter.NearSameCityAdapter;
import com.jy.makef.professionalwork.Near.bean.AdverBean;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class NearSameCityFragment extends BaseFragment<NearPresenter> {

    private NearSameCityAdapter adapter;
    /**
     * Total page count from the last page response; adverts do not change it.
     */
    private int pageCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near_samecity;
    }

    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new NearSameCityAdapter(null, mActivity);
        mListView.setAdapter(adapter);
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first time the page is shown.
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh and load-more call different presenter methods, both with mCurrentPage.
        mPresenter.getSameCityAll(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 4 and mCurrentPage 3, 3 + 1 >= 4, so no further page is
        // requested.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getSameCityList(mCurrentPage);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data,type);
        switch (type){
            case 0:
                // Only a PageData takes the page path. Any other payload is treated as a list of
                // adverts.
                if(data instanceof PageData){
                    PageData page = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                    pageCount = page.pageCount;
                    List<ActionBean> list = GsonUtils.getInstants().GsonObjectToList2(page.data, new TypeToken<List<ActionBean>>() {
                    }.getType());
                    // Page 0 replaces the items through setList; later pages go through addList.
                    if (mCurrentPage == 0) {
                        adapter.setList(list);
                    } else {
                        adapter.addList(list);
                    }
                }else {
                    List<AdverBean> list = GsonUtils.getInstants().GsonObjectToList2(data, new TypeToken<List<AdverBean>>() {
                    }.getType());
                    // Adverts go to updateAdvet, which leaves pageCount as it was.
                    adapter.updateAdvet(list);
                }
                break;
        }
    }
}
