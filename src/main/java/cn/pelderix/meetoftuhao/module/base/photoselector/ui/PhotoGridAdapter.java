/*
 * Supplies the photo grid's cells. Each position gets a square PhotoItemView of itemSize, bound to
 * its PhotoModel at half that size and shown with its selection shade. It also gets the handler
 * that receives the cell's click messages.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.log.Logger;

import java.util.ArrayList;

public class PhotoGridAdapter extends ListBaseAdapter<PhotoModel> {
    private Handler handler;
    private AbsListView.LayoutParams itemLayoutParams;
    private int itemSize;

    public PhotoGridAdapter(Context context, ArrayList<PhotoModel> list, Handler handler, int size) {
        super(context, list);
        this.handler = handler;
        itemSize = size;
        Logger.log(StringLookup.lookup(""), size+"");
        updateLayoutParams();
    }

    /**
     * Only views created afterwards pick up the new params; recycled cells keep the params set
     * when they were first built.
     */
    public void updateLayoutParams() {
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView photoItemView;
        if (convertView == null || !(convertView instanceof PhotoItemView)) {
            photoItemView = new PhotoItemView(context);
            photoItemView.setLayoutParams(itemLayoutParams);
            convertView = photoItemView;
        } else {
            photoItemView = (PhotoItemView) convertView;
        }
        // Order matters here: bind stores the model that setOnClick checks, and selection is
        // reapplied because a recycled view keeps its old shade. With itemSize 300, cells load at
        // 150 by 150.
        photoItemView.bind(items.get(position),itemSize/2);
        photoItemView.setSelected(items.get(position).getSelected());
        photoItemView.setOnClick(handler);
        return convertView;
    }

}
