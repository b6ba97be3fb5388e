/*
 * Text-only share payload that adds nothing beyond the inherited content.
 */
package com.tz.nsb.share;

/**
 * 微信文字分享
 */
public class ShareWXTxtInfo extends ShareBaseInfo {

    public ShareWXTxtInfo(String content) {
        super(content);
    }
}
