/*
 * Abstract list adapter backed by a PageList, keeping the adapter's view of the data and an
 * optional ObjectCache entry in step. replaceData, appendData and prependData change the list,
 * drop items whose unique key repeats, notify observers and, when a cache key was given, log and
 * store the whole list. Subclasses provide getPageUrl, getUniqueKey and getCacheName.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.base.bean.PageList;
import frame.log.Logger;
import frame.log.ObjectCache;

import java.util.HashSet;
import java.util.Vector;

public abstract class PageListAdapter<T> extends BaseAdapter {

	public PageList<T> pageList;

	private String cacheKey;
	protected Context context;
 
	public abstract String getPageUrl();

	/**
	 * Without a cacheKey the data-change methods never write to ObjectCache.
	 */
	public PageListAdapter(Context context, PageList<T> pageList) {	 
		this.pageList = pageList;		
		this.context = context;
	}
	
	public PageListAdapter(Context context, PageList<T> pageList,String cacheKey) {	 
		this.pageList = pageList;		
		this.context = context;
		this.cacheKey = cacheKey;
	}

	@Override
	public int getCount() {
		// pageList must be non-null before the adapter is queried.
		return pageList.size();
	}

	public T getPageItem(int i) {
		return pageList.get(i); 
	}

	@Override
	public Object getItem(int i) {
		return pageList.get(i);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow positions and change when items move.
		return position;
	}

	public void replaceData(PageList<T> pageList) {
		if (this.pageList != null) {
			this.pageList.replace(pageList);
			removeDuplicates(pageList);
			notifyDataSetChanged();
			// The whole merged list is stored, not just the incoming page.
			if (cacheKey != null) {
				Logger.log(StringLookup.lookup(""),
						StringLookup.lookup("")
								+ cacheKey);
				ObjectCache.put(cacheKey, this.pageList);
			}
		}
	}

	public void appendData(PageList<T> pageList) {
		if (this.pageList != null) {
			this.pageList.append(pageList);
			removeDuplicates(pageList);

			notifyDataSetChanged();
			if (cacheKey != null) {
				Logger.log(StringLookup.lookup(""),
						StringLookup.lookup("")
								+ cacheKey);
				ObjectCache.put(cacheKey, this.pageList);
			}
		}
	}
	
	public void prependData(PageList<T> pageList) {
		if (this.pageList != null) {
			this.pageList.prepend(pageList);
			removeDuplicates(pageList);
			if (cacheKey != null) {
				Logger.log(StringLookup.lookup(""),
						StringLookup.lookup("")
								+ cacheKey);
				ObjectCache.put(cacheKey, this.pageList);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 去除重复的项
	 */
	public void removeDuplicates(PageList<T> pageList) {
		if (this.pageList != null && this.pageList.size() > 0) {
			T item = this.pageList.get(0);
			String key = getUniqueKey(item);
			// The first item's key acts as a switch: a subclass returning null for it skips
			// deduplication entirely.
			if (key == null) {
				return;
			}
			HashSet<String> set = new HashSet<>();
			@SuppressWarnings("unchecked")
			Vector<T> items = this.pageList.getItems();
			// Scanning backwards keeps the later copy and lets removals leave lower indices valid;
			// keys A,B,A become B,A with index 0 removed, and items with a null key are always
			// kept.
			for (int i = items.size() - 1; i >= 0; --i) {
				key = getUniqueKey(items.get(i));
				if (key != null) {
					if (set.contains(key)) {
						items.remove(i);
					} else {
						set.add(key);
					}
				}
			}

		}
	}

	public abstract String getUniqueKey(T item);

	public abstract String getCacheName();

	public PageList<T> getPageList() {
		return pageList;
	}

	public void setPageList(PageList<T> pageList) {
		this.pageList = pageList;
	}

}
