/*
 * Connects the current user to the RongIM chat service and opens private chats with other users.
 * Every chat-entry method checks login, then calls regUser, which reuses a token cached in
 * preferences or fetches one over HTTP before connecting. Once connected, it waits for
 * IMDaoUtil.getIMUser2RunHttp to call back and then starts the private chat. Most entry methods
 * first store a pending message as JSON under "P_IM_Msg_Key"; sendMessage later reads that key,
 * inserts or sends the message, and clears it, so the key is state shared by the two halves.
 * Friend requests are plain HTTP posts.
 */
package com.tz.nsb.im;

import android.content.Context;

import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.IMAddFriendByShareCodeReq;
import com.tz.nsb.http.req.im.IMAddUserReq;
import com.tz.nsb.http.req.im.IMRegUserReq;
import com.tz.nsb.http.req.im.IMStartTalkReq;
import com.tz.nsb.http.req.im.InviteFriendReq;
import com.tz.nsb.http.resp.im.IMAddFriendByShareCodeResp;
import com.tz.nsb.http.resp.im.IMAddUserResp;
import com.tz.nsb.http.resp.im.IMRegUserResp;
import com.tz.nsb.http.resp.im.IMStartTalkResp;
import com.tz.nsb.http.resp.im.InviteFriendResp;
import com.tz.nsb.ui.im.ConversationActivity;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * One shared instance holds the IM helper methods and a location callback, so every caller of
 * getInstall sees the same mLastLocationCallback.
 */
public class ImUtil {

    private static final String TAG = "Im_Util";
    /**
     * Created eagerly when the class loads, so getInstall never returns null and needs no locking.
     */
    private static ImUtil _ImUtil = new ImUtil();

    private ImUtil() {
    }

    /**
     * Returns the single instance; the private constructor stops any other from being made.
     */
    public static ImUtil getInstall() {
        return _ImUtil;
    }

    /**
     * Makes sure the user has a chat token and then connects with it, ending in RongIMUtil.connect
     * with the given callback. For example, on a first run with no cached token it posts
     * IMRegUserReq, stores the returned token and connects; a second call finds the cached token
     * and connects at once with no HTTP request. All chat methods in this class pass isBackground
     * as false.
     */
    public void regUser(final Context context, final String packageName, final RongIMUtil.RongCallback callback, final boolean isBackground) {
        LogUtils.D(TAG, "IM reg User.");
        // The token is cached under "P_IM_key_token"; both regUser and regUserFormRong read and
        // write this same key.
        final String token = PreferencesUtils.getString(context, "P_IM_key_token");
        LogUtils.I("TAG", "regUser   token======" + token);
        // Only a null or empty cached token triggers a server request; any other value is used as
        // it is, without checking it.
        if (token == null || "".equals(token)) {
            IMRegUserReq req = new IMRegUserReq();
            HttpUtil.postByUser(req, new HttpBaseCallback<IMRegUserResp>() {

                @Override
                public void onSuccess(final IMRegUserResp result) {
                    // A true result from processHttpError leads to the success path; a false
                    // result does not end the flow but retries through regUserFormRong.
                    if (HttpErrorUtil.processHttpError(context, result)) {
                        LogUtils.I("TAG", "IMRegUserReq  token==" + result.getToken());
                        PreferencesUtils.putString(context, "P_IM_key_token", result.getToken());
                        // When isBackground is true the connect call runs on a new thread, so the
                        // callback may run off the caller's thread.
                        if (isBackground) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RongIMUtil.connect(context, result.getToken(), packageName, callback);
                                }
                            }).start();
                        } else {
                            RongIMUtil.connect(context, result.getToken(), packageName, callback);
                        }
                    } else {
                        // This is the only place the remote variant is tried.
                        regUserFormRong(context, packageName, callback, isBackground);
                    }
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            if (isBackground) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RongIMUtil.connect(context, token, packageName, callback);
                    }
                }).start();
            } else {
                RongIMUtil.connect(context, token, packageName, callback);
            }
        }
    }

    /**
     * Does the same as regUser, except that the request is marked remote and an error result stops
     * the flow, so the callback is never invoked in that case. It re-reads the cached token first,
     * so a token saved between calls is used directly.
     */
    protected void regUserFormRong(final Context context, final String packageName, final RongIMUtil.RongCallback callback, final boolean isBackground) {
        LogUtils.D(TAG, "IM reg User.");
        final String token = PreferencesUtils.getString(context, "P_IM_key_token");
        if (token == null || "".equals(token)) {
            IMRegUserReq req = new IMRegUserReq();
            // This flag is the only difference from the request that regUser builds.
            req.setRemote(true);
            HttpUtil.postByUser(req, new HttpBaseCallback<IMRegUserResp>() {

                @Override
                public void onSuccess(final IMRegUserResp result) {
                    // If processHttpError returns false, nothing more happens: no retry and no
                    // connect.
                    if (HttpErrorUtil.processHttpError(context, result)) {
                        LogUtils.D(TAG, result.toString());
                        PreferencesUtils.putString(context, "P_IM_key_token", result.getToken());
                        if (isBackground) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RongIMUtil.connect(context, result.getToken(), packageName, callback);
                                }
                            }).start();
                        } else {
                            RongIMUtil.connect(context, result.getToken(), packageName, callback);
                        }
                    }

                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            if (isBackground) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RongIMUtil.connect(context, token, packageName, callback);
                    }
                }).start();
            } else {
                RongIMUtil.connect(context, token, packageName, callback);
            }
        }
    }

    /**
     * Posts a start-talk request for a one-to-one chat with the given friend; the response is
     * received but not used.
     */
    public void saveChat(int friendId) {
        IMStartTalkReq req = new IMStartTalkReq();
        req.setFriendid(friendId);
        // The group id is fixed at 0 for this one-to-one case.
        req.setGroupid(0);
        HttpUtil.postByUser(req, new HttpBaseCallback<IMStartTalkResp>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(IMStartTalkResp result) {
            }
        });
    }

    /**
     * Opens a private chat with a shop about one goods item. If the user is not logged in, nothing
     * happens and no error is reported. isSaveChat is not read.
     */
    public void chatByGoods(final Context context, final String packageName, final int shopUserId, final String shopName, final int goodsId,
                            final String goodsName, final String goodsImg, final double price, final String standardName,
                            final boolean isSaveChat) {
        if (UserUtil.isLogin(context)) {
            regUser(context, packageName, new RongIMUtil.RongCallback() {
                @Override
                public void callback() {
                    // The chat opens only inside this nested callback, after both the connect and
                    // the IMDaoUtil lookup for shopUserId have called back.
                    IMDaoUtil.getIMUser2RunHttp(shopUserId, new IMDaoUtil.IMCallback() {
                        @Override
                        public void callback() {
                            NsbMessageInfo messageInfo = new NsbMessageInfo(goodsId, goodsName, goodsImg, price, standardName);
                            // Stored before the chat opens so that sendMessage can pick it up; a
                            // newer call overwrites any message that is still pending.
                            PreferencesUtils.putString(context, "P_IM_Msg_Key", JsonUtil.objectToJson(messageInfo));
                            RongIM.getInstance().startPrivateChat(context,
                                    String.valueOf(shopUserId), shopName);
                        }
                    });

                }
            }, false);
        }
    }

    /**
     * Same flow as chatByGoods, but it builds the pending message from purchase-style fields such
     * as the low and top price, the buy unit and the quantity.
     */
    public void chatByGoodsEx(final Context context, final String packageName, final int userId, final String userName,
                              final int goodsId, final String goodsName, final String headimg, final String lowprice, final String topprice, final String remark, final String buyunitcode,
                              final int buynum, final String origininfo, final String origintype, final String priceduration,
                              final boolean isSaveChat) {
        if (UserUtil.isLogin(context)) {
            regUser(context, packageName, new RongIMUtil.RongCallback() {
                @Override
                public void callback() {
                    IMDaoUtil.getIMUser2RunHttp(userId, new IMDaoUtil.IMCallback() {
                        @Override
                        public void callback() {
                            NsbMessageInfo messageInfo = new NsbMessageInfo(goodsId, goodsName, headimg, lowprice,
                                    topprice, remark, buyunitcode, buynum, origininfo, origintype, priceduration);
                            LogUtils.D("NSB02-im", "   messageInfo  " + messageInfo);
                            PreferencesUtils.putString(context, "P_IM_Msg_Key", JsonUtil.objectToJson(messageInfo));
                            LogUtils.D("NSB02-im", "   chatByGoodsEx  ");
                            RongIM.getInstance().startPrivateChat(context,
                                    String.valueOf(userId), userName);
                        }
                    });

                }
            }, false);
        }
    }

    /**
     * Same flow as chatByGoods, but the pending message is built from a title, content, image URL,
     * link and extra text.
     */
    public void chatByImage2(final Context context, final String packageName, final int userId, final String userName, final String title,
                             final String content, final String imageUrl, final String url, final String extra, final boolean isSaveChat) {
        if (UserUtil.isLogin(context)) {
            regUser(context, packageName, new RongIMUtil.RongCallback() {
                @Override
                public void callback() {
                    IMDaoUtil.getIMUser2RunHttp(userId, new IMDaoUtil.IMCallback() {
                        @Override
                        public void callback() {
                            NsbMessageInfo messageInfo = new NsbMessageInfo(title, content, imageUrl, url, extra);
                            PreferencesUtils.putString(context, "P_IM_Msg_Key", JsonUtil.objectToJson(messageInfo));
                            RongIM.getInstance().startPrivateChat(context,
                                    String.valueOf(userId), userName);
                        }
                    });

                }
            }, false);
        }
    }

    /**
     * Fixed welcome text that the text-message overload of chat stores as the pending message.
     */
    public static final String NSB_MSG = "农商宝【直供原产地农特产品，新鲜、健康、美味】" +
            " ，【一级渠道商价格供应海量工业品，时尚、精致、实惠】" +
            " ，优惠风暴，现在来袭，欢迎您的到来！";
    /**
     * Extra value that marks the welcome message; sendMessage compares a TextMessage's extra
     * against it to insert that message locally instead of sending it.
     */
    public static final String TAG_NSB_SERVICE = "nsbsevice";

    /**
     * Opens a chat whose pending message is always NSB_MSG tagged with TAG_NSB_SERVICE; txtmsg is
     * not used to build it.
     */
    public void chat(final Context context, final String packageName, final int userId, final String userName, final String txtmsg, final boolean isSaveChat) {

        // Rejects a null context, a null or empty packageName, or a userId of zero or below with
        // only a log line; userId 0, for example, returns here.
        if (context == null || packageName == null || "".equals(packageName) || !(userId > 0)) {
            LogUtils.I("NSB02-im", "进入聊天页参数错误");
            return;
        }
        if (UserUtil.isLogin(context)) {
            regUser(context, packageName, new RongIMUtil.RongCallback() {
                @Override
                public void callback() {
                    IMDaoUtil.getIMUser2RunHttp(userId, new IMDaoUtil.IMCallback() {
                        @Override
                        public void callback() {
                            NsbMessageInfo messageInfo = new NsbMessageInfo(NSB_MSG, TAG_NSB_SERVICE);
                            PreferencesUtils.putString(context, "P_IM_Msg_Key", JsonUtil.objectToJson(messageInfo));
                            // An empty or null userName falls back to the fixed title "聊天", so the
                            // chat title is never blank.
                            if (!(userName == null || "".equals(userName))) {
                                RongIM.getInstance().startPrivateChat(context,
                                        String.valueOf(userId), userName);
                            } else {
                                RongIM.getInstance().startPrivateChat(context,
                                        String.valueOf(userId), "聊天");
                            }
                        }
                    });

                }
            }, false);
        }
    }

    /**
     * Same checks and flow as the other chat overload, but it stores no pending message, so any
     * message already under "P_IM_Msg_Key" is left in place.
     */
    public void chat(final Context context, final String packageName, final int userId, final String userName, final boolean isSaveChat) {

        if (context == null || packageName == null || "".equals(packageName) || !(userId > 0)) {
            LogUtils.I("NSB02-im", "进入聊天页参数错误");
            return;
        }
        if (UserUtil.isLogin(context)) {
            regUser(context, packageName, new RongIMUtil.RongCallback() {
                @Override
                public void callback() {
                    IMDaoUtil.getIMUser2RunHttp(userId, new IMDaoUtil.IMCallback() {
                        @Override
                        public void callback() {
                            if (!(userName == null || "".equals(userName))) {
                                RongIM.getInstance().startPrivateChat(context,
                                        String.valueOf(userId), userName);
                            } else {
                                RongIM.getInstance().startPrivateChat(context,
                                        String.valueOf(userId), "聊天");
                            }
                        }
                    });

                }
            }, false);
        }
    }

    /**
     * Sends a rich-content message straight to a private conversation, without the pending-message
     * key. It returns without sending if title, content, imageUrl, context or targetId is null;
     * url and extra are optional and are set only when not null.
     */
    public void sendRichContentMessage(final Context context, final String targetId, final String title, final String content, final String imageUrl, final String url, final String extra) {
        if (title == null || content == null || imageUrl == null) {
            return;
        }
        // Title, content and image URL are required by this check order, so a null url alone still
        // sends.
        RichContentMessage mRichContentMessage = RichContentMessage.obtain(title.toString(), content.toString(), imageUrl.toString());
        if (url != null) {
            mRichContentMessage.setUrl(url.toString());
        }
        if (extra != null) {
            mRichContentMessage.setExtra(extra);
        }
        // Context is checked only after the message is built; it is not used afterwards except for
        // this check.
        if (context == null)
            return;
        if (targetId == null)
            return;
        // Message.obtain wraps the content for the PRIVATE conversation with targetId, and the
        // send callbacks take no action.
        Message richMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, mRichContentMessage);
        RongIM.getInstance().sendMessage(richMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                return;
            }

            @Override
            public void onSuccess(Message message) {
                return;
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                return;
            }
        });
    }

    /**
     * Builds the same rich-content message as sendRichContentMessage, but checks every required
     * argument up front and sends through the overload that takes a conversation type and target
     * id with two callbacks.
     */
    public void sendMessageImage2Txt(final Context context, final String targetId, final String title, final String content, final String imageUrl, final String url,
                                     final String extra) {

        if (context == null || targetId == null || title == null || content == null || imageUrl == null) {
            return;
        }

        RichContentMessage mRichContentMessage = RichContentMessage.obtain(title.toString(), content.toString(), imageUrl.toString());
        if (url != null) {
            mRichContentMessage.setUrl(url.toString());
        }
        if (extra != null) {
            mRichContentMessage.setExtra(extra);
        }


        RongIMClient.SendMessageCallback mWrapperSendMessageCallback = new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
            }

            @Override
            public void onSuccess(Integer messageId) {

            }
        };

        RongIMClient.ResultCallback<Message> mResultCallback = new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        };

        // Both callbacks are no-ops, so the caller gets no word of success or failure.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, mRichContentMessage, null, null,
                mWrapperSendMessageCallback, mResultCallback);
    }

    // Delivers the message stored under "P_IM_Msg_Key" to the conversation, then clears it.
    public void sendMessage(final Context context, final String targetId) {

        // Reads the pending message that a chat-entry method saved before opening the
        // conversation.
        String content = PreferencesUtils.getString(context, "P_IM_Msg_Key");
        LogUtils.I("TAG", "sendMessage  P_IM_Message_Key -- token==" + content);

        // "".endsWith(content) is true only for an empty string, so this returns on null or empty
        // content and leaves the key untouched.
        if (content == null || "".endsWith(content)) {
            return;
        }
        // Returns early if the JSON does not parse, or if it yields no message content; in both
        // cases the stored key is not cleared.
        NsbMessageInfo messageInfo = JsonUtil.jsonToBean(content, NsbMessageInfo.class);
        if (messageInfo == null) {
            return;
        }
        MessageContent mc = messageInfo.getMessageContent();
        if (mc == null) {
            return;
        }
        LogUtils.I("NSB02-im", "发送消息  mc=" + mc);
        // Also returns without clearing the key if either RongIM client instance is missing.
        if (RongIM.getInstance() == null || RongIMClient.getInstance() == null) {
            return;
        }
        RongIMClient.SendMessageCallback mWrapperSendMessageCallback = new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {

            }

            @Override
            public void onSuccess(Integer messageId) {

            }
        };

        RongIMClient.ResultCallback<Message> mResultCallback = new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        };


        // In the first three branches the context must be a ConversationActivity, or the cast
        // throws ClassCastException. These branches insert the message only into the local
        // conversation; only the last branch sends it to the target.
        if (mc instanceof GoodsInfoMessage) {
            // For goods messages a tip notice is inserted first, so it appears before the goods
            // card in the conversation.
            InformationNotificationMessage tipMsg = InformationNotificationMessage.obtain("     点击“发送产品链接”按钮\n快速向商家告诉你想买的商品");
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, null,
                    tipMsg, mResultCallback);
            // The same string passed here is given to setObjectName on the activity, so the two
            // stay paired for each message kind.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, "107",
                    mc, mResultCallback);
            ((ConversationActivity) context).setObjectName("107");
        } else if (mc instanceof PurchaseInfoMessage) {
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, "108",
                    mc, mResultCallback);
            ((ConversationActivity) context).setObjectName("108");
        } else if (mc instanceof TextMessage && ImUtil.TAG_NSB_SERVICE.equals(((TextMessage) mc).getExtra())) {//系统消息
            // Reached only for a TextMessage whose extra equals TAG_NSB_SERVICE, such as the
            // welcome message stored by the text overload of chat.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, "32789",
                    mc, mResultCallback);
            ((ConversationActivity) context).setObjectName("32789");
        } else {
            // Any other content is really sent to targetId rather than just inserted locally.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, mc, null, null, mWrapperSendMessageCallback, mResultCallback);
        }
        // Cleared only after a branch has run, so a pending message is handled once at most.
        PreferencesUtils.removeKey(context, "P_IM_Msg_Key");
    }

    /**
     * Posts an add-friend request only for a positive userId; for zero or below no request is made
     * and the callback is never called.
     */
    public void addFriend(int userId, HttpBaseCallback<IMAddUserResp> callback) {
        if (userId > 0) {
            IMAddUserReq req = new IMAddUserReq();
            req.setFriendid(userId);
            HttpUtil.postByUser(req, callback);
        }
    }

    /**
     * Same guard as addFriend, but it posts an invite request; a userId of zero or below leaves
     * the callback uncalled.
     */
    public void addNewFriend(int userId, HttpBaseCallback<InviteFriendResp> callback) {
        if (userId > 0) {
            InviteFriendReq req = new InviteFriendReq();
            req.setFriendId(userId);
            HttpUtil.postByUser(req, callback);
        }
    }

    /**
     * Adds a friend from a share code and shows a toast on success; a null or empty code returns
     * before any request is made.
     */
    public void AddFriendByShareCode(final Context context, final String qrcode) {
        if (qrcode == null || "".equals(qrcode)) {
            return;
        }
        IMAddFriendByShareCodeReq req = new IMAddFriendByShareCodeReq();
        req.setShareCode(qrcode);
        HttpUtil.postByUser(req, new HttpBaseCallback<IMAddFriendByShareCodeResp>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(IMAddFriendByShareCodeResp result) {
                // The success toast appears only when processHttpError returns true.
                if (HttpErrorUtil.processHttpError(context, result)) {
                    ToastUtils.show(context, "成功添加好友");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Matches on the exception's text: a java.net.ConnectException prints as
                // "java.net.ConnectException: ..." and gets the network toast, while other errors,
                // such as a timeout, only go to the base handler.
                if (ex != null && ex.toString().startsWith("java.net.ConnectException")) {
                    ToastUtils.show(context, "请检查网络！");
                }
            }
        });
    }

    /**
     * Holds the most recent location callback on the shared instance; the getter and setter use no
     * synchronization, so every caller reads and replaces the same value.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    public RongIM.LocationProvider.LocationCallback getmLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setmLastLocationCallback(RongIM.LocationProvider.LocationCallback mLastLocationCallback) {
        this.mLastLocationCallback = mLastLocationCallback;
    }

}
