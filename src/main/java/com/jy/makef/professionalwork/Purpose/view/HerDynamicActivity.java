/*
 * Shows a paged list of posts by the user whose id arrives in the "key_data" intent extra, and
 * calls updata() on each resume. Refresh and load-more both ask the presenter for pages, and
 * showData with request code 14 either replaces or appends the list and updates the title count.
 * Like and reply taps in the adapter remember the tapped item and send a presenter request. The
 * three-argument showData then patches that remembered item's counts in place instead of reloading
 * the list.
 */
package com.jy.makef.professionalwork.Purpose.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MineDynamicAdapter;
import com.jy.makef.professionalwork.Purpose.presenter.PurposePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.XToast;

import java.util.List;

public class HerDynamicActivity extends FatherActivity<PurposePresenter> {

    /**
     * Page total from the last list response, read by onLoadMore. It starts at 0, so before any
     * response arrives, mCurrentPage + 1 >= 0 holds and load-more sends no request.
     */
    private int pageCount;
    private MineDynamicAdapter adapter;
    private String userId;

    @Override
    protected void initView() {
        // Placeholder count; showData replaces it with the server's total once a page arrives.
        initTitleBar("TA的动态(0)");

        mListView = findView(R.id.listview);

    }

    @Override
    protected PurposePresenter createPresenter() {
        return new PurposePresenter(this);
    }

    @Override
    protected void getParams_2() {
        userId = getIntent().getStringExtra("key_data");
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setData or addItem in showData. Deleting a
        // comment does nothing on this screen.
        adapter = new MineDynamicAdapter(null, this) {
            @Override
            protected void deletePinglun(DynamicBean bean) {

            }

            @Override
            protected void OnClickReply(DynamicBean bean, String content) {
                // Only the latest tapped item is kept, so the response handler updates whichever
                // item was tapped last.
                mSelectDynamic = bean;
                mPresenter.reply(bean.releaseNews.id,content,"",bean.releaseNews.id);
            }

            @Override
            protected void OnClickLike(DynamicBean bean, View view) {
                mSelectDynamic = bean;
                // Asks for the opposite of the current like state; the state the server settles on
                // comes back as the result in showData.
                mPresenter.like(bean.releaseNews.id, !bean.likeState,bean.releaseNews.id,"",view);
            }
        };
        adapter.hideTime(true);
        adapter.hideTopic(true);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getMineDynamic(mCurrentPage, userId, "", "", "",1);
    }

    @Override
    public void onLoadMore() {
        // Example: pageCount 3 and mCurrentPage 2 gives 3 >= 3, so the spinner is ended and no
        // request is sent.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
        } else {
            super.onLoadMore();
            mPresenter.getMineDynamic(mCurrentPage, userId, "", "", "",1);
        }
    }

    @Override
    public void showData(Object result, int requestCode) {
        super.showData(result, requestCode);
        if(requestCode == 14){
            PageData data = GsonUtils.getInstants().GsonToBean(result, PageData.class);
            pageCount = data.pageCount;
            List<DynamicBean> mList = GsonUtils.getInstants().GsonObjectToList2(data.data, new TypeToken<List<DynamicBean>>() {
            }.getType());
            // Page 0 replaces the adapter's rows and any later page is appended to them.
            if (mCurrentPage == 0) {
                adapter.setData(mList);
            } else {
                adapter.addItem(mList);
            }

            setTitleTxt("TA的动态("+data.total+")");
        }
    }

    private DynamicBean mSelectDynamic;

    @Override
    public void showData(Object result, int requestCode, View view) {
        super.showData(result, requestCode, view);
        // 32: like result, 33: reply result
        if (requestCode == 32) {
            // The result is the new like state. The count moves by one to match it, so the list
            // redraws without a fresh fetch.
            boolean likeState = (boolean) result;
            if (mSelectDynamic == null) return;
            mSelectDynamic.likeState = likeState;
            if (likeState) {
                mSelectDynamic.likeCounts++;
            } else {
                mSelectDynamic.likeCounts--;
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 33) {
            // The toast shows even when no item is remembered; only the count update needs one.
            XToast.showShort("评论成功");
            if (mSelectDynamic == null) return;
            mSelectDynamic.messageCounts++;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_her_dynamic;
    }
}
