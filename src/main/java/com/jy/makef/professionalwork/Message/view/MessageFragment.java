/*
 * Drives the message tab: entry rows that open other screens, an unread badge, and the Tencent IM
 * conversation list, which appears only after an IM login chain completes. initData starts the
 * chain through checkUserIm, and each step then arrives in showData. A type 0 result either
 * triggers register or, with a returned UserID, getImInfro. A type 2 result calls getImInfro with
 * the username. A type 1 result carries the signature that TUIKit.login uses. userID is the state
 * shared across these steps. Every onResume requests the unread count, which comes back as type
 * 22.
 */
package com.jy.makef.professionalwork.Message.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.adapter.MessageAdapter;
import com.jy.makef.professionalwork.Message.bean.IMReBean;
import com.jy.makef.professionalwork.Message.bean.IMSighn;
import com.jy.makef.professionalwork.Message.bean.UnReadMessageBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.professionalwork.Mine.view.CareMeActivity;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;
import com.jy.makef.professionalwork.Mine.view.MineAttentionActivity;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.XToast;
import com.jy.makef.view.dialog.OpennAccountDialog;
import com.jy.makef.view.popupwindow.ChatPopupwindow;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class MessageFragment extends BaseFragment<MessagePresenter> {

    /**
     * Found in initData, but its conversation list is only initialised (initDefault) and wired
     * with click handlers inside the TUIKit login success callback.
     */
    private ConversationLayout conversationLayout;
    /**
     * Account id that TUIKit.login uses in the type 1 branch. Both type 0 and type 2 set it before
     * calling getImInfro, so it must hold a value before a type 1 result arrives, or login is
     * attempted with a null id.
     */
    private String userID;

    @Override
    protected void initView() {

        initTitleBar(findView(R.id.ll_title));

        mListView = findView(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        MessageAdapter adapter = new MessageAdapter(null,mActivity);
        mListView.setAdapter(adapter);

        // Each registered row is dispatched by its view id in onClick below; other ids fall
        // through the switch untouched.
        registClick(R.id.rl_message);
        registClick(R.id.rl_hello);
        registClick(R.id.rl_friends);
        registClick(R.id.rl_attention);
        registClick(R.id.rl_friend_list);

        Session.getInstance().getUser(mActivity);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        conversationLayout = findView(R.id.conversation_layout);
        // The IM kit's own title bar is hidden; the visible title comes from ll_title, set up in
        // initView.
        conversationLayout.getTitleBar().setVisibility(View.GONE);
        //   向腾讯注册
        checkUserIm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-fetches the unread count every time the fragment resumes, not only on creation;
        // the reply is handled as type 22.
        mPresenter.getReadMessageNum();
    }

    private void checkUserIm(){

        // Without a session user or its userInfo the chain cannot start, so only a re-login toast
        // is shown and nothing is requested.
        User user = Session.getInstance().getUser(mActivity);
        if(user == null || user.userInfo == null){
            XToast.showShort("请先重新登录");
            return;
        }
        mPresenter.checkUserIm(user.userInfo.username);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onClick(View view) {
        // Read once before the switch; only the rl_friends branch uses it.
        User user = Session.getInstance().getUser(mActivity);
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_attention:
                launchWay(MineAttentionActivity.class);
                break;
            case R.id.rl_friends:
                // A missing user or VIP record exits silently, without showing the membership
                // dialog.
                if(user == null || user.userVip == null)return;
                // vipEndDate is passed through formatSQLDate and then converted by getTimeLong1
                // into a millisecond value, which is compared below with
                // System.currentTimeMillis().
                long timeLong = TimeUtil.getTimeLong1(TimeUtil.formatSQLDate(user.userVip.vipEndDate));
                // Both conditions must hold. For example, vipState 2 with an end time already
                // passed goes to the dialog, and so does any other vipState, whatever its date.
                if(user != null && user.userVip != null && user.userVip.vipState == 2 && System.currentTimeMillis() < timeLong){
                    launchWay(CareMeActivity.class);
                }else {
                    // Users without access get the account-opening dialog; its item click opens
                    // MemberActivity with the extra argument 1.
                    DialogUtils.getAccountOpenDialog(mActivity, new OpennAccountDialog.OnItemClickListener() {
                        @Override
                        public void OnItemClick() {
                            launchWay(MemberActivity.class,1);
                        }
                    }).show();
                }
                break;
            case R.id.rl_hello:
                launchWay(HiActivity.class);
                break;
            case R.id.rl_message://系统通知
                launchWay(SystemNoticeActivity.class);
                break;
            case R.id.rl_friend_list://好友
                launchWay(FriendMessageActivity.class);
                break;
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        // Each case parses data for one result code; codes not listed here are ignored after the
        // base class handles them.
        switch (type){
            case 0:
                // GsonObjectToList2 converts the raw response into IMReBean entries, and only the
                // first entry decides which path is taken.
                List<IMReBean> list = GsonUtils.getInstants().GsonObjectToList2(data,new TypeToken<List<IMReBean>>(){}.getType());
                // An empty list, a null first entry or a non-zero ResultCode counts as not
                // registered, so the user is registered with userInfo.username. Otherwise the
                // returned UserID is kept for login.
                if(list == null || list.isEmpty() || list.get(0) == null || list.get(0).ResultCode != 0 ){
                     User user = Session.getInstance().getUser(mActivity);
                     if(user == null || user.userInfo == null){
                         XToast.showShort("请先重新登录");
                         return;
                     }
                     //向腾讯注册
                    mPresenter.register(user.userInfo.username);
                }else {
                    userID = list.get(0).UserID;
                    mPresenter.getImInfro(userID);
                }
                break;
            case 1:
                // The IMSighn payload supplies userSig, which TUIKit.login takes together with the
                // userID stored earlier in the chain.
                IMSighn sighn = GsonUtils.getInstants().GsonToBean(data,IMSighn.class);
                TUIKit.login(userID, sighn.userSig, new IUIKitCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        // initDefault runs only once login has succeeded, so before that, or after
                        // a failed login, the conversation layout stays uninitialised.
                        conversationLayout.initDefault();
                        // The radius is passed to the kit's list layout as given.
                        conversationLayout.getConversationList().getListLayout().setItemAvatarRadius(30);
                        // A tap opens ChatActivity with the conversation's id and title as launch
                        // arguments.
                        conversationLayout.getConversationList().getAdapter().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                                launchWay(ChatActivity.class,messageInfo.getId(),messageInfo.getTitle());
                            }
                        });
                        // A long press shows a centred ChatPopupwindow. Its shanchu deletes, and
                        // its zhiding calls setConversationTop on, the pressed conversation, using
                        // the position and info captured from this callback.
                        conversationLayout.getConversationList().getAdapter().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
                            @Override
                            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                                new ChatPopupwindow(mActivity){
                                    @Override
                                    protected void shanchu() {
                                        conversationLayout.deleteConversation(position,messageInfo);
                                    }

                                    @Override
                                    protected void zhiding() {
                                        conversationLayout.setConversationTop(position,messageInfo);
                                    }
                                }.showAtLocation(view, Gravity.CENTER,0,0);
                            }
                        });

                        //设置黑名单内容
                        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
                                                                            @Override
                                                                            public void onSuccess(List<TIMFriend> list) {
                                                                                // The blacklist arrives asynchronously. Any
                                                                                // exception during the scan is caught and ignored,
                                                                                // leaving the rest of the conversations as they are.
                                                                                try{
                                                                                    ConversationListAdapter adapter = conversationLayout.getConversationList().getAdapter();
                                                                                    // count is read once. If the adapter is still empty
                                                                                    // when the blacklist arrives, nothing is removed.
                                                                                    int count = adapter.getItemCount();
                                                                                    if(list != null && list.size() > 0 && count > 0){
                                                                                        for(int j=0;j<list.size();j++){
                                                                                            String identifier = list.get(j).getIdentifier();
                                                                                            // The inner loop re-reads getItemCount on every
                                                                                            // pass. It breaks after the first match, so at most
                                                                                            // one conversation is removed per blacklisted
                                                                                            // identifier. For example, with blacklist [a, b] and
                                                                                            // conversations [x, a, b], the scan for a stops at
                                                                                            // index 1 after deleting it, and a fresh scan from
                                                                                            // index 0 then looks for b.
                                                                                            for(int i=0;i<adapter.getItemCount();i++){
                                                                                                ConversationInfo info = adapter.getItem(i);
                                                                                                String conversationId = info.getId();
                                                                                                // The conversation id is compared for exact equality
                                                                                                // with the friend's identifier, so only
                                                                                                // conversations keyed by that user id are affected.
                                                                                                if(conversationId.equals(identifier)){
                                                                                                    conversationLayout.deleteConversation(i,info);
                                                                                                    break;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }catch (Exception e){
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onError(int i, String s) {

                                                                            }
                                                                        }
                        );
                    }

                    // A failed login has no handling here: no toast, and no call to initDefault.
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
                break;
            case 2:
                // After registration the signature is requested for the registered username, which
                // is also the id the type 1 branch logs in with.
                User user = Session.getInstance().getUser(mActivity);
                if(user == null || user.userInfo == null){
                    XToast.showShort("请先重新登录");
                    return;
                }
                userID = user.userInfo.username;
                mPresenter.getImInfro(user.userInfo.username);
                break;
            case 22:
                // The UnReadMessageBean is parsed from the same unread-count reply that onResume
                // requests.
                UnReadMessageBean bean = GsonUtils.getInstants().GsonToBean(data,UnReadMessageBean.class);
                // For example, num 3 shows "3" on the badge; a null bean, or num 0 or below, hides
                // tv_message.
                if(bean != null && bean.num > 0){
                    findView(R.id.tv_message).setVisibility(View.VISIBLE);
                    setText(R.id.tv_message,""+bean.num);
                }else {
                    findView(R.id.tv_message).setVisibility(View.GONE);
                }
                break;
        }
    }
}
