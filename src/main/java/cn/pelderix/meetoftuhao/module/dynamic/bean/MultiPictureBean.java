/*
 * A Serializable holder for one picture's data, whose checked and selected booleans serve as the
 * selection flags in the thumbnail grid. Several accessors share one field. imageUrl is written by
 * setImageUrl, setPicUrl, setPictureUrl and setUrl, and read by getLargeUrl, getOriginUrl and
 * getUrl. thumbnailUrl is written by setThumbPath, setThumbUrl and setThumbnailUrl, and read by
 * getThumbPath and getThumbUrl. For each shared field, the last setter called wins.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {
    /**
     * A fixed version id, so serialized forms stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private boolean checked;
    private String createTime;
    private double height;
    private long id;
    /**
     * Shared by every image URL accessor; for example, setPicUrl(a) followed by getOriginUrl()
     * returns a.
     */
    private String imageUrl;
    private int index;
    /**
     * Separate from thumbnailUrl, even though the thumbnail accessors use path in their names.
     */
    private String path;
    private int pictureId;
    private int pictureType;
    private boolean selected;
    private String smallUrl;
    /**
     * Backs both the thumbnail path and the thumbnail URL accessors, so only one of the two can be
     * held at a time.
     */
    private String thumbnailUrl;
    private int type;
    private String videoUrl;
    private double width;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLargeUrl() {
        return imageUrl;
    }

    public String getOriginUrl() {
        return imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicUrl(String picUrl) {
        this.imageUrl = picUrl;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public void setPictureUrl(String pictureUrl) {
        this.imageUrl = pictureUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getThumbPath() {
        return thumbnailUrl;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbnailUrl = thumbPath;
    }

    public String getThumbUrl() {
        return thumbnailUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbnailUrl = thumbUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.imageUrl = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
