/*
 * Describes one purchasable item as a serializable value object, with many price variants, counts,
 * images and flags. Accessor coverage is uneven: some fields have only getters, others only
 * setters. getType and getTypeId read the same field. The public selected flag is changed directly
 * rather than through an accessor.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Prices are stored in several separate forms: doubles for the alternate, coin, gold, money,
     * secondary, original and plain prices, and ints for fcoinPrice and primaryPrice. No method
     * here converts one form into another.
     */
    private double alternatePrice;
    private double amount;
    private int charge;
    private int coin;
    private double coinPrice;
    private int count;
    private int currencyType;
    private String description;
    private double discount;
    private int duration;
    private int fcoin;
    private int fcoinPrice;
    private int forMan;
    private int forWoman;
    private double goldPrice;
    /**
     * goodsId and id are independent longs; both start at 0, and setting one leaves the other
     * unchanged.
     */
    private long goodsId;
    private int height;
    private long id;
    /**
     * image, imagePath, imageUrl and photo are four separate fields; imagePath has no setter here
     * and photo has no getter.
     */
    private String image;
    private String imagePath;
    private String imageUrl;
    private int inUse;
    private int limitCount;
    private double moneyPrice;
    private String name;
    private double originalPrice;
    private String photo;
    private double price;
    private int priceType;
    private int primaryPrice;
    private int quantity;
    private int rank;
    private int rate;
    private int sales;
    private double secondaryPrice;
    private long shopId;
    private int singleBuy;
    private int sortOrder;
    private int status;
    private int stock;
    /**
     * tag is the only boxed field, so getTag can return null while every other getter returns a
     * primitive default.
     */
    private Integer tag;
    private long timestamp;
    private int type;
    private int unitType;
    /**
     * useState is an int separate from inUse; it has only a setter and does not change what
     * getInUse returns.
     */
    private int useState;
    private User user;
    private int width;
    /**
     * A public mutable field with no getter or setter.
     */
    public boolean selected;

    public double getAlternatePrice() {
        return alternatePrice;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCharge() {
        return charge;
    }

    public int getCoin() {
        return coin;
    }

    public double getCoinPrice() {
        return coinPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFcoin() {
        return fcoin;
    }

    public int getFcoinPrice() {
        return fcoinPrice;
    }

    public int getForMan() {
        return forMan;
    }

    public int getForWoman() {
        return forWoman;
    }

    public double getGoldPrice() {
        return goldPrice;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getInUse() {
        return inUse;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public double getMoneyPrice() {
        return moneyPrice;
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

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPrimaryPrice() {
        return primaryPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public double getSecondaryPrice() {
        return secondaryPrice;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSingleBuy(int singleBuy) {
        this.singleBuy = singleBuy;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same value as getType, so setType updates both.
     */
    public int getTypeId() {
        return type;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
