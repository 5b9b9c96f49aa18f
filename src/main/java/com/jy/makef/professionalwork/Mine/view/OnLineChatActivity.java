/*
 * Hosts an embedded customer-service chat built on the Tencent IM UIKit ChatLayout. doOperate asks
 * MinePresenter for app info, then sets up the layout with a hidden title bar, a fixed chat name
 * and custom avatar, bubble and font styling. The shared chatInfo is applied to the layout twice:
 * first without a peer id, then again in showData once the type 0 response supplies the account.
 * The conversation therefore only has a peer after that request returns.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.graphics.Color;
import android.view.View;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.AppInfroBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

public class OnLineChatActivity extends FatherActivity<MinePresenter> {
    /**
     * Kept as a field so that showData can add the peer id to the same object that doOperate
     * configured.
     */
    private final ChatInfo chatInfo=new ChatInfo();
    @Override
    protected void initView() {
        initTitleBar(R.string.online_cs);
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
       // showData gives the chat the service account (imAccount) of the type 0 AppInfroBean.
       mPresenter.getAppInnfro();
        // The layout must be initialised with initDefault before its title bar and message layout
        // are fetched and styled below.
        ChatLayout chatLayout=findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        chatLayout.getTitleBar().setVisibility(View.GONE);
        chatLayout.getTitleBar().getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        chatInfo.setChatName("在线客服");
        // 1: one-to-one conversation
        chatInfo.setType(1);
        chatLayout.setChatInfo(chatInfo);
        MessageLayout messageLayout=chatLayout.getMessageLayout();
        // Avatars are set to 30 by 30 with radius 50, and chat text to size 14, white in
        // right-hand bubbles and black in left-hand ones.
        messageLayout.setAvatarRadius(50);
        messageLayout.setAvatarSize(new int[]{30,30});
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.chat_opposite_bg));
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.chat_self_bg));
        messageLayout.setChatContextFontSize(14);
        messageLayout.setRightChatContentFontColor(Color.WHITE);
        messageLayout.setLeftChatContentFontColor(Color.BLACK);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type){
            case 0:
                AppInfroBean appInfroBean= GsonUtils.getInstants().GsonToBean(data,AppInfroBean.class);
                chatInfo.setId(appInfroBean.imAccount);
                ((ChatLayout)findViewById(R.id.chat_layout)).setChatInfo(chatInfo);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_online_chat;
    }
}
