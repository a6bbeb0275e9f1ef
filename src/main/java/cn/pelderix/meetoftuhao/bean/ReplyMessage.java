/*
 * Serializable reply carrying content, audio, image, goods, price and status, plus a nested reply
 * of the same type, so messages can form a chain through the message field. Accessors read or
 * write single fields with no checks, and the goods field is exposed under two names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String audio;
    private String content;
    /**
     * duration, price, state and type are boxed and their setters accept null, so getDuration and
     * getPrice may return null.
     */
    private Integer duration;
    private String extra;
    private int flag;
    private Goods goods;
    private long id;
    private String image;
    private String index;
    /**
     * Nested reply of the same class, returned by getMessage; walking the chain must stop at null,
     * since any link may be missing.
     */
    private ReplyMessage message;
    private Double price;
    private int replyCount;
    private String replyId;
    private Integer state;
    private int status;
    /**
     * Kept as the string passed in, so no parsing or time zone handling happens here.
     */
    private String time;
    private Integer type;
    private User user;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Returns the same goods field as getGoods, so setGoods changes both results.
     */
    public Goods getGift() {
        return goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public long getId() {
        return id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIndex() {
        return index;
    }

    public ReplyMessage getMessage() {
        return message;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
