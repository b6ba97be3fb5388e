/*
 * A bottom popup that holds a title, cancel and sure buttons, and one non-looping LoopView wheel
 * filled from a list of strings. The constructor inflates the layout, finds its views, adds the
 * wheel, and then wires the listeners. That order matters because the wheel is added to rootview
 * and the listeners need both the wheel and the buttons. curSelIndex follows the wheel as it
 * scrolls and reaches the caller's listener only when sure is tapped; cancel just dismisses.
 */
package com.tz.nsb.view.wheelpicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.utils.LogUtils;

import java.util.List;

/**
 * 滚轮选择弹窗
 *
 */

public class PickerPopWindow implements View.OnClickListener {

    private View view;
    private Context context;
    private TextView cancel;
    private TextView sure;
    private LoopView loopview;

    /**
     * Index of the highlighted item. It starts at the first item and is overwritten by
     * setDefaultIndex or by wheel scrolling.
     */
    private int curSelIndex = 0;
    private PickerItemSelectedListener listener;


    private RelativeLayout rootview;
    private PopupWindow popupWindow;

    public PickerPopWindow(Context context, PickerItemSelectedListener listener, List<String> lsitData, String listtitle) {

        super();
        this.context = context;
        this.listener = listener;
        // Wrap-content and centred horizontally, so the wheel sits in the middle of rootview
        // instead of stretching across it.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view = LayoutInflater.from(context).inflate(
                R.layout.popup_window_wheel_picker, null);
        initView();

        // title is only assigned in initView, so this line must stay after that call.
        title.setText(listtitle);
        loadLoopView(context, param, lsitData);
        setListener();

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    /**
     * Updates both the stored index and the wheel's start position, so tapping sure without
     * scrolling returns this value.
     */
    public void setDefaultIndex(int curSelIndex) {
        this.curSelIndex = curSelIndex;
        loopview.setInitPosition(this.curSelIndex);
    }

    private void setListener() {
        loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                curSelIndex = index;
                LogUtils.D("NSB02", "curSelIndex = " + curSelIndex);
            }
        });

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    private void loadLoopView(Context context, RelativeLayout.LayoutParams param, List<String> lsitData) {
        loopview = new LoopView(context);
        loopview.setInitPosition(curSelIndex);

        loopview.setTextSize(context.getResources().getDimension(R.dimen.text_size_twelve));  //设置字体大小
        loopview.setItems(lsitData);
        loopview.setNotLoop();
        rootview.addView(loopview, param);
    }

    private TextView title;

    private void initView() {
        rootview = (RelativeLayout) view.findViewById(R.id.picker_rootview);
        cancel = (TextView) view.findViewById(R.id.picker_cancel);
        sure = (TextView) view.findViewById(R.id.picker_sure);
        title = (TextView) view.findViewById(R.id.tv_title);
    }

    public void showAsDropDown(View parent) {
        // Despite the method name, the popup is placed at the bottom of the parent's window,
        // centred horizontally, not below the parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_cancel:
                popupWindow.dismiss();
                break;
            case R.id.picker_sure:
                // Sends the last index the wheel reported, or the default index if the wheel never
                // moved.
                listener.onSelect(curSelIndex);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }


}
