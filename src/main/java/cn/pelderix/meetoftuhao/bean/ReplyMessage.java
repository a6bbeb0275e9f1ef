package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String audio;
    private String content;
    private Integer duration;
    private String extra;
    private int flag;
    private Goods goods;
    private String image;
    private String index;
    private String message;
    private Double price;
    private int replyCount;
    private String replyId;
    private Integer state;
    private int status;
    private String time;
    private Integer type;
    private User user;

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIndex() {
        return index;
    }

    public String getMessage() {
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
