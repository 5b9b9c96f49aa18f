/*
 * Lists one kind of gift, received or sent, chosen by the "key_type" argument, in pages fetched
 * through MinePresenter.getUserGift. For received gifts a bottom bar lets the user enter a
 * selection mode, select gifts one by one through the adapter callback or all at once, see their
 * summed price on the submit button, and submit the selected ids with reviceGift. Presenter
 * results come back through showData: index 0 is a page of gifts, and index 1 is a recycled amount
 * that opens MinePropReceActivity. mStatus switches between STATUS_COMMON and STATUS_SELETED, and
 * changeBtn pushes it to the button text, the select-all row and the adapter.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MinePropAdapter;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物
 */
public class MinePropFragment extends BaseFragment<MinePresenter> {


    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECE = 2;
    private int mType = TYPE_RECE;
    public static final int STATUS_COMMON = 17;
    public static final int STATUS_SELETED = 18;
    private int mStatus = STATUS_COMMON;

    private MinePropAdapter adapter;
    /**
     * This is the page total from the latest response, and onLoadMore uses it to stop paging.
     */
    private int pageCount;

    @Override
    protected void initView() {
        // Arguments must be set before the fragment is shown; MinePropActivity always supplies
        // them.
        mType = getArguments().getInt("key_type", TYPE_RECE);
        showBtn();
        registClick(R.id.tv_submit);
        registClick(R.id.ll_all_select);
        mListView = findView(R.id.listview);
    }

    /**
     * 发出的礼物不显示按钮
     */
    private void showBtn() {
        // The bar is visible only for received gifts with a non-empty list. initView calls this
        // before the adapter exists, so the bar starts hidden, and showData calls it again after
        // each page.
        int visibility = View.GONE;
        if (mType == TYPE_RECE) {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                visibility = View.VISIBLE;
            }
        }
        findView(R.id.ll_btn).setVisibility(visibility);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // changeItemBtn adds up giftPrice over the selected gifts and refreshes the button. For
        // example, selected prices 1.5 and 2 give 3.5.
        adapter = new MinePropAdapter(null, mActivity, mType) {
            @Override
            protected void changeItemBtn() {
                List<GiftBean> gifts = adapter.getList();
                List<String> ids = new ArrayList<>();
                // On an empty list it returns without touching the button.
                if (gifts == null || gifts.size() == 0) {
                    return;
                }
                double num = 0;
                for (GiftBean gift : gifts) {
                    if (gift.selected) {
                        ids.add(gift.id);
                        num = num + gift.giftPrice;
                    }
                }
                changeBtn(num);
            }
        };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_submit: {
                double num = 0;
                // The first tap enters selection mode. The second tap sends the selected ids with
                // their summed price and leaves it. If nothing is selected, a toast is shown and
                // selection mode stays.
                if (mStatus == STATUS_COMMON) {
                    mStatus = STATUS_SELETED;
                } else {
                    //点击回收
                    List<GiftBean> gifts = adapter.getList();
                    List<String> ids = new ArrayList<>();
                    if (gifts == null || gifts.size() == 0) {
                        return;
                    }
                    for (GiftBean gift : gifts) {
                        if (gift.selected) {
                            ids.add(gift.id);
                            num = num + gift.giftPrice;
                        }
                    }
                    if (ids.size() == 0) {
                        XToast.showShort("请选择要回收的礼物");
                        return;
                    }
                    mStatus = STATUS_COMMON;
                    mPresenter.reviceGift(ids, num);
                }
                // When entering selection mode num is still 0, so the button starts at a zero
                // total. After a submit it carries the total just sent.
                changeBtn(num);
            }
            break;
            case R.id.ll_all_select: {
                double num = 0;
                LinearLayout ll = findView(R.id.ll_all_select);
                // The row's selected state flips, and the adapter receives the new state so it can
                // select or clear every item.
                ll.setSelected(!ll.isSelected());
                adapter.changeType(ll.isSelected());
                //处理数量
                List<GiftBean> gifts = adapter.getList();
                List<String> ids = new ArrayList<>();
                if (gifts == null || gifts.size() == 0) {
                    // On an empty list the toggle still reaches the adapter, but the button text
                    // is not refreshed.
                    return;
                }
                for (GiftBean gift : gifts) {
                    if (gift.selected) {
                        ids.add(gift.id);
                        num = num + gift.giftPrice;
                    }
                }
                changeBtn(num);
            }
            break;
        }
    }

    private void changeBtn(double num) {
        // The select-all row is visible only in selection mode. The submit text picks its string
        // resource by status and formats num to two decimals with doubleRetain2.
        findView(R.id.ll_all_select).setVisibility(mStatus == STATUS_COMMON ? View.GONE : View.VISIBLE);
        setText(R.id.tv_submit, getResources().getString(mStatus == STATUS_COMMON ? R.string.recycling : R.string.recycling_immi, NumericalUtils.doubleRetain2(num)));
        adapter.changeStatus(mStatus);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Requests page mCurrentPage for this fragment's type. Results arrive at showData with
        // index 0.
        mPresenter.getUserGift(mCurrentPage, mType);
    }

    @Override
    public void onLoadMore() {
        // mCurrentPage is a zero-based page index. With pageCount 3 and page 2 loaded, 2 + 1 >= 3,
        // so load-more ends without a request.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
        } else {
            super.onLoadMore();
            mPresenter.getUserGift(mCurrentPage, mType);
        }
    }

    @Override
    public boolean isHasEmpty() {
        return true;
    }

    @Override
    public void showData(Object o, int index) {
        super.showData(o, index);
        switch (index) {
            case 1: {
                // The object is cast directly, so the presenter must deliver a boxed Double for
                // index 1.
                double amount = (double) o;
                launchWay(MinePropReceActivity.class, NumericalUtils.doubleRetain2(amount));
            }
            break;
            case 0: {
                PageData pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
                pageCount = pageData.pageCount;
                List<GiftBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<GiftBean>>() {
                }.getType());
                // Pages after the first are appended, and page 0 replaces the list.
                if (mCurrentPage > 0) {
                    adapter.addItem(list);
                } else {
                    adapter.setData(list);
                }
                // Recomputes bar visibility now that the list may have become empty or non-empty.
                showBtn();
            }
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_prop;
    }


}
