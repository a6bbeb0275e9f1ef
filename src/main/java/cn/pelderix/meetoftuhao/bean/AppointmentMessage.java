/*
 * Serializable record of one date post: its text, time, place and coordinates, audience limits,
 * payment, media, comments, reply state and the user behind it. Many getters read a shared field
 * under another name, so one setter can change several getters at once. groupId backs three id
 * getters, orderNo backs getStatus and getIconKey, joinType backs four period and time getters,
 * date backs four date getters, place backs three theme getters, and partner backs three user
 * getters. Boxed fields (Integer, Long, Double) come back null until set, except dateType, which
 * starts at 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Ad ad;
    private int ageMax;
    private int ageMin;
    /**
     * Returned by getHotComments, not by getComments, which reads the separate comments list.
     */
    private List<Comments> applyList;
    /**
     * getThemeId also returns this field, so setAppointTime changes what getThemeId reports.
     */
    private long appointTime;
    private int auditStatus;
    /**
     * Held as text, unlike the int visits field. Neither value is worked out from the other.
     */
    private String browseCount;
    private Integer byCar;
    private long chatRoomId;
    private int commentCount;
    private List<Comments> comments;
    private String content;
    /**
     * Backs getDate, getDateString, getDateTime and getTime. Setting it through setDate updates
     * all four.
     */
    private String date;
    private List<DateTheme> dateThemes;
    /**
     * Starts at 0, so getDateType and getCategory return 0 rather than null before any value is
     * assigned.
     */
    private Integer dateType = 0;
    private String dateTypeName;
    /**
     * getAddress returns this field. The location field is separate and is only written, through
     * setLocation.
     */
    private String detailAddress;
    private double distance;
    private String endTime;
    private long endTimestamp;
    private boolean finished;
    private Integer genderLimit;
    private long giftId;
    private int giftsCount;
    /**
     * getAppointmentId, getDateId and getGroupId return null until setGroupId runs. Unboxing to
     * long before then throws NullPointerException.
     */
    private Long groupId;
    private boolean hasMoreComments;
    private int heightMax;
    private int heightMin;
    private Integer joinCount;
    private int joinType;
    /**
     * Boxed, while the setter takes a primitive double. getLatitude returns null until setLatitude
     * runs, and the same holds for longitude.
     */
    private Double latitude;
    private int limitCount;
    private String location;
    private Double longitude;
    private int maxCount;
    private String note;
    /**
     * Written by both setOrderNo and setStatus, so the later call wins. For example, setOrderNo(5)
     * then setStatus(2) makes getOrderNo, getStatus and getIconKey all return 2.
     */
    private Integer orderNo;
    /**
     * Backs getPartner, getSponsor and getUser, so setPartner changes what all three return.
     */
    private User partner;
    private int payStatus;
    /**
     * getPayType returns it as an int, and getConsumeType returns the same value boxed as an
     * Integer, which is never null.
     */
    private int payType;
    private String photo;
    private int photoHeight;
    private int photoWidth;
    /**
     * Backs getPlace, getTheme and getThemeName. subTheme is a separate field that only has a
     * getter.
     */
    private String place;
    /**
     * getBusinessAreaId returns this same value as getPlaceId.
     */
    private long placeId;
    /**
     * Null until setPrice runs, so callers unboxing getPrice must check for null first.
     */
    private Double price;
    private String publishTime;
    private String remark;
    private String remark2;
    /**
     * Written by setReply and read back through getReplyInfo.
     */
    private ReplyData reply;
    private Integer replyCount;
    private Long replyId;
    private Long replyRecordId;
    private Integer replyState;
    private Integer scheduleState;
    private Double score;
    private int showState;
    private int statusFlag;
    private String subTheme;
    private String title;
    private long userId;
    private String videoCoverUrl;
    private String videoUrl;
    private int visits;

    public Ad getAd() {
        return ad;
    }

    public String getAddress() {
        return detailAddress;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public void setApplyList(List<Comments> applyList) {
        this.applyList = applyList;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public Long getAppointmentId() {
        return groupId;
    }

    public int getAuditState() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public long getBusinessAreaId() {
        return placeId;
    }

    public Integer getByCar() {
        return byCar;
    }

    public Integer getCategory() {
        return dateType;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public Integer getConsumeType() {
        return payType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getDateId() {
        return groupId;
    }

    public String getDateString() {
        return date;
    }

    public List<DateTheme> getDateThemes() {
        return dateThemes;
    }

    public String getDateTime() {
        return date;
    }

    public Integer getDateType() {
        return dateType;
    }

    public String getDateTypeName() {
        return dateTypeName;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Integer getGenderLimit() {
        return genderLimit;
    }

    /**
     * Takes an int and boxes it, so after any call getGenderLimit no longer returns null through
     * these methods.
     */
    public void setGenderLimit(int genderLimit) {
        this.genderLimit = genderLimit;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getGiftsCount() {
        return giftsCount;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean hasMoreComments() {
        return hasMoreComments;
    }

    public int getHeightMax() {
        return heightMax;
    }

    public void setHeightMax(int heightMax) {
        this.heightMax = heightMax;
    }

    public int getHeightMin() {
        return heightMin;
    }

    public void setHeightMin(int heightMin) {
        this.heightMin = heightMin;
    }

    public List<Comments> getHotComments() {
        return applyList;
    }

    public Integer getIconKey() {
        return orderNo;
    }

    public Integer getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public User getPartner() {
        return partner;
    }

    public void setPartner(User partner) {
        this.partner = partner;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPeriod() {
        return joinType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public String getPhotoUrl() {
        return photo;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getPlaceId() {
        return placeId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setReply(ReplyData reply) {
        this.reply = reply;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    /**
     * The boxed replyCount gets its value only here. Before this call, getReplyCount returns null.
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public ReplyData getReplyInfo() {
        return reply;
    }

    public Long getReplyRecordId() {
        return replyRecordId;
    }

    public Integer getReplyState() {
        return replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public Integer getScheduleState() {
        return scheduleState;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getShowState() {
        return showState;
    }

    public User getSponsor() {
        return partner;
    }

    public Integer getStatus() {
        return orderNo;
    }

    public void setStatus(int status) {
        this.orderNo = status;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public String getSubTheme() {
        return subTheme;
    }

    public String getTheme() {
        return place;
    }

    public long getThemeId() {
        return appointTime;
    }

    public String getThemeName() {
        return place;
    }

    public String getTime() {
        return date;
    }

    public int getTimeSlot() {
        return joinType;
    }

    public int getTimeType() {
        return joinType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return dateTypeName;
    }

    public User getUser() {
        return partner;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }
}
