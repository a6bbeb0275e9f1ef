/*
 * Serializable group of privilege text with an icon, a title and a list of item strings; each
 * accessor reads or writes one field directly.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Privileges implements Serializable {
    private static final long serialVersionUID = 1L;

    private String icon;
    /**
     * Holds the caller's list reference from setItems, and may be null.
     */
    private List<String> items;
    private String title;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
