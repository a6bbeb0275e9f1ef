/*
 * Holds one user's counters, flags, balance and income as a Serializable bean filled through
 * setters. Most fields only have setters, and only a few are read back through getters. Fields
 * declared as Boolean wrappers stay null until set, while the primitive boolean and int fields
 * default to false and 0. Readers of the wrapper fields must therefore handle null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserStats implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The Boolean wrapper is null until setAlertEnabled is called, and unboxing it while null
     * throws a NullPointerException.
     */
    private Boolean alertEnabled;
    private Boolean badgeEnabled;
    /**
     * The double balance and income keep fractions, so a value such as 12.5 is stored as given,
     * subject to the usual binary floating-point rounding.
     */
    private double balance;
    private Boolean chatEnabled;
    private int dateCount;
    private Boolean datingEnabled;
    /**
     * The unread counters are plain ints with no range check, so a negative value passed to a
     * setter is stored unchanged.
     */
    private int followUnreadCount;
    private int followerCount;
    private boolean gainFcoinViewed;
    private int giftCount;
    private boolean hasGiftNews;
    private Boolean hasUpdate;
    private double income;
    private int likeCount;
    private int messageCount;
    private int mineUnreadCount;
    private boolean newTopic;
    private boolean notifyEnabled;
    private Boolean promptEnabled;
    private boolean signDone;
    private boolean signShown;
    /**
     * signed is read through both hasSigned and isSigned, and setSigned changes what both of them
     * return.
     */
    private boolean signed;
    private boolean signedIn;
    private String status;
    private int tab;
    private int unreadDateCount;
    private int visitorCount;

    public void setAlertEnabled(Boolean alertEnabled) {
        this.alertEnabled = alertEnabled;
    }

    public void setBadgeEnabled(Boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setChatEnabled(Boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public void setDatingEnabled(Boolean datingEnabled) {
        this.datingEnabled = datingEnabled;
    }

    public int getFollowUnreadCount() {
        return followUnreadCount;
    }

    public void setFollowUnreadCount(int followUnreadCount) {
        this.followUnreadCount = followUnreadCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public boolean isGainFcoinViewed() {
        return gainFcoinViewed;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * hasGiftNews has no matching setter in this class, so it reports false unless the field is
     * filled by some other means, such as deserialization.
     */
    public boolean hasGiftNews() {
        return hasGiftNews;
    }

    public boolean hasNewTopic() {
        return newTopic;
    }

    /**
     * hasSigned returns the same field as isSigned, so either name can be used.
     */
    public boolean hasSigned() {
        return signed;
    }

    public void setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getMineUnreadCount() {
        return mineUnreadCount;
    }

    public void setMineUnreadCount(int mineUnreadCount) {
        this.mineUnreadCount = mineUnreadCount;
    }

    public void setNewTopic(boolean newTopic) {
        this.newTopic = newTopic;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setPromptEnabled(Boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    public boolean isSignDone() {
        return signDone;
    }

    public void setSignDone(boolean signDone) {
        this.signDone = signDone;
    }

    public boolean isSignShown() {
        return signShown;
    }

    public void setSignShown(boolean signShown) {
        this.signShown = signShown;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    /**
     * getStatus returns null until status is assigned, and this class declares no setter for it.
     */
    public String getStatus() {
        return status;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getUnreadDateCount() {
        return unreadDateCount;
    }

    public void setUnreadDateCount(int unreadDateCount) {
        this.unreadDateCount = unreadDateCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }
}
