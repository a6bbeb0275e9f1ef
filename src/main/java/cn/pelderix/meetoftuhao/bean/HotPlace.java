/*
 * Describes a popular place with an address, distance, guide text, the list and count of users who
 * joined, and a flag for the current user. The want-named setters are aliases of the joined
 * fields, so data set under either name is read back through the joined getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private int commentCount;
    private String description;
    private double distance;
    private String guideText;
    private long id;
    private boolean joined;
    private int joinedCount;
    private List<User> joinedUsers;
    private String name;
    private String photo;
    private User user;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns photo; there is no separate avatar field, and the user field is not consulted.
     */
    public String getAvatar() {
        return photo;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getGuideText() {
        return guideText;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    public List<User> getJoinedUsers() {
        return joinedUsers;
    }

    public void setJoinedUsers(List<User> joinedUsers) {
        this.joinedUsers = joinedUsers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Writes joinedCount; for example, setWantCount(5) makes getJoinedCount() return 5. The later
     * of this call and setJoinedCount wins.
     */
    public void setWantCount(int wantCount) {
        this.joinedCount = wantCount;
    }

    /**
     * Replaces joinedUsers, the same list getJoinedUsers returns.
     */
    public void setWantUsers(List<User> wantUsers) {
        this.joinedUsers = wantUsers;
    }

    /**
     * Writes joined, the flag isJoined reads, so it shares that flag with setJoined.
     */
    public void setWanted(boolean wanted) {
        this.joined = wanted;
    }
}
