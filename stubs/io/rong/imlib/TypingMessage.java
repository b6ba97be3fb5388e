/*
 * Stand-in for the IM library's typing status. No peer types here, so none is ever reported.
 */
package io.rong.imlib;

public class TypingMessage {

    public static class TypingStatus {
        private final String typingContentType;

        public TypingStatus(String typingContentType) {
            this.typingContentType = typingContentType;
        }

        /** The MessageTag value of the message type being typed. */
        public String getTypingContentType() {
            return typingContentType;
        }
    }
}
