/*
 * Stand-in for the IM library's message: a body with its conversation, sender and store id.
 */
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {

    public enum SentStatus {
        /**
         * Only two states exist in this stub, and the state follows from the message id; the IM
         * library's Message keeps a settable sent status with more values, such as FAILED and
         * READ.
         */
        SENDING, SENT
    }

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;

    /** A message id above 0 is a stored, sent message. */
    public Message(int messageId, Conversation.ConversationType conversationType, String targetId, String senderUserId, MessageContent content) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        return new Message(0, type, targetId, null, content);
    }

    public int getMessageId() {
        return messageId;
    }

    public String getUId() {
        return String.valueOf(messageId);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return content.getClass().getAnnotation(MessageTag.class).value();
    }

    public SentStatus getSentStatus() {
        return messageId > 0 ? SentStatus.SENT : SentStatus.SENDING;
    }
}
