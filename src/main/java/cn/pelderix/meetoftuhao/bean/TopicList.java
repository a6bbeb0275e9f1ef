/*
 * Describes one page of topics: its page number, the page to ask for next, whether more pages
 * follow, and the topics themselves.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean hasMore;
    private int nextPage;
    private int page;
    private List<Topic> topics;

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Keeps the caller's list object rather than copying it; getTopics returns null until this is
     * called.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
