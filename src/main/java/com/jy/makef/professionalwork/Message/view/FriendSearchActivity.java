/*
 * Shows search results for a keyword given by the previous screen, with paging and an add-friend
 * button on each row. The keyword comes from the intent and is written into the search box. It is
 * never read back from the box, so every page searches for the same term. Refresh and load-more
 * ask for pages by mCurrentPage; showData stores pageCount, replaces rows on page 0 and appends
 * them on later pages.
 */
package com.jy.makef.professionalwork.Message.view;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.adapter.FriendSearchAdapter;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class FriendSearchActivity extends FatherActivity<MessagePresenter> {
  /**
   * Fixed for the life of the screen; editing the box does not change it.
   */
  private String  keyword;
    private  int pageCount;
    private FriendSearchAdapter adapter;
    @Override
    protected void initView() {
        initTitleBar(findView(R.id.ll_title));
        mListView = findView(R.id.listview);

    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_search;
    }

    @Override
    protected void getParams_2() {
        // Read from the key_data extra; it is null when the extra is missing.
        keyword=getIntent().getStringExtra("key_data");
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The row's add action sends a request with an empty remark for that user's id. The result
        // comes back as code 4.
        adapter = new FriendSearchAdapter(null, this) {
            @Override
            protected void addFriends(User user) {
                mPresenter.addFriend( "", user.userInfo.id);
            }
        };
        mListView.setAdapter(adapter);
        EditText editText=findView(R.id.et);
        editText.setText(keyword);
        updata();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // The argument order here is page first, then keyword, the reverse of getFriends.
        mPresenter.getFriendByName(mCurrentPage,keyword);
    }

    @Override
    public void onLoadMore() {
        // Same bound as the friend list: no request is sent once the last page (pageCount - 1) is loaded.
        if (mCurrentPage+1>=pageCount){
            ((XRecyclerView)mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getFriendByName(mCurrentPage,keyword);
    }

    @Override
    public void showData(Object obj, int method) {
        super.showData(obj, method);
        switch (method){
            case 0:
                // pageCount from each result sets the load-more bound. Page 0 replaces the
                // adapter's rows and later pages append to them.
                PageData pageData= GsonUtils.getInstants().GsonToBean(obj, PageData.class);
                pageCount=pageData.pageCount;
                List<User> datas = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<User>>() {
                }.getType());
                if (mCurrentPage==0){
                    adapter.setData(datas);
                }else {
                    adapter.addItem(datas);
                }
                break;
            // Code 4 only confirms the friend request with a toast; the row stays in the list.
            case 4:
                showToast("好友申请成功，待审核通过");
                break;
        }


    }
}
