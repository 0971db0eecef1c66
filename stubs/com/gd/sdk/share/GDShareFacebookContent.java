// Stand-in for the game SDK com.gd.sdk, which can't be had here: the link to share.
package com.gd.sdk.share;

public class GDShareFacebookContent {
    private String linkUrl;

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
