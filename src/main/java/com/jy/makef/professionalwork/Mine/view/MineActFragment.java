/*
 * Loads one paged list of ActionBean activities through getMineAct, passing both the page and
 * mType so one presenter call serves both the participated and released tabs. Refresh and
 * load-more send mCurrentPage. showData parses tag 0 replies as PageData, keeps pageCount, and
 * either replaces rows for page 0 or appends later pages. The adapter also receives mType.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MineActAdapter;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class MineActFragment extends BaseFragment<MinePresenter> {


    public static final int TYPE_PART = 1;//我参与的
    public static final int TYPE_RELEASE = 2;//我发布的

    private int mType;

    private MineActAdapter adapter;

    private int pageCount;

    @Override
    protected void initView() {
        // An arguments Bundle is required here. The TYPE_PART default applies only when that
        // Bundle has no "key_type" entry.
        mType = getArguments().getInt("key_type", TYPE_PART);
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MineActAdapter(null, mActivity, mType);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // mType goes with every request, so each tab fetches its own list.
        mPresenter.getMineAct(mCurrentPage, mType);
    }

    @Override
    public void onLoadMore() {
        // Once the last page (pageCount - 1, pages count from 0) is loaded, the footer is closed
        // without a request.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getMineAct(mCurrentPage, mType);
    }

    @Override
    public void showData(Object o, int tag) {
        super.showData(o, tag);
        if (tag == 0) {
            PageData pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
            // Stored for onLoadMore, which compares the next page index against it.
            pageCount = pageData.pageCount;
            List<ActionBean> data = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<ActionBean>>() {
            }.getType());
            // Page 0 replaces rows so a refresh starts over; later pages are appended.
            if (mCurrentPage == 0) {
                adapter.setData(data);
            } else {
                adapter.addItem(data);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_act;
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }
}
