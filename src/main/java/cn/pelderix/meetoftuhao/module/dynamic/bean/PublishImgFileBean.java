/*
 * Holds one image attached to a post: the local source path, the path of an optional compressed
 * copy, the size and JPEG quality sent with the upload, and the three remote addresses filled in
 * after the upload succeeds. PublishTask writes the compressed path and quality, and writes width
 * and height only when it falls back to rescaling. PublishImageTask reads these values to build
 * the upload and writes back the remote addresses.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringLookup;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
    private static final long serialVersionUID = -5326026218814308475L;
    /**
     * This is the file uploaded whenever compressedPath is empty or names a file that no longer
     * exists.
     */
    private String filePath;//未压缩前的路径
    private String compressedPath;//压缩之后的路径
    /**
     * These are doubles. compressImage overwrites them with the rescaled bitmap's size only on its
     * 720x1280 fallback; otherwise they keep whatever the caller set.
     */
    private double width,height;
    /**
     * This stays 0 unless the first compression pass succeeds. It is sent with the upload request.
     */
    private int quality;
    private String url;//远程地址
    private String thumbUrl;//缩略图远程地址
    private String smallUrl;//小图远程地址

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    @Override
    public String toString()
    {
        // Each field follows a label from StringLookup. Null fields print as "null" through string
        // concatenation.
        String s = "";

        s += StringLookup.decode("") + this.filePath;
        s += StringLookup.decode("") + this.width;
        s += StringLookup.decode("") + this.height;
        s += StringLookup.decode("") + this.url;
        s += StringLookup.decode("") + this.thumbUrl;
        s += StringLookup.decode("") + this.smallUrl;

        return s;
    }
}
