/*
 * Reads images from the external MediaStore image table through a ContentResolver and turns the
 * rows into PhotoModel and PhotoFolder lists. Each query method opens a cursor with the same
 * projection, walks every row, keeps only files above about 10 KB, closes the cursor and returns a
 * list that is never null. queryAlbums also groups the kept rows by folder name and counts them.
 * queryImagesByFolder narrows the query to one folder, passed as a selection argument.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询图片
 */
public class ImageQuery{
    
    /**
     * Obtained once from the context in the constructor and used by all three queries.
     */
    private ContentResolver resolver;
   
    private static final String sortOrder = StringLookup.lookup("");

    public ImageQuery(Context context) {
        this.resolver = context.getContentResolver();
    }
    
    /**
     * 查询的列
     */
    private static final String[] projection = {
        StringLookup.lookup(""),
        StringLookup.lookup(""),
        StringLookup.lookup(""),
        StringLookup.lookup("")
    };
    
    /**
     * 查询所有图片
     */
    public List<PhotoModel> queryImages() {
        List<PhotoModel> photos=null;
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, StringLookup.lookup(""));
        // On a fresh cursor, moveToNext both checks for a first row and moves onto it. When there
        // are no rows or the cursor is null, the else branch returns an empty list instead of
        // null.
        if(cursor!=null && cursor.moveToNext()){
            photos=new ArrayList<PhotoModel>();
            cursor.moveToFirst();
            //循环遍历，查询所有图片
            do {
                long size=cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                // Size is compared in bytes: 10 * 1024 = 10240, so a file of exactly 10240 bytes
                // is skipped here but counted by queryAlbums, which uses >=.
                if(size>10*1024){//图片大于10k才显示
                    PhotoModel photo=new PhotoModel();
                    photo.setPath(cursor.getString(cursor.getColumnIndex(StringLookup.lookup(""))));
                    photos.add(photo);
                }
            } while (cursor.moveToNext());
            closeCursor(cursor);
        }else{
            closeCursor(cursor);
            photos=new ArrayList<PhotoModel>();
        }
        return photos;
    }


    /**
     * 查询相册
     */
    public List<PhotoFolder> queryAlbums() {
        List<PhotoFolder> folders=null;
        //根据文件夹去重，Map<文件夹，文件夹>
        Map<String,PhotoFolder> folderTemp=new HashMap<String,PhotoFolder>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, StringLookup.lookup(""));
        if(cursor!=null && cursor.moveToNext()){
            cursor.moveToFirst();
            // The combined entry is added first and takes its cover from the first row, even if
            // that row is later dropped by the size test. Its count starts at 0 and grows with
            // every kept row.
            PhotoFolder all=new PhotoFolder(StringLookup.lookup(""),0,cursor.getString(cursor.getColumnIndex(StringLookup.lookup(""))),true);//封装全部照片相册
            folders=new ArrayList<PhotoFolder>();
            folders.add(all);
            do {
                int size=cursor.getInt(cursor.getColumnIndex(StringLookup.lookup("")));
                if(size>=10*1024){//图片大于10k才显示
                    all.increaseCount();
                    String folderName=cursor.getString(cursor.getColumnIndex(StringLookup.lookup("")));
                    // The map keeps one folder per name, so three kept rows from the same folder
                    // give one entry with count 3. Folders are listed in the order they are first
                    // seen.
                    if(folderTemp.keySet().contains(folderName) ){
                        folderTemp.get(folderName).increaseCount();
                    }else{
                        PhotoFolder folder=new PhotoFolder(folderName,1,cursor.getString(cursor.getColumnIndex(StringLookup.lookup("")))
                        );
                        folderTemp.put(folderName,folder);                        
                        folders.add(folder);
                    }
                }
            } while (cursor.moveToNext());
            closeCursor(cursor);
        }else{
            closeCursor(cursor);
            folders=new ArrayList<PhotoFolder>();
        }
        return folders;
    }

    /**
     * 根据相册加载图片
    */
    public List<PhotoModel> queryImagesByFolder(String folderName){
        List<PhotoModel> photos=null;
        // The folder name is the only selection argument, so the query returns just that folder's
        // rows. The size filter and the empty-list rule are the same as in queryImages.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, StringLookup.lookup(""), new String[]{folderName}, StringLookup.lookup(""));
        if(cursor!=null && cursor.moveToNext()){
            photos=new ArrayList<PhotoModel>();
            cursor.moveToFirst();
            //循环遍历，查询所有图片
            do {
                long size=cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                if(size>10*1024){//图片大于10k才显示
                    PhotoModel photo=new PhotoModel();
                    photo.setPath(cursor.getString(cursor.getColumnIndex(StringLookup.lookup(""))));
                    photos.add(photo);
                }
            } while (cursor.moveToNext());
            closeCursor(cursor);
        }else{
            closeCursor(cursor);
            photos=new ArrayList<PhotoModel>();
        }
        return photos;    
    }
    
    /**
     * 关闭游标
    */
    private void closeCursor(Cursor cursor) {
        // 释放游标
        if (cursor!=null && !cursor.isClosed()) {
            // Accepts a null or already closed cursor, so both branches of each query can call it
            // without checking.
            cursor.close();
        }
    }
}
