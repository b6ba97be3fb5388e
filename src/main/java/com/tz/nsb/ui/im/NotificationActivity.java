/*
 * Settings screen for new-message notifications with three switches, where only the first switch's
 * changes are handled and they lock or reset the other two. The title bar's left button closes the
 * screen and its right button opens a drop-down popup. regListener uses the views that findView
 * looks up, so it needs them to be set first.
 */
package com.tz.nsb.ui.im;

import android.view.View;
import android.widget.CompoundButton;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.switchbutton.SwitchButton;

/**
 * 新消息通知
 */

public class NotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    private SwitchButton sbOne, sbTwo, sbThree;
    private TitleBarView title;
    /**
     * Only read in onCheckedChanged and never reassigned here, so it stays false.
     */
    private boolean isOpen = false;

    @Override
    protected int loadLayout() {
        return R.layout.activity_notification;
    }

    @Override
    protected void findView() {
        sbOne = (SwitchButton) findViewById(R.id.notification_checked1);
        sbTwo = (SwitchButton) findViewById(R.id.notification_checked2);
        sbThree = (SwitchButton) findViewById(R.id.notification_checked3);
        title = (TitleBarView) findViewById(R.id.notification_title);
        title.setTitle("新消息通知");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(16);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);
    }

    @Override
    protected void regListener() {
        // Only the first switch gets this listener, so the setChecked calls in onCheckedChanged
        // don't re-enter it.
        sbOne.setOnCheckedChangeListener(this);
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBarPopWindows tbp = new TitleBarPopWindows(NotificationActivity.this);
                tbp.setPopupWidowDropDown(v);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With isOpen false, turning sbOne on makes sbTwo and sbThree unclickable, and turning it
        // off makes them clickable again.
        if(isChecked&&!isOpen){
            sbTwo.setClickable(false);
            sbThree.setClickable(false);
        }
        else {
            sbTwo.setClickable(true);
            sbThree.setClickable(true);
            // Turning sbOne off also switches both off, so they always start unchecked when they
            // become clickable again.
            sbThree.setChecked(false);
            sbTwo.setChecked(false);
        }
    }
}
