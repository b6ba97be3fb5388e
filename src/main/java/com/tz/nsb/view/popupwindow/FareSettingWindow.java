/*
 * Shows a full-screen popup from the bottom with cancel, edit, state and delete actions. Each
 * constructor inflates the layout, finds the views and wires clicks before creating the
 * PopupWindow, and the second constructor first parses a state string so the state button's label
 * matches. Edit, state and delete taps forward to listener interfaces supplied through the setters
 * and then dismiss the window, while cancel only dismisses it.
 */
package com.tz.nsb.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tz.nsb.R;

public class FareSettingWindow implements View.OnClickListener{

    private Context context;
	private PopupWindow popupWindow;
	private View view;
	private TextView delete;
	private TextView down;
	private TextView edit;
	private TextView cancel;
	private OnDeleteClickListener deletelistener;
	private OnStateClickListener statelistener;
	private OnEditClickListener editlistener;
	/**
	 * Decides the state button's label; it stays false with the one-argument constructor, so that
	 * button then shows 上架.
	 */
	private boolean isGoodsSelling = false;

	public FareSettingWindow(Context context) {
    	this.context=context;
    	view = LayoutInflater.from(context).inflate(R.layout.fare_manager_setting_window, null);
    	initView();
    	setEvent();
    	popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
    	popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
    	popupWindow.setBackgroundDrawable(new ColorDrawable(0));    	
	}

	/**
	 *
	 * @param context
	 * @param state 传递参数
	 */
	public FareSettingWindow(Context context, String state) {
		this.context = context;
		// Only the exact string "0" sets true and any other value gives false; state must be
		// non-null because equals is called on it.
		isGoodsSelling = state.equals("0")?true:false;

		view = LayoutInflater.from(context).inflate(R.layout.fare_manager_setting_window, null);
		initView();
		setEvent();
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	private void initView() {
		cancel=(TextView)view.findViewById(R.id.fare_temp_cancel);
		edit=(TextView)view.findViewById(R.id.fare_temp_edit);
		delete=(TextView)view.findViewById(R.id.fare_temp_delete);
		down=(TextView)view.findViewById(R.id.fare_temp_down);
		if(isGoodsSelling){
			down.setText("下架");
		}else{
			down.setText("上架");
		}
    }
	    
	private void setEvent() {
		cancel.setOnClickListener(this);
		// The three listener fields are initialized before any constructor body runs, so they are
		// already non-null here.
		edit.setOnClickListener(editListener);
		down.setOnClickListener(downListener);
		delete.setOnClickListener(deleteListener);
	}

	public void showAsDropDown(View parent) {
		// 显示窗口
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.fare_temp_cancel:
				popupWindow.dismiss();
				break;
			case R.id.picker_sure:
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}
	
	private View.OnClickListener editListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// editlistener is null until setOnEditClickListener is called, so it must be set
			// before the button can be tapped; the same holds for the state and delete listeners
			// below.
			editlistener.onEditClick();
			popupWindow.dismiss();
		}

	};
	
	private View.OnClickListener downListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes the tapped state button so the receiver can act on that view.
			statelistener.onStateClick(v);
			popupWindow.dismiss();
		}

	};
	
	private View.OnClickListener deleteListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deletelistener.onDeleteClick();
			popupWindow.dismiss();
		}

	};
	
	 public void dismiss()
	 {
		 popupWindow.dismiss();
	 }

	  public void setOnEditClickListener(OnEditClickListener listener){
		  editlistener=listener;
	  }
	  
	  public void setOnStateClickListener(OnStateClickListener listener){
		  statelistener=listener;
	  }
	  
	  public void setOnDeleteClickListener(OnDeleteClickListener listener){
		  deletelistener=listener;
	  }
	  
	  public interface OnDeleteClickListener{
		void onDeleteClick();
	}

	public interface OnStateClickListener{
		void onStateClick(View v);	
	}
	  
	public interface OnEditClickListener{
		void onEditClick();	
	}
}
