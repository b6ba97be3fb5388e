/*
 * Full-screen popup over a tinted background that inflates order_pay_pop_page, holding eleven
 * input buttons, a delete button, six password text views and a close image. The constructor
 * inflates the layout, binds the views through initView, then wires listeners, so initView must
 * run before any listener is set or the loop meets null buttons. All eleven input buttons share
 * the caller's itemsOnClick, which can tell them apart by view id; the close image dismisses the
 * popup.
 */
package com.tz.nsb.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tz.nsb.R;

public class SelectPicPopupWindow extends PopupWindow {
    private Button btn_one,btn_two,btn_three,btn_four,btn_five,btn_six,btn_seven,
    btn_eight,btn_nine,btn_ten,btn_zero;
    private ImageButton delete;
    private View mMenuView;
    private TextView content1,content2,content3,content4,content5,content6;
    private ImageView close;

    /**
     * context must be an Activity; it supplies the inflater service and the popup's base context.
     */
    public SelectPicPopupWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it takes no layout params from a container; setContentView
        // later makes it the popup body.
        mMenuView = inflater.inflate(R.layout.order_pay_pop_page, null);
        initView();
        // The array lists every input button bound by initView, so an id missing from the layout
        // leaves a null entry and setOnClickListener throws NullPointerException.
        for (Button btn : new Button[]{btn_one, btn_two, btn_three, btn_four, btn_five, btn_six,
                btn_seven, btn_eight, btn_nine, btn_ten, btn_zero}) {
            btn.setOnClickListener(itemsOnClick);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        //删除按钮的点击事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ;
            }
        });
       
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

	/**
	 * Fields are bound offset by one from the ids: btn_one gets input_btn0 through btn_ten on
	 * input_btn9, and btn_zero gets input_btn10, so a listener reading the id sees input_btn0 for
	 * btn_one.
	 */
	private void initView() {
		btn_one=(Button) mMenuView.findViewById(R.id.input_btn0);
		btn_two=(Button) mMenuView.findViewById(R.id.input_btn1);
		btn_three=(Button) mMenuView.findViewById(R.id.input_btn2);
		btn_four=(Button) mMenuView.findViewById(R.id.input_btn3);
		btn_five=(Button) mMenuView.findViewById(R.id.input_btn4);
		btn_six=(Button) mMenuView.findViewById(R.id.input_btn5);
		btn_seven=(Button) mMenuView.findViewById(R.id.input_btn6);
		btn_eight=(Button) mMenuView.findViewById(R.id.input_btn7);
		btn_nine=(Button) mMenuView.findViewById(R.id.input_btn8);
		btn_ten=(Button) mMenuView.findViewById(R.id.input_btn9);
		btn_zero=(Button) mMenuView.findViewById(R.id.input_btn10);
		
		delete=(ImageButton) mMenuView.findViewById(R.id.delete_btn);
		
		content1=(TextView) mMenuView.findViewById(R.id.password_tv1);
		content2=(TextView) mMenuView.findViewById(R.id.password_tv2);
		content3=(TextView) mMenuView.findViewById(R.id.password_tv3);
		content4=(TextView) mMenuView.findViewById(R.id.password_tv4);
		content5=(TextView) mMenuView.findViewById(R.id.password_tv5);
		content6=(TextView) mMenuView.findViewById(R.id.password_tv6);
		
		close=(ImageView) mMenuView.findViewById(R.id.imageView1);
	}
}
