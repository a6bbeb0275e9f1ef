package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
    private static final long serialVersionUID = 1L;

    private String iconUrl;
    private long id;
    private boolean joined;
    private String name;
    private String title;
    private long topicId;
    private String topicName;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
