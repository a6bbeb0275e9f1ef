/*
 * Generic list adapter that keeps a context and an item list, and answers count, item and id (the
 * position) from that list. setPhotos swaps the list's contents in place and then notifies
 * observers.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器里列表适配器的基类：持有 context 和条目列表
 */
public class ListBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;

    public ListBaseAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount and setPhotos never see null. A non-null
        // list is kept by reference, so the caller's later changes show through.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 换成新的条目并刷新
     */
    public void setPhotos(List<T> list) {
        // Clearing and refilling the same list object keeps any reference the caller holds in
        // step. A null argument simply leaves the list empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
