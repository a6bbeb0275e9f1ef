/*
 * Aggregates the home screen payload: an ad mode and ad list, banner and dynamic-ad strings, a
 * paged HomeDynamicList of feed entries, a notice, a status code and topics.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * adMode and status are primitive ints that default to 0; here adMode can only be read and
     * status can only be written.
     */
    private int adMode;
    private List<Ad> ads;
    private String banner;
    private String dynamicAd;
    private HomeDynamicList dynamicList;
    private Notice notice;
    private int status;
    private List<Topic> topics;

    public int getAdMode() {
        return adMode;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setDynamicAd(String dynamicAd) {
        this.dynamicAd = dynamicAd;
    }

    public HomeDynamicList getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(HomeDynamicList dynamicList) {
        this.dynamicList = dynamicList;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
