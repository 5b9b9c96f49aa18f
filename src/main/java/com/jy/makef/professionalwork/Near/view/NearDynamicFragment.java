/*
 * Shows a paged list of nearby posts, loaded through NearPresenter and drawn by
 * MineDynamicAdapter. Refresh and load-more ask getNearDynamic for the inherited mCurrentPage.
 * Results return through showData with a type code: 0 carries a page, 32 reports a like and 33
 * reports a reply. Like and reply clicks first store the clicked post in mSelectDynamic, so the
 * matching result can change that post's counts in place. The pageCount from the last page limits
 * load-more.
 */
package com.jy.makef.professionalwork.Near.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MineDynamicAdapter;
import com.jy.makef.professionalwork.Near.presenter.NearPresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.XToast;

import java.util.List;

public class NearDynamicFragment extends BaseFragment<NearPresenter> {

    private MineDynamicAdapter adapter;
    /**
     * Total page count from the last page response. It stays 0 until the first response, so
     * load-more stops early, because 0 + 1 >= 0.
     */
    private int pageCount;
    /**
     * Only the latest click is kept, so each like or reply result is applied to whichever post was
     * clicked last.
     */
    private DynamicBean mSelectDynamic;  //记录当前点击的内容的目标动态

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near_dynamic;
    }

    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
        registClick(R.id.ll_release);
        registClick(R.id.tv_refresh);
    }

    @Override
    protected NearPresenter createPresenter() {
        return new NearPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data and is filled by setData once page 0 arrives.
        adapter = new MineDynamicAdapter(null, mActivity) {

            @Override
            protected void OnClickReply(DynamicBean bean, String content) {
                mSelectDynamic = bean;
                // The reply targets the post itself: its releaseNews.id goes in both id positions,
                // with an empty string between them.
                mPresenter.reply(bean.releaseNews.id, content, "", bean.releaseNews.id);
            }

            @Override
            protected void OnClickLike(DynamicBean bean, View v) {
                mSelectDynamic = bean;
                // The requested state is the opposite of likeState, so a liked post sends false.
                // The view v is passed on and comes back in showData(data, type, view).
                mPresenter.like(bean.releaseNews.id, !bean.likeState, bean.releaseNews.id, "", v);
            }

            @Override
            protected void deletePinglun(DynamicBean bean) {

            }
        };
        adapter.hideTime(true);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_release:
                launchWay(DynamicReleaseActivity.class, null, DynamicReleaseActivity.TYPE_USERDYNA);
                break;
            case R.id.tv_refresh:
                updata();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getNearDynamic(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3 and mCurrentPage 2, 2 + 1 >= 3, so loadMoreComplete ends the
        // spinner and no request is sent. The cast needs the list view to be an XRecyclerView.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        // The request reads mCurrentPage after the base call, so it includes any page change that
        // call makes.
        super.onLoadMore();
        mPresenter.getNearDynamic(mCurrentPage);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                // The payload becomes a PageData first, and page.data is then converted separately
                // into DynamicBean items. The TypeToken keeps the generic element type.
                PageData page = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                pageCount = page.pageCount;
                List<DynamicBean> list = GsonUtils.getInstants().GsonObjectToList2(page.data, new TypeToken<List<DynamicBean>>() {
                }.getType());
                // Page 0 replaces the adapter's content; every later page is appended.
                if (mCurrentPage == 0) {
                    adapter.setData(list);
                } else {
                    adapter.addItem(list);
                }
                break;
            // A 32 that arrives through the two-argument form reloads the whole list. The
            // three-argument form changes only the selected post.
            case 32:
                updata();
                break;
            case 33:  //评论
                XToast.showShort("评论成功");
                break;
        }
    }

    @Override
    public void showData(Object data, int type, View view) {
        super.showData(data, type, view);
        switch (type) {
            case 32:  //点赞
                // Here data must be a Boolean holding the new like state. Example: likeCounts 5
                // with isLike true becomes 6; with false it becomes 4.
                boolean isLike = (boolean) data;
                // If no post has been clicked, nothing is changed.
                if (mSelectDynamic == null) {
                    return;
                }
                mSelectDynamic.likeState = isLike;
                if (isLike) {
                    mSelectDynamic.likeCounts++;
                } else {
                    mSelectDynamic.likeCounts--;
                }
                adapter.notifyDataSetChanged();
                break;
            case 33:  //评论
                // The toast comes before the null check, so it shows even when no post is
                // selected.
                XToast.showShort("评论成功");
                if (mSelectDynamic == null) {
                    return;
                }
                // The reply count goes up by one locally instead of reloading the list.
                mSelectDynamic.messageCounts++;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
