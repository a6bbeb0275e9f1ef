/*
 * Serializable place with a name, address, city, description, photo, coordinates, a want count and
 * a selection flag, each held in its own field with direct accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private String city;
    private String description;
    private long id;
    /**
     * Latitude and longitude are boxed, so either reads as null when unknown; unboxing them for
     * distance or map math needs a null check first.
     */
    private Double latitude;
    private Double longitude;
    private String name;
    private String photo;
    /**
     * Mutable selection flag, changed with setSelected and independent of every other field.
     */
    private boolean selected;
    private long wantCount;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns the photo field written by setPhoto; there is no separate picture URL field.
     */
    public String getPicUrl() {
        return photo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setWantCount(long wantCount) {
        this.wantCount = wantCount;
    }
}
