/*
 * Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMFriendshipManager: the signed-in
 * user's blacklist, kept in the in-process IM store.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Adds the user ids to the blacklist; one result per id, on the main thread. */
    public void addBlackList(List<String> identifiers, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        if (identifiers == null || identifiers.isEmpty()) {
            IMStore.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(6017, "用户列表为空");
                }
            });
            return;
        }
        IMStore.get().addBlackList(identifiers);
        final List<TIMFriendResult> results = new ArrayList<>();
        for (String id : identifiers)
            results.add(new TIMFriendResult());
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(results);
            }
        });
    }

    /** Answers with the blacklisted users on the main thread. */
    public void getBlackList(final TIMValueCallBack<List<TIMFriend>> callBack) {
        final List<TIMFriend> friends = new ArrayList<>();
        for (String id : IMStore.get().getBlackList())
            friends.add(new TIMFriend(id));
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(friends);
            }
        });
    }
}
