/*
 * Stand-in for the Tencent IM SDK's com.tencent.imsdk.friendship.TIMFriendResult: the outcome of
 * a friendship operation for one user id. The app only names this type in a callback.
 */
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
}
