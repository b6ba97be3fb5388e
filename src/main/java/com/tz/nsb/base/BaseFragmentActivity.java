/*
 * Base activity that hosts a subclass's screen inside a shared shell layout and gives it common
 * services. onCreate registers the activity with AppManager and builds the shell. It then inflates
 * the layout from loadLayout into base_mainLayout and calls the hooks in a fixed order: findView,
 * regListener, loadData, requestServer. If the launching intent carries a "notity" bundle, its
 * push content may open a dialog. Six runtime permissions are requested under code 100.
 * PermissionGen routes the result to the annotated methods. The public _Handler turns message
 * codes into UI actions: an IM banner, a push dialog, a version prompt, or opening a goods detail
 * page.
 */
package com.tz.nsb.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.tz.nsb.im.RongCloudEvent;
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
 * 所有Activity的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Root of the subclass layout. $ searches only inside it, so $ cannot be used before initView
     * has run.
     */
    private View view;
    private LinearLayout mainLayout;//放置商户动态填充的layout
    /**
     * Set to this before initView, because the inflater and LoadingDialog are built from it.
     */
    private Context context;
    private NSBApplication myApplication;
    private TextView notifyTitle;
    private LoadingDialog loadingdialog;

    @Override
    @TargetApi(23)
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registered before the notification is handled, since openContent checks AppManager's
        // activity count.
        AppManager.getInstance().addActivity(this);
        context = this;
        // 获得全局变量的对象
        myApplication = (NSBApplication) getApplication();
        // initView runs before openContent so that notifyTitle and the subclass views exist if the
        // push needs them.
        initView();
        Bundle bundle = getIntent().getBundleExtra("notity");
        if (bundle != null) {
            String notificationContentString = bundle.getString("content");
            // The "content" value is passed as it is, even if it is null.
            openContent(notificationContentString);
        }
        //动态权限申请
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 对商户级layout进行初始化 以及外层layout的修改
     */
    private void initView() {
        // The shell must be set before the two findViewById calls, or they find nothing.
        setContentView(R.layout.activity_base);
        mainLayout = (LinearLayout) findViewById(R.id.base_mainLayout);
        notifyTitle = (TextView) findViewById(R.id.base_notifyTitle);

        int layoutid = loadLayout();
        // The layout is inflated without a parent, so the root's own layout attributes are not
        // applied. The MATCH_PARENT params below are what size it.
        view = LayoutInflater.from(context).inflate(layoutid, null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(view, params);

        // Created before the hooks run, so findView and the later hooks can already use
        // getLoadingDialog.
        loadingdialog = new LoadingDialog(context);
        // Order matters: views are found before listeners are attached, and local data is loaded
        // before the server request is sent.
        findView();
        regListener();
        loadData();
        requestServer();
    }

    /**
     * 对接收到消息队列的数据进行区分处理
     */
    private void openContent(String notificationContentString) {
        MessagePushModel data = MsgProcessUtil.getData(notificationContentString);
        String isShow = data.getIsShow();
        // The dialog is shown only when at least one activity is registered and isShow equals "0".
        // Any other value only logs.
        if (AppManager.getInstance().getActivitySize() > 0) {
            LogUtils.I("BaseFragmentActivity", "isShow ==" + isShow);
            if ("0".equals(isShow)) {
                MsgProcessUtil.processDialog(data);
            }
        }
    }

    // 获取要展现的商户layout
    protected abstract int loadLayout();

    /**
     * 初始化布局控件
     */
    protected abstract void findView();

    // 注册监听器
    protected abstract void regListener();

    // 加载页面数据
    protected abstract void loadData();

    /**
     * 发送请求
     */
    public abstract void requestServer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from AppManager, the counterpart of the addActivity call in
        // onCreate.
        AppManager.getInstance().killActivity(this);
    }

    // 按id查找商户layout中的控件
    @SuppressWarnings("unchecked")
    public <T> T $(int resid) {
        // Unchecked cast: the type is taken from the caller's assignment. A wrong type fails with
        // ClassCastException there, not here.
        T widget = (T) view.findViewById(resid);
        return widget;
    }

    /**
     * 描述：获取全局变量的对象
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Request code 100 must match the one passed to addRequestCode in onCreate.
     */
    @PermissionSuccess(requestCode = 100)
    public void openContact() {
        Toast.makeText(getContext(), "Contact permission is granted", Toast.LENGTH_SHORT).show();
    }

    @PermissionFail(requestCode = 100)
    public void failContact() {
        Toast.makeText(getContext(), "Contact permission is not granted", Toast.LENGTH_SHORT).show();
    }

    /**
     * 描述：定义一个Handler对象
     */
    public Handler _Handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Read once per message. Case 1's click listener captures this bundle, so a later code
            // 1 message replaces both the listener and its data.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1://处理im消息提醒
                    notifyTitle.setVisibility(View.VISIBLE);
                    notifyTitle.setText("你有一条来自好友的未读消息，请点击查收！");
                    LogUtils.I("BaseFragmentActivity", "Base_HandlerWhat_IM ==");
                    // Posts code 12 after 3000 ms so the banner hides itself. The click listener
                    // set below still applies while it is visible.
                    _Handler.sendEmptyMessageDelayed(12, 1000 * 3);
                    notifyTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // All three keys must be present. targetId is parsed with
                            // Integer.parseInt, so a non-numeric value throws
                            // NumberFormatException.
                            if (bundle != null && bundle.getString("targetId") != null && bundle.getString("username") != null) {
                                LogUtils.I("BaseActivity", "bundle ==" + bundle.getString("userid"));
                                LogUtils.I("BaseActivity", "bundle ==" + bundle.getString("targetId"));
                                LogUtils.I("BaseActivity", "bundle ==" + bundle.getString("username"));
                                RongCloudEvent.setFriendId(Integer.parseInt(bundle.getString("targetId")));
                                ImUtil.getInstall().chat(context, context.getApplicationInfo().packageName,
                                        Integer.parseInt(bundle.getString("targetId")), bundle.getString("username"), false);

                            }
                        }
                    });
                    break;
                case 12://im消息提醒隐藏
                    notifyTitle.setVisibility(View.GONE);
                    break;
                case 2://消息推送，开启会话框
                    // Needs a bundle holding a Serializable MessagePushModel under "Msg". Without
                    // a bundle nothing happens.
                    if (bundle != null) {
                        LogUtils.I("BaseActivity", "bundle ==" + bundle);
                        final MessagePushModel msgPush = (MessagePushModel) bundle.getSerializable("Msg");
                        final AlertDialog builder = new AlertDialog.Builder(context).create();
                        // The dialog is shown first, and only then is its window content set to
                        // the message layout.
                        builder.show();
                        LogUtils.I("BaseActivity", "bundle ==" + bundle);
                        Window window = builder.getWindow();
                        window.setContentView(R.layout.msg_iteminfo_image_listview);
                        TextView title = (TextView) window.findViewById(R.id.msg_info_img_title);
                        TextView content = (TextView) window.findViewById(R.id.msg_info_img_content);
                        TextView date = (TextView) window.findViewById(R.id.msg_info_img_date);
                        final View addr = (View) window.findViewById(R.id.shop_addr);
                        title.setText(msgPush.getTitle());
                        content.setText(msgPush.getContent());
                        addr.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping the shop address runs the push's action type with its
                                // parameter, then closes the dialog.
                                MsgProcessUtil.process(context, msgPush.getMsgActionType(), msgPush.getMsgActionPara(),
                                        true);
                                builder.dismiss();
                            }
                        });
                    }
                    break;
                case 3:// 版本更新提示
                    // The four strings are passed to DialogManager unchanged. Any missing key
                    // arrives as null.
                    String version = bundle.getString("version");
                    String url = bundle.getString("url");
                    String remark = bundle.getString("remark");
                    String isup = bundle.getString("isup");
                    DialogManager.getInstall().showVersion(context, version, url, remark, isup);
                    break;
                case 4:// 跳转到商品详情
                    // The goods ID comes in arg1. Zero or negative values are ignored.
                    int gid = msg.arg1;
                    if (gid > 0) {
                        GoodDetailActivity.startActivity(context, gid, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
