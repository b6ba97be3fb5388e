/*
 * Stand-in for the IM kit's entry point. No IM server can be reached: connect() accepts a token of
 * the form "imtoken-<userId>" as that user, and messages stay on this device (RongIMClient's store).
 * Callbacks and listeners answer on the main thread.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final String TOKEN_PREFIX = "imtoken-";
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<IContainerItemProvider.MessageProvider> templates = new ArrayList<>();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();

    private static String userId;
    private static ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener behaviorListener;
    private static OnSendMessageListener sendListener;
    private static RongIMClient.ConnectionStatusListener statusListener;
    private static RongIMClient.OnReceiveMessageListener receiveListener;

    /** Nothing to set up: the stand-in keeps its state in this process. */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.add(provider);
    }

    public static List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return templates;
    }

    /** onSuccess(userId) for a token "imtoken-<userId>", onError(TOKEN_INCORRECT) for any other. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(() -> {
            if (token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()) {
                userId = token.substring(TOKEN_PREFIX.length());
                setStatus(ConnectionStatus.CONNECTED);
                callback.onSuccess(userId);
            } else {
                callback.onError(RongIMClient.ErrorCode.TOKEN_INCORRECT);
            }
        });
    }

    public void logout() {
        disconnect();
    }

    public void disconnect() {
        userId = null;
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private static void setStatus(ConnectionStatus newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (statusListener != null) {
                statusListener.onChanged(newStatus);
            }
        }
    }

    /** Opens the app's conversation screen, which the manifest routes rong://<package>/conversation/ to. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()
                + "/conversation/private?targetId=" + targetId + "&title=" + title));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * pushContent and pushData are ignored because no push service exists here, while the library
     * uses them for the receiver's push notification. onAttached and onSuccess come in one post,
     * where the library calls onSuccess only once the server accepts the message.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message sending = sendListener != null ? sendListener.onSend(message) : message;
        final Message sent = store(sending.getConversationType(), sending.getTargetId(), userId, sending.getContent(), null);
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAttached(sending);
                callback.onSuccess(sent);
            }
            onSent(sent);
        });
    }

    /**
     * The push arguments are ignored here too. The library calls the SendMessageCallback's
     * onSuccess only after the server accepts the message, but here it follows the local store at
     * once.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData,
                            final RongIMClient.SendMessageCallback callback, final RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = Message.obtain(targetId, type, content);
        Message sending = sendListener != null ? sendListener.onSend(message) : message;
        final Message sent = store(sending.getConversationType(), sending.getTargetId(), userId, sending.getContent(), resultCallback);
        MAIN.post(() -> {
            callback.onSuccess(sent.getMessageId());
            onSent(sent);
        });
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        store(type, targetId, senderUserId, content, callback);
    }

    /** Stores the message and reports it to the receive listener, as a peer's message would come. */
    private static Message store(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        final Message message = RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, callback);
        MAIN.post(() -> {
            if (receiveListener != null) {
                receiveListener.onReceived(message, 0);
            }
        });
        return message;
    }

    private static void onSent(Message message) {
        if (sendListener != null) {
            sendListener.onSent(message, null);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /** The cached info of the user, else the provider's answer (kept when the provider asked for caching). */
    public static UserInfo getUserInfo(String id) {
        UserInfo info = userInfoCache.get(id);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(id, info);
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
        RongIMClient.getInstance().notifyChange();
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** The stand-in's input bar has no location plugin, so the provider is never asked. */
    public static void setLocationProvider(LocationProvider provider) {
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The stand-in needs no runtime permission, so it never asks. */
    public void setRequestPermissionListener(RequestPermissionsListener listener) {
    }

    /** The stand-in's conversation list shows every message as it comes; there are no badges. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    /** Sends never fail on this device, so onSent always gets null. */
    public enum SentMessageErrorCode {
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }

    public interface RequestPermissionsListener {
        void onPermissionRequest(String[] permissions, int requestCode);
    }
}
