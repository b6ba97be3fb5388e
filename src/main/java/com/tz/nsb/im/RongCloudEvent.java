/*
 * Routes RongIM kit callbacks for the app through one singleton: connection changes, incoming
 * messages, sends, clicks on messages and portraits, and location picking. init must run once with
 * a Context before RongIMUtil.connect succeeds, because that success handler calls
 * getInstance().setOtherListener(), which would throw a NullPointerException on a null instance.
 * Incoming messages are pushed to the top activity's _Handler while the app is in the foreground.
 * After each successful send, saveChat records the chat with the friend set through setFriendId on
 * the server, and the isSend and savedFriendId fields stop repeat requests once a record is
 * confirmed.
 */
package com.tz.nsb.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tz.nsb.app.AppManager;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.req.im.IMStartTalkReq;
import com.tz.nsb.http.resp.im.IMStartTalkResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.ui.im.FriendInfoActivity;
import com.tz.nsb.ui.im.ImMapActivity;
import com.tz.nsb.ui.user.UserSettingActivity;
import com.tz.nsb.utils.BundleUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.view.DialogManager;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;

import java.util.List;

/**
 * 融云事件监听类
 */
public class RongCloudEvent implements RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener, RongIM.OnSendMessageListener, RongIM.ConversationBehaviorListener, RongIM.LocationProvider {

    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * Call this before the chat's messages are sent, since onSent records the chat for whatever id
     * this static holds at that moment, not for the message's target.
     */
    public static void setFriendId(int friendId) {
        RongCloudEvent.friendId = friendId;
    }


    /**
     * Shared by every caller as a static; it is 0 until setFriendId is first called.
     */
    private static int friendId;
    private static RongCloudEvent mRongCloudInstance;
    /**
     * Context given to the first init call; used for the preference reads and the ActivityManager
     * lookup.
     */
    private Context mContext;


    /**
     * 初始化RongCloud 实例。
     */
    public static void init(Context context) {

        // Only the first call builds the instance and registers the listeners; later calls keep
        // the first Context and ignore theirs.
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * Returns null until init has run.
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;

    }

    /**
     * RongIM.init(this)后直接可注册的Listener。
     */
    private void initDefaultListener() {

        RongIM.setConversationBehaviorListener(this);

        RongIM.setLocationProvider(this);//设置地理位置提供者

        RongIM.getInstance().setSendMessageListener(this); //设置消息发送监听器

        RongIM.getInstance().setConnectionStatusListener(this);//设置连接状态监听器.

        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒

        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        // RongIMUtil calls setOtherListener again after a connection succeeds, so the receive
        // listener and the extension swap are applied both before and after connecting.
        setOtherListener();
    }


    /**
     * 所有的其余Listener，该Listener需要在用户和融云建立连接后才可以设置。
     */
    public void setOtherListener() {
        RongIM.getInstance().setOnReceiveMessageListener(this);//设置接收消息的监听器.

        // 用自定义扩展模块替换默认扩展模块
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        // The kit's default module is swapped for NsbExtensionModule only when an instance of
        // DefaultExtensionModule is found; with a null list or no such module, the registered
        // modules stay as they are.
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new NsbExtensionModule());
            }
        }
    }

    /**
     * 连接状态监听器，以获得连接相关状态
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        Log.d(TAG, "onChanged:" + connectionStatus);
        if (connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage())) {
        }
    }

    /**
     * 接收消息监听器
     *
     * @param message
     * @param nLeft
     * @return
     */
    @Override
    public boolean onReceived(Message message, int nLeft) {
        LogUtils.I("NSB02-im", "接收消息到消息... APP是否前台运行:" + isAppOnForeground() + " , 当前运行的用户：" + PreferencesUtils.getString(mContext, "P_IM_CU_Key", "无"));
        // A message is forwarded only when the app process is in the foreground, a top activity
        // exists, and the message's target id differs from the value stored under P_IM_CU_Key; an
        // empty or missing value lets every message through. Top activities that are neither
        // BaseActivity nor BaseFragmentActivity receive nothing.
        if (isAppOnForeground()) {
            Activity activity = AppManager.getInstance().getTopActivity();
            if (activity != null) {
                String tUserId = PreferencesUtils.getString(mContext, "P_IM_CU_Key");
                if (tUserId == null || "".equals(tUserId) || !tUserId.equals(message.getTargetId())) {
                    if (activity instanceof BaseActivity) {
                        BaseActivity b = (BaseActivity) activity;
                        b._Handler.sendMessage(BundleUtil.getMessage2IM(message));
                    } else if (activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity b1 = (BaseFragmentActivity) activity;
                        b1._Handler.sendMessage(BundleUtil.getMessage2IM(message));
                    }
                }
            }
        }
        LogUtils.I("NSB02-im", "IM 连接状态 .... " + RongIM.getInstance().getCurrentConnectionStatus().getMessage());
        return false;
    }

    // 判断App 是否在前台执行
    private boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();

        // A null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // Returns true only for the entry whose process name equals the package name and whose
        // importance is exactly IMPORTANCE_FOREGROUND; any other importance returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 消息被点击时调用.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Rich content opens through ImContentUtil with its extra string, and images open through
        // their remote URI; both return true. Any other content returns false, so it is not
        // handled here.
        if (message.getContent() instanceof RichContentMessage) {

            RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
            ImContentUtil.process(context, mRichContentMessage.getExtra());

        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            ImContentUtil.openImage(context, imageMessage.getRemoteUri());
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // Only GoodsInfoMessage long clicks open the message menu, keyed by the message id.
        if (message.getContent() instanceof GoodsInfoMessage) {
            DialogManager.getInstall().imMsgMenu(context, message.getMessageId());
            return true;
        }
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        LoginResp userOneself = UserDaoUtil.getUser();
        if (userOneself != null && userInfo != null) {
            String userid = userInfo.getUserId();
            // The logged-in user's id is compared as a string with the kit's user id: a match
            // opens settings, anything else opens the friend screen. That id must parse as an int,
            // or parseInt throws NumberFormatException. With no logged-in user or a null userInfo
            // nothing opens, and false is returned in every case.
            if (String.valueOf(userOneself.getUserId()).equals(userid)) {
                context.startActivity(new Intent(context, UserSettingActivity.class));
            } else {
                Intent intent = new Intent(context, FriendInfoActivity.class);
                intent.putExtra("friendid", Integer.parseInt(userid));
                context.startActivity(intent);
            }
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }


    /**
     * 打开地图选择位置
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

        // The callback is stored in the ImUtil singleton before the map screen starts;
        // ImMapActivity.startActivity itself receives only the context and true.
        ImUtil.getInstall().setmLastLocationCallback(locationCallback);
        ImMapActivity.startActivity(context, true);
    }

    /**
     * 消息发送前监听器处理接口
     *
     * @param message 发送的消息内容
     * @return 处理后的消息内容
     */
    @Override
    public Message onSend(Message message) {
        LogUtils.I("NSB02-im", "message : onSend 1" + message.getContent());
        // Passes the message through unchanged after logging its content.
        return message;
    }

    /**
     * 消息发送后回调，首次发送成功时记录会话
     *
     * @param message 消息内容
     * @return 是否已记录会话
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // The chat is recorded only after a send with status SENT and no error code. This keeps
        // happening until the server has confirmed a record for the current friend.
        if (message != null && message.getSentStatus() == Message.SentStatus.SENT && sentMessageErrorCode == null && !(isSend && savedFriendId == friendId)) {
            // Example: after setFriendId(7), a successful send calls saveChat(7). A retCode of "0"
            // sets isSend and sets savedFriendId to 7, so further sends are skipped. After
            // setFriendId(9) the ids differ, and the next send records again. Each send that
            // completes before the response arrives issues its own request.
            saveChat(friendId);
            return true;
        }
        return false;
    }


    /**
     * Set only by a saveChat response with retCode "0", together with savedFriendId. After that the
     * singleton records no further chats with that friend. Until then, each successful send issues
     * another request.
     */
    private boolean isSend;

    /**
     * Friend id of the last confirmed record; onSent compares it with friendId.
     */
    private int savedFriendId;

    public void saveChat(final int userId) {
        IMStartTalkReq req = new IMStartTalkReq();
        req.setFriendid(userId);
        req.setGroupid(0);
        // Posts with friendid set to userId and groupid 0; the request is asynchronous, so onSent
        // has already returned true before the server answers.
        HttpUtil.postByUser(req, new HttpBaseCallback<IMStartTalkResp>() {
            @Override
            public void onSuccess(IMStartTalkResp data) {
                // Only the retCode string "0" counts as confirmation; a failed response for a new
                // friend leaves the earlier isSend and savedFriendId in place.
                if ("0".equals(data.getRetCode())) {
                    isSend = true;
                    savedFriendId = userId;
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
