/*
 * Lists search-result goods and, when ads are enabled and loaded, puts one banner row on top that
 * pages through the ads. Positions are shifted by adCount(), so getItem maps a list position to a
 * goods index and gives null for the banner row. The two view types keep banner and goods rows
 * from being recycled into each other. Tapping an ad passes its content type and content to
 * MsgProcessUtil.processCMS.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ad.ConvenientBanner;
import com.app.ad.holder.CBViewHolderCreator;
import com.app.ad.listener.OnItemClickListener;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.NetworkImageHolderView;
import com.tz.nsb.http.resp.cms.CellInfoGetResp.ADInfoGetItem;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp.GoodsTypeData;
import com.tz.nsb.push.MsgProcessUtil;

import java.util.List;

/**
 * 商品搜索结果列表；isShowAD为true且有广告时，第一行为广告栏（该行getItem返回null）
 */
public class GoodsAdapter extends BaseAdapter {

	private static final int TYPE_AD = 0;
	private static final int TYPE_GOODS = 1;

	private Context context;
	private List<GoodsTypeData> mList;
	private boolean isShowAD;
	/**
	 * The banner row appears only when isShowAD is true and this list is non-empty.
	 */
	private List<ADInfoGetItem> mADList;

	public GoodsAdapter(List<GoodsTypeData> list, Context context, boolean isShowAD) {
		this.mList = list;
		this.context = context;
		this.isShowAD = isShowAD;
	}

	public void setData(List<GoodsTypeData> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public void setADDate(List<ADInfoGetItem> list) {
		this.mADList = list;
		this.notifyDataSetChanged();
	}

	private int adCount() {
		// Either 0 or 1, since all ads share one banner row.
		return isShowAD && mADList != null && !mADList.isEmpty() ? 1 : 0;
	}

	@Override
	public int getCount() {
		return (mList != null ? mList.size() : 0) + adCount();
	}

	@Override
	public Object getItem(int position) {
		// With a banner, position 0 maps to index -1 and gives null, and position 1 maps to goods
		// index 0.
		int index = position - adCount();
		return mList != null && index >= 0 && index < mList.size() ? mList.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types so banners are recycled only into the banner slot and goods rows only
		// into goods rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < adCount() ? TYPE_AD : TYPE_GOODS;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_AD) {
			return getADView(convertView);
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_goods, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.search_goods_img);
			holder.name = (TextView) convertView.findViewById(R.id.search_goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.search_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsTypeData data = (GoodsTypeData) getItem(position);
		holder.img.setImageResource(R.drawable.icon_default1);
		x.image().bind(holder.img, data.getImgPath());
		holder.name.setText(data.getName());
		holder.price.setText("¥" + data.getPrice());
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private View getADView(View convertView) {
		// A recycled view for the ad type is always a banner built below, so the cast holds.
		ConvenientBanner<ADInfoGetItem> banner = (ConvenientBanner<ADInfoGetItem>) convertView;
		if (banner == null) {
			// Width fills the list and height is 7/16 of the screen width, e.g. 1080 px wide gives
			// 1080*7/16 = 472 px.
			banner = new ConvenientBanner<ADInfoGetItem>(context);
			// 广告栏高度为宽度的7/16
			banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDisplayMetrics().widthPixels * 7 / 16));
		}
		// 广告数据未变时不重新设置页面
		if (banner.getTag() == mADList) {
			return banner;
		}
		// The list object itself is the tag and is compared by reference, so only a new list from
		// setADDate rebuilds the pages.
		banner.setTag(mADList);
		banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, mADList)
				.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// The tapped index comes from the banner and is read from the current ad
						// list.
						ADInfoGetItem item = mADList.get(position);
						MsgProcessUtil.processCMS(context, item.getAd_contentType(), item.getAd_content());
					}
				})
				.setCanLoop(true);
		return banner;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
	}
}
