package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long afterGroupId;
    private Integer anchorId;
    private String content;
    private long id;
    private String partner;
    private List<DateTheme> themes;

    public Long getAfterGroupId() {
        return afterGroupId;
    }

    public Integer getAnchorId() {
        return anchorId;
    }

    public String getContent() {
        return content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPartner() {
        return partner;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }
}
