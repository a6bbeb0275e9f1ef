/*
 * Carries a pushed date-theme message made of reply content, a partner user, a list of themes and
 * one numeric id.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
    private static final long serialVersionUID = 1L;

    private ReplyData content;
    private long id;
    private User partner;
    private List<DateTheme> themes;

    /**
     * This method and getAnchorId both box the same primitive id, so they always agree, are never
     * null, and return 0 until setId is called.
     */
    public Long getAfterGroupId() {
        return id;
    }

    public Long getAnchorId() {
        return id;
    }

    public ReplyData getContent() {
        return content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getPartner() {
        return partner;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }
}
