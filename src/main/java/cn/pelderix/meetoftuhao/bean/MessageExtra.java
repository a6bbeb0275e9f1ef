/*
 * Serializable payload carried alongside a message. It gathers fields for several kinds of extra:
 * a question with options, goods, order, group and peer ids, a tip, a subject and a status. Every
 * accessor reads or writes one field directly, with no validation. A few getters expose fields
 * under other names, so setting one field can change what a differently named getter returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {
    private static final long serialVersionUID = 1L;

    private int channelType;
    private int code;
    private String content;
    /**
     * Boxed, so getCount returns null until setCount is called; setCount takes a primitive int, so
     * it cannot store null back.
     */
    private Integer count;
    private boolean expired;
    private String extraType;
    private Goods goods;
    private long groupId;
    private boolean handled;
    private String messageId;
    /**
     * Holds the list reference passed to setOptions as is, so later changes the caller makes to
     * that list show up here too.
     */
    private List<QuestionOption> options;
    private long orderId;
    private String orderType;
    private long peerId;
    private String question;
    /**
     * Boxed and written through setQuestionType, which accepts and stores null unchanged.
     */
    private Integer questionType;
    private long recordId;
    private String remark;
    private String senderId;
    private int status;
    private String subject;
    private long targetId;
    private long themeId;
    private long timestamp;
    private String tip;
    private String type;

    public int getChannelType() {
        return channelType;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getExtraType() {
        return extraType;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Returns the question field, so the value passed to setQuestion is what this method reads;
     * there is no separate hello text field.
     */
    public String getHelloText() {
        return question;
    }

    public String getMessageId() {
        return messageId;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public long getPeerId() {
        return peerId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns the remark field written by setRemark, so the two names refer to one value.
     */
    public String getSubtitle() {
        return remark;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getType() {
        return type;
    }
}
