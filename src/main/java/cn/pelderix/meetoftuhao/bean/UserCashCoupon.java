/*
 * Holds one cash coupon's amount, threshold, expiry, status and type as serializable fields; most
 * fields are only written through this class, and only amount and id can be read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {
    /**
     * Kept at 1 so serialized coupons still load when fields are added; fields missing from older
     * data come back as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    private int amount;
    private String description;
    /**
     * A primitive long whose unit this class does not fix; it is 0 until setExpireTime is called.
     */
    private long expireTime;
    private long id;
    private int minAmount;
    private String name;
    private int status;
    private int type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
