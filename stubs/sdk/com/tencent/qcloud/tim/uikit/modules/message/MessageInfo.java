/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.message.MessageInfo: one text
 * message as shown in a MessageLayout (sender id, text, whether it was sent by the signed-in user).
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private final String fromUser;
    private final String extra;
    private final boolean self;

    public MessageInfo(String fromUser, String extra, boolean self) {
        this.fromUser = fromUser;
        this.extra = extra;
        this.self = self;
    }

    public String getFromUser() {
        return fromUser;
    }

    /** The message text. */
    public String getExtra() {
        return extra;
    }

    public boolean isSelf() {
        return self;
    }
}
