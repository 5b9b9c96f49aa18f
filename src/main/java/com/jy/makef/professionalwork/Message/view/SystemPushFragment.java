/*
 * Shows a paged list of system push entries and reloads it whenever an EventBus MESSAGE_UPDATE
 * event arrives. The fragment registers on the default EventBus in initView and unregisters in
 * onDestroy, so events reach it only between those two calls. Loading runs through
 * MessagePresenter.getPushList(mCurrentPage). showData stores the page count, replacing the list
 * on page 0 and appending on later pages.
 */
package com.jy.makef.professionalwork.Message.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.EventBean;
import com.jy.makef.bean.EventCode;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Message.adapter.SystemPushAdapter;
import com.jy.makef.professionalwork.Message.bean.SysPushBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemPushFragment extends BaseFragment<MessagePresenter> {


    private int pageCount;
    private SystemPushAdapter adapter;

    @Override
    protected void initView() {

        mListView = findView(R.id.listview);
        // Paired with the unregister in onDestroy; EventBus throws if the same instance registers
        // twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initData(Bundle bundle) {

        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new SystemPushAdapter(null, mActivity);
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getPushList(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Same zero-based stop rule as the notice list: while pageCount is still 0, or once the
        // last page is shown, the footer is closed and no request is made.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getPushList(mCurrentPage);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                pageCount = pageData.pageCount;
                List<SysPushBean> datas = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<SysPushBean>>() {
                }.getType());
                if (mCurrentPage == 0) {
                    adapter.setData(datas);
                } else {
                    adapter.addItem(datas);
                }
                break;
            case 4:
                ((SystemNoticeActivity) getActivity()).getNum();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs the reload on the UI thread even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        switch (event.code) {
            case EventCode.MESSAGE_UPDATE:
                updata();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_push;
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }
}
