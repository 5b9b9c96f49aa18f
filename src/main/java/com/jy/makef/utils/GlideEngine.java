/*
 * Adapts Glide to the EasyPhotos ImageEngine interface so the photo picker loads images, GIFs and
 * bitmaps through Glide. One shared instance is handed out by getInstance.
 */
package com.jy.makef.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
  private GlideEngine(){}

  private static GlideEngine instance = null;

        /**
         * Double-checked lazy creation; with the private constructor this is the only way to get
         * an instance.
         */
        public static GlideEngine getInstance() {
            if (null == instance) {
              synchronized (GlideEngine.class) {
                if (null == instance) {
                  instance = new GlideEngine();
                }
              }
            }
            return instance;
          }

        @Override
        public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
            // Loads asynchronously with a crossfade, and the request is bound to the given
            // context's lifecycle.
            Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }

        @Override
        public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
            // asBitmap decodes the GIF as a still bitmap instead of animating it.
            Glide.with(context).asBitmap().load(gifUri).into(imageView);
        }

        @Override
        public void loadGif(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
            Glide.with(context).asGif().load(gifUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }

        @Override
        public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception {
            // submit(width, height).get() blocks the calling thread until the bitmap is decoded at
            // that size and rethrows load failures, so it belongs on a background thread.
            return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
        }
}
