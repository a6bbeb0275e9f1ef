/*
 * Holds one feed entry as a serializable value object: author, text, media URLs, a picture list,
 * comments, like and praise counters, topics, location and paging markers. Many accessors are
 * aliases: several setters write the same field, and several getters read a field under another
 * name. Before changing a field, check every accessor that touches it. The public selected flag
 * has no accessor, so any holder can toggle it directly.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private String atUsers;
    private int auditStatus;
    private int clickCount;
    private String commentContent;
    private int commentCount;
    private String commentText;
    private ArrayList<DynamicComment> comments;
    private String content;
    private String coverUrl;
    private String createTime;
    private String cursor;
    private String distanceText;
    private long dynamicId;
    private int flag;
    private int flowerTicket;
    private int forwardCount;
    private String fromTag;
    private String fromType;
    private boolean hasMore;
    private boolean hasMoreComments;
    private String iconUrlMin;
    /**
     * id is a boxed Long kept apart from the primitive dynamicId; getId returns null until setId
     * runs, while getDynamicId returns 0.
     */
    private Long id;
    private int imageCount;
    private int imageHeight;
    private String imageUrl;
    private int imageWidth;
    private String label;
    private String lastCommentId;
    private double latitude;
    private int likeCount;
    private ArrayList<User> likeUsers;
    private boolean liked;
    private String linkId;
    private String location;
    private String locationAddress;
    private String locationName;
    private ArrayList<LongContentSection> longContentSections;
    private double longitude;
    private String mentionName;
    private boolean needPay;
    private int pageType;
    private String photoHeight;
    private String photoUrl;
    private String photoWidth;
    private long picId;
    private String picUrl;
    private String pictureUrl;
    private ArrayList<MultiPictureBean> pictures;
    private Double popularity;
    private int praiseCount;
    private ArrayList<User> praiseUsers;
    private boolean praised;
    private long recordId;
    private Double rewardTotal;
    private int shareCount;
    private String signature;
    private int state;
    private String tag;
    private String targetId;
    private String thumbUrl;
    private String thumbnailUrl;
    private String time;
    private String title;
    private int topFlag;
    private List<Topic> topicList;
    private DynamicTopicPush topicPush;
    private ArrayList<Topics> topics;
    /**
     * type is boxed, so getType returns null until setType or setDynamicType runs; a caller that
     * unboxes it to int must handle that case.
     */
    private Integer type;
    private User user;
    private String videoUrl;
    /**
     * A public mutable field with no getter or setter.
     */
    public boolean selected;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Writes the same comments field as setComments, so the later of the two calls wins.
     */
    public void setCommentList(ArrayList<DynamicComment> commentList) {
        this.comments = commentList;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public ArrayList<DynamicComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<DynamicComment> comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Shares its field with setType; for example, setDynamicType(3) makes getType() return 3.
     */
    public void setDynamicType(int dynamicType) {
        this.type = dynamicType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlowerTicket(int flowerTicket) {
        this.flowerTicket = flowerTicket;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public String getFromTag() {
        return fromTag;
    }

    public String getFromType() {
        return fromType;
    }

    /**
     * hasMore and hasMoreComments are independent flags; setHasMoreComments does not change this
     * one.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMoreComments() {
        return hasMoreComments;
    }

    public void setHasMoreComments(boolean hasMoreComments) {
        this.hasMoreComments = hasMoreComments;
    }

    public void setIconUrlMin(String iconUrlMin) {
        this.iconUrlMin = iconUrlMin;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getImage and setImage read and write coverUrl, so they can be used in place of getCoverUrl
     * and setCoverUrl; imageUrl is a separate field.
     */
    public String getImage() {
        return coverUrl;
    }

    public void setImage(String image) {
        this.coverUrl = image;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(String lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public ArrayList<User> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(ArrayList<User> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLongContentSections(ArrayList<LongContentSection> longContentSections) {
        this.longContentSections = longContentSections;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns videoUrl, the same value as getVideoUrl.
     */
    public String getMediaUrl() {
        return videoUrl;
    }

    public String getMentionName() {
        return mentionName;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * The photo dimensions are Strings, unlike the int imageWidth and imageHeight, and have no
     * setters here.
     */
    public String getPhotoHeight() {
        return photoHeight;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoWidth() {
        return photoWidth;
    }

    public long getPicId() {
        return picId;
    }

    public void setPicId(long picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * setPics, setPictureList and setPictures all replace the same pictures list, so getPictures
     * returns whichever list was set last.
     */
    public void setPics(ArrayList<MultiPictureBean> pics) {
        this.pictures = pics;
    }

    public void setPictureList(ArrayList<MultiPictureBean> pictureList) {
        this.pictures = pictureList;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public ArrayList<MultiPictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<MultiPictureBean> pictures) {
        this.pictures = pictures;
    }

    public void setPopularity(Double popularity) {
        this.popularity = popularity;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public ArrayList<User> getPraiseUsers() {
        return praiseUsers;
    }

    public void setPraiseUsers(ArrayList<User> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * getReplaceText and getReplacement both return title, which can only be written through
     * setTitle.
     */
    public String getReplaceText() {
        return title;
    }

    public String getReplacement() {
        return title;
    }

    public void setRewardTotal(Double rewardTotal) {
        this.rewardTotal = rewardTotal;
    }

    /**
     * Returns the list stored by setLongContentSections, typed as List rather than ArrayList.
     */
    public List<LongContentSection> getSections() {
        return longContentSections;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Reads state, the field written by setState.
     */
    public int getStatus() {
        return state;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Writes content, so it replaces whatever setContent stored, and getContent reads it back.
     */
    public void setText(String text) {
        this.content = text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores the number as its decimal string; for example, setTime(42L) makes getTime() return
     * "42". It shares the field with setTime(String).
     */
    public void setTime(long time) {
        this.time = String.valueOf(time);
    }

    /**
     * Returns createTime, not time, so neither setTime overload affects this value.
     */
    public String getTimeText() {
        return createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public DynamicTopicPush getTopicPush() {
        return topicPush;
    }

    public ArrayList<Topics> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<Topics> topics) {
        this.topics = topics;
    }

    /**
     * Writes the same field as setTopics; the topicList field set by setTopicList is a separate
     * List<Topic>.
     */
    public void setTopicsList(ArrayList<Topics> topicsList) {
        this.topics = topicsList;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Boxes liked, so it mirrors isLiked and is never null.
     */
    public Boolean isZan() {
        return liked;
    }

    /**
     * Returns likeCount, the same counter as getLikeCount; praiseCount is a separate field.
     */
    public int getZanCount() {
        return likeCount;
    }
}
