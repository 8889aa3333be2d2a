/*
 * Holds the play details parsed from a play API reply: web URL, upload flag, play link,
 * direct-popup number and get URL. Only the web URL and the play link have getters; the other
 * three fields only have setters.
 */
package com.zalnera.android.data.play;

public class PlayInfo {

    private String webUrl;

    private boolean upload;

    private String playLink;

    private int directPopup;

    private String getUrl;

    public String getWebUrl() {
        return webUrl;
    }

    public void setDirectPopup(int directPopup) {
        this.directPopup = directPopup;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    public void setGetUrl(String getUrl) {
        this.getUrl = getUrl;
    }

}
