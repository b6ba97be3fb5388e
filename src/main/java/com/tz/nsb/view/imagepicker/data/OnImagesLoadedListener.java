package com.tz.nsb.view.imagepicker.data;

import com.tz.nsb.bean.PhotoDirectory;

import java.util.List;

/**
 * Delivers all image folders together in one call, not one at a time.
 */
public interface OnImagesLoadedListener {

  /**
   * callback while all images loaded
   * @param photoDirectories all image folders
   */
  void onImagesLoaded(List<PhotoDirectory> photoDirectories);

}
