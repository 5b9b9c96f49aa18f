/*
 * Stand-in for XXPermissions (com.hjq.permissions, JitPack only): the result callback of
 * XXPermissions.request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions 已授予的权限
     * @param all         是否全部授予
     */
    void onGranted(List<String> permissions, boolean all);
}
