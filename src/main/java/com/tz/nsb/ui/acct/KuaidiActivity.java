/*
 * Looks up a shipment by carrier code and tracking number and shows it either as a native timeline
 * list or, when that fails, as a web page. A pull on the scroll view runs requestServer, which
 * loads the JSON URL into a hidden WebView. When that page finishes, it injects script that hands
 * the page body to InJavaScriptLocalObj.showSource. That callback parses the text and posts
 * KD_What_Json or KD_What_Web to kdHandler. The handler then either fills the list through
 * loadListView or swaps in a new WebViewClient and loads the web URL through loadWeb. comNo and
 * kdNo are read from the launching Intent in loadData and feed both URLs.
 */
package com.tz.nsb.ui.acct;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.TimelineAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.utils.KuaidiUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.List;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class KuaidiActivity extends BaseActivity {

	private WebView webView;
	private TitleBarView titleBarView;
	private CommonListView listView;
	/**
	 * Set only from the parsed result in showSource and read by loadListView, where null or empty
	 * chooses the empty-state view.
	 */
	private List<Map<String, Object>> list; // 物流的总数据
	/**
	 * Message codes for kdHandler: KD_What_Json when the response parsed with status "0" and a
	 * list, KD_What_Web otherwise.
	 */
	private final int KD_What_Json = 1;
	private final int KD_What_Web = 2;
	private View mBackContent;
	private PullToRefreshScrollView scrollView;
	// 物流公司代码
	private String comNo;
	// 物流单号
	private String kdNo;

	/**
	 * The extra keys "comNo" and "kdNo" must match the ones read back in loadData.
	 */
	public static void startActivity(Context context, String comNo, String kdNo) {
		Intent intent = new Intent(context, KuaidiActivity.class);
		intent.putExtra("comNo", comNo);
		intent.putExtra("kdNo", kdNo);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_kuaidi;
	}

	@Override
	protected void findView() {
		webView = $(R.id.kd_webView);
		titleBarView = $(R.id.kd_titlebar);
		listView = $(R.id.kd_listview);
		// Kept invisible so the raw JSON page loaded by requestServer is not shown; only loadWeb's
		// page-finished handler makes it visible.
		webView.setVisibility(View.INVISIBLE);
		mBackContent = $(R.id.back_rl);
		scrollView = $(R.id.kuaidi_scrollView);
	}

	@Override
	protected void regListener() {
		titleBarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestServer();
			}
		});
	}

	@Override
	protected void loadData() {
		titleBarView.setTitle("快递查询");
		titleBarView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		titleBarView.setTitleTextSize(18);
		titleBarView.setBackgroundColor(getResources().getColor(R.color.color_head_top_title));
		Intent intent = getIntent();
		comNo = intent.getStringExtra("comNo");
		kdNo = intent.getStringExtra("kdNo");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void requestServer() {
		LogUtils.I("TAG", "     requestServer     START");

		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes InJavaScriptLocalObj to page script as window.local_obj; the script injected in
		// onPageFinished relies on this exact name.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true); // 打开本地存储供JS调用
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true); // 支持viewport
		webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(true); // 设置使用内置的缩放控件
		webView.loadUrl(KuaidiUtil.getJsonUrl(comNo, kdNo));
		// Installed on every refresh, replacing any client set earlier by loadWeb, so a pull after
		// a fallback goes back to the JSON route.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps redirects and link clicks inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Passes the page's body markup to showSource; parsing and the view switch happen
				// later through kdHandler, so the refresh indicator is stopped here.
				view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML);");
				super.onPageFinished(view, url);
				scrollView.onRefreshComplete();
				LogUtils.I("TAG", "requestServer     END");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * 加载展示列表
	 */
	private void loadListView() {
		LogUtils.I("TAG", "loadListView === ");
		// A non-empty list shows the timeline adapter; null or empty hides both views and shows
		// the back_rl placeholder with a toast.
		if (list != null && !list.isEmpty()) {
			webView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setDividerHeight(0);
			TimelineAdapter timelineAdapter = new TimelineAdapter(KuaidiActivity.this, list);
			listView.setAdapter(timelineAdapter);
		} else {
			webView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			mBackContent.setVisibility(View.VISIBLE);
			ToastUtils.show(getContext(), "亲，您当前没有物流信息可查询");
		}
	}

	/**
	 * 加载WEB页面
	 */
	private void loadWeb() {
		// This client does not inject the showSource script, so while it stays installed the
		// fallback page is shown as is and cannot trigger another parse.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Reveals the WebView only once the fallback page has finished loading, since
				// findView left it invisible.
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl(KuaidiUtil.getWebUrl(comNo, kdNo));
		LogUtils.I("TAG", "loadWeb === ");
	}

	@SuppressWarnings("unchecked")
	class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			Object[] objs = KuaidiUtil.getJsonObj(html, KuaidiUtil.getActionCode());

			// objs[0] is the status and objs[1] the data list: for example {"0", list} goes to the
			// list, while a null array, a status of "1" or a missing list falls back to the web
			// page.
			if (objs == null || objs[0] == null || !"0".equals(objs[0].toString()) || objs[1] == null) {
				kdHandler.sendEmptyMessage(KD_What_Web);
			} else {
				list = (objs[1] == null) ? null : (List<Map<String, Object>>) objs[1];
				kdHandler.sendEmptyMessage(KD_What_Json);
			}
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread constructing the activity,
	 * the main thread, where loadListView and loadWeb can touch views.
	 */
	private Handler kdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KD_What_Json:
				loadListView();
				break;

			case KD_What_Web:
				loadWeb();
				break;

			default:
				break;
			}
		}
	};

}
