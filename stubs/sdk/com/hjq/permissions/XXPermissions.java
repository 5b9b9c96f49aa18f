/*
 * Stand-in for XXPermissions (com.hjq.permissions, JitPack only): checks the permissions through
 * ContextCompat.checkSelfPermission; when some are missing they are requested from the system
 * through the activity's ActivityResultRegistry (the host's onRequestPermissionsResult calls
 * super, which hands the answer on). onGranted then gets the granted ones, with all = true only
 * when every requested permission is granted; it is not called when none is granted.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    /**
     * context 须是 Activity（AndroidX ComponentActivity）。
     */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) mContext;
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        List<String> granted = new ArrayList<>();
                        for (String permission : mPermissions) {
                            if (ContextCompat.checkSelfPermission(mContext, permission)
                                    == PackageManager.PERMISSION_GRANTED) {
                                granted.add(permission);
                            }
                        }
                        if (!granted.isEmpty()) {
                            callback.onGranted(granted, granted.size() == mPermissions.size());
                        }
                    }
                }));
        launcher.get(0).launch(denied.toArray(new String[0]));
    }
}
