/*
 * Shows a seller's goods with name, price, sales, stock and image, and a settings icon that opens
 * a FareSettingWindow. The window's edit action may start GoodPublishActivity; its state and
 * delete actions post a request through HttpUtil.postByUser. A successful response dismisses the
 * window and calls GoodManagerActivity.updateList to reload. The host must be a
 * GoodManagerActivity because updateList is called on it.
 */
package com.tz.nsb.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsDeleteReq;
import com.tz.nsb.http.req.goods.GoodsStateReq;
import com.tz.nsb.http.resp.goods.BusinessGoodsQueryResp;
import com.tz.nsb.http.resp.goods.GoodsDeleteResp;
import com.tz.nsb.http.resp.goods.GoodsStateResp;
import com.tz.nsb.ui.acct.GoodManagerActivity;
import com.tz.nsb.ui.acct.GoodPublishActivity;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.popupwindow.FareSettingWindow;

import java.util.List;

/**
 * 商品管理列表：名称、价格、销量、库存，设置按钮弹出编辑/上下架/删除
 */
public class GoodsListAdapter extends BaseAdapter {

	/**
	 * Serves as the Context for inflating and starting activities and as the target of updateList.
	 */
	private GoodManagerActivity context;
	private List<BusinessGoodsQueryResp.GoodsInfoItem> datas;

	public GoodsListAdapter(GoodManagerActivity context) {
		this.context = context;
	}

	public void setData(List<BusinessGoodsQueryResp.GoodsInfoItem> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public List<BusinessGoodsQueryResp.GoodsInfoItem> getData() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public BusinessGoodsQueryResp.GoodsInfoItem getItem(int position) {
		// Null for positions past the end.
		return datas != null && datas.size() > position ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_selling_listview_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.goodsname);
			holder.price = (TextView) convertView.findViewById(R.id.goodsprice);
			holder.saleNumber = (TextView) convertView.findViewById(R.id.goodssellcount);
			holder.stock = (TextView) convertView.findViewById(R.id.goodscount);
			holder.picHeader = (ImageView) convertView.findViewById(R.id.goodsimageview);
			holder.setting = (ImageView) convertView.findViewById(R.id.publish_good_setting);
			holder.shelves = (ImageView) convertView.findViewById(R.id.publish_good_shelves);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusinessGoodsQueryResp.GoodsInfoItem good = datas.get(position);
		// Copied into finals so the click listener keeps this row's values from bind time.
		final int goodId = good.getGoodsId();
		final String onlineState = good.getOnlineState();
		holder.name.setText(good.getName());
		holder.price.setText("￥" + String.valueOf(good.getPrice()));
		holder.saleNumber.setText("销量：" + String.valueOf(good.getSalesNum()));
		holder.stock.setText("库存：" + String.valueOf(good.getCurrentsaleNum()));
		// 状态"1"（已下架）显示下架标记
		holder.shelves.setVisibility("1".equals(onlineState) ? View.VISIBLE : View.GONE);
		// Cropped to a circle through ImageOptions.
		x.image().bind(holder.picHeader, good.getImgPath(), new ImageOptions.Builder().setCircular(true).build());
		// A fresh listener each bind replaces the one left from the row's previous item.
		holder.setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingWindow(v, goodId, onlineState);
			}
		});
		return convertView;
	}

	private void showSettingWindow(View anchor, final int goodId, final String onlineState) {
		final FareSettingWindow window = new FareSettingWindow(context, onlineState);
		window.setOnEditClickListener(new FareSettingWindow.OnEditClickListener() {
			@Override
			public void onEditClick() {
				// 上架中的商品不可编辑
				if ("1".equals(onlineState)) {
					// Only state "1" opens the editor, passing goodId and flag 8 as extras; any
					// other state only shows a toast.
					Intent intent = new Intent(context, GoodPublishActivity.class);
					intent.putExtra("goodId", goodId);
					intent.putExtra("flag", 8);
					context.startActivity(intent);
				} else {
					ToastUtils.show(context, "上架商品不可以编辑");
				}
			}
		});
		window.setOnStateClickListener(new FareSettingWindow.OnStateClickListener() {
			@Override
			public void onStateClick(View v) {
				// Only the goods id is set on the request.
				GoodsStateReq req = new GoodsStateReq();
				req.setGoodsId(goodId);
				HttpUtil.postByUser(req, new HttpBaseCallback<GoodsStateResp>() {
					@Override
					public void onSuccess(GoodsStateResp result) {
						// When processHttpError returns false the window stays open and the list
						// is not reloaded.
						if (HttpErrorUtil.processHttpError(context, result)) {
							window.dismiss();
							context.updateList();
						}
					}

					@Override
					public void onFinished() {
					}
				});
			}
		});
		window.setOnDeleteClickListener(new FareSettingWindow.OnDeleteClickListener() {
			@Override
			public void onDeleteClick() {
				GoodsDeleteReq req = new GoodsDeleteReq();
				req.setGoodsId(goodId);
				HttpUtil.postByUser(req, new HttpBaseCallback<GoodsDeleteResp>() {
					@Override
					public void onSuccess(GoodsDeleteResp result) {
						// retCode为"252"时弹窗保留、不刷新列表
						if (HttpErrorUtil.processHttpError(context, result) && !"252".equals(result.getRetCode())) {
							window.dismiss();
							context.updateList();
						}
					}

					@Override
					public void onFinished() {
					}
				});
			}
		});
		// All three listeners are set before showing; the window drops down under the tapped
		// settings icon.
		window.showAsDropDown(anchor);
	}

	class ViewHolder {
		TextView name;
		TextView price;
		TextView saleNumber;
		TextView stock;
		ImageView picHeader;
		ImageView setting;
		ImageView shelves;
	}
}
