/*
 * Hosts ImagesGridFragment as a photo picking screen and turns the chosen photos into a result or
 * a hand-off. onCreate finds the views, then loadData reads the options from the intent and adds
 * the fragment, then initListener takes the fragment's grid adapter and caps its selection; this
 * order matters because initListener reads mFragment and isUseForOrderReBack, both set in
 * loadData. Album switching uses directories, which stays null until setData supplies it, through
 * either PhotoListActivity (request 274) or a SelectPopWindows drop-down. Completing either
 * returns the selected paths to the caller or opens GoodPublishActivity with them, and a 271
 * result forwards an id back to the caller.
 */
package com.tz.nsb.ui.acct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.ImageGridAdapter;
import com.tz.nsb.bean.PhotoDirectory;
import com.tz.nsb.utils.ToastUtils;

import java.util.ArrayList;

public class ImagesGridActivity extends FragmentActivity implements View.OnClickListener {
	/** 最大图片选择次数，int类型，默认9 */
	public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
	/** 默认最大图片选择数 */
	public static final int DEFAULT_MAX_COUNT = 9;
	/** 默认Grid列数 */
	public static final int DEFAULT_COLUMN_NUMBER = 4;
	/** Whether show gif image. */
	public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
	/** Grid列数，int类型，默认4 */
	public static final String EXTRA_GRID_COLUMN = "column";
	/** 是否显示相机，boolean类型，默认显示 */
	public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
	/** 已选图片 */
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
	private static final String TAG = ImagesGridActivity.class.getSimpleName();
	private ImagesGridFragment mFragment;
	/**
	 * Set from the "isUseForOrderReback" extra; when true the selection cap is 3 and completing
	 * returns the paths to the caller instead of opening GoodPublishActivity.
	 */
	private boolean isUseForOrderReBack;

	private TextView select;//全部图片
	private TextView titlename;//相册名字
	private TextView cancel;//取消
	private ImageView backPress;//返回,相册选择界面
	/**
	 * 完成
	 */
	private TextView btnComplete;
	/**
	 * 所有图片集
	 */
	private ArrayList<PhotoDirectory> directories;
	/**
	 * 该相册图片集合
	 */
	private ImageGridAdapter imageGridAdapter;

	/**
	 * Defaults kept only until loadData overwrites them from the intent, which falls back to these
	 * same defaults.
	 */
	private int maxCount = DEFAULT_MAX_COUNT;
	/**
	 * Stays false unless loadData finds the gif extra set; read through isShowGif.
	 */
	private boolean showGif = false;
	private int columnNumber = DEFAULT_COLUMN_NUMBER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_grid);

		initView();

		loadData();
		initListener();
	}

	private void initView() {
		btnComplete = (TextView) findViewById(R.id.btn_dir);
		backPress=(ImageView)findViewById(R.id.btn_backpress);
		select=(TextView)findViewById(R.id.tv_title_select);
		titlename=(TextView)findViewById(R.id.tv_title_name);
		cancel = (TextView) findViewById(R.id.btn_cancel);
	}

	private void initListener() {
		cancel.setOnClickListener(this);
		backPress.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		select.setOnClickListener(this);
		// Example: with isUseForOrderReback true the cap is 3 even when MAX_COUNT is 9; otherwise
		// it is maxCount, 9 by default.
		imageGridAdapter = mFragment.getPhotoGridAdapter();
		if (isUseForOrderReBack) {
			imageGridAdapter.setMaxSelConut(3);
		} else {
			imageGridAdapter.setMaxSelConut(maxCount);
		}
	}

	private void loadData() {
		boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
		columnNumber = getIntent().getIntExtra(EXTRA_GRID_COLUMN, DEFAULT_COLUMN_NUMBER);
		setShowGif(showGif);
		// The fragment receives the camera, gif, column and count options directly; the count cap
		// is set again on its adapter in initListener.
		mFragment = ImagesGridFragment.newInstance(showCamera, showGif, columnNumber, maxCount);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.container, mFragment);
		ft.commit();
		// Runs the queued add now instead of later on the main thread, before initListener asks
		// the fragment for its adapter.
		getSupportFragmentManager().executePendingTransactions();

		isUseForOrderReBack = getIntent().getBooleanExtra("isUseForOrderReback", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_backpress:
				// Does nothing until setData has supplied a non-empty directory list.
				if(directories!=null&&!directories.isEmpty()){
					Intent action = new Intent(getActivity(), PhotoListActivity.class);
					//此处把数据传递到相册界面
					action.putExtra("list",directories);
					// 274：选择相册
					startActivityForResult(action, 274);
				}

				break;
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.tv_title_select:
				// The drop-down is given the adapter and the title view through setTitleShow, then
				// opens below the tapped view.
				SelectPopWindows selectPop = new SelectPopWindows(this, directories);
				selectPop.setTitleShow(imageGridAdapter, titlename);
				selectPop.setPopupWidowDropDown(v);
				break;
			case R.id.btn_dir:
				if (isUseForOrderReBack){
					Intent intent = new Intent();
					// Paths go back under "images" with RESULT_OK, and this screen closes.
					intent.putStringArrayListExtra("images", imageGridAdapter.getSelectedPhotoPaths());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(this, GoodPublishActivity.class);
						ArrayList<String> selectSet = imageGridAdapter.getSelectedPhotoPaths();
						Bundle data = new Bundle();
						data.putStringArrayList("selectSet", selectSet);
						intent.putExtras(data);
						// SINGLE_TOP reuses a GoodPublishActivity already at the top of the task,
						// which then gets this intent through onNewIntent instead of being created
						// again.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
				}
				break;
			default:
				break;
		}
	}
	int logisticsId;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 271 result with RESULT_OK and data passes its "logisticsId" on to this screen's caller
		// as "id" (-1 when absent), then closes this screen.
		if (requestCode == 271 && resultCode == RESULT_OK) {
			if (data == null)return;
			logisticsId = data.getIntExtra("logisticsId",-1);
			//此处把数据传递到主界面
			Intent intent = new Intent();
			intent.putExtra("id", logisticsId);
			setResult(RESULT_OK, intent);
			finish();
		}
		//此时如果是从相册回来 则修改界面
		if (requestCode==274&& resultCode==RESULT_OK){
			if (data == null){
				return;
			}
			String tname = data.getStringExtra("name");
			// The album position goes to the adapter as is, including -1 when the extra is
			// missing, and the grid redraws for the chosen album.
			int position = data.getIntExtra("position",-1);
			titlename.setText(tname);
			imageGridAdapter.setCurrentDirectoryIndex(position);
			imageGridAdapter.notifyDataSetChanged();
		}
	}


	public void setData(ArrayList<PhotoDirectory> directories) {
		this.directories = directories;
	}

	public ImagesGridActivity getActivity() {
		return this;
	}

	public boolean isShowGif() {
		return showGif;
	}

	private void setShowGif(boolean showGif) {
		this.showGif = showGif;
	}

	/**
	 * 获取读写权限
	 */
	public static boolean isGrantExternalRW(Activity activity) {
		// Below API 23 permissions are granted at install, so true is returned without checking.
		if (Build.VERSION.SDK_INT >= 23) {
//判断是否有读写权限
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Both branches make the same request for read and write access with request code
				// 1; the user's answer arrives later through the activity's permission callback,
				// so this call returns false meanwhile.
				if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					activity.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				} else {
					activity.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				}
			}else{
				// Only WRITE_EXTERNAL_STORAGE is checked; when it is granted, true is returned.
				return true;
			}

			return false;
		}
		return true;
	}
}
