/*
 * Web-page share payload that adds a title, the page address opened on tap and an optional
 * thumbnail address to the inherited content; every field is set once in the constructor.
 */
package com.tz.nsb.share;

/**
 * 微信网页分享：标题、描述、网页地址、缩略图地址
 */
public class ShareWXImgInfo extends ShareBaseInfo {

    private String title;
    private String callbackURL;// 点击打开的网页地址
    private String imageUrl;// 缩略图地址，可为null

    public ShareWXImgInfo(String title, String content, String callbackURL, String imageUrl) {
        super(content);
        this.title = title;
        this.callbackURL = callbackURL;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
