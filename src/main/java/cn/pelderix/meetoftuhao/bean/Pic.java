/*
 * Serializable picture or video item with URLs, size, counters, audit and privacy states, and a
 * selection flag. One url field sits behind several accessors: setUrl, setImageUrl and
 * setSourceUrl all write it, and getUrl, getPicUrl and getSourceUrl all read it. Whichever setter
 * ran last decides what every one of those getters returns. The thumbnail works the same way
 * through setThumb and setThumbUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
    private static final long serialVersionUID = 1L;

    private int auditStatus;
    private int commentCount;
    private String createTime;
    /**
     * Boxed, so getDynamicId returns null when no id was set; unbox only after a null check.
     */
    private Long dynamicId;
    private int height;
    private long id;
    private int index;
    private int praiseCount;
    private int privacy;
    /**
     * Plain mutable flag with no link to other fields, toggled through setSelected.
     */
    private boolean selected;
    private int sort;
    private int status;
    private String thumbUrl;
    /**
     * time is a long while createTime is a string; the two are set separately and never derived
     * from each other.
     */
    private long time;
    private int type;
    private String url;
    private String videoUrl;
    private int width;

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Writes url; for example, setImageUrl("a") followed by setUrl("b") leaves getPicUrl returning
     * "b".
     */
    public void setImageUrl(String imageUrl) {
        this.url = imageUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPicUrl() {
        return url;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSourceUrl() {
        return url;
    }

    public void setSourceUrl(String sourceUrl) {
        this.url = sourceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes thumbUrl, the same field setThumbUrl writes.
     */
    public void setThumb(String thumb) {
        this.thumbUrl = thumb;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
