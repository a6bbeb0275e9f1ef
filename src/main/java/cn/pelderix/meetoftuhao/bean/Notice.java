/*
 * Serializable notice holding content text, an integer type and a link URL, all set and read
 * without validation.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String linkUrl;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the linkUrl field written by setLinkUrl; there is no separate url field behind this
     * getter.
     */
    public String getUrl() {
        return linkUrl;
    }
}
