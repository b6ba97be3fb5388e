/*
 * Builds a drop-down menu with a home entry and a messages entry, shows it under a given anchor
 * view, and closes it before routing a tap on either entry.
 */
package com.tz.nsb.ui.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.ui.msg.MsgTypeListActivity;

/**
 * 标题栏右侧"更多"弹出菜单：首页、消息
 */
public class TitleBarPopWindows implements View.OnClickListener {

	private Context context;
	private PopupWindow popupWindow;

	public TitleBarPopWindows(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_titlebar_menu, null);
		view.findViewById(R.id.pop_title_home).setOnClickListener(this);
		view.findViewById(R.id.pop_title_msg).setOnClickListener(this);
		// A focusable popup; the non-null transparent background together with setOutsideTouchable
		// lets a touch outside close it.
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	// 在标题栏按钮下方显示
	public void setPopupWidowDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		if (v.getId() == R.id.pop_title_home) {
			Intent intent = new Intent(context, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity and
			// reuses that instance instead of starting a new one. Only the two entries registered
			// above use this listener, so any other id is the messages entry.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		} else {
			MsgTypeListActivity.startActivity(context);
		}
	}
}
