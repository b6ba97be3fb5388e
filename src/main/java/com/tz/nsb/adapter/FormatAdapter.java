/*
 * Backs an editable list of product specs on the publish screen and writes what the user types
 * straight into the matching GoodsStandard in the shared list. Each row's inputs get one
 * FieldWatcher per field, and the ViewHolder's item reference tells the watchers which object to
 * update. getView clears that reference while it fills the fields and sets it again afterward.
 * Deleting the last row calls GoodPublishActivity.clearStandardList.
 */
package com.tz.nsb.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.http.req.goods.GoodsSaveReq.GoodsStandard;
import com.tz.nsb.ui.acct.GoodPublishActivity;
import com.tz.nsb.utils.EditUtils;

import java.util.List;

/**
 * 发布商品的多规格编辑列表：名称、价格、库存、重量（重量以0.1kg为单位保存）
 */
public class FormatAdapter extends BaseAdapter {

	/**
	 * Field selectors that tell a FieldWatcher which GoodsStandard setter to call.
	 */
	private static final int FIELD_NAME = 0;
	private static final int FIELD_PRICE = 1;
	private static final int FIELD_SALENUM = 2;
	private static final int FIELD_WEIGHT = 3;

	private GoodPublishActivity mActivity;
	private List<GoodsStandard> mList;
	/**
	 * While false the weight input is hidden; setIsShowWeight redraws every row.
	 */
	private boolean isShowWeight = false;

	public FormatAdapter(GoodPublishActivity activity, List<GoodsStandard> list) {
		this.mActivity = activity;
		this.mList = list;
	}

	public void setIsShowWeight(boolean isShowWeight) {
		this.isShowWeight = isShowWeight;
		this.notifyDataSetChanged();
	}

	public List<GoodsStandard> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No null or bounds check here, unlike getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_format_standard, parent, false);
			holder.name = (EditText) convertView.findViewById(R.id.format_name);
			holder.price = (EditText) convertView.findViewById(R.id.format_price);
			holder.salenum = (EditText) convertView.findViewById(R.id.format_salenum);
			holder.weight = (EditText) convertView.findViewById(R.id.format_weight);
			holder.delete = convertView.findViewById(R.id.format_delete);
			// The price field gets both the shared EditUtils.PriceWatcher and its own
			// FieldWatcher, and both run on every edit.
			holder.price.addTextChangedListener(EditUtils.PriceWatcher);
			holder.name.addTextChangedListener(new FieldWatcher(holder, FIELD_NAME));
			holder.price.addTextChangedListener(new FieldWatcher(holder, FIELD_PRICE));
			holder.salenum.addTextChangedListener(new FieldWatcher(holder, FIELD_SALENUM));
			holder.weight.addTextChangedListener(new FieldWatcher(holder, FIELD_WEIGHT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsStandard item = mList.get(position);
		// 先解除绑定，避免填充文字时把旧值写入
		holder.item = null;
		holder.name.setText(item.getName());
		holder.price.setText(show(item.getPrice()));
		holder.salenum.setText(show(item.getSalenum()));
		// Weight is held in tenths, so a stored 25 shows as "2.5"; zero or less leaves the field
		// empty.
		holder.weight.setText(item.getGoodsweight() > 0 ? String.valueOf(item.getGoodsweight() / 10.0) : "");
		holder.weight.setVisibility(isShowWeight ? View.VISIBLE : View.GONE);
		// The item is set again only after all setText calls, so the watchers fired by filling the
		// fields see null and write nothing back.
		holder.item = item;
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mList.remove(position);
				// 规格删完时回到单规格输入
				if (mList.isEmpty()) {
					mActivity.clearStandardList();
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private static String show(Number value) {
		// Null and zero both show as empty, so a spec saved with price 0 reopens with a blank
		// price field.
		return value == null || value.doubleValue() == 0 ? "" : String.valueOf(value);
	}

	private static double parse(Editable s) {
		try {
			// Empty or non-numeric text, such as a cleared field, falls back to 0.
			return Double.valueOf(s.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static class FieldWatcher implements TextWatcher {
		private ViewHolder holder;
		private int field;

		FieldWatcher(ViewHolder holder, int field) {
			this.holder = holder;
			this.field = field;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			GoodsStandard item = holder.item;
			if (item == null) {
				return;
			}
			switch (field) {
			case FIELD_NAME:
				item.setName(s.toString());
				break;
			case FIELD_PRICE:
				item.setPrice(parse(s));
				break;
			case FIELD_SALENUM:
				// Stock and current stock are set together and cut to int, so "3.7" stores 3.
				item.setSalenum((int) parse(s));
				item.setCurrentsalenum((int) parse(s));
				break;
			case FIELD_WEIGHT:
				// Converted to tenths and truncated: "2.5" stores 25.
				item.setGoodsweight((int) (parse(s) * 10));
				break;
			}
		}
	}

	static class ViewHolder {
		/**
		 * The spec this row edits; null while getView is filling the fields.
		 */
		GoodsStandard item;
		EditText name;
		EditText price;
		EditText salenum;
		EditText weight;
		View delete;
	}
}
