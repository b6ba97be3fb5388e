/*
 * Stand-in for the IM library client. No IM server can be reached, so it keeps the messages of this
 * device in memory (per process); every message body is stored through encode() and read back
 * through its type's byte[] constructor. Callbacks answer on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Usable straight away as a shared instance, unlike the IM library's client, which must be
 * initialised and connected with a token before its message calls work.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        registerMessageType(RichContentMessage.class);
    }

    private final List<Entry> entries = new ArrayList<>();
    private int lastId;
    private Runnable changeListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** No peer types on this device, so the listener is never called. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
    }

    /** Stores the message under the next id and answers the callback (may be null) with it. */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, final ResultCallback<Message> callback) {
        String name = content.getClass().getAnnotation(MessageTag.class).value();
        if (!TYPES.containsKey(name)) {
            throw new IllegalArgumentException("message type not registered: " + name);
        }
        Entry e = new Entry(++lastId, type, targetId, senderUserId, name, content.encode());
        entries.add(e);
        final Message message = read(e);
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(message));
        }
        notifyChange();
        return message;
    }

    /** Up to count messages of the conversation (of type objectName, or all when null), oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId, int count,
                                   RongCommonDefine.GetMessageDirection direction, final ResultCallback<List<Message>> callback) {
        boolean behind = direction == RongCommonDefine.GetMessageDirection.BEHIND;
        List<Message> found = new ArrayList<>();
        for (Entry e : entries) {
            if (e.type == type && e.targetId.equals(targetId) && (objectName == null || objectName.equals(e.objectName))
                    && (behind ? e.id > oldestMessageId : e.id < oldestMessageId)) {
                found.add(read(e));
            }
        }
        if (found.size() > count) {
            found = new ArrayList<>(behind ? found.subList(0, count) : found.subList(found.size() - count, found.size()));
        }
        final List<Message> result = found;
        // Every query is answered through onSuccess here, even when it finds nothing; this stub
        // never calls onError.
        MAIN.post(() -> callback.onSuccess(result));
    }

    public void deleteMessages(int[] messageIds) {
        deleteMessages(messageIds, null);
    }

    public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
        for (int id : messageIds) {
            for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                if (it.next().id == id) {
                    it.remove();
                }
            }
        }
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(true));
        }
        notifyChange();
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (e.type == type && e.targetId.equals(targetId)) {
                it.remove();
            }
        }
        notifyChange();
    }

    /** The conversation screen's refresh, run after every change of the store or of user info. */
    public void setOnChangeListener(Runnable listener) {
        changeListener = listener;
    }

    public void notifyChange() {
        MAIN.post(() -> {
            if (changeListener != null) {
                changeListener.run();
            }
        });
    }

    private static Message read(Entry e) {
        try {
            MessageContent content = TYPES.get(e.objectName).getConstructor(byte[].class).newInstance((Object) e.data);
            return new Message(e.id, e.type, e.targetId, e.senderUserId, content);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static class Entry {
        final int id;
        final Conversation.ConversationType type;
        final String targetId;
        final String senderUserId;
        final String objectName;
        final byte[] data;

        Entry(int id, Conversation.ConversationType type, String targetId, String senderUserId, String objectName, byte[] data) {
            this.id = id;
            this.type = type;
            this.targetId = targetId;
            this.senderUserId = senderUserId;
            this.objectName = objectName;
            this.data = data;
        }
    }

    public enum ErrorCode {
        TOKEN_INCORRECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("已连接"), DISCONNECTED("未连接");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
