/*
 * Describes an available update: its text, download address, version labels and whether it is
 * forced; getContent reads description, and getDownloadUrl and getUrl both return the url field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private boolean forceUpdate;
    private String url;
    private String version;
    /**
     * Kept as a String and given no setter here, so getVersionCode returns null until the field is
     * filled by other means, for example deserialization.
     */
    private String versionCode;

    public String getContent() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return url;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
