package com.tz.nsb.view.imagepicker.data;

import com.tz.nsb.bean.Photo;

/**
 * The return value tells the caller whether to accept this check change.
 */
public interface OnItemCheckListener {

  /**
   *
   * @param position position of current item
   * @param photo
   * @param isCheck
   * @param selectedItemCount current selected count
   * @return judge select is valid or invalid
   */
  boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
