/*
 * Lists incoming friend applications with paged loading and lets the user answer each one from its
 * item. Pages arrive as type 1 results: each holds a PageData whose pageCount bounds load-more and
 * whose data is a FriendApplyBean list. Page 0 replaces the adapter content and later pages are
 * appended. An answer sent from an item comes back as type 4, after which updata() is called
 * again, the same call doOperate makes once the adapter is attached.
 */
package com.jy.makef.professionalwork.Message.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Message.adapter.NewFriendAdapter;
import com.jy.makef.professionalwork.Message.bean.FriendApplyBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

//新朋友
public class NewFriendActivity extends FatherActivity<MessagePresenter> {

    private NewFriendAdapter adapter;
    /**
     * Total number of pages reported by the latest type 1 result. It is 0 until the first response
     * arrives, so a load-more before then ends at once, because mCurrentPage + 1 >= 0.
     */
    private int pageCount;

    @Override
    protected void initView() {
        initTitleBar(R.string.new_friend);

        mListView = findView(R.id.listview);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFriendAdapter(null,this){
            @Override
            protected void apply(int applyState, FriendApplyBean bean) {
                // Passes the adapter's applyState through together with the application's id, userId
                // and friendId.
                mPresenter.addFriend(applyState,bean.id,bean.userId,bean.friendId);
            }
        };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Requests whatever page mCurrentPage holds after super.onRefresh(); a result for page 0
        // replaces the list in showData.
        mPresenter.getFriendApply(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
       // Once the last page (pageCount - 1, pages count from 0) is loaded, the spinner is ended
       // without a request. The cast requires the listview in the layout to be an XRecyclerView.
       if(mCurrentPage + 1 >= pageCount){
           ((XRecyclerView)mListView).loadMoreComplete();
       }else {
           super.onLoadMore();
           mPresenter.getFriendApply(mCurrentPage);
       }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 4:
                showToast("好友申请处理成功");
                // After an answer succeeds, the same call doOperate uses is made again, so the
                // list is requested anew.
                updata();
                break;
            case 1:
                PageData pageData = GsonUtils.getInstants().GsonToBean(data,PageData.class);
                pageCount = pageData.pageCount;
                List<FriendApplyBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<FriendApplyBean>>(){}.getType());
                // mCurrentPage is read when the response arrives, not when it was requested, so it
                // decides between replacing and appending.
                if(mCurrentPage == 0){
                    adapter.setData(list);
                }else {
                    adapter.addItem(list);
                }

                break;
        }

    }
}
