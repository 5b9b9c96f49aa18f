/*
 * Shows a paged list of recommended users together with a withdrawal summary held by the adapter.
 * Each refresh requests page 0 of getRecommend plus getRecommendPrice, and load-more asks for
 * later pages only. showData receives pages at index 0 as UserInfro lists and the summary at index
 * 1 as a DrawMoneyBean. The right title button opens MoneyDetailActivity.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Mine.adapter.RecommendAdapter;
import com.jy.makef.professionalwork.Mine.bean.DrawMoneyBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

//粉丝 推荐
public class MineRecommendActivity extends FatherActivity<MinePresenter> {

    private int pageCount;
    private RecommendAdapter adapter;

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_recommend);
        // The right title uses the same string that MoneyDetailActivity uses as its title.
        setRightTxt(getResources().getString(R.string.subsidiary_drawal));
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendAdapter(null, this);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void onTitleRightClick() {
        //收益记录
        launchWay(MoneyDetailActivity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The page is reset here, so every refresh reloads the first page.
        mCurrentPage = 0;
        mPresenter.getRecommend(mCurrentPage);
        // The summary is fetched only on refresh, not on load-more.
        mPresenter.getRecommendPrice();
    }

    @Override
    public void onLoadMore() {
        // This stops when the next zero-based page would reach pageCount; for example, with
        // pageCount 1, 0 + 1 >= 1 ends paging.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
        } else {
            super.onLoadMore();
            mPresenter.getRecommend(mCurrentPage);
        }
    }

    @Override
    public void showData(Object object, int index) {
        super.showData(object, index);
        switch (index) {
            case 1: {
                DrawMoneyBean money = GsonUtils.getInstants().GsonToBean(object, DrawMoneyBean.class);
                adapter.setMoney(money);
            }
            break;
            case 0: {
                PageData pageData = GsonUtils.getInstants().GsonToBean(object, PageData.class);
                pageCount = pageData.pageCount;
                List<UserInfro> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<UserInfro>>() {
                }.getType());
                // Page 0 replaces the adapter content, and later pages append to it.
                if (mCurrentPage == 0) {
                    adapter.setContent(list);
                } else {
                    adapter.addContent(list);
                }
            }
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_recommend;
    }

}
