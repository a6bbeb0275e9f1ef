/*
 * Serializable date theme option with display text, an image, flags and a sort order. Id, title,
 * type and the hot and new flags go through matching accessors, while some other fields are
 * reached under different names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    private String amount;
    /**
     * isSingleTheme reads this field, not isSingle, which reads the separate single field. No
     * setter for single is declared, so isSingle stays false through these methods.
     */
    private boolean checked;
    private String content;
    private String desc;
    private String description;
    private boolean hot;
    private String icon;
    /**
     * setId and setThemeId both write this field, so the later call wins. For example, setId(4)
     * then setThemeId(9) makes getId return 9.
     */
    private long id;
    private String image;
    private String name;
    /**
     * The field and its accessor share the name isNew, which Java allows because fields and
     * methods are looked up separately. The setter is setNew.
     */
    private boolean isNew;
    private boolean selected;
    private boolean single;
    private int sort;
    private String title;
    private int type;

    public String getAmount() {
        return amount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        // Returns image, the value passed to setImage; there is no separate imageUrl field.
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSingle() {
        return single;
    }

    public boolean isSingleTheme() {
        return checked;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setThemeId(long themeId) {
        this.id = themeId;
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
}
