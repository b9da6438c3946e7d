package com.cydelix.utils.share.model;

/**
 * What is shared: title, summary, target url, image (url, or a resource id when not 0) and the
 * share way ("share_type_way_web", "share_type_way_text", "share_type_way_image").
 */
public class ShareModel {

    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;
    private int imageResId;
    private String shareWay;

    public ShareModel(String title, String summary, String targetUrl, String imageUrl, int imageResId) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.imageResId = imageResId;
    }

    public void setShareType(String shareWay) {
        this.shareWay = shareWay;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getShareWay() {
        return shareWay;
    }
}
