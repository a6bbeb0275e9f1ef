/*
 * Shows every adapter item side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView, and rebuilds all the children whenever the adapter reports a change or an
 * invalidation. setAdapter moves the observer from the old adapter to the new one and then fills
 * the row at once. fillItems is the one place where children are created. The needScroll flag
 * gates both touch callbacks, so when it is false the row does not follow the finger, but
 * scrollToOffset can still move it from code.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的图片列表，条目由适配器提供；宽度放不下时才允许横向滑动
 */
public class HVListView extends HorizontalScrollView {
    /**
     * Holds all the item views, because a HorizontalScrollView takes a single child.
     */
    private LinearLayout container;
    private ListAdapter adapter;
    /**
     * Starts as true, so touches scroll the row until setIsNeedScroll(false) is called.
     */
    private boolean needScroll = true;

    /**
     * Kept as one instance so the same object can be unregistered from an adapter that is being
     * replaced.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HVListView(Context context) {
        this(context, null);
    }

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the viewport, and that extra width is
        // what there is to scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters first, so changes in the old adapter no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds from scratch: it removes every child, then calls getView with a null convertView
     * for each position, so no views are reused. With a null adapter or a count of zero, the row
     * ends up empty.
     */
    private void fillItems() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    public void setIsNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void scrollToOffset(final int offset) {
        // Posted to the view's queue, so the scroll runs after work already queued there, such as
        // laying out freshly added items.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(offset, 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When needScroll is false, the && short-circuits and super is not called, so touches pass
        // through to the children.
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When needScroll is false, this returns false without calling super, so the event is not
        // consumed and nothing scrolls.
        return needScroll && super.onTouchEvent(ev);
    }
}
