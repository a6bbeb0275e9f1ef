/*
 * Serializable container for a list of Interest entries, kept alongside a more-results flag and a
 * last id; all three are set and read independently, with no checks between them.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean hasMore;
    private List<Interest> interests;
    private long lastId;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setInterests(List<Interest> interests) {
        this.interests = interests;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    /**
     * Returns the list reference stored by setInterests, or null if nothing was set.
     */
    public List<Interest> getList() {
        return interests;
    }
}
