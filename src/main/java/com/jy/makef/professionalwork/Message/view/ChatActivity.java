/*
 * One-to-one chat screen built on the Tencent IM chat layout, with a custom header above it.
 * getParams_2 reads the peer's IM id, title and an optional service id from the intent. doOperate
 * then either asks for the peer's profile or switches the header to service mode, and configures
 * the chat view. The profile arrives in showData and is stored in user. The add-friend, block,
 * report and avatar-click actions all check user and user.userInfo first, so they do nothing until
 * the profile has loaded. Blocking first goes through the presenter, and only when its result
 * (code 20) arrives is the peer added to the IM SDK blacklist.
 */
package com.jy.makef.professionalwork.Message.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Purpose.view.ReportManageActivity;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.StickHeaderDecoration;
import com.jy.makef.view.popupwindow.AddFriendPopupWindow;
import com.jy.makef.view.popupwindow.CommSelectPopupWindow;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends  FatherActivity<MessagePresenter> {
    /**
     * userName is the peer's IM id, used as the conversation id and compared with a message's
     * sender; title is the name shown for the conversation.
     */
    private String userName,title;
    /**
     * Non-empty only when opened for customer service; it then replaces the profile header with
     * the service layout.
     */
    private  String kefuId;
    /**
     * Peer profile from showData code 0; stays null in service mode, because no profile is
     * requested then.
     */
    private   User user;

    @Override
    protected void initView() {
        initTitleBar(findView(R.id.rl_title));
        registClick(R.id.tv_add);
        registClick(R.id.iv_more);
        registClick(R.id.iv_back);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void getParams_2() {
        // The extras are read under key_data, key_data2 and key_id. When key_data is missing, the
        // service id is not read either, so kefuId stays null.
        userName=getIntent().getStringExtra("key_data");
        title=getIntent().getStringExtra("key_data2");
        if (TextUtils.isEmpty(userName)){
            showToast("未获取到用户信息");
            return;
        }
        kefuId =getIntent().getStringExtra("key_id");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void doOperate() {
        // An empty service id means a normal chat: the profile is fetched by IM id. Otherwise the
        // header is reduced to the service view and no profile is fetched.
        if (TextUtils.isEmpty( kefuId ))
        mPresenter.getUserInfro("",userName);
        else
            setViewKefu();
        ChatLayout  chatLayout=findViewById(R.id.chat_layout);
        chatLayout.initDefault();

        // The layout's own title bar is hidden because the activity shows its own header
        // (rl_title).
        chatLayout.getTitleBar().setVisibility(View.GONE);
        chatLayout.getTitleBar().getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ChatInfo chatInfo = new ChatInfo();
        // Without a peer id, the chat layout is left with no ChatInfo, so no conversation is
        // opened.
        if (TextUtils.isEmpty(userName))
            return;
        chatInfo.setId(userName);
        chatInfo.setChatName(title);
        chatInfo.setType(1);//会话类型：单聊
        chatLayout.setChatInfo( chatInfo);
        MessageLayout messageLayout=chatLayout.getMessageLayout();
        // Avatar shape and size, bubble drawables, a 14 font size, white text on the right and
        // black text on the left style every message row.
        messageLayout.setAvatarRadius(50);
        messageLayout.setAvatarSize(new int[]{30, 30});
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.chat_opposite_bg));
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.chat_self_bg));
        messageLayout.setChatContextFontSize(14);
        messageLayout.setRightChatContentFontColor(0xffffffff);
        messageLayout.setLeftChatContentFontColor(0xff000000);
        messageLayout.getLayoutParams();
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Only the peer's avatar opens the profile screen, and only after the profile has
                // loaded. The user's own avatar does nothing.
                if (messageInfo.getFromUser().equals(userName) && user != null && user.userInfo != null)
                    launchWay(AttentionDetailActivity.class,user.userInfo.id,userName);
            }
        });
        // The sticky header shows the same warning string whatever the position.
        messageLayout.addItemDecoration(new StickHeaderDecoration(this, new StickHeaderDecoration.BindItemTextCallback() {
            @Override
            public String getItemText(int position) {
                return getResources().getString(R.string.warning);
            }
        }));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                AddFriendPopupWindow addFriendPopupWindow = new AddFriendPopupWindow(this) {
                    @Override
                    protected void OnItemClick(String reason) {
                        // The reason chosen in the popup becomes the friend-request remark. The
                        // tap is dropped if the profile has not loaded yet.
                        if (user!=null&&user.userInfo!=null)
                        mPresenter.addFriend(reason,user.userInfo.id);
                    }
                };
                addFriendPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_more:
                CommSelectPopupWindow commSelectPopupWindow = new CommSelectPopupWindow(this, getContent()) {
                    @Override
                    protected void OnItemClick(int position, CommBean bean) {
                        // Ids 3 and 4 match the entries built in getContent. Id 3 blocks the peer
                        // after a confirm dialog, and id 4 opens the report screen with the peer's
                        // user id.
                        if (bean.Id==3){
                            if (user!=null&&user.userInfo!=null) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs only when the dialog is confirmed; the result comes
                                        // back as code 20 in showData.
                                        mPresenter.setHate(user.userInfo.id, "", 2);
                                    }
                                };
                                DialogUtils.getCommTipsDialog(ChatActivity.this,"确认拉黑此人", listener).show();
                            }
                        } else if (bean.Id == 4){
                            if (user!=null&&user.userInfo!=null) {
                                launchWay(ReportManageActivity.class, user.userInfo.id);
                            }
                        }

                    }
                };
                commSelectPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
}

    /**
     * Menu entries for the more button. Their ids are what OnItemClick switches on, so changing an
     * id here needs the same change there.
     */
    private List<CommBean> getContent() {
        List<CommBean> list = new ArrayList<>();
        list.add(new CommBean(3, "拉黑此人"));
        list.add(new CommBean(4, "举报此人"));
        return list;
    }

    @Override
    public void showData(Object obj, int method) {
        super.showData(obj, method);
        switch (method){
            case 0:
                // Code 0 holds the peer profile. It is stored for the click handlers and drawn
                // into the header.
                user= GsonUtils.getInstants().GsonToBean(obj,User.class);
                setViewUser();
                break;
            case 4:
                showToast("好友申请成功");
                break;
            // Code 20 means the block went through. The peer's IM id is then added to the IM SDK
            // blacklist. The screen closes only when that call succeeds; on error it stays open
            // with no message.
            case 20:
                showToast("拉黑成功");
                List<String> list=new ArrayList<>();
                list.add(userName);
                TIMFriendshipManager.getInstance().addBlackList(list, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {

                    }
                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        finish();
                    }
                });
                break;
        }

    }
    /**
     * When the profile has no userInfo, the avatar gets an empty URL and the name an empty text.
     */
    private void  setViewUser(){
        if (user==null)
            return;
        ImageUtil.setCircleHeaderImage(this, user.userInfo==null?"":user.userInfo.headImg, findView(R.id.iv_head));
        // An onlineState of 0 hides the online dot and shows the offline label. Any other value
        // shows the online label followed by the distance; for example, distance 2.5 gives
        // "·2.5km" after the label.
        setVisibility(R.id.iv_online,user.onlineState==0? View.GONE:View.VISIBLE);
        setText(R.id.tv_online,user.onlineState==0?"离线": "在线·" + user.distance + "km");
        setText(R.id.tv_mudi, dealList(user.meetingList));
        setText(R.id.tv_caiy, dealList(user.socialList));
        setText(R.id.tv_name,  user.userInfo!=null? user.userInfo.nickname:"") ;

    }

    /**
     * Hides the avatar, online status, feature lines and the more menu, so blocking and reporting
     * cannot be reached; only the service name stays.
     */
    private   void setViewKefu(){
        findView(R.id.iv_head).setVisibility(View.GONE);
        setVisibility(R.id.iv_online, View.GONE);
        setVisibility(R.id.tv_online, View.GONE);
        setVisibility(R.id.tv_mudi, View.GONE);
        setVisibility(R.id.tv_caiy, View.GONE);
        setVisibility(R.id.iv_more, View.GONE);
        setText(R.id.tv_name, "在线客服");
    }


    /**
     * Joins the feature names with spaces and trims the trailing one; for example, features A and
     * B give "A B". A null or empty list gives "".
     */
    private String dealList( List<FeatureBean> datas){
        if (datas==null||datas.size()==0)
            return "";

        StringBuffer stringBuffer=new StringBuffer();
        for (FeatureBean bean:datas){
            stringBuffer.append(bean.featureName+" ");
        }
        return stringBuffer.toString().trim();
    }
}
