/*
 * Shows the user's withdrawal records as a paged list. doOperate installs the layout manager and
 * an empty adapter, then updata starts loading. Refresh and load-more both request page
 * mCurrentPage from getMoneyDetail, and showData index 0 turns the PageData into MoneyDetailBean
 * items.
 */
package com.jy.makef.professionalwork.Mine.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MoneyDetailAdapter;
import com.jy.makef.professionalwork.Mine.bean.MoneyDetailBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

//推荐 提现记录
public class MoneyDetailActivity extends FatherActivity<MinePresenter> {

    /**
     * Because this starts at 0, any load-more before the first page arrives ends at once, since 0
     * + 1 >= 0.
     */
    private int pageCount = 0;

    private MoneyDetailAdapter adapter;

    @Override
    protected void initView() {
        initTitleBar(R.string.subsidiary_drawal);
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MoneyDetailAdapter(null, this);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    protected void getParams_2() {

    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike MineRecommendActivity, mCurrentPage is not reset here, so the page requested is
        // whatever the base class leaves after super.onRefresh.
        mPresenter.getMoneyDetail(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // For example, with pageCount 2 and page 1 loaded, 1 + 1 >= 2, so no further request is
        // made.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
        } else {
            super.onLoadMore();
            mPresenter.getMoneyDetail(mCurrentPage);
        }
    }

    @Override
    public void showData(Object object, int index) {
        super.showData(object, index);
        switch (index) {
            case 0: {
                //数据
                PageData pageData = GsonUtils.getInstants().GsonToBean(object, PageData.class);
                // pageCount is updated on every page, so the paging limit follows the latest
                // response.
                pageCount = pageData.pageCount;
                List<MoneyDetailBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<MoneyDetailBean>>() {
                }.getType());
                // Page 0 replaces the records, and later pages append to them.
                if (mCurrentPage == 0) {
                    adapter.setData(list);
                } else {
                    adapter.addItem(list);
                }
            }
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_detail;
    }



}
