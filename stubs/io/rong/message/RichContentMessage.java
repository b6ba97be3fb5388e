/*
 * Stand-in for the IM library's image-and-text message: title, text, image, link and extra.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String extra;

    private RichContentMessage(String title, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public RichContentMessage(byte[] data) {
        JSONObject json = MessageJson.decode(data);
        title = json.optString("title", null);
        content = json.optString("content", null);
        imageUrl = json.optString("imageUrl", null);
        url = json.optString("url", null);
        extra = json.optString("extra", null);
    }

    public static RichContentMessage obtain(String title, String content, String imageUrl) {
        return new RichContentMessage(title, content, imageUrl);
    }

    @Override
    public byte[] encode() {
        // User info set on the message is not written here, unlike the library, which encodes it
        // under "user"; the byte[] constructor reads none back.
        return MessageJson.encode("title", title, "content", content, "imageUrl", imageUrl, "url", url, "extra", extra);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
