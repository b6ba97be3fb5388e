/*
 * Renders purchase-request rows with an image, name, price range, quantity with unit, supply type
 * and origin city. The list comes from the constructor or from setData, and rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.resp.goods.GoodsBuyInfoQueryResp.GoodsBuyData;

import java.util.List;

/**
 * 采购信息列表
 */
public class BuyGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsBuyData> mList;

	public BuyGoodsAdapter(Context context, List<GoodsBuyData> list) {
		this.context = context;
		this.mList = list;
	}

	public void setData(List<GoodsBuyData> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position gives null instead of an exception.
		return mList != null && mList.size() > position && position >= 0 ? mList.get(position) : null;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_goods, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.buy_goods_img);
			holder.name = (TextView) convertView.findViewById(R.id.buy_goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.buy_goods_price);
			holder.info = (TextView) convertView.findViewById(R.id.buy_goods_info);
			holder.area = (TextView) convertView.findViewById(R.id.buy_goods_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsBuyData data = mList.get(position);
		// The default image is set before binding the URL, so a recycled row does not show the
		// previous item's picture while loading.
		holder.img.setImageResource(R.drawable.icon_default1);
		x.image().bind(holder.img, data.getHeadimg());
		holder.name.setText(data.getName());
		// Both prices are joined as they are, e.g. a low price of 2 and a top price of 5 give
		// "¥2-5".
		holder.price.setText("¥" + data.getLowprice() + "-" + data.getTopprice());
		// "1"为期货，其余按现货显示
		holder.info.setText("采购数量：" + data.getBuynum() + data.getBuyunitcode()
				+ "  货源类型：" + ("1".equals(data.getOrigintype()) ? "期货" : "现货"));
		// The origin code is turned into a city name through RegionDaoUtil; with no origin the
		// text is cleared so a recycled row does not keep an old location.
		holder.area.setText(data.getOrigininfo() != null ? "产地：" + RegionDaoUtil.getCityName(data.getOrigininfo()) : "");
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
		TextView info;
		TextView area;
	}
}
