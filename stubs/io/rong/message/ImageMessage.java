/*
 * Stand-in for the IM library's image message. Nothing on this device sends pictures, so it is
 * only named by the app's click handling and carries no picture.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {

    @Override
    public byte[] encode() {
        return MessageJson.encode();
    }

    public Uri getRemoteUri() {
        return null;
    }
}
