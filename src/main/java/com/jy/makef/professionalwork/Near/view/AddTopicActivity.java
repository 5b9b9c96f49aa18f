/*
 * Lets the user search topics and pick one, or jump to creating a new one. The list loads pages
 * through NearPresenter.getAllTopic with "all" and the trimmed keyword, and showData either
 * replaces or appends them. Tapping a topic returns it to the caller as RESULT_OK, with the
 * TopicBean under "key_data". When a search finds nothing, the list is hidden and a "# keyword"
 * header is shown instead.
 */
package com.jy.makef.professionalwork.Near.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Near.adapter.AddTopicAdapter;
import com.jy.makef.professionalwork.Near.bean.TopicBean;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.XToast;

import java.util.List;

/**
 * 添加话题界面
 */

public class AddTopicActivity extends FatherActivity<NearPresenter> {
    private EditText mEt;
    /**
     * Total page count from the last response; onLoadMore compares against it to stop requesting
     * pages.
     */
    private int pageCount;
    private AddTopicAdapter adapter;
    private List<TopicBean> list;

    @Override
    protected void initView() {
        initTitleBar(R.string.add_topic);
        setRightTxt(getResources().getString(R.string.confirm));
        mListView= findView(R.id.listview);
        mEt= findView(R.id.et);
        registClick(R.id.tv_create);
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // A selection ends the screen at once and hands the chosen topic back in the result
        // Intent.
        adapter=new AddTopicAdapter(list,this) {
            @Override
            protected void OnItemSelected(TopicBean bean) {
                Intent intent=new Intent();
                intent.putExtra("key_data",bean);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        mListView.setAdapter(adapter);
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. A blank query shows a toast, and
                // anything else re-runs the same path as the title's right button. Returning false
                // leaves the event to default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    if(TextUtils.isEmpty(mEt.getText().toString().trim())){
                        XToast.showShort("请输入话题搜索内容");
                    }else{
                        onTitleRightClick();
                    }
                }
                return false;
            }
        });
        updata();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_create:
                // The new-topic screen receives the text typed so far, trimmed, so it can start
                // from the search term.
                launchWay(TopicCreateActivity.class,((EditText)findView(R.id.et)).getText().toString().trim());
                break;
        }
    }

    /**
     * The right title button and the search key both run updata here.
     */
    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        updata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updata();
    }
    /**
     * Refresh requests the page held in mCurrentPage after the base handling, using the current
     * keyword.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        String keyword = mEt.getText().toString().trim();
        mPresenter.getAllTopic(mCurrentPage,"all",keyword);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3 and mCurrentPage 2, 2+1 >= 3, so no request is sent and the
        // footer is just closed. With mCurrentPage 1, super.onLoadMore runs first and the request
        // uses mCurrentPage as it stands afterwards.
        if(mCurrentPage + 1 >= pageCount){
            ((XRecyclerView)mListView).loadMoreComplete();
        }else{
            super.onLoadMore();
            String keyword = mEt.getText().toString().trim();
            mPresenter.getAllTopic(mCurrentPage,"all",keyword);
        }
    }

    @Override
    public void loadFinish() {
        // Both indicators are closed because this callback cannot tell whether a refresh or a
        // load-more started the request.
        if(mListView!=null&&mListView instanceof XRecyclerView){
            ((XRecyclerView)mListView).refreshComplete();
            ((XRecyclerView)mListView).loadMoreComplete();
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                // The response is read as PageData first, then its data is converted to TopicBean
                // items through a TypeToken.
                PageData pageData= GsonUtils.getInstants().GsonToBean(data,PageData.class);
                pageCount = pageData.pageCount;
                List<TopicBean> list= GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<TopicBean>>(){}.getType());
                // Page 0 replaces the adapter contents, and any later page is appended.
                if(mCurrentPage == 0){
                    adapter.setData(list);
                }else{
                    adapter.addItem(list);
                }
                // The check uses the adapter's whole list, not just this page, so an empty later
                // page keeps the results already shown.
                if(adapter.getList()!=null&&adapter.getList().size()!=0){
                    setVisibility(R.id.ll_title2,View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }else{
                    // With no results, the create header shows "# " plus the keyword, and
                    // empty_view is hidden too, so only that header appears.
                    setVisibility(R.id.ll_title2,View.VISIBLE);
                    setText(R.id.tv_title2,"# "+mEt.getText().toString().trim());
                    findView(R.id.empty_view).setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }
        }
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_topic;
    }
}
