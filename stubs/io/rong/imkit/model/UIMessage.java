/*
 * Stand-in for the IM kit's message as shown in a conversation list row.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public String getTargetId() {
        return message.getTargetId();
    }
}
