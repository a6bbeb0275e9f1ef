/*
 * Serializable title and content pair of strings, with a getter and setter for each that hold
 * whatever value is set, including null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class NamedEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
