/*
 * Serializable comment on a post: author, text, like, dislike and reply counts, the nickname and
 * id of the user replied to, a status, and a time kept as text. It is either built empty and
 * filled field by field, or built through the six-argument constructor for a reply.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, like replyUserId. Both stay null after the no-argument constructor until a setter
     * runs, and the six-argument constructor boxes both.
     */
    private Long commentId;
    private String content;
    private int dislikeCount;
    private String headImageEncryptKey;
    private int likeCount;
    private String nickname;
    private Integer oid;
    private Integer originId;
    private String originTime;
    private long parentId;
    private int replyCount;
    private String replyNickName;
    private Long replyUserId;
    private int status;
    private String time;
    private User user;

    public Comments() {
    }

    public Comments(User user, String content, String replyNickName, long replyUserId, long commentId, int time) {
        this.user = user;
        this.content = content;
        this.replyNickName = replyNickName;
        this.replyUserId = replyUserId;
        this.commentId = commentId;
        // The int time is stored as its decimal text, e.g. 1700 becomes "1700". Values beyond the
        // int range have to go through setTime(Long).
        this.time = String.valueOf(time);
    }


    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setHeadImageEncryptKey(String headImageEncryptKey) {
        this.headImageEncryptKey = headImageEncryptKey;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOid(Integer oid) {
        this.oid = oid;
    }

    public Integer getOriginId() {
        return originId;
    }

    public String getOriginTime() {
        return originTime;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    /**
     * With two overloads, passing a bare null does not compile; it must be cast to String or Long.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setTime(Long time) {
        // A Long binds to String.valueOf(Object), so a null time is stored as the text "null"
        // rather than as null. For example, 1700000000000L is stored as "1700000000000".
        this.time = String.valueOf(time);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
