/*
 * A bottom popup that keeps the purchase quantity only as the text of numcontent. The minus and
 * plus icons parse that text, step it by CONSTANT and write it back, and getNum parses it again
 * for callers. A single onClick handles all five wired views. The close icon and buy both call
 * onClickBtnPop, with false and true respectively, while add calls onClickBtnAdd, and all three
 * then dismiss the popup. The popup's own dismiss event is relayed to an optional
 * GoodPopWindows.OnDismissListener.
 */
package com.tz.nsb.ui.local;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.nsb.R;

/**
 * Bottom sheet for picking a quantity and choosing add to cart or buy. The close icon, add and buy
 * report through OnItemClickListener.
 */
public class GoodPopWindows implements View.OnClickListener,PopupWindow.OnDismissListener{
	/**
	 * Amount added or removed by each plus or minus tap.
	 */
	private final int CONSTANT=1;
	private Context context;
	private ImageView delete;
	private ImageView less;
	private ImageView more;
	private Button add;
	private Button buy;
	private TextView   numcontent;
	private RadioButton rd1;
	private RadioButton rd2;
	private RadioButton rd3;
	private PopupWindow popupWindow;
	private View view;
	/**
	 * Holds the value most recently passed to onClickBtnPop: false after the close icon, true
	 * after buy.
	 */
	boolean isClickBuy = false;
	public GoodPopWindows(Context context)
	{
		this.context=context;
		
		view = LayoutInflater.from(context).inflate(R.layout.good_detail_popwindow, null);
		
		initView();
		setListener();
		// Created after initView and setListener, which need only the inflated view, not the
		// popup.
		popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// Fully transparent background (colour value 0).
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(this);
	
	}
	private void initView() {
		delete=(ImageView) view.findViewById(R.id.good_detail_pop_imageview);
		numcontent=(TextView) view.findViewById(R.id.order_change_number);
		less=(ImageView) view.findViewById(R.id.order_less);
		more=(ImageView) view.findViewById(R.id.order_more);
		add=(Button) view.findViewById(R.id.good_fixed_page_add);
		buy=(Button) view.findViewById(R.id.good_fixed_page_buy);
		
	}
	private void setListener() {
		delete.setOnClickListener(this);
		less.setOnClickListener(this);
		more.setOnClickListener(this);
		add.setOnClickListener(this);
		buy.setOnClickListener(this);
	}
	
	public void showAsDropDown(View parent)
	{
		// Places the sheet at the bottom centre of parent's window rather than under parent.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		
	
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.good_detail_pop_imageview:
			isClickBuy = false;
			// The listener is called without a null check, so setOnItemClickListener has to be
			// called before the sheet can be clicked.
			listener.onClickBtnPop(isClickBuy);
			miss();
			break;
		case R.id.order_less:
			String num_content_less="";
			// Compares the text, not a number: "1" triggers the toast, while "3" becomes 3 - 1 = 2
			// and is written back as "2".
			if(!numcontent.getText().toString().equals("1"))
			{
				int	NUMBER_LE=Integer.valueOf(numcontent.getText().toString())-CONSTANT;
				num_content_less=NUMBER_LE+"";
				numcontent.setText(num_content_less);
			}
			else
			{
				Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
				
			}
			break;
		case R.id.order_more:
			String num_content_add="";
			// The count stops at 750: "749" becomes "750", and the next tap shows the toast
			// instead.
			if(!numcontent.getText().toString().equals("750"))
			{
				int	NUMBER_ADD=Integer.valueOf(numcontent.getText().toString())+CONSTANT;
				num_content_add=NUMBER_ADD+"";
				numcontent.setText(num_content_add);
			}
			else
			{
				Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
				
			}
			break;
		case R.id.good_fixed_page_add:
			listener.onClickBtnAdd();
			miss();
			break;
		case R.id.good_fixed_page_buy:
			isClickBuy =true;
			listener.onClickBtnPop(isClickBuy);
			miss();
			break;
		default:
			break;
		}
		
	}
	
	
	private  GoodPopWindows.OnDismissListener dismisslistener;
	public interface OnDismissListener {
		public void onDismiss();
	}
	/**
	 * Optional; onDismiss checks for null before forwarding.
	 */
	public void setOnDismissListener(GoodPopWindows.OnDismissListener listener) {
		this.
		dismisslistener = listener;
	}
	
	
	private  GoodPopWindows.OnItemClickListener listener;
	
	public interface OnItemClickListener {
		public void onClickBtnPop(Boolean isBtnBuyClicked);
		public void onClickBtnAdd();
	}
	public void setOnItemClickListener(GoodPopWindows.OnItemClickListener l){
		listener = l;
	}
	public void miss(){
		popupWindow.dismiss();
	}
	public int getNum(){
		// Integer.valueOf throws NumberFormatException if the text is not a plain integer.
		return Integer.valueOf(numcontent.getText().toString());
	}
	@Override
	public void onDismiss()
	{
		// Forwards PopupWindow's dismiss event, whatever caused it: the close icon, add, buy or an
		// outside touch.
		if (this.dismisslistener != null) {
			this.dismisslistener.onDismiss();
		}
		
	}

}
