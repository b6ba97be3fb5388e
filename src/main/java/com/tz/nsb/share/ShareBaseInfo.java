/*
 * Base for share payloads, holding text content that is set once in the constructor and never
 * changed.
 */
package com.tz.nsb.share;

/**
 * 分享内容基类
 */
public class ShareBaseInfo {

    private String content;// 分享的文字内容/描述

    public ShareBaseInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
