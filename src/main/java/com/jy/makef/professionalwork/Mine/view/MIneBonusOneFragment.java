/*
 * Shows one of two paged lists, chosen by the "key_type" argument: TYPE_TUIJIAN loads reward
 * records through getReWardList, and any other value loads records through getWxLookedList.
 * TYPE_TUIJIAN is also the default when the fragment has no arguments. Refresh and load-more send
 * mCurrentPage to the presenter. showData parses the reply as PageData and stores its pageCount
 * for the next load-more check. A reply for page 0 replaces the adapter's rows, and later pages
 * are appended.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MineRecommendAdapter;
import com.jy.makef.professionalwork.Mine.adapter.WXLookedAdapter;
import com.jy.makef.professionalwork.Mine.bean.InviteBean;
import com.jy.makef.professionalwork.Mine.bean.WxLookedBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class MIneBonusOneFragment extends BaseFragment<MinePresenter> {

    private MineRecommendAdapter recommendAdapter;
    private WXLookedAdapter wxLookedAdapter;

    public static final int TYPE_TUIJIAN=1;
    public static final int TYPE_WX=2;
    /**
     * Stays TYPE_TUIJIAN only when there are no arguments at all. With arguments but no "key_type"
     * entry, getInt yields 0, which selects the WX list because only 1 counts as TYPE_TUIJIAN.
     */
    private int mType=TYPE_TUIJIAN;//标志位
    /**
     * Total pages from the last reply. It is 0 until the first reply arrives, so every load-more
     * is refused before then.
     */
    private int pageCount;

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            mType = arguments.getInt("key_type");
        }
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Both adapters are built even though only one is attached, so showData can fill whichever
        // list a reply belongs to.
        recommendAdapter = new MineRecommendAdapter(null,mActivity);
        wxLookedAdapter = new WXLookedAdapter(null,mActivity);
        if (mType==TYPE_TUIJIAN){
            mListView.setAdapter(recommendAdapter);
        }else {
            mListView.setAdapter(wxLookedAdapter);
        }
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // mCurrentPage is read after super.onRefresh(), so the request uses whatever page the base
        // class has just set.
        if (mType==TYPE_TUIJIAN){
            mPresenter.getReWardList(mCurrentPage);
        }else{
            mPresenter.getWxLookedList(mCurrentPage);
        }
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3 and mCurrentPage 2, 2+1>=3 holds, so the footer is closed and
        // no request is sent.
        if (mCurrentPage+1>=pageCount){
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        if (mType==TYPE_TUIJIAN){
            mPresenter.getReWardList(mCurrentPage);
        }else{
            mPresenter.getWxLookedList(mCurrentPage);
        }
    }

    @Override
    public void showData(Object o, int tag) {
        super.showData(o, tag);
        // Tag 0 carries the reward list and tag 1 the WX list; other tags are ignored here.
        if (tag==0){//推荐
            PageData pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
            pageCount = pageData.pageCount;
            List<InviteBean> data = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<InviteBean>>() { }.getType());
            // Page 0 replaces all rows so a refresh drops old ones; any later page appends.
            if (mCurrentPage==0){
                recommendAdapter.setData(data);
            }else{
                recommendAdapter.addItem(data);
            }
        }else if (tag==1){//微信
            PageData pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
            pageCount = pageData.pageCount;
            List<WxLookedBean> data = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<WxLookedBean>>() { }.getType());
            if (mCurrentPage==0){
                wxLookedAdapter.setData(data);
            }else{
                wxLookedAdapter.addItem(data);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_bonuse_one;
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }
}
