/*
 * Serializable call-session record. Account, caller and callee ids, channel, token and peer uid
 * can only be read here, and a single int field backs several getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 声网通话信息
 */
public class Agora implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These eight string fields have only getters, so none of this class's methods sets them. They
     * stay null unless assigned from outside these accessors.
     */
    private String account;
    private String calleeId;
    private String callerAccount;
    private String callerId;
    private String channel;
    private String channelName;
    private String token;
    private String peerUid;
    private String firstText;
    private String secondText;
    private String thirdText;
    /**
     * getFreeState, getStatus, getUid and getValue all return this one field, so setNumber changes
     * all four at once. For example, after setNumber(3) each returns 3.
     */
    private int number;

    public String getAccount() {
        return account;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getCallerAccount() {
        return callerAccount;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getToken() {
        return token;
    }

    public String getPeerUid() {
        return peerUid;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public int getFreeState() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStatus() {
        return number;
    }

    public int getUid() {
        return number;
    }

    public int getValue() {
        return number;
    }
}
