/*
 * Holds a greeting message: content, a count, ids, a score and a type, plus an extra string that
 * prepare builds from the type and the count.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.StringLookup;
import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class Greet implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * count backs getCount, getGreetCount and getMessageCount, so the three always return the same
     * value.
     */
    private Integer count;
    private String extra;
    private String greetId;
    private String messageId;
    private String notContains;
    private Integer score;
    private String senderId;
    private String title;
    /**
     * type backs both getType and getGreetType.
     */
    private Integer type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public Integer getGreetCount() {
        return count;
    }

    public String getGreetId() {
        return greetId;
    }

    public Integer getGreetType() {
        return type;
    }

    public Integer getMessageCount() {
        return count;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Returns the notContains String itself, not a boolean.
     */
    public String isNotContains() {
        return notContains;
    }

    public Integer getScore() {
        return score;
    }

    public String getSenderId() {
        return senderId;
    }

    /**
     * Returns content, the same value as getContent.
     */
    public String getText() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    // 发送前把打招呼的类型和次数写入消息的附加信息
    public void prepare() {
        // Both keys come from StringLookup, so the key names are set there, not in this class.
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.lookup(""), type);
            json.put(StringLookup.lookup(""), count);
        } catch (JSONException e) {
            // If a put throws, the trace is printed and execution continues, so extra still
            // receives the JSON built up to that point.
            e.printStackTrace();
        }
        // extra is overwritten on every call, so calling prepare again after changing type or
        // count refreshes it.
        extra = json.toString();
    }
}
