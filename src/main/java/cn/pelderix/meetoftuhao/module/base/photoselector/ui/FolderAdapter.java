/*
 * List adapter that shows PhotoFolder rows as AlbumItem views. setFolders hands the new list to
 * the base class's setPhotos.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表
 */
public class FolderAdapter extends ListBaseAdapter<PhotoFolder> {
    private int thumbnailSize;

    public FolderAdapter(Context context, ArrayList<PhotoFolder> folders) {
        super(context, folders);
        // The size is fixed at 60 dp and converted to pixels once, here in the constructor.
        thumbnailSize = MyApplication.deviceInfo.dpToPx(60);
    }

    public void setFolders(List<PhotoFolder> folders) {
        setPhotos(folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItem albumItem;
        // Reuses the recycled view only when it is an AlbumItem. Any other view, or null, leads to
        // a new AlbumItem.
        if (convertView instanceof AlbumItem) {
            albumItem = (AlbumItem) convertView;
        } else {
            albumItem = new AlbumItem(context);
        }
        albumItem.bindFolder(items.get(position), thumbnailSize);
        return albumItem;
    }
}
