/*
 * Drives a photo-picker grid for one directory at a time, with an optional camera cell first, and
 * keeps the selected photos across directories. Selection is matched by file path, capped by
 * maxSelCount, and can be vetoed by an OnItemCheckListener before it toggles. Tapping a photo
 * toggles it, or goes to the OnPhotoClickListener when one is set; the camera cell goes to
 * onCameraClickListener. The setters for directory, camera and limit do not redraw, so the caller
 * must call notifyDataSetChanged.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tz.nsb.R;
import com.tz.nsb.bean.Photo;
import com.tz.nsb.bean.PhotoDirectory;
import com.tz.nsb.utils.ImageLoader;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.imagepicker.data.OnItemCheckListener;
import com.tz.nsb.view.imagepicker.data.OnPhotoClickListener;
import com.tz.nsb.view.imagepicker.data.Selectable;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格：显示当前相册的图片（可选首格为拍照），点选/取消选择，限制最多选择张数
 */
public class ImageGridAdapter extends BaseAdapter implements Selectable {

	private Context context;
	private List<PhotoDirectory> directories;
	/**
	 * Index into directories; an out-of-range value gives an empty grid.
	 */
	private int currentDirectoryIndex = 0;
	/**
	 * Kept when the current directory changes; only clearSelection empties it.
	 */
	private List<Photo> selectedPhotos = new ArrayList<Photo>();
	/**
	 * Nine by default, changed through setMaxSelConut.
	 */
	private int maxSelCount = 9;
	private boolean showCamera = false;
	private View.OnClickListener onCameraClickListener;
	private OnItemCheckListener onItemCheckListener;
	private OnPhotoClickListener onPhotoClickListener;

	public ImageGridAdapter(Context context, List<PhotoDirectory> directories) {
		this.context = context;
		this.directories = directories;
	}

	public void setCurrentDirectoryIndex(int index) {
		currentDirectoryIndex = index;
	}

	public void setMaxSelConut(int count) {
		maxSelCount = count;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	public void setOnCameraClickListener(View.OnClickListener listener) {
		onCameraClickListener = listener;
	}

	public void setOnItemCheckListener(OnItemCheckListener listener) {
		onItemCheckListener = listener;
	}

	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		onPhotoClickListener = listener;
	}

	/**
	 * 当前相册的图片，序号无效时为空
	 */
	public List<Photo> getCurrentPhotos() {
		if (directories == null || currentDirectoryIndex < 0 || currentDirectoryIndex >= directories.size()) {
			return new ArrayList<Photo>();
		}
		return directories.get(currentDirectoryIndex).getPhotos();
	}

	public ArrayList<String> getSelectedPhotoPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		for (Photo photo : selectedPhotos) {
			paths.add(photo.getPath());
		}
		return paths;
	}

	@Override
	public void toggleSelection(Photo photo) {
		// Matching is by path, so a different Photo object with the same path deselects the stored
		// entry.
		if (isSelected(photo)) {
			for (int i = 0; i < selectedPhotos.size(); i++) {
				if (selectedPhotos.get(i).getPath().equals(photo.getPath())) {
					selectedPhotos.remove(i);
					// Only the first match is removed; adding happens only when no match exists,
					// so there is never a second.
					break;
				}
			}
		} else {
			selectedPhotos.add(photo);
		}
	}

	@Override
	public void clearSelection() {
		selectedPhotos.clear();
	}

	@Override
	public int getSelectedItemCount() {
		return selectedPhotos.size();
	}

	@Override
	public List<Photo> getSelectedPhotos() {
		return selectedPhotos;
	}

	@Override
	public boolean isSelected(Photo photo) {
		for (Photo p : selectedPhotos) {
			if (p.getPath().equals(photo.getPath())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		// The camera cell adds one, e.g. 20 photos with the camera on give 21 cells.
		return getCurrentPhotos().size() + (showCamera ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// With the camera on, position 0 becomes index -1 and gives null, which getView treats as
		// the camera cell.
		int index = showCamera ? position - 1 : position;
		return index >= 0 ? getCurrentPhotos().get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
			holder.photo = (ImageView) convertView.findViewById(R.id.image_grid_photo);
			holder.check = (ImageView) convertView.findViewById(R.id.image_grid_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 正方形格子
		if (parent instanceof GridView && parent.getWidth() > 0) {
			// Side = grid width / columns, e.g. 1080 / 3 = 360 px; skipped while the grid has no
			// width yet.
			int size = parent.getWidth() / ((GridView) parent).getNumColumns();
			convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		final Photo photo = (Photo) getItem(position);
		if (photo == null) {
			holder.check.setVisibility(View.GONE);
			// Clears any selection tint left on a recycled photo cell.
			holder.photo.setColorFilter(null);
			holder.photo.setImageResource(android.R.drawable.ic_menu_camera);
			holder.photo.setOnClickListener(onCameraClickListener);
			return convertView;
		}
		holder.check.setVisibility(View.VISIBLE);
		// Placeholder first so a recycled cell does not show the previous photo while ImageLoader
		// loads.
		holder.photo.setImageResource(R.drawable.icon_default1);
		ImageLoader.getInstance().loadImage(photo.getPath(), holder.photo, false);
		boolean selected = isSelected(photo);
		holder.check.setImageResource(selected ? R.drawable.cicle_select_checked_03 : R.drawable.cicle_select_normal_03);
		if (selected) {
			// Selected photos get a color filter; unselected ones have it cleared so recycled
			// cells do not keep it.
			holder.photo.setColorFilter(Color.parseColor("#77000000"));
		} else {
			holder.photo.setColorFilter(null);
		}
		final View.OnClickListener toggleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCheck = isSelected(photo);
				// Only adding is blocked at the limit; deselecting always passes this check.
				if (!isCheck && getSelectedItemCount() >= maxSelCount) {
					ToastUtils.show(context, "最多只能选择" + maxSelCount + "张");
					return;
				}
				// The listener gets the state before toggling and the current count; returning
				// false cancels the toggle.
				if (onItemCheckListener != null
						&& !onItemCheckListener.OnItemCheck(position, photo, isCheck, getSelectedItemCount())) {
					return;
				}
				toggleSelection(photo);
				// Redraws all cells so check icons and tints match the new selection.
				notifyDataSetChanged();
			}
		};
		holder.check.setOnClickListener(toggleListener);
		// 设置了图片点击监听（如预览）时交给它，否则点图片即选择
		holder.photo.setOnClickListener(onPhotoClickListener == null ? toggleListener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showCamera is passed so the receiver can undo the camera offset in position.
				onPhotoClickListener.onClick(v, position, showCamera);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		ImageView check;
	}
}
