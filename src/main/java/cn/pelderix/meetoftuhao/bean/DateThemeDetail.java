/*
 * Holds the detail of one date theme as a serializable value object: place, coordinates, schedule
 * strings, sign-up and state flags, joined users and long-form content sections. Several getters
 * read a field under a different name, so a value written through one setter is read back through
 * a differently named getter. Many fields have a setter but no getter here, so their values can be
 * written but not read through this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemeDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private String content;
    /**
     * createTime is a primitive long, while startTime and endTime are plain strings; nothing in
     * this class converts between them.
     */
    private long createTime;
    private double distance;
    private String endTime;
    private boolean interested;
    private int joinCount;
    private List<User> joinUsers;
    /**
     * Latitude and longitude are boxed Doubles, so they stay null until set, unlike distance,
     * which starts at 0.0.
     */
    private Double latitude;
    private int limitCount;
    private List<LongContentSection> longContent;
    private Double longitude;
    private boolean offline;
    private String photo;
    private boolean signUpEnded;
    private long sponsorId;
    private String startTime;
    private boolean started;
    /**
     * themeId is boxed, so getThemeId returns null until setThemeId is called.
     */
    private Long themeId;
    private String title;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the photo field written by setPhoto; there is no separate image URL field.
     */
    public String getImageUrl() {
        return photo;
    }

    /**
     * Reads joinCount, widened from int to long; setJoinCount is its only writer.
     */
    public long getInterestCount() {
        return joinCount;
    }

    /**
     * Returns the list field stored by setJoinUsers directly.
     */
    public List<User> getInterestUsers() {
        return joinUsers;
    }

    public boolean isInterested() {
        return interested;
    }

    public void setInterested(boolean interested) {
        this.interested = interested;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setJoinUsers(List<User> joinUsers) {
        this.joinUsers = joinUsers;
    }

    /**
     * Writes the same flag as setInterested, so whichever of the two runs last decides what
     * isInterested returns.
     */
    public void setJoined(boolean joined) {
        this.interested = joined;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setLongContent(List<LongContentSection> longContent) {
        this.longContent = longContent;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns the list stored by setLongContent.
     */
    public List<LongContentSection> getSections() {
        return longContent;
    }

    public void setSignUpEnded(boolean signUpEnded) {
        this.signUpEnded = signUpEnded;
    }

    public void setSponsorId(long sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public Long getThemeId() {
        return themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }
}
