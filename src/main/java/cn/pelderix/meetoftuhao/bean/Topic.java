/*
 * Holds one topic's id, name, icon and type; the getters use other names than their fields, so
 * getId, getImageUrl and getName return topicId, iconUrl and topicName.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String iconUrl;
    private String title;
    /**
     * A primitive long, so getId returns 0 for a topic whose id was never set.
     */
    private long topicId;
    private String topicName;
    private int type;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getId() {
        return topicId;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public String getName() {
        return topicName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
