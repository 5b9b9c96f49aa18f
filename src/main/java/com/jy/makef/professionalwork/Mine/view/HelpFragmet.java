/*
 * Shows the help questions for one category as a paged list, with a search box that filters them.
 * The category CommBean and the type come from the arguments HelpActivity sets, and the category
 * Id is sent with every page request. Pages that arrive are collected in mTitles. Search filters
 * mTitles locally, so it finds only titles already loaded, and an empty search restores the full
 * list.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.AskAdapter;
import com.jy.makef.professionalwork.Mine.bean.HelpTitle;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.XToast;

import java.util.ArrayList;
import java.util.List;

public class HelpFragmet extends BaseFragment<MinePresenter> {

    /**
     * Category for this page; its Id selects which titles the presenter loads.
     */
    private CommBean common;
    private AskAdapter adapter;
    private int mType;
    private EditText mEt;
    /**
     * Page count from the last response; 0 until the first page arrives, so until then onLoadMore
     * sends nothing.
     */
    private int pageCount;
    /**
     * Every title loaded so far, in page order; the adapter shows either this list or a search
     * result taken from it.
     */
    private List<HelpTitle> mTitles;

    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
        common = (CommBean) getArguments().getSerializable("key_data");
        mType = getArguments().getInt("key_type", 0);
        mEt = findView(R.id.et);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list starts with no data, and mType is handed to the adapter.
        adapter = new AskAdapter(null, mActivity, mType);
        mListView.setAdapter(adapter);
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is checked. It shows the page's loaded titles that contain
                // the keyword; empty input shows a toast and all of them again. Returning false
                // leaves the action to the IME default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String keyword = mEt.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        XToast.showShort("请输入搜索内容");
                        adapter.setData(mTitles);
                        return false;
                    }
                    List<HelpTitle> found = new ArrayList<>();
                    if (mTitles != null) {
                        for (HelpTitle title : mTitles) {
                            if (title.title != null && title.title.contains(keyword)) {
                                found.add(title);
                            }
                        }
                    }
                    adapter.setData(found);
                }
                return false;
            }
        });
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting to page 0 before the request makes showData replace mTitles instead of
        // appending to it. A null category sends no request.
        mCurrentPage = 0;
        if (common != null) {
            mPresenter.getHelpTitle(common.Id, mCurrentPage);
        }
    }

    @Override
    public void onLoadMore() {
        // pageCount is taken from the last response. Reaching its last page (pageCount - 1) closes
        // the footer without sending a request.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getHelpTitle(common.Id, mCurrentPage);
    }

    @Override
    public void showData(Object object, int type) {
        super.showData(object, type);
        switch (type) {
            case 0:
                PageData data = GsonUtils.getInstants().GsonToBean(object, PageData.class);
                // Stores pageCount for onLoadMore and parses the inner data as HelpTitle rows.
                pageCount = data.pageCount;
                List<HelpTitle> list = GsonUtils.getInstants().GsonObjectToList2(data.data, new TypeToken<List<HelpTitle>>() {
                }.getType());
                // Page 0 replaces the rows and later pages are added below them.
                if (mCurrentPage == 0 || mTitles == null) {
                    mTitles = list;
                } else {
                    mTitles.addAll(list);
                }
                // A page that arrives while a search result is shown replaces the filtered rows
                // with the full list.
                adapter.setData(mTitles);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help;
    }
}
