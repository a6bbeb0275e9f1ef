/*
 * Holds one album's name, image count, cover path and selection flag.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

public class PhotoFolder {

    private String name;
    private int count;
    private String coverPath;
    private boolean selected;

    public PhotoFolder(String name, int count, String coverPath) {
        // The short constructor creates the folder unselected.
        this(name, count, coverPath, false);
    }

    public PhotoFolder(String name, int count, String coverPath, boolean selected) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds one to the count, so 3 becomes 4, with no upper bound check.
     */
    public void increaseCount() {
        count++;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
