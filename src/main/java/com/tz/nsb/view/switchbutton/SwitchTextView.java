/*
 * A two-part toggle built from an inflated layout that holds a left and a right TextView. Tapping
 * either side calls setOpen, with true for left and false for right, which restyles both parts and
 * then tells the registered listener which side was picked. isOpen is the only state. Calling
 * setOpen directly changes the selection without notifying the listener.
 */
package com.tz.nsb.view.switchbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;

/**
 * 切换TextView
 */
public class SwitchTextView extends RelativeLayout {
    private static final String TAG = "SwitchTextView";
    private TextView leftTextView;
    private TextView rightTextView;
    private Context mContext;
    /**
     * Starts true, but the colours and backgrounds are only applied when setOpen runs, so until
     * then the look comes from the layout itself.
     */
    private boolean isOpen = true;

    public SwitchTextView(Context context) {
        super(context);
        mContext = context;
        // In the layout editor initView is skipped, so the two TextView fields stay null.
        if (!isInEditMode()) {
            initView();
        }
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // findViewById on the returned view finds tv_left and tv_right.
        View view = LayoutInflater.from(mContext).inflate(R.layout.switch_text_layout, this);
        leftTextView = (TextView) view.findViewById(R.id.tv_left);
        rightTextView = (TextView) view.findViewById(R.id.tv_right);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is restyled before the listener is told of the change, so a listener
                // that reads isOpen sees the new value.
                setOpen(true);
                if (listener != null) {
                    listener.OnSwitchChange(true);
                }
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOpen(false);
                if (listener != null) {
                    listener.OnSwitchChange(false);
                }
            }
        });
    }

    public void setLeftText(int text) {
        leftTextView.setText(text);
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftTextSize(int text) {
        leftTextView.setTextSize(text);
    }

    public void setLeftTextViewColor(int text) {
        leftTextView.setTextColor(text);
    }

    public void setLeftTextBG(int text) {
        leftTextView.setBackgroundResource(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightText(int text) {
        rightTextView.setText(text);
    }

    public void setRightTextSize(int text) {
        rightTextView.setTextSize(text);
    }

    public void setRightTextViewColor(int text) {
        rightTextView.setTextColor(text);
    }

    public void setRightTextBG(int text) {
        rightTextView.setBackgroundResource(text);
    }

    /**
     * 返回是否是左边的textview
     *
     * @return true是左，false 是右
     */
    public boolean isOpen() {
        return isOpen;
    }

    @SuppressLint("NewApi")
    public void setOpen(boolean open) {
        // Each branch sets all four properties, so switching back and forth leaves no stale
        // colour: the selected side gets white text on a green shape and the other side gets dark
        // text on a plain shape.
        isOpen = open;
        if (isOpen) {
            setLeftTextViewColor(mContext.getResources().getColor(R.color.white));
            setLeftTextBG(R.drawable.common_button_shape_left_green);
            setRightTextViewColor(mContext.getResources().getColor(R.color.color_dark_search_word));
            setRightTextBG(R.drawable.common_button_shape_right);
        } else {
            setLeftTextViewColor(mContext.getResources().getColor(R.color.color_dark_search_word));
            setLeftTextBG(R.drawable.common_button_shape_left);
            setRightTextViewColor(mContext.getResources().getColor(R.color.white));
            setRightTextBG(R.drawable.common_button_shape_right_green);
        }
    }

    /**
     * Null until setOnSwithChangeListener is called; both click handlers check for null before
     * firing.
     */
    private OnSwithChangeListener listener;

    public interface OnSwithChangeListener {
        void OnSwitchChange(Boolean isLeft);
    }

    public void setOnSwithChangeListener(OnSwithChangeListener listener) {
        this.listener = listener;
    }
}
