/*
 * Describes one post waiting to be published: its text, permission, type, location, mentioned
 * users, tags, attached images or video, and upload progress markers. The type field picks the
 * route PublishTask takes: 0 is text only, 1 is images and 2 is video. PublishTask records the
 * outcome in status, 1 for success and 2 for failure. A remote address stored here, such as
 * videoUrl, lets a repeated publish skip an upload that was already done.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringLookup;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
    private static final long serialVersionUID = 7419228452229210970L;
    private String content;//发布内容
    /**
     * This is boxed, so it may be null, and it is passed as is to the publish request.
     */
    private Integer permission;//动态权限
    /**
     * This is 0 until PublishTask sets it to 1 on success or 2 on failure.
     */
    private int status;//状态
    /**
     * PublishTask.run switches on this value: 0 publishes directly, 1 compresses and uploads
     * images, 2 uploads the video, and any other value fails at once.
     */
    private int type;//动态类型
    /**
     * This is read after a successful publish to choose the toast for 2, for 1, or for any other
     * value.
     */
    private int shareType;//分享类型
    private String videoPath;//视频文件路径
    private String videoCoverPath;//视频封面地址
    /**
     * When this is non-empty, PublishTask skips the video upload and publishes right away.
     */
    private String videoUrl;//视频远程地址
    private String locationName;//地点
    private String locationAddress;//地址
    /**
     * This is passed to the video upload request and is boxed, so it may be null.
     */
    private Double videoDuration;//视频时长
    private String atUsers;//at的用户
    /**
     * Each entry without a url is uploaded. PublishTask compares its upload count with this list's
     * size, so the list must not change while a publish is running.
     */
    private List<PublishImgFileBean> images;
    private List<String> tags;
    /**
     * PublishTask reads these through the getters when it builds the publish request.
     */
    private double latitude,longitude;//动态纬度及经度
    private Integer syncFlag;//是否同步到星球
    private int bizType;//业务类型
    private String uploadedCoverUrl;//视频封面远程地址
    private String videoUploadKey;//视频上传key
    private String coverUploadKey;//视频封面上传key

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getPermission() {
        return permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public Double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public List<PublishImgFileBean> getImages() {
        // This returns the field itself, not a copy, so changes made through it are seen by
        // PublishTask.
        return images;
    }

    public void setImages(List<PublishImgFileBean> images) {
        this.images = images;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(Integer syncFlag) {
        this.syncFlag = syncFlag;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getUploadedCoverUrl() {
        return uploadedCoverUrl;
    }

    public void setUploadedCoverUrl(String uploadedCoverUrl) {
        this.uploadedCoverUrl = uploadedCoverUrl;
    }

    public String getVideoUploadKey() {
        return videoUploadKey;
    }

    public void setVideoUploadKey(String videoUploadKey) {
        this.videoUploadKey = videoUploadKey;
    }

    public String getCoverUploadKey() {
        return coverUploadKey;
    }

    public void setCoverUploadKey(String coverUploadKey) {
        this.coverUploadKey = coverUploadKey;
    }

    @Override
    public String toString()
    {
        // Builds a log line from the type, text, permission, share type and video fields, with a
        // label before each value.
        StringBuilder description = new StringBuilder();
        description.append(StringLookup.decode("") + this.type);
        description.append(StringLookup.decode("") + this.content);
        description.append(StringLookup.decode("") + this.permission);
        description.append(StringLookup.decode("") + this.shareType);
        description.append(StringLookup.decode("") + this.videoPath);
        description.append(StringLookup.decode("") + this.videoDuration);
        description.append(StringLookup.decode("") + this.videoCoverPath);
        description.append(StringLookup.decode("") + this.videoUrl);
        // The image section is added only when the list is non-null and non-empty.
        if ( this.images != null && !this.images.isEmpty() )
        {
            description.append(StringLookup.decode("") + this.images.size());
            for ( int i = 0 ; i < this.images.size() ; i ++ ) {
                // Each image is prefixed with its zero-based index and rendered by
                // PublishImgFileBean.toString.
                description.append(i + StringLookup.decode("") + this.images.get(i).toString());
            }
            description.append(StringLookup.decode(""));
        }

        return description.toString();
    }
}
