/*
 * Binds one row per shop order, each with the shop name and logo, a nested list of its goods, the
 * dispatch cost, the item count, the total price and an editable remark. setOrderData and
 * setDispatchCostData store their lists and redraw; getView builds an OrderPaySubListAdapter per
 * order, sums the matching dispatch costs with getOrderDispatchCost, and adds them to the goods
 * total. Remarks typed into rows are collected in a map keyed by order, which getOrderRemarkData
 * hands back.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.order.OrderDispathCostResp;
import com.tz.nsb.http.resp.order.UserApplyOrderResp;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.NumberFormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayListAdapter extends BaseAdapter {

  private List<UserApplyOrderResp.OrderData> mOrderListData;
  private List<OrderDispathCostResp.CostList> mDispatchCostListData;
  private Context mContext;
  private LayoutInflater inflater;
  /**
   * Remark text per order; it outlives row recycling, so a remark survives scrolling away and
   * back.
   */
  private Map<UserApplyOrderResp.OrderData, String> orderremarks;

  public OrderPayListAdapter(Context context, List<UserApplyOrderResp.OrderData> OrderDataList) {
    this.mOrderListData = OrderDataList;
    this.mContext = context;
    this.inflater = LayoutInflater.from(context);
    orderremarks = new HashMap<UserApplyOrderResp.OrderData, String>();
  }

  public void setOrderData(List<UserApplyOrderResp.OrderData> OrderDataList) {
    mOrderListData = OrderDataList;
    notifyDataSetChanged();
  }

  /**
   * Dispatch costs can be set after the orders; the redraw recomputes every row's dispatch cost
   * and total with them.
   */
  public void setDispatchCostData(List<OrderDispathCostResp.CostList> costlist) {
    mDispatchCostListData = costlist;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mOrderListData != null ? mOrderListData.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return (mOrderListData != null && mOrderListData.size() > position) ? mOrderListData.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.order_pay_item_listview, parent, false);
      viewHolder.iconPic = (ImageView)convertView.findViewById(R.id.order_shop_top_icon);
      viewHolder.shopName = (TextView)convertView.findViewById(R.id.order_shop_top_content);
      viewHolder.goodsList = (ListView)convertView.findViewById(R.id.order_goods_listview);
      viewHolder.shopDelivery = convertView.findViewById(R.id.shop_info);
      viewHolder.dispatchFund = (TextView)convertView.findViewById(R.id.good_order_dispatch_fund);
      viewHolder.totalCount = (TextView)convertView.findViewById(R.id.good_order_total);
      viewHolder.totalPrice = (TextView)convertView.findViewById(R.id.good_order_total_price);
      viewHolder.remark = (EditText)convertView.findViewById(R.id.good_order_review_content);
      // A final copy of the holder lets the text callback read the order currently bound to this
      // row view.
      final ViewHolder holder = viewHolder;
      EditUtils.checkEmojiex(mContext, viewHolder.remark);
      // Each text change overwrites the bound order's remark, so the map holds only the latest text
      // per order.
      EditUtils.checkEmoji(mContext, viewHolder.remark, new EditUtils.onTextChangedCallBack() {
        
        @Override
        public void TextChangedCallBack(Editable s) {
          if (holder.order != null && s != null && s.toString() != null) {
            orderremarks.put(holder.order, s.toString());
          }
        }
      });
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();
    }

    final UserApplyOrderResp.OrderData data = mOrderListData.get(position);
    if (data != null) {
      viewHolder.shopName.setText(data.getShopname());
      x.image().bind(viewHolder.iconPic, data.getLogoPath());
      // Tapping the shop area opens the shop detail screen with this order's shop id under the
      // extra key id.
      viewHolder.shopDelivery.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, ShopDetailActivity.class);
          intent.putExtra("id", data.getShopId());
          mContext.startActivity(intent);
        }
      });
      
      OrderPaySubListAdapter subadapter;
      // A new sub adapter is built on every bind, receiving both the goods list and the dispatch
      // costs.
      subadapter = new OrderPaySubListAdapter(mContext, data.getDetailList());
      subadapter.setDispatchCostData(mDispatchCostListData);
      viewHolder.goodsList.setAdapter(subadapter);
      double dispatchfund = getOrderDispatchCost(data.getDetailList());
      viewHolder.totalCount.setText("合计：" + subadapter.getGoodsCount() + "件");
      // The total is the sub adapter's goods fund plus the summed dispatch cost; with goods worth
      // 20.0 and dispatch 8.0, MoneyFormat receives 28.0.
      viewHolder.totalPrice.setText("总价：" + NumberFormatUtils.MoneyFormat((subadapter.getGoodsFund() + dispatchfund)) + "(含运费)");
      viewHolder.dispatchFund.setText(NumberFormatUtils.MoneyFormat(dispatchfund));
      // Clearing order first keeps the setText below from storing the restored text under the
      // order this recycled row showed before; once order is set, only later edits are saved for
      // the new order. An order with no saved remark gets null, which leaves the field empty.
      viewHolder.order = null;
      viewHolder.remark.setText(orderremarks.get(data));
      viewHolder.order = data;
    }

    return convertView;
  }

  /**
   * Sums, for every goods line, each cost entry whose goods id and standard id both match; lines
   * A/1 and B/2 with cost entries A/1 at 5.0 and B/2 at 3.0 give 8.0. Returns 0.0 when either list
   * is null or empty.
   */
  private double getOrderDispatchCost(List<UserApplyOrderResp.OrderDetailData> detailList) {
    double dispatchfund = 0.0d;
    if (null != detailList && !detailList.isEmpty() && null != mDispatchCostListData && !mDispatchCostListData.isEmpty()) {

      for (UserApplyOrderResp.OrderDetailData good : detailList) {
        for (OrderDispathCostResp.CostList data : mDispatchCostListData) {
          if (data.getGoodsId().equals(good.getGoodsId()) && data.getStandardId() == (good.getStandardId())) {
            dispatchfund += data.getCosts();
          }
        }
      }
    }
    return dispatchfund;
  }

  /**
   * Returns the live map, not a copy, so later edits in the rows keep changing it.
   */
  public Map<UserApplyOrderResp.OrderData, String> getOrderRemarkData() {
    return this.orderremarks;
  }

  class ViewHolder {
    ImageView iconPic;
    TextView shopName;
    ListView goodsList;
    View shopDelivery;
    TextView dispatchFund;
    TextView totalCount;
    TextView totalPrice;
    EditText remark;
    UserApplyOrderResp.OrderData order;
  }

}
