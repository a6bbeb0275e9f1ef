/*
 * Serializable answer option with an int code, content, a label and a boxed id, each set and read
 * field by field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read through getCode, with no setter in this class, so it stays 0 unless it is filled from
     * outside.
     */
    private int code;
    private String content;
    /**
     * Boxed Long, so setId can store null unchanged.
     */
    private Long id;
    private String label;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
