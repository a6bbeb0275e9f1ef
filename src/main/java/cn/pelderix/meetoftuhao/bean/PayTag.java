package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String activityDesc;
    private String amount;
    private String channel;
    private String chargeValue;
    private String cost;
    private String desc;
    private String diamond;
    private String fcoin;
    private String goodsName;
    private String icon;
    private long id;
    private String name;
    private String num;
    private long payId;
    private String payType;
    private Boolean prepaid;
    private String price;
    private Boolean renewable;
    private String serviceCode;
    private String tagId;
    private String tagName;
    private String title;
    private String type;
    private Boolean vip;

    public void setPayType(int payType) {
        this.payType = String.valueOf(payType);
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChargeValue() {
        return chargeValue;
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

    public void setFcoin(String fcoin) {
        this.fcoin = fcoin;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setPayId(long payId) {
        this.payId = payId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Boolean getPrepaid() {
        return prepaid;
    }

    public String getPrice() {
        return price;
    }

    public void setRenewable(Boolean renewable) {
        this.renewable = renewable;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }
}
