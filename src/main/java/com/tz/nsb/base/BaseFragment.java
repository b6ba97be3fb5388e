/*
 * Base class for fragments that mirrors BaseActivity. onCreateView inflates the layout from
 * loadLayout, records the host activity as context and creates a loading dialog. It then calls
 * findView with the new view, regListener, loadData and requestServer, in that order. It also
 * requests the same runtime permissions under request code 100 each time the view is created, and
 * it routes the result back through PermissionGen.
 */
package com.tz.nsb.base;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tz.nsb.ui.popwindow.LoadingDialog;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 集中处理Fragment的View创建与生命周期
 */
public abstract class BaseFragment extends Fragment {
	private View view;
	private Context mContext;
	private LayoutInflater inflater;
	private LoadingDialog loadingdialog;

	@SuppressWarnings("unchecked")
	public <T> T $(int viewID) {
		// Searches the view made in onCreateView, so a call before then throws
		// NullPointerException because view is still null.
		View view = this.view.findViewById(viewID);
		return (T) view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		int layout = loadLayout();
		// Inflated with a null parent, so this call does not apply the layout parameters set on
		// the layout's root.
		view = inflater.inflate(layout, null);
		// Set after inflation; getmContext returns null until onCreateView has run.
		mContext = getActivity();
		loadingdialog = new LoadingDialog(mContext);
		findView(view);
		regListener();
		loadData();
		requestServer();
		PermissionGen.with(getActivity()).addRequestCode(100)
		.permissions(
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA
				).request();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public Context getmContext() {
		return mContext;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public LoadingDialog getLoadingDialog() {
		return loadingdialog;
	}

	@PermissionSuccess(requestCode = 100)
	public void openContact() {
		Toast.makeText(getmContext(), "Contact permission is granted", Toast.LENGTH_SHORT).show();
	}

	@PermissionFail(requestCode = 100)
	public void failContact() {
		Toast.makeText(getmContext(), "Contact permission is not granted", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Forwarded with the host activity, matching PermissionGen.with(getActivity()) in
		// onCreateView.
		PermissionGen.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
	}

	/**
	 * 提供监听器
	 */
	protected abstract void regListener();

	/**
	 * 提供数据
	 */
	protected abstract void loadData();

	/**
	 * 绑定子类控件
	 */
	protected abstract void findView(View view);

	/**
	 * 提供布局信息
	 */
	protected abstract int loadLayout();

	/**
	 * 获取网络信息
	 */
	public abstract void requestServer();
}
