/*
 * Compound view that inflates activity_title into itself and exposes setters for the left image,
 * centered title and right image or text. Both constructors run initView outside the layout
 * editor; it caches the child views and caps the title at half the screen width. The setters and
 * click methods read those cached fields, so in edit mode they stay null and must not be called.
 * Setting the left image, right image, right text or right text size also makes that child
 * visible.
 */
package com.tz.nsb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;

/**
 * 标题栏，包含左右两个图片按钮和中间标题文字
 */
public class TitleBarView extends RelativeLayout {

	private static final String TAG = "TitleBarView";
	private ImageView leftImageView;
	private TextView centerTextView;
	private ImageView rightImageView;
	private TextView rightTextView;
	private View titleLayout;
	private Context mContext;

	public TitleBarView(Context context) {
		super(context);
		mContext = context;
		if (!isInEditMode()) {
			initView();
		}
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (!isInEditMode()) {
			initView();
		}
	}

	private void initView() {
		// Passing this as root attaches the layout to this RelativeLayout, so view is this view
		// and the lookups search its children.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_title, this);
		leftImageView = (ImageView) view.findViewById(R.id.title_left_imageview);
		centerTextView = (TextView) view.findViewById(R.id.title_center_textview);
		rightImageView = (ImageView) view.findViewById(R.id.title_right_imageview);
		rightTextView = (TextView) view.findViewById(R.id.title_right_textview);
		titleLayout = view.findViewById(R.id.title_layout);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
		 // Width is half the screen in pixels, e.g. 540 px on a 1080 px display, and centering in
		 // the parent keeps the title in the middle whatever the side children hold.
		 RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(localDisplayMetrics.widthPixels/2, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		 lay.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerTextView.setLayoutParams(lay);
		
	}

	public void setTitleAlpha(float f) {
		titleLayout.setAlpha(f);
	}

	/**
	 * Overloads View.setBackground(Drawable) by parameter type; an int colour goes to titleLayout,
	 * not to this view.
	 */
	public void setBackground(int color) {
		titleLayout.setBackgroundColor(color);
	}
	public void setTitle(String title) {
		centerTextView.setText(title);
	}

	public void setTitle(int titleId) {
		centerTextView.setText(titleId);
	}
	
	/**
	 * id is a colour value for setTextColor, not a resource id.
	 */
	public void setTitleTextColor(int id){
		centerTextView.setTextColor(id);
	}
	/**
	 * setTextSize reads size as scaled pixels.
	 */
	public void setTitleTextSize(int size){
		centerTextView.setTextSize(size);
	}

	/**
	 * visible takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setLeftVisible(int visible) {
		leftImageView.setVisibility(visible);
	}

	public void setLeftImage(int id) {
		setLeftVisible(View.VISIBLE);
		leftImageView.setImageResource(id);
	}

	public void setRightTextViewVisible(int visible) {
		rightTextView.setVisibility(visible);
	}

	public void setRightText(String str) {
		setRightTextViewVisible(View.VISIBLE);
		rightTextView.setText(str);
	}

	public void setRightText(int str) {
		setRightTextViewVisible(View.VISIBLE);
		rightTextView.setText(str);
	}

	public void setRightTextSize(int st){
		setRightTextViewVisible(View.VISIBLE);
		rightTextView.setTextSize(st);
	}
	public void setRightTextViewColor(int id){
		rightTextView.setTextColor(id);
	}

	public void setRightImageViewVisible(int visible) {
		rightImageView.setVisibility(visible);
	}

	public void setRightImage(int id) {
		setRightImageViewVisible(View.VISIBLE);
		rightImageView.setImageResource(id);
	}

	/**
	 * Looks the child up again by id instead of returning the cached field; both refer to the same
	 * view.
	 */
	public ImageView getRightImageViewId() {
		return (ImageView) findViewById(R.id.title_right_imageview);
	}

	public TextView getRightTextViewId() {
		return (TextView) findViewById(R.id.title_right_textview);
	}
	
	public void setLeftClick(OnClickListener click) {
		leftImageView.setOnClickListener(click);
	}

	/**
	 * The same listener goes to both right children, so it fires for whichever of the image or
	 * text is showing.
	 */
	public void setRightClick(OnClickListener click) {
		rightImageView.setOnClickListener(click);
		rightTextView.setOnClickListener(click);
	}
	
	public void setCenterClick(OnClickListener click) {
		centerTextView.setOnClickListener(click);
	}
	public void setCenterEnable(boolean b){
		centerTextView.setEnabled(b);
	}
	
	public void setRightEnable(boolean b){
		rightImageView.setEnabled(b);
		rightTextView.setEnabled(b);
	}
}
