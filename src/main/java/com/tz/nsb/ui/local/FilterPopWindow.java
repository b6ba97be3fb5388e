/*
 * Shows a dropdown popup with a grid of shop categories and passes the chosen category's code to a
 * registered setSearchCode listener. The constructor inflates the layout and sizes the popup from
 * the display height. It then builds the adapter in initView, starts the category request in
 * loadData and attaches the listeners. initView has to run before loadData because both response
 * callbacks write into mAdapter. Picking a grid cell, or tapping the root layout, dismisses the
 * popup; a grid pick first forwards the item's code.
 */
package com.tz.nsb.ui.local;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tz.nsb.R;
import com.tz.nsb.adapter.FilterGridAdapter;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShopClassQueryReq;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp;
import com.tz.nsb.http.resp.shop.ShopClassQueryResp;
import com.tz.nsb.view.CommonGridView;

import java.util.ArrayList;
import java.util.List;

public class FilterPopWindow implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Context context;
	private CommonGridView gridView;
	private PopupWindow popupWindow;
	private RelativeLayout root; 
	private FilterGridAdapter mAdapter;
	/**
	 * Each accepted response replaces this reference with its data list rather than appending to
	 * it.
	 */
	private List<GoodsClassQueryResp.ClassItem> mListDatas=new ArrayList<GoodsClassQueryResp.ClassItem>();
	
	private View view;
	public FilterPopWindow(Context context) {
		super();
		this.context = context;
		
		view=View.inflate(context, R.layout.local_filter_popwindow, null);
		DisplayMetrics sm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(sm);
		int mWidthPixels = sm.widthPixels;
		int mHeightPixels = sm.heightPixels;
	
		// Full screen width, and 11/14 of the display height with integer division; a 1920-pixel
		// display gives 1920*11/14 = 1508 pixels.
		popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT,mHeightPixels*11/14);
		//取得焦点控制Popupwindow的关闭
				
		popupWindow.setAnimationStyle(R.style.FilterPopWindow_anim_style);
		// Focusable together with outside-touchable lets a touch outside the popup, or the back
		// key, close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		initView();
		loadData();
		setListener();
	}
	private void loadData() {
		ShopClassQueryReq req = new ShopClassQueryReq();
		// Asks for the first page of at most nine categories.
		req.setPage(1);
		req.setRows(9);
		
		// onSuccess and onCache both replace the grid data only when processHttpError accepts the
		// result; onCache also returns that acceptance as its boolean.
		HttpUtil.postToCache(1, req, new HttpCacheCallback<ShopClassQueryResp>() {
			@Override
			public void onSuccess(ShopClassQueryResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					mListDatas = result.getData();
					mAdapter.resetData(mListDatas);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(ShopClassQueryResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					mListDatas = result.getData();
					mAdapter.resetData(mListDatas);
					return true;
				}
				return false;
			}
		});
	}
	
	private void initView() {
		gridView=(CommonGridView) view.findViewById(R.id.local_filter_gridview);
		root=(RelativeLayout) view.findViewById(R.id.filter_root_layout);
		
		mAdapter=new FilterGridAdapter(context);
		gridView.setAdapter(mAdapter);
		
	}
	private void setListener() {
		gridView.setOnItemClickListener(this);
		root.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View Listview, int posi,
			long id) {
	
		// The cast relies on the adapter holding ClassItem objects; a null item skips the
		// listener, but the popup is still dismissed below.
		GoodsClassQueryResp.ClassItem item = (GoodsClassQueryResp.ClassItem) mAdapter.getItem(posi);
		if(item !=null) {
			setSC.setShopSearchCode(item.getCode());
		}
		popupWindow.dismiss();
	}
	
	public void setPopupWidowDropDown(View v) {
		popupWindow.showAsDropDown(v,0,0);
		// These flags are applied again after showing, and update() pushes them to the window that
		// is now visible.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	public void miss(){
		popupWindow.dismiss();
	}
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
	
	
	//对外的监听	
	public interface setSearchCode{
		void setShopSearchCode(String Code);
	}
	/**
	 * Set through setCode; LocalActivity sets it after the popup is already shown, which is fine
	 * because it is only read on an item click.
	 */
	private setSearchCode setSC;
	public void setCode(setSearchCode lis){
		this.setSC = lis;
	}
}
