/*
 * A read-only view of a topic promotion attached to a feed entry, holding a title, description,
 * cover and an action key and value. Only getters are declared, so unless the fields are filled by
 * other means, the strings read null and id reads 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
    private static final long serialVersionUID = 1L;

    private String actionKey;
    private String actionValue;
    private String cover;
    private String description;
    private long id;
    private String title;

    public String getActionKey() {
        return actionKey;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
