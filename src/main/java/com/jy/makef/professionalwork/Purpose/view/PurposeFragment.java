/*
 * Fetches pages of recommended users, filtered by a SearchBean, and feeds them into a swipeable
 * card stack. When the stack asks for more, the page index advances, and it wraps to 0 once it
 * reaches the total page count from the last response. The search popup and the refresh button
 * both restart from page 0. The refresh button also drops every filter. Responses arrive in
 * showData under request code 0, where an empty later page triggers a restart from page 0 instead
 * of updating the cards.
 */
package com.jy.makef.professionalwork.Purpose.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;
import com.jy.makef.professionalwork.Purpose.presenter.PurposePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.view.popupwindow.NearPeeopleFiltPopupWindow;
import com.jy.makef.view.stacklayout.TinderCardView;
import com.jy.makef.view.stacklayout.TinderStackLayout;

import java.util.ArrayList;
import java.util.List;

public class PurposeFragment extends BaseFragment<PurposePresenter> {

    private TinderStackLayout tinderStackLayout;
    private ArrayList<User> mList;
    /**
     * Shared with the popup, which edits it in place; the refresh button swaps it for a fresh
     * instance.
     */
    private SearchBean searchBean = new SearchBean();
    private NearPeeopleFiltPopupWindow popupWindow;
    // 总页码
    private int pagecount = 1;

    @Override
    protected void initView() {
        initTitleBar(findView(R.id.rl_title));
        registClick(R.id.iv_search);
        registClick(R.id.iv_refsh);
    }

    @Override
    protected PurposePresenter createPresenter() {
        return new PurposePresenter(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void setTitleShow(boolean isTop, float bg_alpha) {
        if (isTop) {
            findView(R.id.rl_title).setVisibility(View.VISIBLE);
            // bg_alpha is truncated to an int and used as the alpha of white, so 127.9 gives a
            // half-transparent white title bar.
            findView(R.id.rl_title).setBackgroundColor(Color.argb((int)bg_alpha, 0xff, 0xff, 0xff));
        } else {
            findView(R.id.rl_title).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getCommenndUserList();

        mList = new ArrayList<>();
        tinderStackLayout = findView(R.id.tinderStackLayout);
        tinderStackLayout.setLoadMore(new TinderCardView.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                // With pagecount 3, successive loads request pages 1, 2, 3 and then wrap to 0.
                if (mCurrentPage >= pagecount) {
                    mCurrentPage = 0;
                } else {
                    mCurrentPage++;
                }
                getCommenndUserList();
            }
        });
    }

    private void getCommenndUserList() {
        mPresenter.getCommenndUserList(mCurrentPage, searchBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search: {
                if (popupWindow == null) {
                    // Built once and reused. It holds this searchBean, so edits in the popup
                    // change the filter, and a submit or a reset restarts from page 0.
                    popupWindow = new NearPeeopleFiltPopupWindow(mActivity, searchBean) {
                        @Override
                        protected void OnSubmitClick() {
                            mCurrentPage = 0;
                            getCommenndUserList();
                        }

                        @Override
                        protected void resetSearch() {
                            mCurrentPage = 0;
                            getCommenndUserList();
                        }
                    };
                }
                // Anchored to the bottom of the window's decor view.
                popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.iv_refsh: {
                // Restart from page 0 with empty filters. The popup is dropped because it holds
                // the old SearchBean, so the next search tap builds one bound to the new bean.
                mCurrentPage = 0;
                searchBean = new SearchBean();
                popupWindow = null;
                getCommenndUserList();
            }
            break;
        }
    }

    @Override
    public void showData(Object result, int requestCode) {
        super.showData(result, requestCode);
        if (requestCode == 0) {
            PageData mData = GsonUtils.getInstants().GsonToBean(result, PageData.class);
            // Refreshed on every response, so the wrap check in onLoad uses the latest total.
            pagecount = mData.pageCount;
            List<User> mTempList = GsonUtils.getInstants().GsonObjectToList2(mData.data, new TypeToken<List<User>>() {
            }.getType());
            // an empty page past the first one restarts from the first page
            if ((mTempList == null || mTempList.size() == 0) && mCurrentPage != 0) {
                mCurrentPage = 0;
                getCommenndUserList();
            } else {
                // Reached for page 0 even when it comes back null or empty, so the stack gets that
                // list as is.
                tinderStackLayout.setDatas(mTempList, this);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purpose;
    }
}
