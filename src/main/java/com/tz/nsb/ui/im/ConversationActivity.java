/*
 * Hosts a one-to-one RongIM chat screen, opened through an intent whose data Uri carries the
 * targetId and title query parameters. loadData reads those, stores the target id in preferences
 * and shows a loading dialog. enterActivity then gets an IM token from preferences or from the
 * server, and reconnect uses that token to connect. On connect, registerUser installs the
 * user-info provider and ImUtil is asked to send to the target. While the screen is open, a global
 * typing listener swaps the title bar text through mHandler, and onDestroy removes both the
 * listener and the stored target id.
 */
package com.tz.nsb.ui.im;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.IMRegUserReq;
import com.tz.nsb.http.resp.im.IMRegUserResp;
import com.tz.nsb.http.resp.uc.GetUserByIdResp;
import com.tz.nsb.im.GoodsInfoMessage;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.im.PurchaseInfoMessage;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.view.TitleBarView;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConversationActivity extends BaseFragmentActivity {
	private String title;

	private TitleBarView mTitleBarView;
	private String targetId;
	private Conversation.ConversationType mConversationType;

	private InputMethodManager imm;//软键盘控制对象

	/**
	 * Shown in place of the title while the peer types text or records voice; the three int codes
	 * below are the Handler message codes that pick which title mHandler shows.
	 */
	private final String TextTypingTitle = "对方正在输入...";
	private final String VoiceTypingTitle = "对方正在讲话...";
	public static final int SET_TARGET_ID_TITLE = 0;
	public static final int SET_TEXT_TYPING_TITLE = 1;
	public static final int SET_VOICE_TYPING_TITLE = 2;

	private String objectName;

	@Override
	protected int loadLayout() {
		return R.layout.activity_im_chat;
	}

	@Override
	protected void findView() {
		mTitleBarView = $(R.id.im_chat_title);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//初始化键盘管理器
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void regListener() {
		mTitleBarView.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden while the window still has a focused view, before
				// finish() tears the window down.
				if (imm != null) {
					View focus = getCurrentFocus();
					if (focus != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); //强制隐藏键盘
					}
				}
				finish();
			}
		});

		// The typing listener is static and global in RongIMClient, so it is set to null in
		// onDestroy.
		RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {

			@Override
			public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
				//当输入状态的会话类型和targetID与当前会话一致时，才需要显示
				if (type.equals(Conversation.ConversationType.PRIVATE) && targetId.equals(ConversationActivity.this.targetId)) {
					//count表示当前会话中正在输入的用户数量，目前人需求只显示一个，所以暂时只取第0个显示。status 为正在输入的用户的状态，包含了（消息的类型和内容）
					int count = typingStatusSet.size();
					// Only the first status in the set is shown. An empty set means nobody is
					// typing, so the normal title is restored instead.
					if (count > 0) {
						Iterator iterator = typingStatusSet.iterator();
						io.rong.imlib.TypingMessage.TypingStatus status = (TypingStatus) iterator.next();
						String objectName = status.getTypingContentType();

						// Each message class is tagged with a MessageTag annotation whose value is
						// its object name, and the typing content type is compared against it. Any
						// other type sends nothing and leaves the current title in place.
						MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
						MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
						//匹配对方正在输入的是文本消息还是语音消息
						if (objectName.equals(textTag.value())) {
							//显示“对方正在输入”
							mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
						} else if (objectName.equals(voiceTag.value())) {
							//显示"对方正在讲话"
							mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
						}
					} else {
						mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
					}
				}
			}
		});
	}

	/**
	 * For each permission the SDK asks for, the permission is requested again if a rationale
	 * should be shown. Otherwise, if it is not granted, a dialog points the user to settings and
	 * offers to request it. The loop stops at the first permission that takes the else branch,
	 * whether or not it was granted.
	 */
	private void listenSDKPermissionRequests() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0 之前的版本不需要动态申请权限.
			RongIM.getInstance().setRequestPermissionListener(new RongIM.RequestPermissionsListener() {
				@Override
				public void onPermissionRequest(String[] permissions, int requestCode) {

					for (String permission : permissions) {
						// 如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
						if (ActivityCompat.shouldShowRequestPermissionRationale(ConversationActivity.this, permission)) {
							ActivityCompat.requestPermissions(ConversationActivity.this, new String[]{permission}, requestCode);
							LogUtils.I("NSB02", "listenSDKPermissionRequests true");
						} else {
							int isPermissionGranted = ActivityCompat.checkSelfPermission(ConversationActivity.this, permission); // 如用户未授予权限，则该方法将返回 PackageManager.PERMISSION_DENIED.
							if (isPermissionGranted != PackageManager.PERMISSION_GRANTED) {
								new AlertDialog.Builder(getContext())
										.setMessage("你需要在设置里面打开以下权限：" + permission)
										.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												ActivityCompat.requestPermissions(ConversationActivity.this, new String[]{permission}, requestCode);
											}
										})
										.setNegativeButton("取消", null)
										.create().show();
							}
							LogUtils.I("NSB02", "listenSDKPermissionRequests false");
							break;
						}
					}
				}
			});
		}
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// Without a data Uri, targetId stays null, the loading dialog is not shown and no
		// connection is attempted.
		if (null == intent || intent.getData() == null)
			return;

		mTitleBarView.setTitle(intent.getData().getQueryParameter("title"));
		mTitleBarView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitleBarView.setTitleTextSize(18);
		mTitleBarView.setBackground(getResources().getColor(R.color.color_head_top_title));

		targetId = intent.getData().getQueryParameter("targetId");
		title = intent.getData().getQueryParameter("title");
		LogUtils.I("NSB02-im", "发送消息  title = " + title);

		// The open conversation's target id is kept under this key only while the activity lives;
		// onDestroy removes it.
		PreferencesUtils.putString(getContext(), "P_IM_CU_Key", targetId);
		LogUtils.I("NSB02-im", " 发送消息  title ");

		// The dialog is dismissed in either reconnect callback, or by enforceObtainToken when the
		// server returns an error.
		getLoadingDialog().show();
		enterActivity();

	}

	@Override
	public void requestServer() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RongIMClient.setTypingStatusListener(null);
		PreferencesUtils.removeKey(getContext(), "P_IM_CU_Key");
	}

	/**
	 * <p/>
	 * 设置 Actionbar title
	 */
	private void setActionBarTitle(Conversation.ConversationType conversationType, String targetId) {
		// Only private conversations get a title from here; other types leave the title unchanged.
		if (conversationType != null && conversationType.equals(Conversation.ConversationType.PRIVATE)) {
			setPrivateActionBar(targetId);
		}
	}

	private void setPrivateActionBar(String targetId) {
		// If the title query parameter was missing or empty, the target id is shown instead.
		if (!TextUtils.isEmpty(title)) {
			mTitleBarView.setTitle(title);
		} else {
			mTitleBarView.setTitle(targetId);
		}
	}

	/**
	 * This Handler is created during construction, so it runs on the main thread, and typing
	 * callbacks touch the title view only through it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SET_VOICE_TYPING_TITLE:
					mTitleBarView.setTitle(VoiceTypingTitle);
					break;
				case SET_TEXT_TYPING_TITLE:
					mTitleBarView.setTitle(TextTypingTitle);
					break;
				case SET_TARGET_ID_TITLE:
					setActionBarTitle(Conversation.ConversationType.PRIVATE, targetId);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds two callbacks, then queries up to 10 history messages of one object name in the
	 * private conversation with targetId, choosing the query by the objectName string. Values
	 * other than the three matched ones issue no query.
	 */
	public void setObjectName(String objectName) {

		this.objectName = objectName;

		RongIMClient.ResultCallback<Boolean> booleanResultCallback = new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean aBoolean) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		};

		// The first message that matches gets deleted and the method returns, so each result list
		// removes at most one message. The results of deletion and errors are ignored.
		RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>> listResultCallback = new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
			@Override
			public void onSuccess(List<io.rong.imlib.model.Message> messages) {

				if (messages == null) {
					return;
				}
				for (io.rong.imlib.model.Message message : messages) {

					if (message.getContent() instanceof GoodsInfoMessage
							|| message.getContent() instanceof PurchaseInfoMessage) {

						RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, booleanResultCallback);
						return;

					} else if (message.getContent() instanceof InformationNotificationMessage) {

						RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, booleanResultCallback);
						return;

                    } else {

						LogUtils.D("NSB02-im", "message text = " + ((TextMessage) message.getContent()).getContent());
						if (message.getContent() instanceof TextMessage) {


							// Only a text message whose content equals this exact literal is
							// deleted; other text messages are kept.
							if ("示例商城【直供原产地农特产品，新鲜、健康、美味】 ，【一级渠道商价格供应海量工业品，时尚、精致、实惠】 ，优惠风暴，现在来袭，欢迎您的到来！".equals(((TextMessage) message.getContent()).getContent())) {
								LogUtils.D("NSB02-im", "delete message text");
								RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, booleanResultCallback);
								return;
							}
						}
					}
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		};

		// The first branch issues two independent queries that share listResultCallback, so each
		// can delete one message.
		if ("107".equals(objectName)) {
			// 产品信息
			RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "APP:GoodsInfo", 107, 10, RongCommonDefine.GetMessageDirection.BEHIND, listResultCallback);
			RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "RC:InfoNtf", 107, 10, RongCommonDefine.GetMessageDirection.BEHIND, listResultCallback);

		} else if ("108".equals(objectName)) {

			// 采购信息
			RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "app:PurchaseInfo", 108, 10, RongCommonDefine.GetMessageDirection.BEHIND, listResultCallback);

		} else if ("32789".equals(objectName)) {

			// 自定义文本消息
			RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "RC:TxtMsg", 109, 10, RongCommonDefine.GetMessageDirection.BEHIND, listResultCallback);
		}

	}

	/**
	 * A cached, non-empty token is used directly. Otherwise a registration request fetches one,
	 * and enforceObtainToken is the fallback when the server reports an error.
	 */
	private void enterActivity() {

		String token = PreferencesUtils.getString(getContext(), "P_IM_key_token");

		if (null != token && !token.isEmpty()) {
			LogUtils.I("NSB02-im", "++++ enterActivity: token != null");
			reconnect(token);
		} else {
			LogUtils.I("NSB02-im", "++++ enterActivity: token == null");
			final IMRegUserReq req = new IMRegUserReq();
			HttpUtil.postByUser(req, new HttpBaseCallback<IMRegUserResp>() {
				@Override
				public void onSuccess(IMRegUserResp result) {
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						LogUtils.I("TAG", "IMRegUserReq  token received");
						// The token is cached so the next entry to this screen skips the
						// registration request.
						PreferencesUtils.putString(getContext(), "P_IM_key_token", result.getToken());
						reconnect(result.getToken());
					} else {
						enforceObtainToken();
					}
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * Same registration request with the remote flag set. It is used when the first request fails
	 * or RongIM rejects a token, and on a server error it only dismisses the loading dialog.
	 */
	private void enforceObtainToken() {
		IMRegUserReq req = new IMRegUserReq();
		req.setRemote(true);

		HttpUtil.postByUser(req, new HttpBaseCallback<IMRegUserResp>() {
			@Override
			public void onSuccess(IMRegUserResp result) {


				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					PreferencesUtils.putString(getContext(), "P_IM_key_token", result.getToken());
					reconnect(result.getToken());
				} else {
					getLoadingDialog().dismiss();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * On an incorrect token a new one is requested, and that request calls back into reconnect.
	 * Success and error are handled alike: the dialog is dismissed, the user-info provider is
	 * registered and ImUtil is asked to send to the target, so the chat proceeds even when the
	 * connection reports an error.
	 */
	private void reconnect(String token) {

		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {

				LogUtils.I("NSB02", "onTokenIncorrect = ");
				ConversationActivity.this.enforceObtainToken();
			}

			@Override
			public void onSuccess(String userid) {

				getLoadingDialog().dismiss();
				LogUtils.I("NSB02-im", "++++ onSuccess: userid = " + userid);
				registerUser();

				if (targetId != null) {

					ImUtil.getInstall().sendMessage(ConversationActivity.this, targetId);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				LogUtils.I("NSB02-im", "++++ onError: userid = ");

				getLoadingDialog().dismiss();
				registerUser();

				if (targetId != null) {

					ImUtil.getInstall().sendMessage(ConversationActivity.this, targetId);
                }
			}
		});
	}

	/**
	 * The provider answers RongIM's user lookups from the IMDaoUtil cache. A cached entry is used
	 * only when it has a positive user id and a non-empty head image.
	 */
	private void registerUser() {


		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

			@Override
			public UserInfo getUserInfo(String userId) {

				LogUtils.I("NSB02-im", "++++ setUserInfoProvider: userId = " + userId);

				GetUserByIdResp resp = IMDaoUtil.getIMUser2Cache(userId);

				UserInfo userInfo;
				if (resp != null && resp.getUserId() > 0 && resp.getHeadImg() != null && !"".equals(resp.getHeadImg())) {

					LogUtils.I("NSB02-im", "++++ setUserInfoProvider: resp != null");
					userInfo = new UserInfo(userId, resp.getNickname(), Uri.parse(resp.getHeadImg()));
				} else {

					// On a cache miss, the user is fetched over HTTP and a placeholder UserInfo is
					// returned at once. When the fetch finishes, its callback registers the
					// provider again.
					IMDaoUtil.getIMUser2RunHttp(Integer.parseInt(userId), new IMDaoUtil.IMCallback() {
						@Override
						public void callback() {

							registerUser();
						}
					});

					LogUtils.I("NSB02-im", "++++ setUserInfoProvider: resp == null ");
					userInfo = new UserInfo(userId, "示例商城", Uri.parse("http://img.shop.example:9091/icon_default1.png"));
				}
				return userInfo;
			}

		}, false);
	}
}
