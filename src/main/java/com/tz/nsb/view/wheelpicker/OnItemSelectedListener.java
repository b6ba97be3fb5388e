/*
 * Callback through which a LoopView reports the selected item's index.
 */
package com.tz.nsb.view.wheelpicker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
