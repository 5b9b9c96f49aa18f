/*
 * Builds file paths for pictures: a folder under external storage, timestamped temporary JPEG
 * names, and one fixed file in app-private storage. Only getRootFileUrl creates anything on disk,
 * and only the folder.
 */
package com.jy.makef.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    /**
     * Public and non-final, so reassigning it changes the folder used by every later
     * getRootFileUrl call.
     */
    public static String ROOT_FILE = "/Pics/";
    /**
     * Synchronized so concurrent callers do not race while creating the folder; returns external
     * storage plus ROOT_FILE plus file_name.
     */
    public static synchronized String getRootFileUrl(String file_name) {
        File file = new File(Environment.getExternalStorageDirectory() + ROOT_FILE);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        return new File(Environment.getExternalStorageDirectory() + ROOT_FILE, file_name).getPath();
    }

    public static File createTmpFile(Context context) {
        boolean externalStorageAvailable = Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File pictureFile;
        // Mounted external storage uses the public Pictures directory, otherwise the app cache
        // directory; both name the file temp_yyyyMMdd_HHmmss.jpg, so two calls within the same
        // second return the same path.
        if (externalStorageAvailable) {
            File pictureDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String pictureFileName =
                    "temp_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                            .format(new Date());
            pictureFile = new File(pictureDir, pictureFileName + ".jpg");
        } else {
            File pictureDir = context.getCacheDir();
            String pictureFileName =
                    "temp_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                            .format(new Date());
            pictureFile = new File(pictureDir, pictureFileName + ".jpg");
        }
        return pictureFile;
    }

    public static File getSaveFile(Context context) {
        // Always the same path, so each save replaces the previous pic.jpg.
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
