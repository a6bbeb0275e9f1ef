/*
 * Holds one page of feed entries plus the paging markers used to request the next page.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Dynamic> dynamics;
    /**
     * hasMore, nextPage and pageIndex are stored independently; nothing here derives one from
     * another or from the list size, so callers must set each one they rely on.
     */
    private boolean hasMore;
    private int nextPage;
    private String pageIndex;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
