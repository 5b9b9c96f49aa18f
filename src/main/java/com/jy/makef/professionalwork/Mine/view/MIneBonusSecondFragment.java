/*
 * Shows a single paged list of GiftReBean records loaded through getReGift. Refresh and load-more
 * request mCurrentPage. showData reads PageData from tag 0 replies, keeps its pageCount, and
 * either replaces the adapter rows for page 0 or appends them for later pages.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.GiftReAdapter;
import com.jy.makef.professionalwork.Mine.bean.GiftReBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class MIneBonusSecondFragment extends BaseFragment<MinePresenter> {

    private GiftReAdapter adapter;
    /**
     * Page total from the latest reply. It is 0 before any reply, which makes onLoadMore stop at
     * once.
     */
    private int pageCount;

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
        adapter = new GiftReAdapter(null,mActivity);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getReGift(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Stops when the next page would reach pageCount. For example, pageCount 2 and
        // mCurrentPage 1 gives 2>=2, so only pages 0 and 1 are ever fetched.
        if (mCurrentPage+1>=pageCount){
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getReGift(mCurrentPage);
    }

    @Override
    public void showData(Object o, int tag) {
        super.showData(o, tag);
        if (tag==0){
            PageData pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
            pageCount = pageData.pageCount;
            List<GiftReBean> data = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<GiftReBean>>() { }.getType());
            // A page-0 reply replaces the list, so a refresh does not duplicate rows.
            if (mCurrentPage==0){
                adapter.setData(data);
            }else{
                adapter.addItem(data);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_bonuse_second;
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }
}
