/*
 * Loads images into ImageViews with Glide. Most variants show the photo_no drawable while loading
 * and on failure, with options for rounded corners, a circle crop, GIF and a splash image with no
 * placeholder. Corner radii are given in dp and converted to px by DensityUtil.
 * getCompressedImageFileUrl downsizes a local file for upload: it reads the bounds, decodes with a
 * power-of-two sample size, scales down to 1280 px if still larger, and writes a JPEG to the app
 * cache directory.
 */
package com.jy.makef.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jy.makef.MyApplication;
import com.jy.makef.R;
import com.jy.makef.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（Glide）与上传前的压缩
 */
public class ImageUtil {

    /**
     * Longest side, in px, of an image after compression.
     */
    private static final int MAX_SIZE = 1280;
    /**
     * JPEG quality on the 0–100 scale passed to Bitmap.compress.
     */
    private static final int QUALITY = 70;

    public static void setCommonImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no).into(imageView);
    }

    /**
     * Rounded corners; radius in dp.
     */
    public static void setCommonImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp(context, radius))))
                .into(imageView);
    }

    /**
     * Local resources get no placeholder or error image.
     */
    public static void setCommonImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 圆形头像
     */
    public static void setCircleHeaderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * Cropped to fill the view, then rounded corners; radius in dp.
     */
    public static void setCircleImage(Context context, String url, ImageView imageView, int radius) {
        // Unlike the radius overload of setCommonImage, CenterCrop runs first, so the corners are
        // rounded on the cropped image that fills the view.
        Glide.with(context).load(url).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp(context, radius)))
                .into(imageView);
    }

    public static void setGif(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no).into(imageView);
    }

    /**
     * 启动页宣传图：不显示占位图
     */
    public static void setCommonImageSplash(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * Writes the image as a JPEG (quality 70, longest side at most 1280 px) into the app cache
     * directory and returns that file's path; the original path when it cannot be done.
     */
    public static String getCompressedImageFileUrl(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels; an unreadable
        // file leaves both at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while halving once more would still leave the longest side at
        // 1280 or more. Example: for 5000 px, 5000/2=2500 gives 2, then 5000/4=1250 stops the
        // loop, so about 2500 px is decoded. With -1 bounds the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded is not changed, and its own path goes back to the caller.
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, a 2500×1875 decode gives a scale of 0.512 and becomes 1280×960.
        if (longest > MAX_SIZE) {
            float scale = (float) MAX_SIZE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The larger bitmap is recycled once the scaled copy exists, and only the copy is used
            // from here on.
            bitmap.recycle();
            bitmap = scaled;
        }
        // The millisecond timestamp gives each call its own file name, so earlier results are not
        // overwritten unless two calls fall in the same millisecond.
        File file = new File(MyApplication.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs after compress on both success and IOException, so the decoded bitmap is
            // released on every path.
            bitmap.recycle();
        }
    }
}
