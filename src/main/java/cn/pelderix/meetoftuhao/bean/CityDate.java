package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private String count;
    private String cursor;
    private boolean hasMore;
    private List<AppointmentMessage> list;
    private List messages;
    private String nextPage;
    private int page;

    public String getCount() {
        return count;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<AppointmentMessage> list) {
        this.list = list;
    }

    public List getMessages() {
        return messages;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
