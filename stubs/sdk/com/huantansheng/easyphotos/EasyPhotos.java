/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): createAlbum / createCamera
 * start the system picker (Intent.ACTION_PICK) or the system camera
 * (MediaStore.ACTION_IMAGE_CAPTURE) instead of the library's own album screens. The system result
 * is turned into an ArrayList<Photo> (each with a readable local file path) and handed to the
 * host activity's onActivityResult with the request code given to start(), in the extra
 * RESULT_PHOTOS ("keyOfEasyPhotosResult"). A result that already carries that extra is passed on
 * unchanged.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class EasyPhotos {

    /** 结果 Intent 中 ArrayList<Photo> 的 key */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private EasyPhotos() {
    }

    /**
     * 相册选择。系统选择器自带界面与缩略图，isShowCamera、useWidth 与 imageEngine 不参与。
     */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    /**
     * 直接拍照，照片写入 setFileProviderAuthority 指定的 FileProvider 下的缓存目录 easyphotos/。
     */
    public static AlbumBuilder createCamera(FragmentActivity activity, boolean useWidth) {
        return new AlbumBuilder(activity, true);
    }

    public static final class AlbumBuilder {
        private final FragmentActivity mActivity;
        private final boolean mCamera;
        private String mAuthority;
        private int mCount = 1;
        private String mFilter = "image";

        private AlbumBuilder(FragmentActivity activity, boolean camera) {
            mActivity = activity;
            mCamera = camera;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            mAuthority = authority;
            return this;
        }

        /**
         * 最多返回的数量；大于 1 时允许多选。
         */
        public AlbumBuilder setCount(int count) {
            mCount = count;
            return this;
        }

        /**
         * "image" 或 "video"。
         */
        public AlbumBuilder filter(String type) {
            mFilter = type;
            return this;
        }

        public void start(final int requestCode) {
            Intent intent;
            Photo cameraPhoto = null;
            if (mCamera) {
                File file = new File(photoDir(mActivity), "IMG_" + System.currentTimeMillis() + ".jpg");
                Uri output = FileProvider.getUriForFile(mActivity, mAuthority, file);
                cameraPhoto = new Photo(file.getName(), output, file.getAbsolutePath(), "image/jpeg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_PICK);
                if ("video".equals(mFilter)) {
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                } else {
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                }
                if (mCount > 1) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
            }
            final Photo taken = cameraPhoto;
            final FragmentActivity activity = mActivity;
            final int count = mCount;
            final List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("EasyPhotos#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            launcher.get(0).unregister();
                            deliver(activity, requestCode, result.getResultCode(), result.getData(), taken, count);
                        }
                    }));
            launcher.get(0).launch(intent);
        }
    }

    private static void deliver(FragmentActivity activity, int requestCode, int resultCode, Intent data,
                                Photo taken, int count) {
        Intent result = data;
        if (resultCode == Activity.RESULT_OK && (data == null || !data.hasExtra(RESULT_PHOTOS))) {
            ArrayList<Photo> photos = new ArrayList<>();
            if (taken != null) {
                if (new File(taken.path).length() > 0) {
                    photos.add(taken);
                }
            } else if (data != null) {
                List<Uri> uris = new ArrayList<>();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    if (photos.size() >= count) {
                        break;
                    }
                    Photo photo = toPhoto(activity, uri);
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
            }
            result = new Intent();
            result.putParcelableArrayListExtra(RESULT_PHOTOS, photos);
        }
        // 交给宿主 Activity 的 onActivityResult，请求码与 start() 时相同
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, result);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把选择器返回的 Uri 复制成缓存目录中的文件；读不到的 Uri 返回 null。
     */
    private static Photo toPhoto(Activity activity, Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String type = resolver.getType(uri);
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return new Photo(file.getName(), uri, file.getAbsolutePath(), type);
        }
        String name = null;
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (!name.contains(".") && type != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        File file = new File(photoDir(activity), System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        return new Photo(name, uri, file.getAbsolutePath(), type);
    }

    private static File photoDir(Activity activity) {
        File dir = new File(activity.getCacheDir(), "easyphotos");
        dir.mkdirs();
        return dir;
    }
}
