/*
 * Describes one VIP purchase option as a Serializable bean. It holds display text (title, name,
 * description, label, discount text, remark), prices, duration in days and as text, level and type
 * codes, and identifiers. Several fields have only a getter and others have only a setter. A field
 * without a setter keeps its default (null, 0 or 0.0) unless it is filled by some other means,
 * such as deserialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private int days;
    private String description;
    /**
     * diamond, originalPrice and price are doubles, so amounts such as 19.9 are held with binary
     * floating-point rounding.
     */
    private double diamond;
    private String discountText;
    /**
     * duration is free text, kept apart from the numeric days count that setDays stores.
     */
    private String duration;
    private String icon;
    /**
     * id is a primitive long that defaults to 0, while vipId is a separate String that defaults to
     * null.
     */
    private long id;
    private String label;
    private int level;
    /**
     * money is kept as a String, apart from the numeric price fields, so no arithmetic is done on
     * it here.
     */
    private String money;
    private String name;
    private double originalPrice;
    private double price;
    private String productCode;
    private String remark;
    /**
     * renewType, vipFlag and vipId have getters but no setters in this class.
     */
    private int renewType;
    private int sort;
    private int status;
    private String title;
    private int type;
    private int vipFlag;
    private String vipId;

    public void setDays(int days) {
        this.days = days;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getDiamond() {
        return diamond;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getDuration() {
        return duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRenewType() {
        return renewType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public String getVipId() {
        return vipId;
    }
}
