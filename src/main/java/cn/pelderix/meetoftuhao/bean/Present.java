/*
 * Serializable gift item with an id, name, images, price, coin value, count and type code, plus
 * three numbers and two texts that are set separately, and a selection flag. Most fields are only
 * read here. They start at the Java defaults of 0 or null unless they are filled in from outside
 * the class, for example by deserialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private int count;
    /**
     * fcoin and price are separate ints, and no relation between them is enforced.
     */
    private int fcoin;
    private int firstNumber;
    private String firstText;
    private String icon;
    private int id;
    private String image;
    private String name;
    private int price;
    private int secondNumber;
    private String secondText;
    /**
     * The only field with both a getter and a setter, so it can change after the object is built.
     */
    private boolean selected;
    private int thirdNumber;
    private String title;
    private int typeCode;

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getFcoin() {
        return fcoin;
    }

    public void setFirstNumber(int firstNumber) {
        this.firstNumber = firstNumber;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public void setSecondNumber(int secondNumber) {
        this.secondNumber = secondNumber;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThirdNumber(int thirdNumber) {
        this.thirdNumber = thirdNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
