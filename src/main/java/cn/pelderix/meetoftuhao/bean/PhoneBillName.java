/*
 * Serializable bean holding a name, its content text and an integer id, set and read through plain
 * accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {
    /**
     * A fixed value stops Java deriving the id from the class shape, so stored copies still load
     * after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private int id;
    private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
