/*
 * Stand-in for the Tencent IM SDK's com.tencent.imsdk.friendship.TIMFriend: one user on a
 * friendship list (here the blacklist), identified by the user id.
 */
package com.tencent.imsdk.friendship;

public class TIMFriend {
    private final String identifier;

    public TIMFriend(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
