/*
 * Holds one comment on a feed entry: the author's id, name and avatar, the text, fields naming the
 * reply target, timing strings and an optional long-content section. Each accessor maps to a field
 * of its own name, but several fields have only a setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * avatar and avatarUrl are separate fields, so setAvatar does not change what getAvatarUrl
     * returns.
     */
    private String avatar;
    private String avatarUrl;
    /**
     * commentId and id are boxed Longs filled by primitive setters, so getCommentId and getId
     * return null until their setter runs and are never null after it.
     */
    private Long commentId;
    /**
     * commentTime and time are separate fields; getTime reads only time, and commentTime has no
     * getter.
     */
    private String commentTime;
    private String commentType;
    private String content;
    private String extraInfo;
    private Long id;
    private String imageUrl;
    private String nickname;
    /**
     * The reply fields hold the replied-to user's name, id and text; replyContent, replyNickname
     * and replyUserId can only be set, while replyText and replyUserName can also be read.
     */
    private String replyContent;
    private String replyNickname;
    private String replyText;
    private String replyUserId;
    private String replyUserName;
    private LongContentSection section;
    private String time;
    private String tip;
    private String type;
    /**
     * userId is a String, unlike the numeric comment ids above.
     */
    private String userId;
    private String userName;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public LongContentSection getSection() {
        return section;
    }

    public void setSection(LongContentSection section) {
        this.section = section;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
