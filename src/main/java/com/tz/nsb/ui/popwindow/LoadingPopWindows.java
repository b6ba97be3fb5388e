/*
 * Wraps a full-screen, non-focusable inner PopupWindow that shows the looping loading animation.
 * The animation starts in the constructor. The window can be centred over a view's window or
 * dropped below a view. miss() stops the animation and dismisses the window, and isShow reports
 * the inner window's state.
 */
package com.tz.nsb.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tz.nsb.R;

public class LoadingPopWindows extends PopupWindow {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private ImageView imageView = null;
	private AnimationDrawable animationDrawable;

	public LoadingPopWindows(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_loading, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// Not focusable, so key events such as back keep going to the window underneath instead of
		// to the popup.
		mPopupWindow.setFocusable(false);
		mPopupWindow.update();
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.none_bg));
		imageView = (ImageView) view.findViewById(R.id.loading_image);
		imageView.setBackgroundResource(R.drawable.anim_loading);
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		// The animation starts only here, at construction; miss() stops it, and neither show
		// method starts it again.
		animationDrawable.start();
	}

	@Override
	public void showAsDropDown(View view) {
		// Centred on the window that contains view, with no offset.
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	public void setPopupWidowDropDown(View view) {
		// Placed just below view's bottom-left corner, with zero x and y offsets.
		mPopupWindow.showAsDropDown(view, 0, 0);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	public void miss() {
		animationDrawable.stop();
		mPopupWindow.dismiss();
	}

	public boolean isShow() {
		return mPopupWindow.isShowing();
	}
}
