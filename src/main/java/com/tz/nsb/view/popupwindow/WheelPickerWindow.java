/*
 * Shows a bottom-anchored popup with a non-looping wheel of five fixed labels, and passes the
 * chosen label to an OnItemClickListener on confirm. The constructor inflates the picker layout,
 * looks up its views, adds the wheel to the root layout and then attaches the listeners, and each
 * step depends on the one before it. The wheel callback keeps the latest label in name and clears
 * isInitPosition. onClick uses that state and falls back to the initial item when nothing was
 * selected. Cancel dismisses without notifying the listener.
 */
package com.tz.nsb.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.view.wheelpicker.LoopView;
import com.tz.nsb.view.wheelpicker.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerWindow implements View.OnClickListener{
    private Context context;
    private PopupWindow popupWindow;
    private OnItemClickListener listener;
    private View view;
    private RelativeLayout rootview;
    private TextView cancel,sure;
    
    private LoopView loopview;
    private List<String> arr;
    private String name;
    private boolean isInitPosition = true;
    public WheelPickerWindow(Context context,OnItemClickListener listener){
    	this.context = context;
    	this.listener = listener;
    	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view = LayoutInflater.from(context).inflate(R.layout.popup_window_wheel_picker, null);
        initView();
        loadLoopView(context, param);
        setListener();
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));  
    }
    
    private void setListener() {
    	loopview.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The index comes from the wheel and is used directly on arr, so the wheel items
				// and this list must stay in the same order.
				name = arr.get(index) ;
				isInitPosition = false;
			}
		});
    	cancel.setOnClickListener(this);
    	sure.setOnClickListener(this);
	}
    
	private void loadLoopView(Context context, RelativeLayout.LayoutParams param) {
    	loopview = new LoopView(context);
    	arr = new ArrayList<String>();
		arr.add("包邮") ;
		arr.add("按地区收费") ;
		arr.add("面议单价") ;
		arr.add("按件收费") ;
		arr.add("按重量收费") ;
		// With index 1, an untouched wheel makes confirm report the second of the five labels.
		loopview.setInitPosition(1);
		loopview.setTextSize(30f);
        loopview.setItems(arr);
        loopview.setNotLoop();
		rootview.addView(loopview, param);
	}

	private void initView() {
		rootview = (RelativeLayout)view.findViewById(R.id.picker_rootview);
		cancel = (TextView)view.findViewById(R.id.picker_cancel);
		sure = (TextView)view.findViewById(R.id.picker_sure);
	}

	public void showAsDropDown(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // These flags change after showAtLocation, so update() applies them to the window already
        // on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.picker_cancel:
			 popupWindow.dismiss();
			break;
		case R.id.picker_sure:
			// Nothing selected yet: report the initially shown item
			if(isInitPosition){
				listener.onClickBtnPop(arr.get(loopview.getInitPosition()));
			} else {
				listener.onClickBtnPop(name);
			}
			popupWindow.dismiss();
			break;
		}
	}
	
	public void setOnItemClickListener(){
	
	}
	
	/**
	 * Called once per confirm tap with the selected label, or with the initial label if the wheel
	 * was not moved.
	 */
	public interface OnItemClickListener{
		public void onClickBtnPop(String name);
	}
}
