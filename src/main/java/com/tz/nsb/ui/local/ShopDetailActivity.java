/*
 * Shows a shop's logo, name, address and description, plus its goods list. All of this comes from
 * one request keyed by the "id" extra. Tapping a goods row opens the product detail screen. Once
 * the shop loads, the title is replaced with the shop name. The loading dialog shown before the
 * request is dismissed in onFinished.
 */
package com.tz.nsb.ui.local;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.adapter.GoodsAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShopDetailGetReq;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp.GoodsTypeData;
import com.tz.nsb.http.resp.shop.ShopDetailGetResp;
import com.tz.nsb.view.TitleBarView;

/**
 * 店铺详情：店铺信息和店铺商品，点击商品进入商品详情
 */
public class ShopDetailActivity extends BaseActivity {
	private TitleBarView title;
	private ImageView logo;
	private TextView name, addr, desc;
	private ListView goodsList;
	private GoodsAdapter adapter;
	/**
	 * Set to -1 when the caller passed no "id" extra; the request is still sent with that value.
	 */
	private int shopId;

	/**
	 * @param isActivityNewTask 是否以新任务方式启动
	 */
	public static void startActivity(Context context, int shopId, boolean isActivityNewTask) {
		Intent intent = new Intent(context, ShopDetailActivity.class);
		intent.putExtra("id", shopId);
		if (isActivityNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_shop_detail;
	}

	@Override
	protected void findView() {
		title = $(R.id.shop_detail_title);
		logo = $(R.id.shop_detail_logo);
		name = $(R.id.shop_detail_name);
		addr = $(R.id.shop_detail_addr);
		desc = $(R.id.shop_detail_desc);
		goodsList = $(R.id.shop_detail_goods);
		// Created with no data so the list can be attached now and filled once the response
		// arrives.
		adapter = new GoodsAdapter(null, getContext(), false);
		goodsList.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are cast to GoodsTypeData, the item type of the goods list this screen
				// passes to the adapter. A null item is ignored.
				GoodsTypeData data = (GoodsTypeData) adapter.getItem(position);
				if (data != null) {
					GoodDetailActivity.startActivity(getContext(), data.getGoodsId(), false);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		shopId = getIntent().getIntExtra("id", -1);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("店铺详情");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
		ShopDetailGetReq req = new ShopDetailGetReq();
		req.setShopId(shopId);
		getLoadingDialog().show();
		HttpUtil.post(req, new HttpBaseCallback<ShopDetailGetResp>() {
			@Override
			public void onSuccess(ShopDetailGetResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ShopDetailGetResp.ShopInfo shop = result.getData();
					// If shop info is missing, the header views stay empty, but the goods list is
					// still set below.
					if (shop != null) {
						title.setTitle(shop.getShopname());
						name.setText(shop.getShopname());
						addr.setText(shop.getAddr());
						desc.setText(shop.getDescription());
						x.image().bind(logo, shop.getLogoPath());
					}
					adapter.setData(result.getGoodsList());
				}
			}

			@Override
			public void onFinished() {
				// Dismissal sits outside the success branch, so it does not depend on the response
				// passing the error check.
				getLoadingDialog().dismiss();
			}
		});
	}
}
