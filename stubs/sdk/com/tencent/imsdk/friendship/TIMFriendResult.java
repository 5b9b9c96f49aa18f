/*
 * Stand-in for the Tencent IM SDK's com.tencent.imsdk.friendship.TIMFriendResult: the outcome of
 * a friendship operation for one user id (result code 0 = done).
 */
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
    private final String identifier;
    private final int resultCode;

    public TIMFriendResult(String identifier, int resultCode) {
        this.identifier = identifier;
        this.resultCode = resultCode;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultCode() {
        return resultCode;
    }
}
