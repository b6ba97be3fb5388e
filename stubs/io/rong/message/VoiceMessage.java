/*
 * Stand-in for the IM library's voice message. Nothing on this device records voice, so only its
 * tag is read (to tell typing from speaking).
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {

    @Override
    public byte[] encode() {
        return MessageJson.encode();
    }
}
