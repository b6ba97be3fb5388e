/*
 * Shows one shop order's details and lets the seller start shipping it or call the buyer. loadData
 * reads the order serial from the "orderSN" intent extra, and getDatabySN posts a detail request
 * for it. A usable response goes to updateViewByData, which keeps it in orderData and fills the
 * text views, the send button's visibility and the goods list. onResume requests the details again
 * each time the page comes back. The send button's handler checks the trade, refund and rights
 * states in orderData before jumpPage opens SendGoodsActivity with the address fields and the
 * serial.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderListSubAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.ShopOrderDetailReq;
import com.tz.nsb.http.resp.order.ShopOrderDetailResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.shop.SendGoodsActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

/**
 * 
 * 订单发货
 *
 */
public class ShoperOrderDeliveryActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView mOrderName;
    private TextView mOrderPhoneNumber;
    private TextView mOrderAddr;
    private TextView mOrderRemark;
    private TextView mOrderGoodsPrice;
    private TextView mOrderDispatchPrice;
    private TextView mOrderTotalPrice;
    private TextView mOrderSN;
    private TextView mOrderTime;
    private TextView mOrderAckRefund;
    private TextView mOrderOwner;
    
    private Button mCallOwner;
    private Button mGoodsSend;
    
    private TitleBarView title;
    
    private CommonListView mGoodsList;
    
    private OrderListSubAdapter mAdapter;
    
    /**
     * Last detail response applied by updateViewByData; null until the first one arrives, and both
     * click branches read it.
     */
    private ShopOrderDetailResp orderData;
    
    /**
     * Serial taken from the "orderSN" extra; every refresh reuses it, it is shown as the order
     * number and it is forwarded to SendGoodsActivity.
     */
    private String orderSn;
    
    @Override
    protected int loadLayout() {
        return R.layout.activity_order_delivery_shop;
    }

    @Override
    protected void findView() {
               
        mOrderName = $(R.id.order_name);
        mOrderPhoneNumber = $(R.id.order_phone_number);    
        mOrderAddr = $(R.id.order_addr);
        mOrderRemark = $(R.id.order_ramark); 
        mOrderGoodsPrice = $(R.id.order_good_price);  
        mOrderDispatchPrice = $(R.id.order_dispatch_price);
        mOrderTotalPrice = $(R.id.order_total_price);
        mOrderSN = $(R.id.order_sn);
        mOrderTime = $(R.id.order_time);
        mGoodsSend = $(R.id.order_good_send);
        mCallOwner = $(R.id.order_good_call_owner);
        mOrderOwner = $(R.id.order_owner);
        mOrderAckRefund = $(R.id.order_ack_refund);
        
        title = $(R.id.title);
        title.setBackground(getResources().getColor(R.color.color_head_top_title)); 
        title.setTitle("订单详情");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);
        
        
        mGoodsList = $(R.id.goods_list);
        // The list starts with no items; updateViewByData later swaps in an adapter built on the
        // response's detail list.
        mAdapter = new OrderListSubAdapter(this, null);
        mGoodsList.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        
        title.setLeftClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        title.setRightClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new drop-down popup is created on each tap and anchored under the tapped right
                // image.
                TitleBarPopWindows mWindowsPop = new TitleBarPopWindows(ShoperOrderDeliveryActivity.this.getContext());
                mWindowsPop.setPopupWidowDropDown(v);
            }
        });
        
        mGoodsSend.setOnClickListener(this);
        mCallOwner.setOnClickListener(this);
        
    }

    @Override
    protected void loadData() {
        LogUtils.I("NSB02", "loadData call");
        // orderSn is set only when the extra is present; without it neither this call nor onResume
        // sends a request, because getDatabySN skips a null serial.
        if (getIntent() != null && getIntent().getStringExtra("orderSN") != null) {
            orderSn = getIntent().getStringExtra("orderSN");
            LogUtils.I("NSB02", "orderSN = " +  orderSn);
            getDatabySN(orderSn);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps status and amounts current after returning from
        // SendGoodsActivity; a null or empty orderSn makes this a no-op.
        getDatabySN(orderSn);
    }
    
    @Override
    public void requestServer() {

    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_good_send:
                
                LogUtils.I("NSB02", "onClick , rTradeState = " + orderData.getTradeState());

                // Shipping is considered only when the trade state parses to 1, the same test that
                // makes the send button visible; any other value does nothing here.
                if (Integer.valueOf(orderData.getTradeState()).intValue() == 1) {
                    LogUtils.I("NSB02", "onClick , rTradeState = " + orderData.getRefundState());
                    LogUtils.I("NSB02", "onClick , rTradeState = " + orderData.getRightsState());
                    // Refund state "0" or "2" goes straight to shipping; "4" also needs rights
                    // state "0", "2" or "4". For example refund "4" with rights "1" shows the
                    // after-sales toast, as does any other refund state.
                    if (orderData.getRefundState().equals("0") || orderData.getRefundState().equals("2")) {
                        jumpPage();
                    } else if (orderData.getRefundState().equals("4")) {
                        if (orderData.getRightsState().equals("0") || orderData.getRightsState().equals("2") || orderData.getRightsState().equals("4")) {
                            jumpPage();
                        }else {
                            // 此订单状态不支持发货,请到售后管理查看信息！
                            ToastUtils.show(getContext(), "此订单状态不支持发货,请到售后管理查看信息！");
                        }    
                    } else { 
                        // 此订单状态不支持发货,请到售后管理查看信息！
                        ToastUtils.show(getContext(), "此订单状态不支持发货,请到售后管理查看信息！");
                    } 
                }
                
                
                break;
            case R.id.order_good_call_owner:
                // Calling is skipped until a detail response has been applied.
                if (orderData != null) {
                    UserUtils.callMantel(getContext(), orderData.getUserId(), orderData.getNickName());
                }
                break;
            default:
                break;
        }
    }
    
    private void jumpPage() {
        Intent intent = new Intent(getContext(), SendGoodsActivity.class);
        
        // Name, phone and remark are copied from the displayed text, while address, city, area and
        // province are the raw values from orderData, not the region names shown on screen.
        intent.putExtra("name", mOrderName.getText());
        intent.putExtra("phone", mOrderPhoneNumber.getText());
        intent.putExtra("addr", orderData.getAddr());
        intent.putExtra("remark", mOrderRemark.getText());
        intent.putExtra("city", orderData.getCity());
        intent.putExtra("area", orderData.getArea());
        intent.putExtra("province", orderData.getProvince());
        
        intent.putExtra("orderSN", orderSn);
        
        startActivity(intent);
    }
    
    private void getDatabySN(String orderSn) {
       
        // A null or empty serial sends no request, so the page keeps its current content.
        if (orderSn != null && !orderSn.isEmpty()) {
            ShopOrderDetailReq request = new ShopOrderDetailReq();
            request.setOrderSn(orderSn);
            HttpUtil.postByUser(request, new HttpBaseCallback<ShopOrderDetailResp>() {

                @Override
                public void onSuccess(ShopOrderDetailResp result) {
                    // The views are updated only when processHttpError returns true for this
                    // response.
                    if (HttpErrorUtil.processHttpError(ShoperOrderDeliveryActivity.this.getContext(), result)) {
                        
                        updateViewByData(result);
                        
                    }
                }
                
                @Override
                public void onFinished() {
                }
                
            });
        }
        
    }
    
    protected void updateViewByData(ShopOrderDetailResp result) { 
        if (result != null) {
            orderData = result;
            mOrderName.setText(result.getLinkManName());
            mOrderPhoneNumber.setText(result.getLinkManTel());
            
            // Province, city and area values are looked up as region ids through RegionDaoUtil;
            // only a missing area name becomes an empty string, so province "P", city "C", no area
            // and addr "X" show as "PCX".
            String province = RegionDaoUtil.getNameById(result.getProvince()); 
            String city = RegionDaoUtil.getNameById(result.getCity()); 
            String area = RegionDaoUtil.getNameById(result.getArea());
            mOrderAddr.setText(province + city + ((area == null) ? "" : area) + result.getAddr()); 
            mOrderRemark.setText(result.getRemark());
            mOrderAckRefund.setText(NumberFormatUtils.MoneyFormat(result.getAckFund()));
            // The goods price is derived as order total minus dispatch fee: an order fund of 105
            // with a dispatch fund of 5 shows 100 for goods.
            mOrderGoodsPrice.setText(NumberFormatUtils.MoneyFormat(result.getOrderFund() - result.getDispatchFund()));
            mOrderDispatchPrice.setText(NumberFormatUtils.MoneyFormat(result.getDispatchFund()));
            mOrderTotalPrice.setText(NumberFormatUtils.MoneyFormat(result.getOrderFund()));
            mOrderSN.setText(orderSn);
            mOrderTime.setText(result.getTradeDate());
            mOrderOwner.setText(result.getNickName());
            // The send button is shown only when the trade state is 1; INVISIBLE rather than GONE
            // keeps its space in the layout.
            if (Integer.valueOf(result.getTradeState()) == 1) {
                mGoodsSend.setVisibility(View.VISIBLE);
            } else {
                mGoodsSend.setVisibility(View.INVISIBLE);
            }
            LogUtils.I("NSB02", "updateViewByData, result.getDetail().size = " + result.getDetail().size());
            // A new adapter on the response's detail list replaces the empty one made in findView.
            mAdapter = new OrderListSubAdapter(this, result.getDetail());
            
            mGoodsList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } 
    }
}
