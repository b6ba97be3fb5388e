/*
 * Shows a bottom-anchored popup with a non-looping wheel of four fixed duration labels, and
 * reports the chosen label through OnDurationClickListener when confirm is tapped. The constructor
 * inflates the layout, builds the wheel into it and wires the listeners, and only then wraps the
 * view in the PopupWindow. The wheel callback stores the label in name and clears isInitPosition,
 * and onClick reads that shared state to pick which label to send.
 */
package com.tz.nsb.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.view.wheelpicker.LoopView;
import com.tz.nsb.view.wheelpicker.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DurationPickerWindow implements View.OnClickListener{

    private Context context;
	private PopupWindow popupWindow;
	private View view;
	private RelativeLayout rootview;
	private LoopView loopview;
	private TextView cancel;
	private TextView sure;
	private OnDurationClickListener listener;
	private String name;

	private List<String> arr;
	/**
	 * Stays true until the wheel first reports a selection, telling onClick to read the label at
	 * the wheel's initial index instead of name, which is null until then.
	 */
	private boolean isInitPosition = true;


	public DurationPickerWindow(Context context, OnDurationClickListener listener){
		this.context=context;
		this.listener = listener;

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);

		view = LayoutInflater.from(context).inflate(R.layout.popup_window_wheel_picker, null);
		// Order matters: initView must find rootview before loadLoopView adds the wheel to it, and
		// setListener needs the wheel that loadLoopView creates.
		initView();
		loadLoopView(context, param);
		setListener();
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

    private void setListener() {
	    loopview.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.i("TAG", "onItemSelected--index=" + index);
				name=arr.get(index);
				isInitPosition = false;
				Log.i("TAG", "onItemSelected--name=" + name);
			}
		});

	    cancel.setOnClickListener(this);
	    sure.setOnClickListener(this);
    }

    private void loadLoopView(Context context, RelativeLayout.LayoutParams param) {
	    loopview = new LoopView(context); // 添加滚轮

		arr = new ArrayList<>();
		arr.add("一周");
		arr.add("一个月");
		arr.add("三个月");
		arr.add("六个月");

        // 设置初始位置
		loopview.setInitPosition(1);
		// 设置字体大小
		loopview.setTextSize(30f);
		loopview.setItems(arr);
		loopview.setNotLoop();

		rootview.addView(loopview, param);
	}

	private void initView() {
		rootview = (RelativeLayout) view.findViewById(R.id.picker_rootview);
		cancel=(TextView)view.findViewById(R.id.picker_cancel);
		sure=(TextView)view.findViewById(R.id.picker_sure);
    }

	public void showAsDropDown(View parent) {
		// 显示窗口
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Focus and outside-touch flags are set after the window is shown, so the update() call
		// below is what applies them.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.picker_cancel:
				popupWindow.dismiss();
				break;
			case R.id.picker_sure:
				Log.i("TAG", "onClick--name=" + name);

				// 未滚动时使用初始位置的值
				if(isInitPosition) {
					// With the initial position set to 1, an untouched wheel sends arr.get(1), the
					// second label.
					listener.onShowDuration(arr.get(loopview.getInitPosition()));
				} else {
					listener.onShowDuration(name);
				}

				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}
}
