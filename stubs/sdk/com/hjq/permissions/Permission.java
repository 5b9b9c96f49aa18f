/*
 * Stand-in for XXPermissions (com.hjq.permissions, JitPack only): the permission names the app
 * requests.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }

    public static final class Group {

        /** 存储权限：读、写外部存储 */
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
