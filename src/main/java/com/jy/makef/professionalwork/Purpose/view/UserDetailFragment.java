/*
 * Shows one user's profile in a pull-to-refresh list and lets the viewer follow, like, greet, chat
 * with, rename or block that user. Arguments supply the target ids. A refresh asks the presenter
 * for the profile and records the visit. Replies come back through showData, which stores the user
 * or feature data or reacts to an action by flag, and loadFinish for flag 50 builds the adapter
 * once and fills the header. A scroll listener fades in the local title bar and hides the host's
 * title, while a touch listener sets the shared canChange flag that can freeze that fading.
 */
package com.jy.makef.professionalwork.Purpose.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.bean.MatchBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;
import com.jy.makef.professionalwork.Purpose.adapter.UserDetailAdapter;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.XToast;
import com.jy.makef.view.dialog.OpennAccountDialog;
import com.jy.makef.view.popupwindow.CommEditPopupWindow;

/**
 * 单用户详情
 */
public class UserDetailFragment extends BaseFragment<MinePresenter> {
    /**
     * userId and userName are sent with every profile request; zhaohu is only handed to the
     * adapter with the user data.
     */
    private String userId, userName,zhaohu;
    //来源类型，为0时显示喜欢按钮
    private int mType;
    /**
     * Set from the flag 50 reply; click handlers check it for null, because clicks can come before
     * that reply.
     */
    private User mUser;
    private UserDetailAdapter adapter;
    /**
     * Set from the flag 51 reply and passed to the adapter when flag 50 finishes; it is still null
     * if that reply has not come yet.
     */
    private FeatureBean socialFeature;
    private RelativeLayout titleBar;
    /**
     * Running sum of every dy since the list was shown, used as the scroll position for fading the
     * title bar.
     */
    private int overallYScroll = 0;
    private int height;
    /**
     * Written by the touch listener in setTouch and read by the scroll listener.
     */
    private boolean canChange = true;


    @Override
    protected void initView() {
        if (getArguments() != null) {
            mType = getArguments().getInt("key_type", 0);
            userId = getArguments().getString("key_id");
            userName = getArguments().getString("key_data");
            zhaohu = getArguments().getString("key_data2");
            if (getArguments().getBoolean("key_type", false)) {
                findView(R.id.iv_pd).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.iv_pd).setVisibility(View.GONE);
            }
        }
        // The like button ends up visible only when mType is 0, whatever the branch above set.
        findView(R.id.iv_pd).setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
        mListView = (XRecyclerView) findView(R.id.listview);
        initTitleBar(findView(R.id.rl_name));
        titleBar = findView(R.id.rl_name);
        registClick(R.id.tv_attent1);
        registClick(R.id.tv_attent2);
        registClick(R.id.iv_hi);
        registClick(R.id.iv_chart);
        registClick(R.id.iv_pd);
        registClick(R.id.ll_right);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Scroll distance over which the title bar goes from fully clear to opaque white, 184dp
        // converted to pixels.
        height = DensityUtil.dip2px(mActivity, 184);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums the vertical offsets dy into one running position. While canChange is false
                // the title bar is left alone away from the top, so small finger jitter does not
                // change it, but every offset still counts.
                overallYScroll = overallYScroll + dy;
                if (!canChange && overallYScroll > 0) {
                    return;
                }
                if (overallYScroll <= 0) {
                    titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    titleBar.setVisibility(View.GONE);
                    showParent(true, 1);
                } else if (overallYScroll > 0 && overallYScroll <= height) {
                    // Worked case: if height is 552 px and the sum is 276, scale is 0.5, which is
                    // not above 0.5, so the bar stays gone, the host title is shown with 127.5,
                    // and the bar background gets alpha 127.
                    float scale = (float) overallYScroll / height;
                    float alpha = (255 * scale);
                    if (scale > 0.5) {
                        titleBar.setVisibility(View.VISIBLE);
                        showParent(false, 1 - alpha);
                    } else {
                        titleBar.setVisibility(View.GONE);
                        showParent(true, alpha);
                    }
                    titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    showParent(false, 0);
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }

        });
        setTouch();
    }

    /**
     * Sends the title visibility and alpha to the parent fragment when this fragment is nested,
     * and to the activity otherwise, so the same fragment works in either host.
     */
    private void showParent(boolean show, float alpha) {
        BaseFragment pf = (BaseFragment) getParentFragment();
        if (pf == null) {
            mActivity.setTitleShow(show, alpha);
        } else {
            pf.setTitleShow(show, alpha);
        }
    }


    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        updata();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        getAllData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        ((XRecyclerView) mListView).loadMoreComplete();
    }

    private void getAllData() {
        mPresenter.getAllUserInfro(userId, userName);
        mPresenter.saveSee(userId);
    }

    @Override
    public void onClick(View view) {
        // The signed-in user is read on every click; the greet and chat rules depend on that
        // user's VIP state and end date.
        User pUser = Session.getInstance().getUser(mActivity);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_attent1:
                if (mUser != null && mUser.userInfo != null) {
                    // Flag 1 is sent from the button shown when the user is not followed; flag 2
                    // below is sent from the button shown when the user is followed.
                    mPresenter.cancelAtten(mUser.userInfo.id, 1);
                }
                break;
            case R.id.iv_pd:
                if (mUser != null && mUser.userInfo != null) {
                    //喜欢
                    mPresenter.saveUserLike(mUser.userInfo.id);
                } else {
                    return;
                }
                break;
            case R.id.tv_attent2:
                if (mUser != null && mUser.userInfo != null) {
                    mPresenter.cancelAtten(mUser.userInfo.id, 2);
                }
                break;
            case R.id.ll_right:
                findView(R.id.ll_right).setVisibility(View.GONE);

                break;
            case R.id.iv_hi:
                //打招呼
                if (pUser != null && pUser.userInfo != null && pUser.userVip != null) {
                    // Greeting opens the match dialog only when vipState is 2 and the VIP end date
                    // is still in the future; otherwise it offers membership, which opens
                    // MemberActivity.
                    long dued2 = TimeUtil.getTimeLong1(TimeUtil.formatSQLDate(pUser.userVip.vipEndDate));
                    if (pUser != null && pUser.userVip != null && pUser.userVip.vipState == 2 && System.currentTimeMillis() < dued2) {
                        DialogUtils.getMatchDialog2(mActivity, mUser).show();
                    } else {
                        DialogUtils.getAccountOpenDialog(mActivity, new OpennAccountDialog.OnItemClickListener() {
                            @Override
                            public void OnItemClick() {
                                launchWay(MemberActivity.class, 1);
                            }
                        }).show();
                    }
                } else {
                    XToast.showShort("请重新登录");
                    return;
                }
                break;
            case R.id.iv_chart:
                //发消息
                if (mUser != null && mUser.userInfo != null && !TextUtils.isEmpty(mUser.userInfo.id) && mUser.userVip != null) {

                    // Daily chat quota, counted per day and per target user through Session; the
                    // count is saved only after a chat is opened.
                    int count = Session.getInstance().getChatCount(mActivity, TimeUtil.getNowDay(mActivity), mUser.userInfo.id);
                    long dued2 = (pUser != null && pUser.userVip != null)
                            ? TimeUtil.getTimeLong1(TimeUtil.formatSQLDate(pUser.userVip.vipEndDate)) : 0;
                    // Without an active VIP, meaning no VIP data, vipState other than 2 or an end
                    // date already past, the limit is 5. For example, count 4 opens the chat and
                    // count 5 shows the VIP dialog. An active VIP may reach 30.
                    if (pUser == null || pUser.userVip == null || pUser.userVip.vipState != 2 || System.currentTimeMillis() >= dued2) {
                        if (count < 5) {
                            launchWay(ChatActivity.class, mUser.userInfo.username, mUser.userInfo.nickname);
                            Session.getInstance().saveChatCount(mActivity, TimeUtil.getNowDay(mActivity), mUser.userInfo.id);
                        } else {
                            DialogUtils.getVipDialog(mActivity).show();
                        }
                    } else {
                        if (count < 30) {
                            launchWay(ChatActivity.class, mUser.userInfo.username, mUser.userInfo.nickname);
                            Session.getInstance().saveChatCount(mActivity, TimeUtil.getNowDay(mActivity), mUser.userInfo.id);
                        } else {
                            XToast.showShort("每日最多可以联系30名");
                        }
                    }
                }
                break;
        }
    }

    //按关注状态切换按钮显示
    private void setAttent(boolean isAttent) {
        // Exactly one of the two follow buttons is visible: tv_attent2 when followed, tv_attent1
        // when not.
        findView(R.id.tv_attent1).setVisibility(isAttent ? View.GONE : View.VISIBLE);
        findView(R.id.tv_attent2).setVisibility(isAttent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showData(Object result, int flag) {
        super.showData(result, flag);
        // Flags match the presenter's requests: 50 is the user, 51 is the features, 1 and 5 are a
        // follow or remark change that reloads, 22 is a match result, and 20 is a block that
        // succeeded.
        switch (flag) {
            case 51:
                socialFeature = GsonUtils.getInstants().GsonToBean(result, FeatureBean.class);
                break;
            case 1:
                XToast.showShort("关注修改成功");
                updata();
                break;
            case 50:
                mUser = GsonUtils.getInstants().GsonToBean(result, User.class);
                break;
            case 22:
                try {
                    MatchBean bean = GsonUtils.getInstants().GsonToBean(result, MatchBean.class);
                    // A match is reported only when matchState is 1. A null or failed parse shows
                    // the no-match toast, or is dropped by the catch.
                    if (bean != null && bean.matchState == 1) {
                        DialogUtils.getMatchDialog(mActivity, mUser).show();
                    } else {
                        XToast.showShort("暂无匹配结果");
                    }
                } catch (Exception e) {

                }
                break;
            case 5:
                XToast.showShort("备注修改成功");
                updata();
                break;
            case 20:
                XToast.showShort("处理成功");
                break;
        }
    }

    @Override
    public void loadFinish(int flag) {
        super.loadFinish(flag);
        // The adapter is created on the first profile load only; later loads just update the
        // header and push new data into it.
        if (flag == 50) {
            if (adapter == null) {
                adapter = new UserDetailAdapter(null, mActivity) {
                    @Override
                    protected void OnSetClick(CommBean item) {
                        // Item Id picks the action: 0 renames, 1 and 2 block with that Id as the
                        // type, and 4 toggles following with the same 1/2 rule as the two buttons.
                        switch (item.Id) {
                            case 0:
                                new CommEditPopupWindow(mActivity, "修改备注名") {
                                    @Override
                                    protected void onItemConfirm(String name) {
                                        //修改备注名称
                                        mPresenter.updateName(name, mUser.userInfo.id);
                                    }
                                }.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                break;
                            case 1:
                            case 2:
                                //拉黑
                                mPresenter.setHate(mUser.userInfo.id, "", item.Id);
                                break;
                            case 4:
                                //切换关注状态
                                mPresenter.cancelAtten(mUser.userInfo.id, mUser.focusState ? 2 : 1);
                                break;
                        }
                    }
                };
                adapter.setType(mType);
                mListView.setAdapter(adapter);
            }
            if (mUser != null && mUser.userInfo != null) {
                setText(R.id.tv_name_title, mUser.userInfo.nickname);
                setAttent(mUser.focusState);
                // The chat button is hidden when the user has no username, because ChatActivity is
                // opened with that username.
                findView(R.id.iv_chart).setVisibility(TextUtils.isEmpty(mUser.userInfo.username) ? View.GONE : View.VISIBLE);
            }
            // Called on every flag 50 finish, so a refresh after a follow or remark change redraws
            // the list with the latest mUser.
            adapter.setUserData(mUser, socialFeature, zhaohu);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_detail;
    }

    //处理上下滚动问题
    private float mLastrawY = 0;

    /**
     * Marks each MOVE that is under 10 px from the previous one as jitter by clearing canChange; a
     * larger move sets it again, and lifting the finger resets both the flag and the last Y.
     */
    private void setTouch() {
        if (mListView == null) {
            return;
        }
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float currentY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("sss", "");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(currentY - mLastrawY) < 10) {
                            canChange = false;
                        } else {
                            canChange = true;
                        }
                        // The next MOVE is measured from this event. After ACTION_UP this is reset
                        // to 0, so the first MOVE of a new gesture is usually far from it and
                        // counts as real movement.
                        mLastrawY = currentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        mLastrawY = 0;
                        canChange = true;
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and refresh
                // still work.
                return false;
            }
        });
    }
}
