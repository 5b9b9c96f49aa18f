/*
 * Shows a paged, searchable list of users loaded with getMineAttention(page, name, 2). The adapter
 * is subclassed so that an item action calls cancelAtten with that user's id and 1. showData
 * handles a type-0 result by parsing PageData, storing pageCount, and replacing the rows on page 0
 * or appending them after that. A type-1 result, or the keyboard search action, reloads the list.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.CareMeaAdapter;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class CareMeActivity extends FatherActivity<MinePresenter> {
    private CareMeaAdapter adapter;
    private int pageCount;
    /**
     * Bound only to attach the search listener; the query text itself is read again through
     * getEditText on each request.
     */
    private  EditText mEt;

    @Override
    protected void initView() {
        initTitleBar(R.string.care_me);
        mListView=findView(R.id.listview);
        mEt=findView(R.id.et_name);
        mEt.setOnEditorActionListener((v, actionId, event) -> {
            // Pressing search on the keyboard reloads with the current text. Returning false
            // leaves the default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                updata();
            }
            return false;
        });
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
           // Anonymous subclass so that the item callback can reach mPresenter.
           adapter=new CareMeaAdapter(null,this){
               @Override
               protected void OnItemTouchEach(AttenUserBean attenUserBean) {
                   // Sends the tapped user's id with the fixed argument 1.
                   mPresenter.cancelAtten(attenUserBean.id,1);
               }
           };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Every request passes 2 as the third argument, along with the current page and the search
        // text.
        mPresenter.getMineAttention(mCurrentPage, getEditText(R.id.et_name),2);
    }

    @Override
    public void onLoadMore() {
        // Pages count from 0. With pageCount 2, once mCurrentPage is 1 the check 2 >= 2 ends
        // loading with no request.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getMineAttention(mCurrentPage,getEditText(R.id.et_name),2);
    }
    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                pageCount = pageData.pageCount;
                List<AttenUserBean> listData = GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<AttenUserBean>>(){}.getType());
                // Page 0 replaces the rows, and later pages are appended after them.
                if (mCurrentPage == 0) {
                    adapter.setData(listData);
                } else {
                    adapter.addItem(listData);
                }
                break;
            case 1:
                // A type-1 result reloads from the start, so the list matches the server after an
                // item action.
                updata();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_care_me;
    }

    @Override
    protected void getParams_2() {

    }
}
