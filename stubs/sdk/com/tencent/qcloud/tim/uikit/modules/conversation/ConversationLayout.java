/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout:
 * a vertical LinearLayout built in code (title bar and a ConversationListLayout). After initDefault
 * it lists the signed-in user's conversations from the in-process IM store (com.tencent.imsdk.IMStore),
 * pinned first, then newest first, and follows the store's changes (and sign-ins) while attached;
 * rows can be deleted and pinned.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.IMStore;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final ConversationListLayout mConversationList;
    private boolean mInited;
    private final Runnable mStoreListener = new Runnable() {
        @Override
        public void run() {
            loadConversations();
        }
    };

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        mTitleBar.setTitle("会话");
        float density = getResources().getDisplayMetrics().density;
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mConversationList = new ConversationListLayout(context);
        addView(mConversationList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Loads the conversations and keeps the list in step with the IM store from now on. */
    public void initDefault() {
        mInited = true;
        if (isAttachedToWindow())
            IMStore.get().addListener(mStoreListener);
        loadConversations();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    /** Deletes the conversation (and its messages) from the IM store and the list. */
    public void deleteConversation(int index, ConversationInfo conversation) {
        IMStore.get().deleteConversation(conversation.getId());
        loadConversations();
    }

    /** Pins the conversation to the top, or unpins it when it is already pinned. */
    public void setConversationTop(int index, ConversationInfo conversation) {
        IMStore.get().setTop(conversation.getId(), !conversation.isTop());
        loadConversations();
    }

    private void loadConversations() {
        if (!mInited)
            return;
        List<ConversationInfo> list = new ArrayList<>();
        for (IMStore.Conversation conversation : IMStore.get().getConversations()) {
            IMStore.Message last = conversation.getLastMessage();
            MessageInfo lastMessage = last == null ? null : new MessageInfo(last.from, last.text, IMStore.get().isSelf(last));
            list.add(new ConversationInfo(conversation.peer, conversation.getTitle(), conversation.isTop(), lastMessage, conversation.getUnread()));
        }
        mConversationList.getAdapter().setDataSource(list);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mInited) {
            IMStore.get().addListener(mStoreListener);
            loadConversations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IMStore.get().removeListener(mStoreListener);
        super.onDetachedFromWindow();
    }
}
