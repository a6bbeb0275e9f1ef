/*
 * Stores discount pricing figures as boxed Doubles that are set one at a time; only the rate can
 * be read back, through getRate.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DiscountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double discountPrice;
    private Double discountRate;
    private Double maxAmount;
    private Double minAmount;
    private Double originalPrice;
    private Double savedAmount;

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Unboxes discountRate to a primitive, so setDiscountRate must first receive a non-null value;
     * while the field is null, this call throws NullPointerException.
     */
    public double getRate() {
        return discountRate;
    }

    public void setSavedAmount(Double savedAmount) {
        this.savedAmount = savedAmount;
    }
}
