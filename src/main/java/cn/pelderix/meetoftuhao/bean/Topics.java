/*
 * Holds a topic whose id is kept as text; two pairs of accessors, id with topicId and name with
 * topicName, each share one field, so a value written under either name is read back under both.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
    private static final long serialVersionUID = 1L;

    private String iconUrl;
    private String id;
    private boolean joined;
    private String name;
    private String title;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Turns the number into its decimal text, e.g. 42 becomes "42" and -7 becomes "-7"; setTopicId
     * writes the same field the same way.
     */
    public void setId(long id) {
        this.id = String.valueOf(id);
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * title has no setter in this class, so this returns null until the field is filled by other
     * means such as deserialization.
     */
    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return id;
    }

    public void setTopicId(long topicId) {
        this.id = String.valueOf(topicId);
    }

    public String getTopicName() {
        return name;
    }

    public void setTopicName(String topicName) {
        this.name = topicName;
    }
}
