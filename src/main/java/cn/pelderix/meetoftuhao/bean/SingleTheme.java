/*
 * Carries one theme's text, picture link and page of places as serializable fields, and each
 * accessor reads or writes exactly one field.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private String link;
    /**
     * Written by setPhoto and read back through getImageUrl; neither getter here uses the name
     * photo.
     */
    private String photo;
    private PageList<HotPlace> places;
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return photo;
    }

    public String getLink() {
        return link;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public PageList<HotPlace> getPlaces() {
        return places;
    }

    /**
     * Keeps the caller's PageList object itself rather than a copy, so later changes to it show
     * through getPlaces.
     */
    public void setPlaces(PageList<HotPlace> places) {
        this.places = places;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
