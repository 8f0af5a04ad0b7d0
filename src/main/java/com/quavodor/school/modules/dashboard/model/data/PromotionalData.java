/*
 * A plain Serializable holder for one banner: the image, the link, the campaign name and the index
 * that orders it, with no logic of its own.
 */
package com.quavodor.school.modules.dashboard.model.data;


import java.io.Serializable;

/**
 * A marketing banner from the remote config, shown in index order.
 */
public class PromotionalData implements Serializable {

    /**
     * Only an ordering key. Nothing here sorts by it or stops two banners from sharing a value.
     */
    private int index;
    private String img;
    private String url;
    private String campaign_name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }
}
