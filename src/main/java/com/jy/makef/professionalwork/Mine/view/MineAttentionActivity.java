/*
 * Lists the users being followed, page by page, filtered by the text in et_name. Refresh and
 * load-more both read the filter box afresh and send it with mCurrentPage to getMineAttention, and
 * tag 0 replies fill or extend the adapter. Cancelling a follow from a row sends cancelAtten,
 * whose tag 1 reply triggers a reload through updata(). The right title button opens
 * AttenEachActivity.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.MineAttentionAdapter;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

//我的关注
public class MineAttentionActivity extends FatherActivity<MinePresenter> {
    private MineAttentionAdapter adapter;
    private EditText mEt;
    /**
     * Page total from the last tag 0 reply; while it is 0, load-more is blocked.
     */
    private int pageCount;

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_care);
        setRightTxt(getResources().getString(R.string.attention_each));
        mListView = findView(R.id.listview);
        mEt = findView(R.id.et_name);
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action restarts loading. Returning false leaves the
                // key's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updata();
                }
                return false;
            }
        });
    }


    @Override
    protected void onTitleRightClick() {
        launchWay(AttenEachActivity.class);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineAttentionAdapter(null, this) {
            @Override
            protected void OnItemCancelAtten(AttenUserBean userBean) {
                // The reply to this call arrives as tag 1 in showData, which reloads the list.
                mPresenter.cancelAtten(userBean.id, 2);
            }
        };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The filter is read on every request, so text edited without pressing search still
        // applies to the next load-more page.
        mPresenter.getMineAttention(mCurrentPage, getEditText(R.id.et_name), 1);
    }

    @Override
    public void onLoadMore() {
        // Example: after a reply with pageCount 1, mCurrentPage 0 gives 0+1>=1, so no second page
        // is requested.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getMineAttention(mCurrentPage, getEditText(R.id.et_name), 1);
    }

    @Override
    public void showData(Object o, int tag) {
        super.showData(o, tag);
        if (tag == 0) {
            PageData pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
            pageCount = pageData.pageCount;
            List<AttenUserBean> data = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<AttenUserBean>>() {
            }.getType());
            // A page-0 reply replaces the rows, so a new search drops earlier results.
            if (mCurrentPage == 0) {
                adapter.setData(data);
            } else {
                adapter.addItem(data);
            }
        } else if (tag == 1) {
            // A follow was cancelled, so the whole list is reloaded rather than one row removed.
            updata();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_attention;
    }
}
