/*
 * Shows a paged list of notices of one kind and lets the user answer a notice from a popup. The
 * kind is the integer under "key_type" in the fragment arguments, TYPE_ZAN by default. initView
 * reads the kind and finds the list, initData attaches a SystemNoticeAdapter and starts the first
 * load through updata(), and onRefresh and onLoadMore ask MessagePresenter for page mCurrentPage
 * of that kind. Results come back through showData, which stores the page count; the first page
 * replaces the list and later pages are appended. Replies go through the same presenter and end in
 * a toast.
 */
package com.jy.makef.professionalwork.Message.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Message.adapter.SystemNoticeAdapter;
import com.jy.makef.professionalwork.Message.bean.NoticeBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.XToast;
import com.jy.makef.view.popupwindow.CommEditPopupWindow;
import com.jy.makef.view.popupwindow.ReplyPopupWindow;

import java.util.List;

public class SystemNoticeFragment extends BaseFragment<MessagePresenter> {


    public static final int TYPE_ZAN = 1;         //赞
    public static final int TYPE_PING = 2; //评论
    private int mType = TYPE_ZAN;
    /**
     * Total pages from the last list response; it stays 0 until the first response arrives, so
     * load-more stops at once before that.
     */
    private int pageCount;
    private SystemNoticeAdapter adapter;

    @Override
    protected void initView() {
        try {
            // mType feeds both the adapter built in initData and every getNotice call, so it has
            // to be settled here.
            mType = getArguments().getInt("key_type", TYPE_ZAN);
        } catch (Exception e) {
            // no arguments: keep the default type
        }

        mListView = findView(R.id.listview);


    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initData(Bundle bundle) {

        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data; its reply and sayHi hooks are overridden here so the
        // popups can reach mPresenter.
        adapter = new SystemNoticeAdapter(null, mActivity, mType) {
            @Override
            protected void reply(NoticeBean bean) {
                CommEditPopupWindow window = new CommEditPopupWindow(mActivity, "评论回复") {
                    @Override
                    protected void onItemConfirm(String content) {
                        // Sends the typed text with the notice's id and rnId; the outcome arrives
                        // later through showData.
                        mPresenter.reply(bean.id, content, bean.id, bean.rnId);
                    }
                };
                // Assumes mContext is a BaseActivity, because the popup is centred over that
                // activity's decor view.
                window.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }

            @Override
            protected void sayHi(NoticeBean bean) {
                ReplyPopupWindow window = new ReplyPopupWindow(mContext, 0, bean) {
                    @Override
                    protected void OnItemSend(String message) {
                        // Uses the three-argument reply with the typed message, the notice's pid
                        // and its userId.
                        mPresenter.reply(message, bean.pid, bean.userId);
                    }
                };
                window.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
        };
        mListView.setAdapter(adapter);
        updata();

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getNotice(mCurrentPage, mType);


    }

    @Override
    public void onLoadMore() {
        // Pages count from 0: with pageCount 3, once page 2 is shown 2+1>=3 holds, so the footer
        // is closed and no request goes out.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getNotice(mCurrentPage, mType);

    }


    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
                pageCount = pageData.pageCount;
                List<NoticeBean> datas = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<NoticeBean>>() {
                }.getType());
                // Page 0 means a fresh load, so the list is replaced; any later page is appended
                // to what is shown.
                if (mCurrentPage == 0) {
                    adapter.setData(datas);
                } else {
                    adapter.addItem(datas);
                }
                break;
            case 3:
                XToast.showShort("操作成功");
                break;


        }
    }

    @Override
    public void showData(Object data, int type, View v) {
        super.showData(data, type, v);
        switch (type) {
            case 33:
                XToast.showShort("回复完成");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_notice;
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }
}
