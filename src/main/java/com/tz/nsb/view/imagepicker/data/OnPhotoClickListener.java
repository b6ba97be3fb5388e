/*
 * Callback for a tap on a photo item, with its position and camera flag.
 */
package com.tz.nsb.view.imagepicker.data;

import android.view.View;

public interface OnPhotoClickListener {

  void onClick(View view, int position, boolean showCamera);

}
