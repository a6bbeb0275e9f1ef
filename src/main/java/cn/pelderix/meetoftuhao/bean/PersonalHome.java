/*
 * Serializable snapshot of a user's personal home page data: the User, an appointment and date
 * details, dynamic and wish data, pictures, gifts, tags and many counters and audit states. Fields
 * are read and written directly, with no checks or derived values. Several Integer fields are
 * boxed while their setters take int, so their getters return null until set and never null
 * afterwards. Some fields are reachable under two getter names, which return the same value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read back through both getAppointment and getDate, so setAppointment changes what each
     * returns.
     */
    private AppointmentMessage appointment;
    /**
     * attendState, blockState, dateCount and giftCount are boxed; unboxing one of their getters
     * into an int before its setter has run throws a NullPointerException.
     */
    private Integer attendState;
    private Integer blockState;
    private Integer dateCount;
    private long dateId;
    /**
     * A primitive double that reads 0.0 until set, so an unset price and a zero price look the
     * same.
     */
    private double datePrice;
    private DateTheme dateTheme;
    private Dynamic dynamic;
    private int followCount;
    private Integer giftCount;
    /**
     * The array reference is stored and returned as is, so writing into the returned array changes
     * this object's contents.
     */
    private String[] giftImages;
    private int giftIndex;
    /**
     * Returned by both getHeadAudit and getHeadAuditState.
     */
    private int headAudit;
    private long inviteId;
    private int likeCount;
    private String note;
    private int photoCount;
    /**
     * List held by reference from setPics and null when not set, so callers iterating getPics must
     * check for null.
     */
    private List<Pic> pics;
    private int rank;
    private double score;
    private int showDistance;
    private int showLocation;
    private String[] tags;
    private User user;
    /**
     * Returned by both getUserDataAudit and getDataAuditState.
     */
    private int userDataAudit;
    private int videoCount;
    private int visitCount;
    /**
     * visitCountA and visitCountB are long, unlike the int visitCount, so they can hold values
     * above Integer.MAX_VALUE (2147483647).
     */
    private long visitCountA;
    private long visitCountB;
    private WantGo wantGo;

    public AppointmentMessage getAppointment() {
        return appointment;
    }

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public Integer getAttendState() {
        return attendState;
    }

    public void setAttendState(int attendState) {
        this.attendState = attendState;
    }

    public Integer getBlockState() {
        return blockState;
    }

    public void setBlockState(int blockState) {
        this.blockState = blockState;
    }

    public int getDataAuditState() {
        return userDataAudit;
    }

    public AppointmentMessage getDate() {
        return appointment;
    }

    public Integer getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public long getDateId() {
        return dateId;
    }

    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    public double getDatePrice() {
        return datePrice;
    }

    public void setDatePrice(double datePrice) {
        this.datePrice = datePrice;
    }

    public void setDateTheme(DateTheme dateTheme) {
        this.dateTheme = dateTheme;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public Integer getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String[] getGiftImages() {
        return giftImages;
    }

    public void setGiftImages(String[] giftImages) {
        this.giftImages = giftImages;
    }

    public void setGiftIndex(int giftIndex) {
        this.giftIndex = giftIndex;
    }

    public int getHeadAudit() {
        return headAudit;
    }

    public int getHeadAuditState() {
        return headAudit;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setShowDistance(int showDistance) {
        this.showDistance = showDistance;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getUserDataAudit() {
        return userDataAudit;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setVisitCountA(long visitCountA) {
        this.visitCountA = visitCountA;
    }

    public void setVisitCountB(long visitCountB) {
        this.visitCountB = visitCountB;
    }

    public WantGo getWantGo() {
        return wantGo;
    }
}
