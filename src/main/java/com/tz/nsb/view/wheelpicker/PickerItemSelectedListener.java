/*
 * Receives the index confirmed when the picker's sure button is tapped.
 */
package com.tz.nsb.view.wheelpicker;

public interface PickerItemSelectedListener {
    void onSelect(int index);
}
