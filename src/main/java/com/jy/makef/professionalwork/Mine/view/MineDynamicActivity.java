/*
 * Lists the signed-in user's own posts page by page and handles likes and replies on them. Refresh
 * and load-more both call getMineDynamic with the current page and the user id. The type-14
 * response replaces the list on page 0 and appends on later pages, and its pageCount limits
 * further loading. The adapter's like and reply callbacks store the tapped post in mSelectDynamic.
 * The three-argument showData then updates that post's counts in place and redraws without a
 * reload.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.adapter.MineDynamicAdapter;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.Near.view.DynamicReleaseActivity;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;

import java.util.List;

/*Description:[我的动态]
 */

public class MineDynamicActivity extends FatherActivity<MinePresenter> {
    private MineDynamicAdapter adapter;
    /**
     * Total pages from the last type-14 response. It is 0 until that arrives, so load-more is
     * refused before the first page (0 + 1 >= 0).
     */
    private int pageCount;
    /**
     * Target of the last like or reply; the response handlers change its counts in place.
     */
    private DynamicBean mSelectDynamic;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_dynamic;
    }

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_dynamic);
        mListView = findView(R.id.listview);
        registClick(R.id.ll_release);

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineDynamicAdapter(null,this) {
            @Override
            protected void OnClickReply(DynamicBean data, String msg) {
                // Stored before the request so the reply response knows which post to update.
                mSelectDynamic = data;
                mPresenter.reply(data.releaseNews.id, msg, "", data.releaseNews.id);
            }

            @Override
            protected void OnClickLike(DynamicBean data, View view) {
                mSelectDynamic = data;
                // Sends the opposite of the current like state: a liked post (true) sends false,
                // which unlikes it.
                mPresenter.like(data.releaseNews.id, !data.likeState, data.releaseNews.id, "", view);
            }

            @Override
            protected void deletePinglun(DynamicBean data) {

            }
        };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_release) {
            launchWay(DynamicReleaseActivity.class,null,DynamicReleaseActivity.TYPE_USERDYNA);
        }

    }
    @Override
    public void onRefresh() {
        super.onRefresh();
        User user = Session.getInstance().getUser(this);
        if(user==null||user.userInfo==null){
            ((XRecyclerView) mListView).refreshComplete();
            return;
        }
        mPresenter.getMineDynamic(mCurrentPage, user.userInfo.id, "", "", "", 1);
    }
    @Override
    public void onLoadMore() {
        // Pages count from 0, as showData treats page 0 as the first. With pageCount 3, requests
        // stop once mCurrentPage is 2.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        User user = Session.getInstance().getUser(this);
        if(user==null||user.userInfo==null){
            return;
        }
        mPresenter.getMineDynamic(mCurrentPage, user.userInfo.id, "", "", "", 1);
    }

    @Override
    public void showData(Object b, int type) {
        super.showData(b, type);
        if (type == 14) {
            PageData pageData = GsonUtils.getInstants().GsonToBean(b, PageData.class);
            // Stores the page total that onLoadMore checks before each further request.
            pageCount = pageData.pageCount;
            List<DynamicBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<DynamicBean>>() {
            }.getType());
            // Page 0 means a fresh load and replaces the list; later pages are appended after it.
            if (mCurrentPage == 0)
                adapter.setData(list);
            else
                adapter.addItem(list);
        }else if(type==32){
            // This two-argument type-32 path reloads the whole list through updata, while the
            // three-argument variant updates a single post.
            updata();
        }else if(type==33){
            XToast.showShort("评论成功");
        }
    }

    @Override
    public void showData(Object b, int type, View view) {
        super.showData(b, type, view);
        if(type==32){
            // b carries the new like state. The count moves by one, so liking a post with 4 likes
            // shows 5, and unliking it shows 3.
            boolean isSelect = (boolean)b;
            if(mSelectDynamic==null)
                return;
            mSelectDynamic.likeState = isSelect;
            if(isSelect){
                mSelectDynamic.likeCounts++;
            }else {
                mSelectDynamic.likeCounts--;
            }
            adapter.notifyDataSetChanged();
        }else if(type==33){
            XToast.showShort("评论成功");
            if(mSelectDynamic==null)
                return;
            // Increases the stored post's reply count by one and redraws instead of reloading.
            mSelectDynamic.messageCounts++;
            adapter.notifyDataSetChanged();
        }
    }
}
