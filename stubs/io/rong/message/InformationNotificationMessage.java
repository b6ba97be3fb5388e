/*
 * Stand-in for the IM library's grey notice line inside a conversation.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    /**
     * Only the notice text is kept here; the IM library's notice also carries an extra string.
     */
    private final String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public InformationNotificationMessage(byte[] data) {
        this(MessageJson.decode(data).optString("message", null));
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    @Override
    public byte[] encode() {
        return MessageJson.encode("message", message);
    }

    public String getMessage() {
        return message;
    }
}
