/*
 * Holds list items in a Vector together with paging state, so a screen can replace, append or
 * prepend pages. replace and append take the paging state from the incoming page, prepend keeps
 * the current one, and getNextPageUrl derives the next request marker from whichever state is set.
 * Many accessors are aliases over the same Vector.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * 一页（或几页累加起来的）列表数据和分页信息
 * 
 * @param <T> 列表项的类型
 */
public class PageList<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Vector<T> items = new Vector<T>();
	private boolean hasMore;
	private int page;
	private int nextPage;
	private int total;
	private String cursor;
	private String lastId;

	public String cacheName;

	public Vector<T> getItems() {
		// Returns the live Vector itself, as getList does, so changes made through it change this
		// list.
		return items;
	}

	public Vector<T> getList() {
		return items;
	}

	public void setItems(Vector<T> items) {
		// null becomes an empty Vector, so items is never null and size never has a null to read.
		this.items = items == null ? new Vector<T>() : items;
	}

	public void setList(Vector<T> items) {
		setItems(items);
	}

	public int size() {
		return items.size();
	}

	public int getCount() {
		return items.size();
	}

	public T get(int i) {
		return items.get(i);
	}

	public T getPageItem(int i) {
		return items.get(i);
	}

	public void add(T item) {
		items.add(item);
	}

	public boolean remove(T item) {
		// With T as Integer, remove(5) binds to remove(int) and drops the item at index 5; pass an
		// Integer object to remove by value.
		return items.remove(item);
	}

	public boolean removeItem(T item) {
		return items.remove(item);
	}

	public T removeItem(int i) {
		return items.remove(i);
	}

	public T removeAt(int i) {
		return items.remove(i);
	}

	public T remove(int i) {
		return items.remove(i);
	}

	/**
	 * 用另一页的数据和分页信息替换
	 */
	public void replace(PageList<T> other) {
		// Clears first, so replace(null) leaves an empty list that keeps its old paging state.
		items.clear();
		if (other != null) {
			items.addAll(other.items);
			copyPaging(other);
		}
	}

	/**
	 * 在后面接上下一页，分页信息取下一页的
	 */
	public void append(PageList<T> other) {
		if (other != null) {
			items.addAll(other.items);
			copyPaging(other);
		}
	}

	public void addPage(PageList<T> other) {
		append(other);
	}

	/**
	 * 在前面插入新的一页，分页信息不变
	 */
	public void prepend(PageList<T> other) {
		if (other != null) {
			// New items go in front: [c,d] prepended with [a,b] gives [a,b,c,d].
			items.addAll(0, other.items);
		}
	}

	private void copyPaging(PageList<T> other) {
		hasMore = other.hasMore;
		page = other.page;
		nextPage = other.nextPage;
		total = other.total;
		cursor = other.cursor;
		lastId = other.lastId;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageNo(int page) {
		this.page = page;
	}

	/**
	 * 下一页的请求标记：解析时记下的游标、末条id或页码
	 */
	public String getNextPageUrl() {
		// Checks cursor, then lastId, then nextPage if positive, then page if positive, and
		// otherwise total: with no cursor or id, nextPage 0 and page 3 give "3", and all zeros
		// give "0".
		if (cursor != null) {
			return cursor;
		}
		if (lastId != null) {
			return lastId;
		}
		return String.valueOf(nextPage > 0 ? nextPage : page > 0 ? page : total);
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}
}
