/*
 * Serializable section of long content holding text, an image reference with its URL and size, and
 * a boxed width and height that stay null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an absent height reads back as null rather than zero; callers unboxing it must
     * check for null first.
     */
    private Double height;
    private String image;
    private double imageHeight;
    private String imageUrl;
    private double imageWidth;
    private String text;
    private Double width;

    /**
     * Reads the image field, the same value getImage returns, so setImage changes both results.
     */
    public String getContent() {
        return image;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageHeight(double imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }
}
