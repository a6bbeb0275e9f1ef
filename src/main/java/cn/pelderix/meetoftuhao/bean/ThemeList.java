/*
 * Describes one page of themes: its page number, the page to ask for next, whether more pages
 * follow, and the themes on this page.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean hasMore;
    private int nextPage;
    private int page;
    private List<DateTheme> themes;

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

    public List<DateTheme> getThemes() {
        return themes;
    }

    /**
     * Stores the given list by reference, not a copy; a null list is kept as is and handed back by
     * getThemes.
     */
    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }
}
