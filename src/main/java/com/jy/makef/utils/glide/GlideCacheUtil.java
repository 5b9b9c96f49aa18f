/*
 * Reports and clears Glide's image cache through one lazily created shared instance. getCacheSize
 * walks the cache directory recursively, adds up the file lengths and formats the total as KB, MB
 * or GB. clearImageAllCache empties Glide's memory cache on the main thread and starts a thread
 * for Glide's disk clear. It also deletes the directory contents directly on the calling thread.
 */
package com.jy.makef.utils.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存的大小与清除
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            synchronized (GlideCacheUtil.class) {
                if (instance == null) {
                    instance = new GlideCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Size of Glide's disk cache directory, e.g. "0.0KB", "1.2MB".
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return getFormatSize(dir == null ? 0 : getFolderSize(dir));
    }

    /**
     * Memory is cleared on the main thread and Glide's disk cache on a background thread; the
     * cache directory's files are deleted right away, so getCacheSize reads 0 afterwards.
     */
    public void clearImageAllCache(Context context) {
        // The application context is captured so the posted runnable and the thread keep no
        // reference to a screen.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearMemory();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's clearDiskCache must not run on the main thread, which is why it gets its
                // own thread.
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
        File dir = Glide.getPhotoCacheDir(appContext);
        if (dir != null) {
            deleteFiles(dir);
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file or a directory that cannot be listed, so the
            // entry's own length is counted instead.
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are removed first so that the directory is empty when its own delete
                // runs.
                deleteFiles(f);
            }
            f.delete();
        }
    }

    /**
     * Bytes as KB / MB / GB with one decimal: 0 gives "0.0KB", 1258291 gives "1.2MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Example: 1258291 bytes is 1228.8 KB, which is not below 1024, so it is divided again to
        // about 1.19999 MB and rounded half-up to 1.2.
        if (kiloByte < 1024) {
            return new BigDecimal(kiloByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return new BigDecimal(megaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double gigaByte = megaByte / 1024;
        return new BigDecimal(gigaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
