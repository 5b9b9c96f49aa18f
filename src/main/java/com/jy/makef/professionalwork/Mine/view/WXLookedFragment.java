/*
 * Shows a paged list of WxLookedBean items that the presenter fetches through getWxLookedList,
 * using the page index mCurrentPage inherited from BaseFragment. A response with requestType 1 is
 * parsed as PageData. Page 0 replaces the adapter contents and later pages are appended. Each
 * response also updates pageCount, and onLoadMore uses it to stop asking for pages past the last
 * one.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.WXLookedAdapter;
import com.jy.makef.professionalwork.Mine.bean.WxLookedBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class WXLookedFragment extends BaseFragment<MinePresenter> {

    /**
     * Total pages reported by the newest response; it stays 0 until the first one arrives.
     */
    private int pageCount;
    private WXLookedAdapter adapter;

    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data and is filled only when showData handles a page.
        adapter = new WXLookedAdapter(null, mActivity);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The request uses whatever page index the base refresh leaves in mCurrentPage.
        mPresenter.getWxLookedList(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // pageCount comes from the last response. Once its last page (pageCount - 1) is loaded,
        // loading stops, and loadMoreComplete ends the load-more state without a request.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        // The base load-more step runs before the request, so getWxLookedList receives
        // mCurrentPage after that step.
        super.onLoadMore();
        mPresenter.getWxLookedList(mCurrentPage);
    }

    @Override
    public void showData(Object data, int requestType) {
        super.showData(data, requestType);
        if (requestType == 1) {
            PageData page = GsonUtils.getInstants().GsonToBean(data, PageData.class);
            // For example, with pageCount 3, pages 0, 1 and 2 load, and onLoadMore stops once
            // mCurrentPage is 2.
            pageCount = page.pageCount;
            List<WxLookedBean> list = GsonUtils.getInstants().GsonObjectToList2(page.data, new TypeToken<List<WxLookedBean>>() {
            }.getType());
            // Page 0 replaces the list, so a refresh discards earlier pages instead of appending
            // to them.
            if (mCurrentPage == 0) {
                adapter.setData(list);
            } else {
                adapter.addItem(list);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_looked;
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }
}
