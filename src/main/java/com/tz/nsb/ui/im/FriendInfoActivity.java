/*
 * Shows another user's profile in a pull-to-zoom scroll view, with a circular logo, nickname, chat
 * button and add-friend button. The friend id comes from the "friendid" intent extra, and loadData
 * styles the title bar and then requests that friend's data from the server. The response's state
 * string decides the button labels and whether the add button sends a friend invitation. The chat
 * button opens an IM chat with the friend through ImUtil once the data has arrived.
 */
package com.tz.nsb.ui.im;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.GetOneFriendReq;
import com.tz.nsb.http.req.im.InviteFriendReq;
import com.tz.nsb.http.resp.im.GetOneFriendResp;
import com.tz.nsb.http.resp.im.InviteFriendResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.pulltozoomview.PullToZoomScrollViewEx;

public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarView title;
	private PullToZoomScrollViewEx zoomSV;
	private DisplayMetrics localDisplayMetrics;
	private View mFriendInfoView;
	private View mZoomView;
	private ImageView logo;
	private TextView name;
	private Button chat;
	private Button add;
	private ImageView backPhoto;
	/**
	 * Set to -1 when the intent has no "friendid" extra; then no request is sent.
	 */
	private int friendId;
	@Override
	protected int loadLayout() {
		return R.layout.activity_friend_info;
	}

	@Override
	protected void findView() {
		zoomSV = $(R.id.friendinfoscrollview);
		title = $(R.id.titleBarView1);

		// Both views must be inflated before initZoomScrollView installs them and before their
		// child views are looked up below.
		mZoomView = LayoutInflater.from(this).inflate(R.layout.friend_zoom_view, null, false);
		mFriendInfoView = LayoutInflater.from(this).inflate(R.layout.friend_info_content, null, false);
		initZoomScrollView();
		logo = (ImageView) mFriendInfoView.findViewById(R.id.friend_logo);
		name = (TextView) mFriendInfoView.findViewById(R.id.friend_name);
		chat = (Button) mFriendInfoView.findViewById(R.id.friend_chat);
		backPhoto = (ImageView) mZoomView.findViewById(R.id.friend_zoom);
		add = (Button)mFriendInfoView.findViewById(R.id.friend_add);
		// Placeholder backdrop; the server response changes only the logo, not this image.
		backPhoto.setImageResource(R.drawable.icon_default1);
	}

	private void initZoomScrollView() {
		View headview = LayoutInflater.from(this).inflate(R.layout.friend_zoom_view, null, false);
		// A separate inflation of the zoom layout serves as the header; mZoomView is installed as
		// the zoom view.
		zoomSV.setHeaderView(headview);
		zoomSV.setZoomView(mZoomView);
		zoomSV.setScrollContentView(mFriendInfoView);
		this.localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(this.localDisplayMetrics);
		int mScreenHeight = localDisplayMetrics.heightPixels;
		int mScreenWidth = localDisplayMetrics.widthPixels;

		// The header is as wide as the screen and half the screen height; a 1080 x 1920 px screen
		// gives 1080 x 960 layout params.
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight / 2);
		zoomSV.setHeaderLayoutParams(localObject);
		// With parallax off, the header does not scroll at a different rate from the content.
		zoomSV.setParallax(false);
		// Focusing the zoom view puts initial focus at the top instead of on a button in the
		// content.
		mZoomView.setFocusable(true);
		mZoomView.setFocusableInTouchMode(true);
		mZoomView.requestFocus();
	}

	@Override
	protected void regListener() {
		// The activity's own onClick does nothing, so the chat button has no effect until
		// getFriendInfo replaces this listener after a successful response.
		chat.setOnClickListener(this);
		title.setRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TitleBarPopWindows popupWindow = new TitleBarPopWindows(FriendInfoActivity.this);
				popupWindow.setPopupWidowDropDown(v);
			}
		});
		title.setLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		friendId = intent.getIntExtra("friendid",-1);
		LogUtils.I("TAG","friendId---"+friendId);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_icon);
		title.setBackground(getResources().getColor(R.color.none_color));
		getFriendInfo();
	}

	private void getFriendInfo() {
		if(friendId!=-1){
			LogUtils.I("TAG","friendId---"+friendId);
			GetOneFriendReq oneReq = new GetOneFriendReq();
			oneReq.setFriendId(friendId);

			HttpUtil.postByUser(oneReq, new HttpBaseCallback<GetOneFriendResp>() {
				@Override
				public void onSuccess(final GetOneFriendResp result) {
					// Runs only when processHttpError accepts the response; on error nothing on
					// the screen changes.
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						LogUtils.I("TAG", "result---" + result);
						new ImageView(getContext());
						ImageOptions option = new ImageOptions.Builder().setCircular(true).build();
						x.image().bind(logo, result.getLogourl(), option);
						name.setText(result.getNickname());
						result.isFriend();
						String state = result.getState();
						LogUtils.I("TAG", "state---" + state);
						chat.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ImUtil.getInstall().chat(getContext(), getContext().getApplicationInfo().packageName, friendId, result.getNickname(), true);
							}
						});
						// "-1" enables invitations, "0" shows a pending invitation, "3" shows that
						// the two users are already friends, and "2" and any unlisted value leave
						// the default labels.
						switch (state) {

							case "-1":
								chat.setText("发起聊天");
								add.setText("加好友");
								add.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The add button is disabled as soon as it is tapped, so
										// repeated taps cannot send duplicate invitations while
										// the request runs.
										add.setEnabled(false);
										InviteFriendReq req = new InviteFriendReq();
										req.setFriendId(friendId);
										HttpUtil.postByUser(req, new HttpBaseCallback<InviteFriendResp>() {
											@Override
											public void onSuccess(InviteFriendResp result) {
												if (HttpErrorUtil.processHttpError(getContext(), result)) {
													ToastUtils.show(getContext(), "已发送请求，请耐心等待");
													// Shows the same pending text as the "0" case,
													// padded with spaces, once the invitation request
													// succeeds.
													add.setText(" 待对方验证 ");
													add.setTextColor(getResources().getColor(R.color.color_text_bottom_word));

												}

											}
											@Override
											public void onFinished() {

											}
										});

									}
								});
								break;
							case "0":
								add.setEnabled(false);
								add.setText("待对方验证");
								add.setTextColor(getResources().getColor(R.color.color_text_bottom_word));
								break;
							case "2":

								break;
							case "3":
								chat.setText("开始聊天");
								add.setText("您们已是好友");
								add.setTextColor(getResources().getColor(R.color.color_text_bottom_word));
								add.setEnabled(false);
								break;
						}
					}

				}

				@Override
				public void onFinished() {

				}
			});
		}

	}

	@Override
	public void requestServer() {
		
	}

	@Override
	public void onClick(View v) {
		

	}
}
