/*
 * Loads the device's images from MediaStore in a background AsyncTask and groups them by bucket
 * into PhotoDirectory albums, with an all-images album first. The adapter is created in onCreate
 * over the directories list, and onImagesLoaded refills that same list in place. As a result the
 * adapter and the host ImagesGridActivity, which gets the list through setData, share one object.
 * The camera cell opens the system camera with a new DCIM file as output. A successful shot is put
 * at the front of the first album and sent to the media scanner.
 */
package com.tz.nsb.ui.acct;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.ImageGridAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.bean.Photo;
import com.tz.nsb.bean.PhotoDirectory;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.imagepicker.data.OnImagesLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按相册显示本机图片的网格，第一个相册为全部图片；可带拍照格
 */
public class ImagesGridFragment extends BaseFragment implements OnImagesLoadedListener {
	/**
	 * Request code that identifies the camera result in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private ImageGridAdapter photoGridAdapter;
	/**
	 * Shared with the adapter and the host activity, so it is cleared and refilled but never
	 * replaced.
	 */
	private ArrayList<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();
	/**
	 * Output file of the pending camera shot, read back in onActivityResult.
	 */
	private File cameraFile;

	/**
	 * Settings travel as fragment arguments, under the host activity's extra keys, so they are
	 * still there when the fragment is recreated.
	 */
	public static ImagesGridFragment newInstance(boolean showCamera, boolean showGif, int column, int maxCount) {
		ImagesGridFragment fragment = new ImagesGridFragment();
		Bundle args = new Bundle();
		args.putBoolean(ImagesGridActivity.EXTRA_SHOW_CAMERA, showCamera);
		args.putBoolean(ImagesGridActivity.EXTRA_SHOW_GIF, showGif);
		args.putInt(ImagesGridActivity.EXTRA_GRID_COLUMN, column);
		args.putInt(ImagesGridActivity.EXTRA_MAX_COUNT, maxCount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 宿主在onCreate中即取用适配器，此时视图尚未创建
		photoGridAdapter = new ImageGridAdapter(getActivity(), directories);
		photoGridAdapter.setMaxSelConut(getArguments().getInt(ImagesGridActivity.EXTRA_MAX_COUNT));
		photoGridAdapter.setShowCamera(getArguments().getBoolean(ImagesGridActivity.EXTRA_SHOW_CAMERA));
		photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});
	}

	public ImageGridAdapter getPhotoGridAdapter() {
		return photoGridAdapter;
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_images_grid;
	}

	@Override
	protected void findView(View view) {
		GridView gridView = (GridView) view.findViewById(R.id.images_grid);
		gridView.setNumColumns(getArguments().getInt(ImagesGridActivity.EXTRA_GRID_COLUMN));
		gridView.setAdapter(photoGridAdapter);
	}

	@Override
	protected void regListener() {
	}

	@Override
	protected void loadData() {
		final ContentResolver resolver = getActivity().getContentResolver();
		final boolean showGif = getArguments().getBoolean(ImagesGridActivity.EXTRA_SHOW_GIF);
		new AsyncTask<Void, Void, List<PhotoDirectory>>() {
			@Override
			protected List<PhotoDirectory> doInBackground(Void... params) {
				return queryImages(resolver, showGif);
			}

			@Override
			protected void onPostExecute(List<PhotoDirectory> result) {
				// The task can finish after the fragment has detached; getActivity is then null
				// and the result is dropped.
				if (getActivity() != null) {
					onImagesLoaded(result);
				}
			}
		}.execute();
	}

	@Override
	public void requestServer() {
	}

	@Override
	public void onImagesLoaded(List<PhotoDirectory> photoDirectories) {
		directories.clear();
		directories.addAll(photoDirectories);
		((ImagesGridActivity) getActivity()).setData(directories);
		photoGridAdapter.notifyDataSetChanged();
	}

	private static List<PhotoDirectory> queryImages(ContentResolver resolver, boolean showGif) {
		List<PhotoDirectory> list = new ArrayList<PhotoDirectory>();
		// The all-images album always sits at index 0, even when the query fails or finds nothing.
		PhotoDirectory all = new PhotoDirectory();
		all.setName("全部图片");
		list.add(all);
		Cursor c = null;
		try {
			c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?",
					showGif ? null : new String[] { "image/gif" },
					MediaStore.Images.Media.DATE_ADDED + " DESC");
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (c == null) {
			return list;
		}
		HashMap<String, PhotoDirectory> buckets = new HashMap<String, PhotoDirectory>();
		while (c.moveToNext()) {
			Photo photo = new Photo();
			photo.setId(c.getInt(0));
			photo.setPath(c.getString(1));
			// Albums are keyed by bucket id. The first row of an unseen bucket creates its album,
			// so albums are listed in the order of their newest image.
			PhotoDirectory dir = buckets.get(c.getString(2));
			if (dir == null) {
				dir = new PhotoDirectory();
				dir.setId(c.getString(2));
				dir.setName(c.getString(3));
				dir.setCoverPath(photo.getPath());
				buckets.put(dir.getId(), dir);
				list.add(dir);
			}
			dir.getPhotos().add(photo);
			// Each photo is added both to its own album and to the all-images album.
			all.getPhotos().add(photo);
		}
		c.close();
		if (!all.getPhotos().isEmpty()) {
			all.setCoverPath(all.getPhotos().get(0).getPath());
		}
		return list;
	}

	private void openCamera() {
		// A millisecond timestamp names the file, so each shot gets a new file.
		cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(getmContext(), "没有找到相机");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A shot is added only after loading has put the all-images album at index 0.
		if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && !directories.isEmpty()) {
			Photo photo = new Photo();
			photo.setPath(cameraFile.getAbsolutePath());
			// Inserted at the front to keep the newest-first order.
			directories.get(0).getPhotos().add(0, photo);
			// The broadcast asks the media scanner to index the new file.
			getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
			photoGridAdapter.notifyDataSetChanged();
		}
	}
}
