/*
 * Data for one advertisement pop-up; ADPopwindowDialog reads the image address, target address and
 * title through the three getters, while id, status, small image and subtitle are only set.
 */
package com.zallato.center.bean;

public class ZallaToAdPopBean {
    private String id;
    private String advStatus;
    private String adLitImage;
    private String advImage;
    private String advUrl;
    private String adTitle;
    private String adSubTitle;

    public void setId(String id) {
        this.id = id;
    }

    public void setAdvStatus(String advStatus) {
        this.advStatus = advStatus;
    }

    public void setAdLitImage(String adLitImage) {
        this.adLitImage = adLitImage;
    }

    public String getAdvImage() {
        return advImage;
    }

    public void setAdvImage(String advImage) {
        this.advImage = advImage;
    }

    /**
     * Becomes the url extra of H5WebViewActivity when the ad image is tapped.
     */
    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdSubTitle(String adSubTitle) {
        this.adSubTitle = adSubTitle;
    }
}
