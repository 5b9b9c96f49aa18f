/*
 * Opens the EasyPhotos camera or album picker from a BaseActivity, passing the app's FileProvider
 * authority string and the Glide-based engine. Results come back to that activity's
 * onActivityResult under the given request code.
 */
package com.jy.makef.utils;

import com.huantansheng.easyphotos.EasyPhotos;
import com.jy.makef.base.BaseActivity;

public class PhotoUtils {
     /**
      * Default request code that callers can pass as req.
      */
     public static  final int REQUEST_PHOTO = 101;
     public static final void showCaram(BaseActivity baseActivity,int req){
          EasyPhotos.createCamera(baseActivity, true)
                  .setFileProviderAuthority("com.jy.makef.fileprovider")
                  .start(req);
     }
     public static final void showCaram2(BaseActivity baseActivity,int req){
          EasyPhotos.createAlbum(baseActivity, true,false, GlideEngine.getInstance())
                  .setFileProviderAuthority("com.jy.makef.fileprovider")
                  .start(req);
     }
     /**
      * count caps how many items can be picked. showVideo applies the same cap but filters the
      * album to videos.
      */
     public static final void showCaramMore(BaseActivity baseActivity,int req,int count){

          EasyPhotos.createAlbum(baseActivity, true, false,GlideEngine.getInstance())
                  .setFileProviderAuthority("com.jy.makef.fileprovider")
                  .setCount(count)
                  .start(req);
     }
     public static final void showVideo(BaseActivity baseActivity,int req,int count){
          EasyPhotos.createAlbum(baseActivity, true, false,GlideEngine.getInstance())
                  .setFileProviderAuthority("com.jy.makef.fileprovider")
                  .setCount(count)
                  .filter("video")
                  .start(req);
     }

}
