/*
 * Serializable page of date posts from a list query, carrying paging data beside the posts: count,
 * cursor, next page, page number and a hasMore flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The count is held as text, so callers that need a number must parse it themselves.
     */
    private String count;
    private String cursor;
    private boolean hasMore;
    private List<AppointmentMessage> list;
    private String nextPage;
    private int page;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<AppointmentMessage> list) {
        // The reference is stored as given, so getMessages returns the same list object and
        // changes made through either side show in both.
        this.list = list;
    }

    public List<AppointmentMessage> getMessages() {
        return list;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
