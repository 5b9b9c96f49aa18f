/*
 * Shows one post (a DynamicBean from the intent) with its author, text, picture grid, like count
 * and a paged comment list, and sends the user's actions to MinePresenter. getParams_2 reads the
 * extras into mBean and hideMore, initViewData fills the header from mBean on every onResume, and
 * doOperate builds the comment adapter and starts loading. Presenter results come back through the
 * two showData overloads, keyed by an int type; they change mBean or the tapped comment in place
 * and redraw the affected views. The comment list pages through onRefresh and onLoadMore, using
 * mCurrentPage and the pageCount from the last response.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.CommentAdapter;
import com.jy.makef.professionalwork.Mine.adapter.DynaDetailPicAdapter;
import com.jy.makef.professionalwork.Mine.bean.CommentsBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.XToast;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.popupwindow.BalancePopupWindow;
import com.jy.makef.view.popupwindow.CommSelectPopupWindow;
import com.jy.makef.view.popupwindow.PassWordPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicDetailActivity extends FatherActivity<MinePresenter> {

    /**
     * Post shown here, taken from the "key_data" extra; the like and paid-view handlers edit its
     * likeState, likeCounts and hasLook in place, so the next initViewData shows those values.
     */
    private DynamicBean mBean;
    private CommentAdapter adapter;
    private EditText mEt;
    /**
     * Read from the "key_boolean" extra; true hides the more-menu button.
     */
    private boolean hideMore;
    /**
     * Comment whose like button was tapped last; the type 32 result with a view updates this bean,
     * so it is set before the like request is sent.
     */
    private CommentsBean mSelectComment;
    /**
     * Total page count from the last comments response; it stays 0 until one arrives, so until
     * then onLoadMore sends nothing.
     */
    private int pageCount;

    @Override
    protected void initView() {
        initTitleBar(findView(R.id.ll_title));
        mListView = findView(R.id.listview);
        mEt = findView(R.id.et_pinlun);
        registClick(R.id.iv_more);
        registClick(R.id.tv_back);
        registClick(R.id.iv_zan);
        // hideMore is read in getParams_2, so that must run before initView for the menu to be
        // hidden.
        setVisibility(R.id.iv_more, hideMore ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViewData();
    }

    /**
     * Fills every header view from mBean and rebuilds the picture adapter, so changes made to
     * mBean while another screen was open show on return. With no post it closes the activity
     * before touching any view, and each userInfo, userVip and releaseNews read is guarded because
     * any of them may be null.
     */
    private void initViewData() {
        if (mBean == null) {
            finish();
            return;
        }
        ImageUtil.setCircleHeaderImage(this, mBean.userInfo != null ? mBean.userInfo.headImg : "", findView(R.id.iv_head));
        setText(R.id.tv_name, mBean.userInfo != null ? mBean.userInfo.nickname : "");
        findView(R.id.ll_sex).setSelected(mBean.userInfo != null && mBean.userInfo.sex == 1);
        setText(R.id.tv_age, mBean.userInfo != null ? mBean.userInfo.age + "" : "");
        // The label is "VIP" plus vipState, e.g. "VIP2", but the badge is visible only when
        // vipState is 2; with no userVip the text is "VIP0" and the badge is hidden.
        setText(R.id.tv_vip, mBean.userVip != null ? "VIP" + mBean.userVip.vipState : "VIP0");
        setVisibility(R.id.tv_vip, mBean.userVip != null && mBean.userVip.vipState == 2 ? View.VISIBLE : View.GONE);
        // The real-name badge shows if any one of wxValidState, idValidState or alipayValidState
        // is 1.
        setVisibility(R.id.tv_realname, mBean.userInfo != null && (mBean.userInfo.wxValidState == 1 || mBean.userInfo.idValidState == 1 || mBean.userInfo.alipayValidState == 1) ? View.VISIBLE : View.GONE);
        setText(R.id.tv_time, mBean.releaseNews != null ? TimeUtil.formatSQLDate(mBean.releaseNews.releaseTime) : "");
        setText(R.id.tv_content, mBean.releaseNews != null ? mBean.releaseNews.content : "");
        RecyclerView listview1 = findView(R.id.listview1);
        listview1.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter calls back with an image id: OnItemXiaohui sends look with an empty
        // password, while OnItemLook first opens a password popup priced at the post's lookMoney
        // and sends look with the entered password. Both results arrive as type 70.
        DynaDetailPicAdapter picAdeapter = new DynaDetailPicAdapter(mBean.releaseNewsImgList, this, mBean) {
            @Override
            protected void OnItemXiaohui(final String id) {
                mPresenter.look(id, "");
            }

            @Override
            protected void OnItemLook(final String id) {
                PassWordPopupWindow window = new PassWordPopupWindow(mContext, DynamicDetailActivity.this.mBean.releaseNews.lookMoney, "付费查阅") {
                    @Override
                    protected void payBypsw(String psw, PassWordPopupWindow window) {
                        mPresenter.look(id, psw);
                        window.dismiss();
                    }
                };
                window.hideMoney();
                window.showBtnMoney();
                // Anchored to the decor view at the bottom edge, so the popup appears over the
                // whole screen.
                window.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        };
        // onResume runs this again, so the spacing is added only once
        if (listview1.getItemDecorationCount() == 0) {
            listview1.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 10 px below and to the right of each cell of the 3-column grid.
                    outRect.bottom = 10;
                    outRect.right = 10;
                }
            });
        }
        listview1.setAdapter(picAdeapter);
        setText(R.id.tv_like_number, getResources().getString(R.string.number_like, mBean.likeCounts));
        setText(R.id.tv_comments, getResources().getString(R.string.all_comments, mBean.messageCounts));
        setVisibility(R.id.flex_container, View.GONE);
        findView(R.id.iv_zan).setSelected(mBean.likeState);

        // Each resume sets a new listener in place of the old one. On the send action, a blank
        // trimmed text only shows a toast; otherwise reply gets the post id as both its first and
        // fourth argument with an empty third. Returning false leaves the action to default
        // handling.
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    final String content = mEt.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        XToast.showShort("请输入评论内容");
                        return false;
                    } else {
                        mPresenter.reply(mBean.releaseNews.id, content, "", mBean.releaseNews.id);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        hideMore = getIntent().getBooleanExtra("key_boolean", false);
        mBean = (DynamicBean) getIntent().getSerializableExtra("key_data");
    }

    @Override
    protected void doOperate() {
        // The comment list starts with no data, and the adapter's delete and like callbacks send
        // requests keyed by the comment's releaseNewsMessage id.
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(null, this) {
            @Override
            protected void deletePinglun(CommentsBean bean) {
                mPresenter.deletePinglun(bean.releaseNewsMessage.id);
            }

            @Override
            protected void OnItemZan(CommentsBean bean, View view) {
                mSelectComment = bean;
                // Asks for the reverse of the comment's like state. The comment id goes in the
                // fourth argument, while the post like in onClick uses the third, and the tapped
                // view is passed along with the request.
                mPresenter.like(bean.releaseNewsMessage.id, !bean.likeState, "", bean.releaseNewsMessage.id, view);
            }
        };
        mListView.setAdapter(adapter);
        updata();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads this post's comments at mCurrentPage; a post without releaseNews sends an empty
        // id.
        mPresenter.getDyReply(mCurrentPage, mBean.releaseNews != null ? mBean.releaseNews.id : "", true);
    }

    @Override
    public void onLoadMore() {
        // pageCount comes from the last page response. Once its last page (pageCount - 1) is
        // loaded, the footer is closed and no request is sent.
        if (mCurrentPage + 1 >= pageCount) {
            ((XRecyclerView) mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getDyReply(mCurrentPage, mBean.releaseNews != null ? mBean.releaseNews.id : "", true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_more:
                // Each menu choice sends changeDyState with the post id: choice 1 sends state 1
                // and any other choice sends 2. The type 4 result only shows a toast.
                if (mBean == null || mBean.releaseNews == null) return;
                new CommSelectPopupWindow(this, getContent()) {
                    @Override
                    protected void OnItemClick(int position, CommBean bean) {
                        if (bean.Id == 1) {
                            mPresenter.changeDyState(DynamicDetailActivity.this.mBean.releaseNews.id, 1);
                        } else {
                            mPresenter.changeDyState(DynamicDetailActivity.this.mBean.releaseNews.id, 2);
                        }
                    }
                }.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_zan:
                if (mBean == null || mBean.releaseNews == null) return;
                // Asks for the reverse of the current like state; the header flips only when the
                // type 32 result reaches showData, not here.
                mPresenter.like(mBean.releaseNews.id, !mBean.likeState, mBean.releaseNews.id, "", null);
                break;
        }
    }

    /**
     * Two menu entries whose ids 1 and 2 match the states that the more-menu handler passes to
     * changeDyState.
     */
    private List<CommBean> getContent() {
        List<CommBean> list = new ArrayList<>();
        CommBean c1 = new CommBean(1, "仅自己可见");
        CommBean c2 = new CommBean(2, "删除动态");
        list.add(c1);
        list.add(c2);
        return list;
    }

    /**
     * Handles presenter results by type: 0 is a page of comments, 70 a paid-view result, 32 the
     * post like, 4 a state change, and 34 reloads the list.
     */
    @Override
    public void showData(Object object, int type) {
        super.showData(object, type);
        switch (type) {
            case 0:
                // Stores pageCount for onLoadMore, then parses the inner data as CommentsBean
                // rows; page 0 replaces the adapter rows and later pages are appended.
                PageData pageData = GsonUtils.getInstants().GsonToBean(object, PageData.class);
                pageCount = pageData.pageCount;
                List<CommentsBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<CommentsBean>>() {
                }.getType());
                if (mCurrentPage == 0) {
                    adapter.setData(list);
                } else {
                    adapter.addItem(list);
                }
                break;
            case 70:
                BaseData baseData = GsonUtils.getInstants().GsonToBean(object, BaseData.class);
                if (baseData != null) {
                    // Code 1 marks the post as viewed and opens its image list in
                    // BigImageActivity. Code 2 with a message containing "余额不足" opens the balance
                    // popup, and any other code shows the message. A null parse does nothing.
                    if (baseData.code == 1) {
                        mBean.hasLook = true;
                        launchWay(BigImageActivity.class, (Serializable) mBean.releaseNewsImgList, 0);
                    } else if (baseData.code == 2 && (!TextUtils.isEmpty(baseData.msg) && baseData.msg.contains("余额不足"))) {
                        new BalancePopupWindow(this).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        XToast.showShort(baseData.msg);
                    }
                }
                break;
            case 32:
                // The like is flipped locally, not read from the response. For example, likeState
                // false with 5 likes becomes true with 6, and then the count text and button state
                // are redrawn.
                mBean.likeState = !mBean.likeState;
                if (mBean.likeState) {
                    mBean.likeCounts++;
                } else {
                    mBean.likeCounts--;
                }
                setText(R.id.tv_like_number, getResources().getString(R.string.number_like, mBean.likeCounts));
                findView(R.id.iv_zan).setSelected(mBean.likeState);
                break;
            case 4:
                XToast.showShort("状态修改完成");
                break;
            case 34:
                updata();
                break;
        }
    }

    @Override
    public void showData(Object object, int type, View view) {
        super.showData(object, type, view);
        switch (type) {
            case 32:
                // Here the result is the new like state itself. It goes onto the comment tapped
                // last, so with no mSelectComment it is dropped; liking adds one, unliking
                // subtracts one, and the whole list is redrawn.
                boolean isLike = (Boolean) object;
                if (mSelectComment == null) return;
                mSelectComment.likeState = isLike;
                if (isLike) {
                    mSelectComment.likeCounts++;
                } else {
                    mSelectComment.likeCounts--;
                }
                adapter.notifyDataSetChanged();
                break;
            case 33:
                // After a successful comment the list is reloaded through updata, as in type 34.
                showToast("评论成功");
                updata();
                break;
            // Same handling as type 70 in the two-argument showData.
            case 70:
                BaseData baseData = GsonUtils.getInstants().GsonToBean(object, BaseData.class);
                if (baseData != null) {
                    if (baseData.code == 1) {
                        mBean.hasLook = true;
                        launchWay(BigImageActivity.class, (Serializable) mBean.releaseNewsImgList, 0);
                    } else if (baseData.code == 2 && (!TextUtils.isEmpty(baseData.msg) && baseData.msg.contains("余额不足"))) {
                        new BalancePopupWindow(this).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        XToast.showShort(baseData.msg);
                    }
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }
}
