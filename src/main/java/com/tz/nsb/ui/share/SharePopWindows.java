/*
 * Shows a popup at the bottom of the screen with two share targets for one ShareBaseInfo given at
 * construction. The constructor inflates the layout and looks up its views before it attaches
 * click handlers, so findView must run before regListener. Each target button checks the info's
 * runtime type and calls WXUtil: a page share for ShareWXImgInfo, a text share for ShareWXTxtInfo.
 * It then closes the popup. The cancel text only closes it.
 */
package com.tz.nsb.ui.share;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.share.ShareBaseInfo;
import com.tz.nsb.share.ShareWXImgInfo;
import com.tz.nsb.share.ShareWXTxtInfo;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.wxapi.WXUtil;

public class SharePopWindows {

	private Context context;
	private View view;
	private PopupWindow popupWindow;
	private TextView quitTV;
	private RelativeLayout wx, wxf;
	/**
	 * Fixed for the life of the popup; when it is null, both share buttons do nothing and the
	 * window stays open.
	 */
	private ShareBaseInfo shareInfo;

	public SharePopWindows(Context context, ShareBaseInfo shareInfo) {
		this.context = context;
		this.shareInfo = shareInfo;

		// 引入窗口配置文件
		view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
		findView();
		// 创建PopupWindow对象
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		regListener();
	}

	private void findView() {
		quitTV = (TextView) view.findViewById(R.id.pop_share_quit);
		wx = (RelativeLayout) view.findViewById(R.id.share_wx_rl);
		wxf = (RelativeLayout) view.findViewById(R.id.share_wxf_rl);
	}

	private void regListener() {
		quitTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// popupwindow消失
				miss();
			}
		});

		wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both share handlers are the same except for the last argument passed to WXUtil,
				// 0 here and 1 in the second handler. Any other ShareBaseInfo subtype shares
				// nothing but still dismisses the window.
				if (shareInfo != null) {
					if (shareInfo instanceof ShareWXImgInfo) {
						ShareWXImgInfo imgWXShareInfo = (ShareWXImgInfo) shareInfo;
						String url = imgWXShareInfo.getImageUrl();
						WXUtil.shareWebPageToWx(context, imgWXShareInfo.getCallbackURL(), imgWXShareInfo.getTitle(),
								imgWXShareInfo.getContent(), url, 0);
						LogUtils.I("TAG", "httpurl----"+imgWXShareInfo.getCallbackURL());
					} else if (shareInfo instanceof ShareWXTxtInfo) {
						ShareWXTxtInfo txtWXShareInfo = (ShareWXTxtInfo) shareInfo;
						WXUtil.shareTextToWx(context, txtWXShareInfo.getContent(), 0);
					}
					popupWindow.dismiss();
				}
			}
		});
		wxf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareInfo != null) {
					if (shareInfo instanceof ShareWXImgInfo) {
						ShareWXImgInfo imgWXShareInfo = (ShareWXImgInfo) shareInfo;
						String url = imgWXShareInfo.getImageUrl();
						WXUtil.shareWebPageToWx(context, imgWXShareInfo.getCallbackURL(), imgWXShareInfo.getTitle(),
								imgWXShareInfo.getContent(), url, 1);
					} else if (shareInfo instanceof ShareWXTxtInfo) {
						ShareWXTxtInfo txtWXShareInfo = (ShareWXTxtInfo) shareInfo;
						WXUtil.shareTextToWx(context, txtWXShareInfo.getContent(), 1);
					}
					popupWindow.dismiss();
				}
			}
		});
	}

	// 显示PopupWindow窗口
	public void setPopupWidowDropDown(View parent) {
		// Shown centred at the bottom of the window that holds parent, with no offset.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setTouchable(true);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// The touch and focus flags are set after the window is already showing, so update() is
		// needed to apply them to the visible popup.
		popupWindow.update();
	}

	/**
	 * Dismisses without clearing any state, so the same instance can be shown again through
	 * setPopupWidowDropDown.
	 */
	public void miss() {
		popupWindow.dismiss();
	}

}
