/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo: which
 * peer a ChatLayout talks to, its display name and the conversation type (1 = one-to-one).
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class ChatInfo {
    private String id;
    private String chatName;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatName() {
        return chatName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
