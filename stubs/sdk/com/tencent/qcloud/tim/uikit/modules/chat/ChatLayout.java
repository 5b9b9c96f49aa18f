/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout: a vertical
 * LinearLayout built in code (title bar, MessageLayout, and an input row with an EditText and a
 * 发送 Button). setChatInfo loads the signed-in user's conversation with that peer from the in-process
 * IM store (com.tencent.imsdk.IMStore) and marks it read; sending typed text sends it from the
 * signed-in user to the peer through the store and shows it, so the conversation appears in both
 * users' ConversationLayout lists.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.IMStore;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final MessageLayout mMessageLayout;
    private final EditText mInput;
    private final Button mSend;
    private ChatInfo mChatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);

        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        mMessageLayout = new MessageLayout(context);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setBackgroundColor(Color.WHITE);
        int padding = (int) (8 * density);
        inputRow.setPadding(padding, padding, padding, padding);
        mInput = new EditText(context);
        mInput.setHint("请输入消息");
        mInput.setTextSize(15);
        inputRow.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSend = new Button(context);
        mSend.setText("发送");
        inputRow.addView(mSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets up the default behaviour: the 发送 button sends the typed text. */
    public void initDefault() {
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    /** Opens the chat: shows the peer's name in the title and the stored messages with that peer. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        List<MessageInfo> messages = new ArrayList<>();
        if (!TextUtils.isEmpty(chatInfo.getId())) {
            for (IMStore.Message message : IMStore.get().getMessages(chatInfo.getId()))
                messages.add(new MessageInfo(message.from, message.text, IMStore.get().isSelf(message)));
            IMStore.get().markRead(chatInfo.getId());
        }
        mMessageLayout.setDataSource(messages);
    }

    private void sendText() {
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mChatInfo == null)
            return;
        MessageInfo info;
        if (TextUtils.isEmpty(mChatInfo.getId())) {
            // Without a peer id there is no conversation to store it in; it is only shown here.
            String self = IMStore.get().getLoginUser();
            info = new MessageInfo(self == null ? "" : self, text, true);
        } else {
            IMStore.Message message = IMStore.get().sendText(mChatInfo.getId(), mChatInfo.getChatName(), text);
            info = new MessageInfo(message.from, message.text, true);
        }
        mInput.setText("");
        mMessageLayout.addMessage(info);
    }
}
