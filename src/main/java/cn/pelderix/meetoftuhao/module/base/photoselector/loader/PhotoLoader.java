/*
 * Runs image and album queries on a new background thread for each call. It posts each result to a
 * Handler bound to the main looper, so the callbacks always run on the main thread. No call is
 * cancelled or ordered, so two loads started one after the other may deliver their results in
 * either order.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.query.ImageQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * 在后台线程查询本地图片和相册，结果回到主线程的回调
 */
public class PhotoLoader {
    private ImageQuery query;
    /**
     * Bound to the main looper, so the loader can be constructed from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PhotoLoader(Context context) {
        query = new ImageQuery(context);
    }

    /**
     * 所有图片
     */
    public void loadAllPhotos(final PhotoSelectorActivity.PhotoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread, and only the resulting list crosses over to
                // the main thread.
                final List<PhotoModel> photos = query.queryImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotosLoaded(photos);
                    }
                });
            }
        }).start();
    }

    /**
     * 相册列表
     */
    public void loadAlbums(final PhotoSelectorActivity.FolderCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoFolder> folders = query.queryAlbums();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFoldersLoaded(folders);
                    }
                });
            }
        }).start();
    }

    /**
     * 某个相册里的图片
     */
    public void loadPhotosByAlbum(final String folderName, final PhotoSelectorActivity.PhotoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // folderName is captured as final and passed unchanged to queryImagesByFolder.
                final List<PhotoModel> photos = query.queryImagesByFolder(folderName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotosLoaded(photos);
                    }
                });
            }
        }).start();
    }
}
