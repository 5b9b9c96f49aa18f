/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback: the answer to setAlias
 * (response code 0 = set).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
