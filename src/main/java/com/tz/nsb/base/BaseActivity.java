/*
 * Base class for the app's activities that registers each one with AppManager and wraps the
 * subclass layout in a shared frame with a notice bar. onCreate inflates activity_base and puts
 * the layout from loadLayout into base_mainLayout. It then calls findView, regListener, loadData
 * and requestServer, and requests a set of runtime permissions under request code 100. If the
 * launching intent carries a "notity" bundle, its pushed message may be shown as a dialog.
 * _Handler lets other code post UI events such as unread chat notices, push dialogs, version
 * prompts and product pages.
 */
package com.tz.nsb.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.nsb.R;
import com.tz.nsb.app.AppManager;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.push.MessagePushModel;
import com.tz.nsb.push.MsgProcessUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.popwindow.LoadingDialog;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.DialogManager;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 集中处理生命周期，创建时加载子类布局并依次调用findView,regListener,loadData,requestServer
 */
public abstract class BaseActivity extends Activity {
	private final int org = 1;
	private Context context;
	private NSBApplication myApplication;
	private LinearLayout mainLayout;
	private LoadingDialog loadingdialog;
	private View view;
	private TextView notifyTitle;

	@SuppressWarnings("unchecked")
	public <T> T $(int viewID) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// result is assigned, and a missing id yields null.
		View view = (View) this.findViewById(viewID);
		return (T) view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		myApplication = (NSBApplication) getApplication();
		context = this;
		loadingdialog = new LoadingDialog(context);
		initView();

		// The pushed message is handled only after the layout and all subclass hooks have run.
		Bundle bundle  = getIntent().getBundleExtra("notity");
		if (bundle!= null) {
			String jsonStr = bundle.getString("content");
			openContent(jsonStr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().killActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		setContentView(R.layout.activity_base);
		mainLayout = (LinearLayout) this.findViewById(R.id.base_mainLayout);
		notifyTitle = (TextView) this.findViewById(R.id.base_notifyTitle);
		int layout = loadLayout();
		// Inflated with a null parent and then given FILL_PARENT in both directions when added, so
		// the subclass layout fills mainLayout.
		view = LayoutInflater.from(context).inflate(layout, null);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.addView(view, params);

		// Subclasses can rely on this order: views are bound before listeners are set, and both
		// are ready before local data and server requests run.
		findView();
		regListener();
		loadData();
		requestServer();
		// The outcome arrives through onRequestPermissionsResult below, which hands it to
		// PermissionGen, so that openContact or failContact runs; both are tagged with request
		// code 100.
		PermissionGen.with(this).addRequestCode(100)
				.permissions(
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.CALL_PHONE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA
						).request();
	}

	private void openContent(String jsonStr) {
		MessagePushModel msg = MsgProcessUtil.getData(jsonStr);
		String isShow = msg.getIsShow();
		// The dialog is shown only while AppManager reports at least one activity and the
		// message's isShow value is "0".
		if (AppManager.getInstance().getActivitySize() > 0) {
			LogUtils.I("BaseActivity", "isShow ==" + isShow);
			if("0".equals(isShow)){
				// 显示dialog
				MsgProcessUtil.processDialog(msg);
			}
		}
	}

	/**
	 * 通过它可以获取到全局变量
	 */
	public NSBApplication getMyApplication() {
		return myApplication;
	}

	public Context getContext() {
		return context;
	}

	public LoadingDialog getLoadingDialog() {
		return loadingdialog;
	}

	@PermissionSuccess(requestCode = 100)
	public void openContact() {
		Toast.makeText(getContext(),"Contact permission is granted",Toast.LENGTH_SHORT).show();
	}

	@PermissionFail(requestCode = 100)
	public void failContact() {
		Toast.makeText(getContext(),"Contact permission is not granted",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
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
	protected abstract void findView();

	/**
	 * 提供布局信息
	 */
	protected abstract int loadLayout();

	/**
	 * 获取网络信息
	 */
	public abstract void requestServer();

	/**
	 * 处理未读消息提示、推送消息弹框、版本更新和商品详情跳转
	 */
	public Handler _Handler = new Handler(){
	    public void handleMessage(Message msg) {
			final Bundle bundle = msg.getData();
	        // What codes: 1 shows the unread chat notice and 11 hides it. 2 shows a push message
	        // dialog from the serializable "Msg". 3 shows the version dialog from string extras. 4
	        // opens the product whose id is in arg1.
	        switch (msg.what) {
			case 1:
				notifyTitle.setVisibility(View.VISIBLE);
				LogUtils.I("BaseActivity", "Base_HandlerWhat_IM ==");
				notifyTitle.setText("你有一条来自好友的未读消息，请点击查收！");
				notifyTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// targetId must be a decimal integer string, since parseInt throws
						// otherwise; without targetId and username the tap does nothing.
						if (bundle != null && bundle.getString("targetId") != null && bundle.getString("username") != null) {
							LogUtils.I("BaseActivity", "bundle ==" + bundle.getString("userid"));
							LogUtils.I("BaseActivity", "bundle ==" + bundle.getString("targetId"));
							LogUtils.I("BaseActivity", "bundle ==" + bundle.getString("username"));
							ImUtil.getInstall().chat(context, context.getApplicationInfo().packageName , Integer.parseInt(bundle.getString("targetId")), bundle.getString("username"), false);
						}
					}
				});
				break;
			case 11:
	        	notifyTitle.setVisibility(View.GONE);
				break;
			case 2:
				if (bundle != null) {
					LogUtils.I("BaseActivity", "bundle ==" + bundle);
					final MessagePushModel msgPush = (MessagePushModel) bundle.getSerializable("Msg");
					final android.app.AlertDialog builder = new AlertDialog.Builder(context).create();
					builder.show();
					final Window window = builder.getWindow();
					window.setContentView(R.layout.msg_iteminfo_image_listview);
					TextView title = (TextView) window.findViewById(R.id.msg_info_img_title);
					TextView content = (TextView) window.findViewById(R.id.msg_info_img_content);
					TextView view = (TextView) window.findViewById(R.id.msg_info_img_date);
					View add = (View) window.findViewById(R.id.shop_addr);
					title.setText(msgPush.getTitle());
					content.setText(msgPush.getContent());
					// Tapping the shop_addr view runs the message's action and then closes the
					// dialog.
					add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MsgProcessUtil.process(context, msgPush.getMsgActionType(), msgPush.getMsgActionPara(),true);
							builder.dismiss();
						}
					});

				}
				break;
			case 3:
				String version = bundle.getString("version");
				String url = bundle.getString("url");
				String remark = bundle.getString("remark");
				String isup = bundle.getString("isup");
				DialogManager.getInstall().showVersion(context, version, url, remark, isup);
				break;
			case 4:
				int goodsId =msg.arg1;
				// Only positive ids open a product page, so an arg1 of 0 or below is ignored.
				if(goodsId>0){
					GoodDetailActivity.startActivity(context, goodsId, true);
				}
				break;
			default:
				break;
			}
	    }
	};
}
