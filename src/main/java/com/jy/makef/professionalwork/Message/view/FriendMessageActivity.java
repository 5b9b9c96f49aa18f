/*
 * Paged list of the user's friends, with a search keyword and a banner for pending friend
 * applications. A refresh reads the keyword from the box and asks for page mCurrentPage. Load-more
 * asks for the next page, reusing that keyword, until pageCount is reached. showData (code 0)
 * stores pageCount from each page. It replaces the list on page 0 and appends on later pages.
 * Application results (code 1) are counted to show or hide the new-friend entry with its badge.
 */
package com.jy.makef.professionalwork.Message.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.adapter.FriendMessageAdapter;
import com.jy.makef.professionalwork.Message.bean.FriendApplyBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class FriendMessageActivity extends FatherActivity<MessagePresenter> {
    private FriendMessageAdapter adapter;
    /**
     * Total number of pages from the last friend-list result; 0 until the first result arrives.
     */
    private int pageCount;
    /**
     * Keyword of the last refresh; load-more pages belong to that search.
     */
    private String keyword;
    @Override
    protected void initView() {
        initTitleBar(R.string.firends);
        setRightImg(R.mipmap.add_friends_icon);
        mListView = findView(R.id.listview);
        // The new-friend entry, shown only while applications in state 3 exist (see setUnApply).
        registClick(R.id.ll_newfriend);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendMessageAdapter(null, this);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        launchWay(AddFriendActivity.class);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The keyword is read from the box on refresh and kept, so load-more continues the same
        // search.
        keyword=getEditText(R.id.et);
        // The page index is whatever the base refresh left in mCurrentPage; showData treats 0 as a
        // fresh list.
        mPresenter.getFriends(keyword,mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // This check runs before super.onLoadMore, so once the last page (pageCount - 1, pages
        // count from 0) is loaded no request is sent. loadMoreComplete still ends the loading state.
        if (mCurrentPage+1>=pageCount){
            ((XRecyclerView)mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getFriends(keyword,mCurrentPage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_newfriend:
                launchWay(NewFriendActivity.class);
                break;

        }
    }

    @Override
    public void showData(Object obj, int method) {
        super.showData(obj, method);
        switch (method) {
            case 0:
               // Each page carries pageCount, and onLoadMore uses it as its stop bound; for
               // example, pageCount 3 allows pages 0, 1 and 2.
               PageData pageData= GsonUtils.getInstants().GsonToBean(obj, PageData.class);
               pageCount=pageData.pageCount;
                List<User> datas = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<User>>() {
                }.getType());
                // Page 0 replaces the rows, so a refresh with a new keyword drops the old results;
                // later pages are appended.
                if (mCurrentPage==0){
                    adapter.setData(datas);
                }else {
                    adapter.addItem(datas);
                }
                break;
            case 1:
                // Code 1 is parsed as a page of friend applications; only its data list is used,
                // not its pageCount.
                PageData applyPageData= GsonUtils.getInstants().GsonToBean(obj, PageData.class);
                List<FriendApplyBean> list = GsonUtils.getInstants().GsonObjectToList2(applyPageData.data, new TypeToken<List<FriendApplyBean>>() {
                }.getType());
                setUnApply(list);
                break;
        }

    }
    /**
     * Counts applications whose applyState is 3 and shows that count as the badge. For example,
     * four applications of which two are in state 3 give the badge "2". A null or empty list, or a
     * count of 0, hides the entry.
     */
    private  void  setUnApply(List<FriendApplyBean> list){
        if (list==null||list.size()==0){
            setVisibility(R.id.ll_newfriend,View.GONE);
            return;
        }
        int count=0;
        for (FriendApplyBean bean:list){
            if (bean.applyState==3)
                count++;
        }
        if (count==0){
            setVisibility(R.id.ll_newfriend,View.GONE);
        }else {
            setText(R.id.tv_count,""+count);
            setVisibility(R.id.ll_newfriend,View.VISIBLE);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_message;
    }
}
