/*
 * Serializable sign record with counts, coins, a reward, state values and display texts. Some
 * fields are exposed under more than one name: the reward through getReward and getPoints, and
 * continuousDays through getSignDays and getVipPoints.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {
    private static final long serialVersionUID = 1L;

    private int amount;
    private int coin;
    /**
     * Set by setContinuousDays and returned by both getSignDays and getVipPoints; for example,
     * setContinuousDays(5) makes each return 5.
     */
    private int continuousDays;
    private String description;
    private String icon;
    private String imageUrl;
    /**
     * A double, so fractional values come back too; setReward(2.5) makes both getReward and
     * getPoints return 2.5.
     */
    private double reward;
    private int signState;
    private int status;
    private String text;
    private String title;
    private int type;

    public int getAmount() {
        return amount;
    }

    public int getCoin() {
        return coin;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPoints() {
        return reward;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public int getSignDays() {
        return continuousDays;
    }

    public int getSignState() {
        return signState;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getVipPoints() {
        return continuousDays;
    }
}
