/*
 * Shows a web page inside a WebView, with a title bar and an optional share button. Callers use
 * one of the static startActivity overloads, which pack the URL, title, optional image URL and
 * share flag into the Intent. loadData reads those extras into fields that the share click handler
 * and requestServer later use, and it writes to mTitle and share_rl, so findView must have run
 * first. Scripts in the loaded page can call into Java through the JsObject bridge registered as
 * "jsObj", which can open the login, shop or goods screens.
 */
package com.tz.nsb.ui.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.share.ShareWXImgInfo;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.share.SharePopWindows;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.LogUtils;

@SuppressLint("JavascriptInterface")
public class WebHtmlActivity extends BaseActivity {

	/**
	 * Set from the "httpurl" extra in loadData. requestServer loads nothing when it is null or
	 * empty, and the share button does nothing when it is null.
	 */
	private String httpurl;
	private String title;
	/**
	 * Only the first startActivity overload writes this extra; otherwise getStringExtra leaves it
	 * null.
	 */
	private String imgurl;
	/**
	 * loadData replaces this with the "isNeedShare" extra, which defaults to true, so only the
	 * third overload can turn sharing off.
	 */
	private Boolean isNeedShare=true;
	private ImageView mBack;
	private TextView mTitle;
	private View share_rl;

	private WebView webView;



	/**
	 * When isActivityNewTask is true, FLAG_ACTIVITY_NEW_TASK is added, which Android requires when
	 * the context is not an Activity.
	 */
	public static void startActivity(Context context, String httpurl, String title, String imgurl, boolean isActivityNewTask) {
		Intent intent = new Intent(context, WebHtmlActivity.class);
		LogUtils.I("NSB02", "httpurl = " + httpurl);
		intent.putExtra("httpurl", httpurl);
		intent.putExtra("title", title);
		intent.putExtra("imgurl", imgurl);

		if (isActivityNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	public static void startActivity(Context context, String httpurl, String title, boolean isActivityNewTask) {
		Intent intent = new Intent(context, WebHtmlActivity.class);
		intent.putExtra("httpurl", httpurl);
		LogUtils.I("NSB02", "httpurl = " + httpurl);
		intent.putExtra("title", title);
		if (isActivityNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The only overload that writes "isNeedShare"; passing false makes loadData hide the share
	 * button.
	 */
	public static void startActivity(Context context, String httpurl, String title, boolean isActivityNewTask,boolean isNeedShare) {
		Intent intent = new Intent(context, WebHtmlActivity.class);
		intent.putExtra("httpurl", httpurl);
		intent.putExtra("isNeedShare", isNeedShare);

		LogUtils.I("NSB02", "httpurl = " + httpurl);
		intent.putExtra("title", title);
		if (isActivityNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_web_view;
	}

	@Override
	protected void findView() {


		webView = $(R.id.webView);
		mBack = $(R.id.iv_back);
		mTitle = $(R.id.tv_title);
		share_rl = $(R.id.share_rl);

	}

	@Override
	protected void regListener() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		share_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				LogUtils.I("NSB02", "onClick httpurl = " + httpurl);
				LogUtils.I("NSB02", "onClick title = " + title);
				if (httpurl != null) {
					// The title is used as both the share title and the description. imgurl is
					// null unless the first overload started this screen.
					ShareWXImgInfo shareImg = new ShareWXImgInfo(title, title, httpurl, imgurl);
					SharePopWindows spWin = new SharePopWindows(getContext(), shareImg);
					LogUtils.I("TAG", "httpurl----" + httpurl);
					spWin.setPopupWidowDropDown(view);

				}
			}
		});
	}

	@Override
	protected void loadData() {

		Intent intent = getIntent();
		httpurl = intent.getStringExtra("httpurl");
		LogUtils.I("NSB02", "httpurl = " + httpurl);
		title = intent.getStringExtra("title");
		imgurl = intent.getStringExtra("imgurl");
		isNeedShare =intent.getBooleanExtra("isNeedShare",true);
		// A page with this one fixed title always hides the share button, whatever isNeedShare
		// says. Any other title hides it only when isNeedShare is false. The title is shown in
		// every branch.
		if (title != null && title.equals("\u519c\u6751\u91d1\u878d\u670d\u52a1")) {
			mTitle.setText(title);
			share_rl.setVisibility(View.GONE);
		}else {
			mTitle.setText(title);
			if (!isNeedShare){
				mTitle.setText(title);
				share_rl.setVisibility(View.GONE);
			}
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void requestServer() {
		// When no URL was passed, all WebView setup is skipped and the view stays blank.
		if (httpurl != null && !"".equals(httpurl)) {
			
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				
			});

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				// Loading each navigated URL in the same view and returning true keeps links
				// inside this WebView instead of handing them to an external app.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);

				}
			});



			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("utf-8");
			// 设置支持JavaScript
			webSettings.setJavaScriptEnabled(true);
			// 设置可以放大缩小
			webSettings.setBuiltInZoomControls(true);


			
			webView.setWebChromeClient(new WebChromeClient());

			// JsObject是一个类，我们想让JS直接操作Java中的类方法
			// "jsObj"是给类起的名字，一般用obj.的方式调用类中的方法，这里用jsObj.调用。
			webView.addJavascriptInterface(new JsObject(getContext()), "jsObj");

			// The page is loaded last, after the client, settings and bridge are in place, so the
			// first page already has JavaScript and jsObj available.
			webView.loadUrl(httpurl);

		}

	}

	public class JsObject {

		private Context context;

		public JsObject(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void share() {

		}

		@JavascriptInterface
		public void getImgPath() {

		}

		@JavascriptInterface
		public void pay(String paysn, float fund, String username) {

		}

		/**
		 * Opens LoginActivity with false as its second argument, the same value shop passes for
		 * its task flag.
		 */
		@JavascriptInterface
		public void loginUser() {
			LoginActivity.startActivity(context,false);
		}
		
		/**
		 * Ids of 0 or below are ignored. For example, jsObj.shop(0) only writes the log line.
		 */
		@JavascriptInterface
		public void shop(int shopid){
			LogUtils.I("NSB02", "JsObject shop id = " + shopid);
			if (shopid > 0)
			{
				ShopDetailActivity.startActivity(context, shopid, false);
			}
		}

		/**
		 * Follows the same positive-id rule as shop, but passes true as the last argument to
		 * GoodDetailActivity.
		 */
		@JavascriptInterface
		public void good(int goodid) {
			LogUtils.I("NSB02", "JsObject good id = " + goodid);
			if (goodid > 0)
			{
				GoodDetailActivity.startActivity(context, goodid, true);
			}
		}

		/**
		 * Always returns true, so a page that gets a value back is running with jsObj registered.
		 */
		@JavascriptInterface
		public boolean isCallJsInterface() {
			LogUtils.I("NSB02", "JsObject isCallJsInterface");
			return true;
		}

	}

}
