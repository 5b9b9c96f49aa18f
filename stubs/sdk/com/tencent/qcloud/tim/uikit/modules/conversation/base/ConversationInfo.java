/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo:
 * one row of the conversation list (peer id, title, pinned flag, last message, unread count).
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ConversationInfo {
    private final String id;
    private final String title;
    private final boolean top;
    private final MessageInfo lastMessage;
    private final int unRead;

    public ConversationInfo(String id, String title, boolean top, MessageInfo lastMessage, int unRead) {
        this.id = id;
        this.title = title;
        this.top = top;
        this.lastMessage = lastMessage;
        this.unRead = unRead;
    }

    /** The peer's user id. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTop() {
        return top;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }
}
