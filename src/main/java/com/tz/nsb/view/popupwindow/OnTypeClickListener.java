/*
 * Callback interface with a single method that receives a type as text.
 */
package com.tz.nsb.view.popupwindow;

/**
 * TypePickerWindow点确定时回调选中的类型文字
 */
public interface OnTypeClickListener {
    void onShowType(String type);
}
