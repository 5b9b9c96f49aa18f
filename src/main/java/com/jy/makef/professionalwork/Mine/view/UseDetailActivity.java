/*
 * Shows the paged usage-detail list from MinePresenter.getUserDetail. Refresh and load-more both
 * request mCurrentPage. A flag-0 response replaces the list when mCurrentPage is 0 and appends
 * otherwise. It also records pageCount, so load-more stops after the last page.
 */
package com.jy.makef.professionalwork.Mine.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.UseDetailAdapter;
import com.jy.makef.professionalwork.Mine.bean.PackageDetailBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

/**
 * @desc 使用明细
 */

public class UseDetailActivity extends FatherActivity<MinePresenter> {
    private int pageCount;
    private UseDetailAdapter adapter;

    @Override
    protected void initView() {
        initTitleBar(R.string.use_detail);
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UseDetailAdapter(null,this);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getUserDetail(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Pages are zero-based: with pageCount 3, once page 2 is loaded, 2+1>=3 holds and the
        // footer closes with no request.
        if(mCurrentPage+1>=pageCount){
            ((XRecyclerView)mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getUserDetail(mCurrentPage);
    }

    @Override
    public void showData(Object data, int flag) {
        super.showData(data, flag);
        if(flag==0){
            PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
            pageCount = pageData.pageCount;
            List<PackageDetailBean> packageDetailBeans = GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<PackageDetailBean>>(){}.getType());
            // Page 0 replaces the adapter data, so a refresh does not duplicate rows.
            if(mCurrentPage==0){
                adapter.setData(packageDetailBeans);
            }else {
                adapter.addItem(packageDetailBeans);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_detail;
    }

    @Override
    protected void getParams_2() {

    }
}
