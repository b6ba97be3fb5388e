/*
 * Wraps an inner PopupWindow that holds a numeric grid password view, three quarters of the screen
 * tall and shown at the bottom. When entry finishes, the inner window is dismissed, and its
 * dismiss listener then passes the entered password to the listener set through
 * setOnPopWindowDismissListener. That listener therefore has to be set before the window is shown
 * and closed. All display calls go to mPopupWindow; the outer PopupWindow this class extends is
 * never configured or shown.
 */
package com.tz.nsb.ui.popwindow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tz.nsb.R;
import com.tz.nsb.view.gridpasswordview.GridPasswordView;
import com.tz.nsb.view.gridpasswordview.PasswordType;

public class InputPasswordPopWindow extends PopupWindow{
	private Context mContext;
	private PopupWindow mPopupWindow;
	private GridPasswordView mPasswordView;
	private OnPopWindowDismissListener mListener;

	public InputPasswordPopWindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_input_password, null);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Height comes from the display: on a 1920-pixel-high screen, 1920*3/4 = 1440 pixels, and
		// integer division drops any remainder.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels*3/4);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
		// A background drawable on a focusable popup lets the back key dismiss it, which also
		// reaches the dismiss listener below.
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.white));
		mPasswordView = (GridPasswordView) view.findViewById(R.id.gpv_normal);
		mPasswordView.setPasswordType(PasswordType.NUMBER);
		mPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {//输入中回调

			}
			@Override
			public void onInputFinish(String psw) {//输入完成回调
				// Closing here is how a finished password gets delivered, through the dismiss
				// listener set below.
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Fires on every dismissal of the inner window, not only after onInputFinish, and
				// passes whatever the grid currently holds.
				mListener.onInputFinish(mPasswordView.getPassWord());
			}
		});
	}

	@Override
	public void showAsDropDown(View view) {
		// Despite the method name, this shows the popup at the bottom of the window that contains
		// view, not as a drop-down; update() applies the re-set flags to the window now showing.
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	public void setOnPopWindowDismissListener(OnPopWindowDismissListener listener){
		mListener = listener;
	}

	public interface OnPopWindowDismissListener{
		public void onInputFinish(String psw);
	}
}
