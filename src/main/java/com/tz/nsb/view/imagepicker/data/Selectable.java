/*
 * Contract for keeping a set of selected photos that callers can toggle, query and clear.
 */
package com.tz.nsb.view.imagepicker.data;

import com.tz.nsb.bean.Photo;

import java.util.List;

public interface Selectable {

  void toggleSelection(Photo photo);

  void clearSelection();

  int getSelectedItemCount();

  List<Photo> getSelectedPhotos();

  boolean isSelected(Photo photo);

}
