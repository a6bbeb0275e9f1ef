/*
 * Serializable description of a payable item, in which nearly every value, including amounts,
 * prices and coin counts, is stored as a string exactly as set. The single long id is shared by
 * several accessors: setId and setPayId both write it, and getTagId and getChargeValue both read
 * it. A caller setting it through one name therefore sees the value through all of them. The
 * Boolean flags are boxed and may be null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String activityDesc;
    private String amount;
    private String channel;
    private String cost;
    private String desc;
    private String diamond;
    private String duration;
    private String fcoin;
    private String goodsId;
    private String goodsName;
    private String icon;
    /**
     * One field behind four accessors; for example, setPayId(7) makes both getTagId and
     * getChargeValue return 7.
     */
    private long id;
    private String money;
    private String name;
    private String num;
    /**
     * Kept as a string whichever setPayType overload is used, and read back through getType.
     */
    private String payType;
    private Boolean prepaid;
    private String price;
    private Boolean renewable;
    private String serviceCode;
    private String title;
    private Boolean vip;
    private String vipId;

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getChargeValue() {
        return id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFcoin() {
        return fcoin;
    }

    public void setFcoin(String fcoin) {
        this.fcoin = fcoin;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setPayId(long payId) {
        this.id = payId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Converts the int with String.valueOf, so setPayType(3) stores "3" and getType then returns
     * "3"; a negative value keeps its minus sign.
     */
    public void setPayType(int payType) {
        this.payType = String.valueOf(payType);
    }

    /**
     * Boxed, so it returns null when no prepaid value has been set.
     */
    public Boolean getPrepaid() {
        return prepaid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRenewable(Boolean renewable) {
        this.renewable = renewable;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public long getTagId() {
        return id;
    }

    /**
     * Returns the title field written by setTitle.
     */
    public String getTagName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return payType;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
