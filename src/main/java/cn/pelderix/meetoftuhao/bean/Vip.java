/*
 * Groups the VIP-related lists (phone bill names, privileges, tags) and a cash coupon into one
 * Serializable bean.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vip implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PhoneBillName> phoneBillNames;
    private ArrayList<Privileges> privileges;
    private UserCashCoupon userCashCoupon;
    private ArrayList<VipTag> vipTags;

    /**
     * getList and getPhoneBills both return the same phoneBillNames reference.
     */
    public List<PhoneBillName> getList() {
        return phoneBillNames;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show through every
     * getter.
     */
    public void setPhoneBillNames(List<PhoneBillName> phoneBillNames) {
        this.phoneBillNames = phoneBillNames;
    }

    public List<PhoneBillName> getPhoneBills() {
        return phoneBillNames;
    }

    public ArrayList<Privileges> getPrivileges() {
        return privileges;
    }

    /**
     * privileges and vipTags are typed as ArrayList, so callers must pass that concrete type.
     */
    public void setPrivileges(ArrayList<Privileges> privileges) {
        this.privileges = privileges;
    }

    public UserCashCoupon getUserCashCoupon() {
        return userCashCoupon;
    }

    public void setUserCashCoupon(UserCashCoupon userCashCoupon) {
        this.userCashCoupon = userCashCoupon;
    }

    public ArrayList<VipTag> getVipTags() {
        return vipTags;
    }

    public void setVipTags(ArrayList<VipTag> vipTags) {
        this.vipTags = vipTags;
    }
}
