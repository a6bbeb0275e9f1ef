/*
 * Describes one video entry (id, URLs, privacy, sort order, status, time) as a Serializable bean.
 * The thumb value is stored through setThumb and read back through getCoverUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;
    /**
     * id is a boxed Long, so getId returns null until setId runs.
     */
    private Long id;
    private int privacy;
    private boolean selected;
    private int sort;
    private int status;
    private String thumb;
    private long time;
    private String url;

    /**
     * getCoverUrl returns the thumb field, so whatever setThumb stored comes back here.
     */
    public String getCoverUrl() {
        return thumb;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * setId takes a primitive long and autoboxes it, so this setter never stores null.
     */
    public void setId(long id) {
        this.id = id;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
