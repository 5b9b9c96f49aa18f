/*
 * Shows a paged list of users loaded with the presenter's getEachAttention and filtered by the
 * name typed into et_name. doOperate attaches an empty adapter and triggers the first load.
 * onRefresh and onLoadMore then send mCurrentPage and the current search text. In showData, a
 * type-0 result is parsed as PageData: page 0 replaces the list and later pages append to it, and
 * pageCount is stored to limit paging. A type-1 result, or the keyboard search action, reloads the
 * list.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.AttenEachAdapter;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class AttenEachActivity extends FatherActivity<MinePresenter> {
    private AttenEachAdapter adapter;
    /**
     * Page total from the latest response; onLoadMore stops at it, and it stays 0 until the first
     * page arrives.
     */
    private int pageCount;
    private  EditText mEt;

    @Override
    protected void initView() {
        initTitleBar(R.string.attention_each);
        mListView=findView(R.id.listview);
        mEt=findView(R.id.et_name);
        // Pressing search on the keyboard reloads with the current text. Returning false leaves
        // the editor to its default handling.
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updata();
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
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setData or addItem in showData.
        adapter=new AttenEachAdapter(null,this);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getEachAttention(mCurrentPage,getEditText(R.id.et_name));
    }

    @Override
    public void onLoadMore() {
        // Pages count from 0. With pageCount 3, pages 0, 1 and 2 exist, so at mCurrentPage 2 the
        // check 3 >= 3 ends loading without a request.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        // super.onLoadMore runs before the request, so the request uses whatever page number it
        // leaves in mCurrentPage.
        super.onLoadMore();
        mPresenter.getEachAttention(mCurrentPage,getEditText(R.id.et_name) );
    }
    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                pageCount = pageData.pageCount;
                List<AttenUserBean> listData = GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<AttenUserBean>>(){}.getType());
                // Page 0 replaces the rows, for example after a new search, while any later page
                // is appended.
                if (mCurrentPage == 0) {
                    adapter.setData(listData);
                } else {
                    adapter.addItem(listData);
                }
                break;
            case 1:
                updata();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_atten_each;
    }

    @Override
    protected void getParams_2() {

    }
}
