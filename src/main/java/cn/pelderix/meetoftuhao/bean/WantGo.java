/*
 * Describes a place a user wants to go (name, address, city, photo, theme, counters) as a
 * Serializable bean.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private String city;
    private String description;
    /**
     * id and placeId are separate long fields, and each defaults to 0 until its setter runs.
     */
    private long id;
    private String name;
    private String photo;
    private long placeId;
    private int status;
    private String tag;
    private String theme;
    private int wantCount;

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

    /**
     * getImage, getImageUrl and getPhoto all return the photo field, so one call to setPhoto
     * changes what all three return.
     */
    public String getImage() {
        return photo;
    }

    public String getImageUrl() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * getTheme has no matching setter in this class, so theme stays null unless it is filled by
     * some other means.
     */
    public String getTheme() {
        return theme;
    }

    /**
     * wantCount has a setter but no getter.
     */
    public void setWantCount(int wantCount) {
        this.wantCount = wantCount;
    }
}
