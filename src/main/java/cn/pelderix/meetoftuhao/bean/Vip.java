package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vip implements Serializable {
    private static final long serialVersionUID = 1L;

    private String discount;
    private List list;
    private ArrayList<PhoneBillName> phoneBillNames;
    private List phoneBills;
    private ArrayList<Privileges> privileges;
    private UserCashCoupon userCashCoupon;
    private ArrayList<VipTag> vipTags;

    public String getDiscount() {
        return discount;
    }

    public List getList() {
        return list;
    }

    public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) {
        this.phoneBillNames = phoneBillNames;
    }

    public List getPhoneBills() {
        return phoneBills;
    }

    public ArrayList<Privileges> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<Privileges> privileges) {
        this.privileges = privileges;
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
