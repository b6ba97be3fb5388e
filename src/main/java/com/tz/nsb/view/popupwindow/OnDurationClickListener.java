/*
 * Callback interface with a single method that receives a duration as text.
 */
package com.tz.nsb.view.popupwindow;

/**
 * DurationPickerWindow点确定时回调选中的时长文字
 */
public interface OnDurationClickListener {
    void onShowDuration(String duration);
}
