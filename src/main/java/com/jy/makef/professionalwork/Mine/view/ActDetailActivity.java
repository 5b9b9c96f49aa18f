/*
 * Shows one activity's detail together with its comment feed. getParams_2 reads the ActionBean
 * from the intent, doOperate builds the adapter around it, and onRefresh asks MinePresenter for
 * fresh details. A successful type 0 response replaces the bean, updates the sign-up button and
 * requests the first comment page. Comment pages arrive as type 14: each one stores pageCount for
 * onLoadMore and then replaces or extends the adapter's list, depending on mCurrentPage. Like,
 * comment, delete and sign-up results show a toast and then call updata.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.ActDetailAdapter;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.Near.view.DynamicReleaseActivity;
import com.jy.makef.professionalwork.Near.view.EvaluteActivity;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.XToast;

import java.util.List;

public class ActDetailActivity extends FatherActivity<MinePresenter> {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_UN = 10;
    public static final int TYPE_PING = 11;

    private ActDetailAdapter adapter;
    private ActionBean mBean;
    private String mId;
    /**
     * Total number of comment pages from the last type 14 response. It stays 0 until one arrives,
     * so onLoadMore requests nothing before then.
     */
    private int pageCount;

    @Override
    protected void initView() {
        initTitleBar(R.string.act_detail);
        mListView=findView(R.id.listview);
        registClick(R.id.tv_evalute);
        registClick(R.id.tv_baoming);
        // showDetail does nothing while adapter is null, and doOperate passes mBean to the adapter
        // it creates. Either way the bean reaches the adapter.
        showDetail(mBean);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        // key_data must hold a serializable ActionBean. Without one, the screen shows a toast and
        // closes, and mId stays null.
        mBean = (ActionBean) getIntent().getSerializableExtra("key_data");
        if (mBean == null){
            XToast.showShort("无活动信息");
            finish();
            return;
        }
        mId  = mBean.id;
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActDetailAdapter(null,this){
            @Override
            protected void OnItemClickLike(DynamicBean dyBean, View view) {
                // Sends the opposite of the current likeState, so each tap toggles the like.
                mPresenter.like(dyBean.releaseNews.id, !dyBean.likeState, dyBean.releaseNews.id, "", view);
            }

            @Override
            protected void OnItemClickReply(DynamicBean dyBean, String content) {
                mPresenter.reply(dyBean.releaseNews.id, content, "", dyBean.releaseNews.id);
            }
            @Override
            protected void deletepin(DynamicBean commentBean) {
                mPresenter.deletePinglun(commentBean.releaseNews.id);
            }
        };
        adapter.setActData(mBean);
        mListView.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh reloads only the detail. The comment list is requested afterwards from the
        // type 0 branch of showData.
        mPresenter.getActionDetail(mId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updata();
    }

    @Override
    public void onLoadMore() {
        // Past the last page this only ends the load-more indicator. super.onLoadMore is skipped,
        // so page state is left alone. For example, with pageCount 3, mCurrentPage 2 (pages count
        // from 0) requests nothing.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView)mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getMineDynamic(mCurrentPage, "", mId, "", "", 5);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_send_dynamic:
                launchWay(DynamicReleaseActivity.class,"动态的名字");
                break;
            case R.id.tv_baoming:
                mPresenter.jionAction(mId);
                break;
            case R.id.tv_evalute:
                launchWay(EvaluteActivity.class,mId);
                break;
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
              BaseData  baseData=GsonUtils.getInstants().GsonToBean(data,BaseData.class);
              // Only a code of 1 updates the screen. Any other code leaves the previous bean and
              // comment list in place.
              if (baseData.code==1){
                  mBean=GsonUtils.getInstants().GsonToBean(baseData.data,ActionBean.class);
                  showDetail(mBean);
                  if (mBean!=null){
                      setVisibility(R.id.ll_ping,View.VISIBLE);
                      // The sign-up button is hidden once the server reports hasJoin, and shown
                      // again if a later response says otherwise.
                      setVisibility(R.id.tv_baoming,mBean.hasJoin?View.GONE:View.VISIBLE);
                  }
                  mPresenter.getMineDynamic(mCurrentPage, "", mId, "", "", 5);
              }
                break;
            case 10:
                showToast("参与活动成功");
                updata();
                break;
            case 14://动态的评论
                PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                // Saved for onLoadMore. For example, pageCount 3 allows pages 0, 1 and 2 to be
                // requested.
                pageCount = pageData.pageCount;
                List<DynamicBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<DynamicBean>>() {
                }.getType());
                // Page 0 replaces the adapter's list, as after a refresh, while later pages are
                // appended.
                if (mCurrentPage == 0) {
                    adapter.setDyList(list,pageData.total);

                } else {
                    adapter.addDyList(list,pageData.total);

                }
                break;
            case 32:
                // data must be a Boolean: true after a like, false after an unlike. A null would
                // fail when unboxed in the if below.
                Boolean isLike=(Boolean)data;
                if (isLike){
                    showToast("点赞成功");
                }else {
                    showToast("取消点赞成功");
                }
                updata();
                break;
            case 33://评论数据
                XToast.showShort("评论成功");
                updata();
                break;
            case 34:
                showToast("删除成功");
                updata();
                break;
        }
    }

    @Override
    public void showData(Object data, int type, View view) { //动态点赞、评论
        // This overload repeats the like and comment handling of the two-argument showData, so
        // change both together when editing the messages.
        super.showData(data, type, view);
        switch (type) {
            case 32:
                Boolean isLike = (Boolean) data;
                if (isLike) {
                    showToast("点赞成功");
                } else {
                    showToast("取消点赞成功");
                }
                updata();
                break;
            case 33://评论数据
                XToast.showShort("评论成功");
                updata();
                break;
        }
    }

    private void showDetail(ActionBean bean) {
        // Skips the update while no adapter exists yet.
        if (adapter!=null){
            adapter.setActData(bean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_act_detail;
    }
}
