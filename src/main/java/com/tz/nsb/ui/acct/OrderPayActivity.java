/*
 * Builds a pending order from either one goods item or a shopping cart passed in the launching
 * Intent. It asks the server to split that order into per-shop order data, loads the delivery
 * address and shipping costs, shows the total, and submits the order before opening the
 * payment-type screen. Results arrive through asynchronous HttpUtil callbacks that post to one
 * Handler, which holds four readiness flags. Shipping cost is requested only once both the goods
 * list and an address are ready, and the total is recomputed only once both order data and cost
 * data have arrived. The address is reloaded on every onResume, so a choice returned from the
 * address screens is applied there. The gift-card code and amount chosen on the coupon screen are
 * kept in fields and used both in the shown total and in the submit request.
 */
package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderPayListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.GoodInfo;
import com.tz.nsb.bean.OrderGood;
import com.tz.nsb.bean.OrderInfo;
import com.tz.nsb.bean.StoreInfo;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.GoodsCreateItem;
import com.tz.nsb.http.req.order.OrderAddNewReq;
import com.tz.nsb.http.req.order.OrderCreateItem;
import com.tz.nsb.http.req.order.OrderDispathCostReq;
import com.tz.nsb.http.req.order.UserAddrQueryReq;
import com.tz.nsb.http.req.order.UserApplyOrderReq;
import com.tz.nsb.http.resp.order.OrderAddNewResp;
import com.tz.nsb.http.resp.order.OrderDispathCostResp;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.http.resp.order.UserAddrQueryResp;
import com.tz.nsb.http.resp.order.UserApplyOrderResp;
import com.tz.nsb.ui.coupon.GiftCouponManagerActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单支付界面
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	private double mDispatchFund = 0f;					//当前订单物流费用
	private List<GoodsCreateItem> mGoodsList = new ArrayList<GoodsCreateItem>();
	private int mAddrId;								//当前收获地址ID
	private double mGoodsTotalPrice;					//当前订单商品总价
	private View address_sel,mNavigationBar,sendtype_sel,goto_shop,v_selgift;		//选择地址，底部导航栏，选择传送方式,进去店铺,选择礼品券
	private ImageView cheap_iv,shopIcon;									//优惠图标，商店头像
	private Button order;				//下订单
	private TextView receiptName,receiptAddress,receiptNum,shopName,totalPrice,giftinfo;	//收件人，地址，电话，店铺名字，总价,礼品券金额提示
	private CommonListView listview;			//订单列表的listview
	private TitleBarView title;					//标题栏
	
	/**
	 * Message codes for the Handler; each one sets its matching readiness flag below.
	 */
	private static final int GOOD_LIST_DATA_OK = 1;      //商品已加载完
	private static final int LOAD_ADDR_OK = 2;            //收货地址已加载完成
	private static final int ORDER_DATA_OK = 3;				//订单数据请求成功
	private static final int COST_DATA_OK = 4;				//费用获取成功
	
	private OrderPayListAdapter mAdapter;
	private List<UserApplyOrderResp.OrderData> mOrderDataList;
	private List<OrderDispathCostResp.CostList> dispatchCostData;	//邮费数据
	private UserAddrQueryResp.UserAddrQueryItem item;//收货地址某项item
	private EditText mRemarkText;					//用户留言
	private List<OrderGood> goodsList = new ArrayList<OrderGood>(); //当前订单下提交的商品列表数据
	
	/**
	 * These flags are only ever set to true in this class. Once both pairs are set, every later
	 * LOAD_ADDR_OK (posted on each onResume) requests shipping cost again, and every COST_DATA_OK
	 * recomputes the total.
	 */
	private boolean isAddrLoad = false;				//判断地址是否加载完成
	private boolean isGoodListDataOK = false;		//判断商品数据是否加载完成
	private boolean isOrderDataOK = false;			//判断服务端返回的订单数据是否加载完成
	private boolean isCostDataOK = false;			//判断订单费用数据是否加载完成
	
	/**购物车中的数据*/
	private List<StoreInfo> orderStoreData;		 //多个店铺
	private Map<String, List<GoodInfo>> orderGoodsData;		//每家铺有多个商品
	private OrderQueryItem orderData;
    /**
     * Created as a field initializer while the activity is built on the main thread, so
     * handleMessage also runs there and may touch views. It is the only place the readiness flags
     * are set.
     */
    private Handler handler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case GOOD_LIST_DATA_OK:
				isGoodListDataOK = true;
				// Whichever of goods or address arrives second starts the cost request. For
				// example, GetOrderData posts GOOD_LIST_DATA_OK at once, and the address reply
				// started from onResume posts LOAD_ADDR_OK later, so that second message calls
				// getDispatchCost.
				if(isGoodListDataOK&&isAddrLoad){
					getDispatchCost();
				}
				break;
			case LOAD_ADDR_OK:
				isAddrLoad = true;
				if(isGoodListDataOK&&isAddrLoad){
					getDispatchCost();
				}
				break;
			case ORDER_DATA_OK:
				isOrderDataOK = true;
				// A fresh adapter replaces the empty one from findView. Cost data is handed over
				// here as well, in case the cost reply came first, because getDispatchCost only
				// updates the adapter that was current when its reply arrived. Remarks typed by
				// the user live in this adapter and are read back in initOrderListData.
				mAdapter = new OrderPayListAdapter(getContext(),mOrderDataList);
				mAdapter.setDispatchCostData(dispatchCostData);
    			listview.setAdapter(mAdapter);
    			mAdapter.notifyDataSetChanged();
				// The total needs both lists; if costs are not in yet, the COST_DATA_OK case does
				// this step instead.
				if(isCostDataOK)
					resetTotalPriceByCostList();
				break;
			case COST_DATA_OK:
				isCostDataOK = true;
				if(isOrderDataOK)
					resetTotalPriceByCostList();
				break;
			default:
				break;
			}
    	}
    };
	@Override
	protected int loadLayout() {
		return R.layout.activity_order_pay;
	}

	@Override
	protected void findView() {
		address_sel = $(R.id.address_sel);
		mNavigationBar = $(R.id.order_detail_bottom_bar);
		sendtype_sel = $(R.id.sel_send_type);
		cheap_iv = $(R.id.order_cheap_iv);
		order = $(R.id.order_good_receipt_get);
		receiptName = $(R.id.order_good_pay_receiver);
		receiptAddress = $(R.id.order_good_pay_address);
		receiptNum = $(R.id.order_good_pay_phone);
		shopName = $(R.id.order_shop_top_content);
		shopIcon = $(R.id.order_shop_top_icon);
		totalPrice = $(R.id.total_price);
		goto_shop = $(R.id.order_shop_title);
		v_selgift = $(R.id.view_selgift);
		giftinfo = $(R.id.tv_giftinfo);
		title = $(R.id.pay_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("待支付订单");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);
		listview = $(R.id.order_good_receipt_listview);
		// An empty adapter gives the list something to show before server order data arrives; it
		// is replaced on ORDER_DATA_OK.
		mAdapter = new OrderPayListAdapter(this, null);
		listview.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		address_sel.setOnClickListener(this);
		sendtype_sel.setOnClickListener(this);
		cheap_iv.setOnClickListener(this);
		order.setOnClickListener(this);
		goto_shop.setOnClickListener(this);
		title.setLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
			}
		});
		v_selgift.setOnClickListener(this);
	}
	private boolean isBackGift = false;			//判断是否有从礼品券页面返回过来
	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// An Intent carrying "orderSN" loads nothing here. Otherwise the "isSingle" flag picks the
		// path, and a missing flag reads as false, so it takes the cart path.
		if(intent!=null&&intent.getStringExtra("orderSN")==null){	//说明从商品详情或购物车进入该界面
			Bundle bundle = intent.getExtras();
			if(bundle!=null&&bundle.getBoolean("isSingle")){
				GoodsCreateItem data = (GoodsCreateItem) bundle.getSerializable("goodscontent");
				UpdateViewByGoodsData(data);
			}else if(bundle!=null&&!bundle.getBoolean("isSingle")){		//读取多个店铺商品信息
				OrderInfo order = (OrderInfo) bundle.getSerializable("cartdata");
				UpdateViewByCartData(order);
			}
		}
	}
	
	/**
	 * 根据从购物车中获得的数据更新view
	 * @param order
	 */
	private void UpdateViewByCartData(OrderInfo order) {
		// Turns each cart entry into an OrderGood (id, count, standard id) in the shared
		// goodsList. That list is also the item list later sent for shipping cost. A null or empty
		// cart only logs.
		if(order!=null&&order.getGoodsList()!=null&&!order.getGoodsList().isEmpty()){
			List<GoodInfo> data = order.getGoodsList();
			goodsList.clear();
			for(GoodInfo info : data){
				goodsList.add(new OrderGood(BigDecimal.valueOf(info.getGoodId()), info.getCount(), info.getStandardId()));
			}
			GetOrderData(goodsList);
		}else{
			LogUtils.E("NSB02", "getCartData fail!");
		}
		
	}

	/**
	 * 根据从购物车中返回的数据来重设总价
	 * @param orderStoreData
	 * @param orderGoodsData
	 */
	private void resetTotalPriceByCartData(List<StoreInfo> orderStoreData,
			Map<String, List<GoodInfo>> orderGoodsData) {
		// Sums count times price over the goods grouped under each store id; stores with no list
		// in the map add nothing. Example: goods 2×3.5 and 1×10 give 17, which is shown with
		// mDispatchFund added.
		if(orderStoreData!=null&&!orderStoreData.isEmpty()&&orderGoodsData!=null&&!orderGoodsData.isEmpty()){
			List<GoodInfo> goodlist;
			mGoodsTotalPrice = 0;
			for(StoreInfo item : orderStoreData){
				goodlist = orderGoodsData.get(item.getId());
				if(goodlist!=null&&!goodlist.isEmpty()){
					for(GoodInfo good : goodlist){
						mGoodsTotalPrice += good.getCount()*good.getPrice();
					}
				}
			}
			totalPrice.setText(NumberFormatUtils.MoneyFormat(mGoodsTotalPrice+mDispatchFund));	//设置总价
		}
	}

	/**
	 * 根据请求获得的订单数据
	 * @param goodsList
	 */
	private void GetOrderData(List<OrderGood> goodsList) {
		// GOOD_LIST_DATA_OK is posted before the request goes out, so the goods half of the cost
		// gate opens at once rather than when the server answers. On a failed reply only a toast
		// is shown and ORDER_DATA_OK is not posted, so no total is computed.
		if(goodsList!=null&&!goodsList.isEmpty()){
			handler.sendEmptyMessage(GOOD_LIST_DATA_OK);
			UserApplyOrderReq req = new UserApplyOrderReq();
			req.setItemList(goodsList);
			HttpUtil.postByUser(req, new HttpBaseCallback<UserApplyOrderResp>() {

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(UserApplyOrderResp result) {
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						mOrderDataList = result.getData();
						handler.sendEmptyMessage(ORDER_DATA_OK);
					} else {
						ToastUtils.show(getContext(), "无法获取订单数据");
					}
				}
			});
		}
	}

	/**
	 * 根据单个商品来更新UI
	 * @param data
	 */
	private void UpdateViewByGoodsData(GoodsCreateItem data) {
		// Same flow as the cart path, with a single entry; null data does nothing.
		if(data!=null){
			goodsList.clear();
			goodsList.add(new OrderGood(data.getGoodsId(),data.getBuyNum(),data.getStandardId()));
			GetOrderData(goodsList);
		}
	}

	@Override
	public void requestServer() {

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to this screen, after onActivityResult. An address chosen there is
		// therefore already in item when getFaultAddr picks from the fresh list.
		getUserAddr();
	}
	private int shopId = 123;
	private String sendType = "1";		//邮寄类型
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These request codes must match the cases handled in onActivityResult.
		case R.id.address_sel:
			Intent data = new Intent(this,OrderPayAdressActivity.class);
			data.putExtra("isSelAddr",true);
			startActivityForResult(data, 0x10b);
			break;
		case R.id.order_shop_title:
			//进入店铺详情
			Intent intent = new Intent(getContext(),ShopDetailActivity.class);
			intent.putExtra("id", shopId);
			startActivity(intent);
			break;
		case R.id.view_selgift://跳转至选择礼品券的页面
			Intent intent1 = new Intent(getContext(),GiftCouponManagerActivity.class);
			// getOrderGoodsIds gives null before order data arrives. The current gift code, if
			// any, is passed along so the coupon screen receives it.
			intent1.putIntegerArrayListExtra("goodsIds", getOrderGoodsIds());
			if(giftcode!=null)
				intent1.putExtra("cardNo", giftcode);
			startActivityForResult(intent1, 0x114);
			break;
		case R.id.order_good_receipt_get://确定支付
			// Disabled to stop duplicate orders; re-enabled in the request's onFinished, or at once
			// when the total is refused.
			v.setEnabled(false);
			CreateOrder();
			break;
		default:
			break;
		}
	}
	/**
	 * 获得本订单的所有商品的 id集合
	 */
	private ArrayList<Integer> getOrderGoodsIds(){
		// Flattens the goods ids of every shop's detail lines, keeping duplicates and narrowing
		// each id with intValue. It returns null, not an empty list, when there is no order data.
		ArrayList<Integer> goodidlist = new ArrayList<Integer>();
		if(mOrderDataList!=null&&!mOrderDataList.isEmpty()){
			for(UserApplyOrderResp.OrderData shopInfo : mOrderDataList){
				List<UserApplyOrderResp.OrderDetailData> orderdata = shopInfo.getDetailList();
				if(orderdata!=null&&!orderdata.isEmpty()){
					for(UserApplyOrderResp.OrderDetailData data : orderdata){
						goodidlist.add(data.getGoodsId().intValue());
					}
				}
			}		
		}else{
			goodidlist = null;
		}
		return goodidlist;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled results change nothing.
		if(resultCode==-1){
			switch (requestCode) {
			case 0x10b:
				if(data!=null&&data.getExtras()!=null){
					Bundle bundle = data.getExtras();
					// The address is only stored here; it is applied on onResume through
					// getUserAddr and getFaultAddr.
					item = (UserAddrQueryResp.UserAddrQueryItem) bundle.getSerializable("addr");
				}
				break;
			case 0x114://使用礼品券
				if(data!=null){
					giftfund = data.getDoubleExtra("giftfund", 0.00);
					giftcode = data.getStringExtra("giftcode");
					// Both a non-zero amount and a code are needed for a gift to count; otherwise
					// the hint text is reset.
					if(giftfund!=0.00&&giftcode!=null){
						giftinfo.setText("使用礼品券抵扣￥"+giftfund);
					}else{
						giftinfo.setText("选择可用礼品券");
					}
				}
				break;
			case 0x10c:  //由收货地址管理跳转得到，data为地址id值，根据id获取
				if(data!=null){
					// -1 means the result held no id, and loadAddrDataById ignores it.
					int id = data.getIntExtra("addrid", -1);
					loadAddrDataById(id);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 根据收货地址信息设置view
	 * @param u
	 */
	private void loadAddrData(UserAddrQueryResp.UserAddrQueryItem u) {
		if(u!=null){
			mAddrId = u.getId();
			// Posted before the views are filled, since the address id is all the cost request
			// needs. Loading an address again re-posts this, and once goods are in, shipping cost
			// is requested again.
			handler.sendEmptyMessage(LOAD_ADDR_OK);
			String province = RegionDaoUtil.getNameById(u.getProvince().intValue());
			String city = RegionDaoUtil.getNameById(u.getCity().intValue());
			String area = RegionDaoUtil.getNameById(u.getArea().intValue());
			mNavigationBar.setVisibility(View.VISIBLE);
			receiptName.setText("收货人："+u.getLinkManName());
			// Region names are looked up by id; a null area name is left out rather than printed.
			receiptAddress.setText(province+city+(area==null?"":area)+u.getAddr());
			receiptNum.setText("电话："+u.getLinkManTel());
		}
	}
	
	/**
	 * 根据地址Id显示view
	 * @param id
	 */
	private void loadAddrDataById(final int id) {
		// Fetches the whole address list again and loads each entry whose id matches.
		if(id!=-1){
			UserAddrQueryReq req = new UserAddrQueryReq();
			HttpUtil.postByUser(req, new HttpBaseCallback<UserAddrQueryResp>(){

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(UserAddrQueryResp result) {
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						List<UserAddrQueryResp.UserAddrQueryItem> addrlist = result.getData();
						if(addrlist!=null&&!addrlist.isEmpty()){
							for(UserAddrQueryResp.UserAddrQueryItem item : addrlist){
								if(item.getId()==id){
									loadAddrData(item);
								}
							}
						}
					}
				}
				
			});
		}
	}
	private String giftcode;				//礼品券码
	private double giftfund;			//礼品券抵扣金额
	/**
	 * 提交订单
	 */
	private void CreateOrder() {
		List<OrderCreateItem> orderlist = new ArrayList<OrderCreateItem>();
		initOrderListData(orderlist);
		// Only the length of the total's text is checked. For example, "1234567890.12" has 13
		// characters and is sent, while one more integer digit gets the toast below and no
		// request.
		String totalP = String.valueOf(NumberFormatUtils.NumberFormat(mGoodsTotalPrice+mDispatchFund));
		LogUtils.I("NSB02-msg", "totalP = "+totalP);
		if(totalP.length()>13){
			ToastUtils.show(getContext(), "订单总金额超过金额限制范围，请重新下单");
			order.setEnabled(true);
		}else{
			OrderAddNewReq req = new OrderAddNewReq();
			req.setAddrId(mAddrId+"");
			req.setOrderItemList(orderlist);
			// The gift is used only when both the code and a non-zero amount are set, the same
			// test that drives the hint text.
			if(giftfund!=0.00&&giftcode!=null){
				req.setGiftcardNo(giftcode);
				req.setIsUseGiftcard("1");
			}else{
				req.setIsUseGiftcard("0");
			}
			HttpUtil.postByUser(req, new HttpBaseCallback<OrderAddNewResp>() {

				@Override
				public void onFinished() {
					// Runs after the request ends, whatever the outcome.
					order.setEnabled(true);
				}

				@Override
				public void onSuccess(OrderAddNewResp result) {
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						// Clearing the gift state keeps it from being sent with a later order. The
						// code becomes "" rather than null, but the zero amount still fails the
						// gift check. The shown total drops the gift deduction.
						giftfund = 0.00;//清空礼品券金额
						giftcode = "";//清空礼品券码
						giftinfo.setText("选择可用礼品券");
						totalPrice.setText(NumberFormatUtils.MoneyFormat(mGoodsTotalPrice+mDispatchFund));
						Intent intent = new Intent(getContext(),PayTypeSelActivity.class);
						intent.putExtra("orderSn",result.getOrderSn());
						intent.putExtra("totalPay", result.getTotalPay());
						intent.putExtra("orderSNType", result.getOrderSNType());
						intent.putExtra("useWay", result.getUseWay());
						getContext().startActivity(intent);
				
					}
					
				}
			});
		} 
	}
	
	
	/**
	 * 获得填写的订单数据
	 */
	private void initOrderListData(List<OrderCreateItem> orderlist) {
		// The list is cleared first so it holds only this call's items. Nothing is added until
		// cost data exists, so submitting before shipping costs arrive sends an empty item list.
		orderlist.clear();
		OrderCreateItem item = null;
		if(dispatchCostData!=null&&mOrderDataList!=null&&!mOrderDataList.isEmpty()){
			for(UserApplyOrderResp.OrderData shopInfo : mOrderDataList){
				item = new OrderCreateItem();
				item.setShopId(shopInfo.getShopId());
				item.setDispatchFund(getDispatchFund(shopInfo));	//当前订单物流费用
				List<GoodsCreateItem> goodslist = new ArrayList<GoodsCreateItem>();
				List<UserApplyOrderResp.OrderDetailData> orderdata = shopInfo.getDetailList();
				for(UserApplyOrderResp.OrderDetailData data : orderdata){
					GoodsCreateItem gooditem = new GoodsCreateItem();
					gooditem.setBuyNum(data.getGoodsNum());
					gooditem.setGoodsId(data.getGoodsId());
					gooditem.setNumNuit(data.getStandardName());
					gooditem.setStandardId(data.getStandardId());
					goodslist.add(gooditem);
				}
				item.setGoodsItemList(goodslist);
				// Remarks are keyed by the same OrderData objects the current adapter was given.
				// The lookup finds them only while mOrderDataList is the list handed to that
				// adapter.
				Map<UserApplyOrderResp.OrderData,String> remarks = mAdapter.getOrderRemarkData();
				if(remarks!=null&&remarks.containsKey(shopInfo)){
					item.setRemark(remarks.get(shopInfo));			//订单留言
				}
				item.setSendType(sendType);	//配送方式
				orderlist.add(item);
			}
		}
	}
	/**
	 * 获得当前订单物流费用
	 * @param shopInfo	当前订单数据
	 * @return
	 */
	private double getDispatchFund(UserApplyOrderResp.OrderData shopInfo) {
		double dispatchfund = 0;
		// Computes shipping for one shop by summing every cost entry whose goods id and standard
		// id match one of that shop's detail lines. Example: cost entries (goods 5, standard 2,
		// 8.0) and (goods 7, standard 1, 4.0), against a shop holding only goods 5 with standard
		// 2, give 8.0.
		if(shopInfo!=null&&shopInfo.getDetailList()!=null&&!shopInfo.getDetailList().isEmpty()&&dispatchCostData!=null&&!dispatchCostData.isEmpty()){
			List<UserApplyOrderResp.OrderDetailData> orderdata = shopInfo.getDetailList();
			for(OrderDispathCostResp.CostList data : dispatchCostData){
				for(UserApplyOrderResp.OrderDetailData item : orderdata){
					if(data.getStandardId()==item.getStandardId()&&data.getGoodsId().equals(item.getGoodsId())){
						dispatchfund+=data.getCosts();
					}
				}
			}
		}
		return dispatchfund;
	}

	/**
	 * 获取用户默认地址
	 */
	private void getUserAddr() {
		UserAddrQueryReq req = new UserAddrQueryReq();
		HttpUtil.postByUser(req, new HttpBaseCallback<UserAddrQueryResp>() {

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(UserAddrQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					getFaultAddr(result.getData());
					LogUtils.I("OrderPayActivity", "result.getData()=="+result.getData());
				}
			}
		});
	}
	
	/**
	 * 如果是从收货地址列表传过来的则用该地址，否则用isdef为"0"的地址，没有则用第一个地址
	 * @param data
	 */
	protected void getFaultAddr(List<UserAddrQueryResp.UserAddrQueryItem> data) {
		if(data!=null&&!data.isEmpty()){
				
				// With no chosen address, the first entry whose isdef is "0" is used, or else the
				// first entry. With a chosen address, only an entry with the same id is loaded; if
				// none matches, the screen keeps what it already showed.
				if(item==null){
					for(UserAddrQueryResp.UserAddrQueryItem addr : data){
						if(addr.getIsdef().equals("0")){
							loadAddrData(addr);
							return;
						}
					}
					loadAddrData(data.get(0));
				}else{
					for(UserAddrQueryResp.UserAddrQueryItem addr : data){	//收货地址选中的项
						if(addr.getId()==item.getId()){
							loadAddrData(addr);
							return;
						}
					}
				}
		}else{
			// With no addresses, the labels show the text "null", the bottom bar holding the order
			// button is hidden, and the user is prompted to add an address.
			receiptName.setText("收货人："+null);
			receiptAddress.setText(""+null);
			receiptNum.setText("电话："+null);
			mNavigationBar.setVisibility(View.GONE);
			showDialogtoSetAddr();
		}
	}

	//显示提示设置默认地址信息对话框
	private void showDialogtoSetAddr() {
		final AlertDialog builderT = new AlertDialog.Builder(getContext()).create();
		// The dialog can't be cancelled, so the user must choose. Cancel closes this screen;
		// confirm opens the add-address screen, whose result returns under 0x10c.
		builderT.setCancelable(false);
		builderT.show();
		Window windowT = builderT.getWindow();
		windowT.setContentView(R.layout.order_dialog_style);
		TextView text_content = (TextView)windowT.findViewById(R.id.dialog_content);
		Button btn_overt = (Button)windowT.findViewById(R.id.dialog_over);
		Button btn_yest = (Button)windowT.findViewById(R.id.dialog_yes);
		text_content.setText("还没有绑定送货地址，立刻绑定？");
		btn_overt.setText("取消");
		btn_overt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builderT.dismiss();
				finish();
			}
		});
		btn_yest.setText("确定");
		btn_yest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builderT.dismiss();
				//添加地址
				startActivityForResult(new Intent(getContext(),OrderPayAddAdressActivity.class), 0x10c);
			
			}
		});
	}
	/**
	 * 设置物流费用
	 */
	protected void getDispatchCost() {
		OrderDispathCostReq req = new OrderDispathCostReq();
		req.setAddrId(mAddrId);
		// Sends the shared goodsList, the same OrderGood entries the order data came from,
		// together with the current address id.
		req.setItemList(goodsList);
		HttpUtil.postByUser(req, new HttpBaseCallback<OrderDispathCostResp>() {

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(OrderDispathCostResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					dispatchCostData = result.getResultList();
					// Updates whichever adapter is current. COST_DATA_OK then finishes the total
					// if order data is in.
					mAdapter.setDispatchCostData(dispatchCostData);
					handler.sendEmptyMessage(COST_DATA_OK);
				} 
			}
		});
		
	}
	/**
	 * 根据费用列表重设总价
	 */
	private void resetTotalPriceByCostList() {
		mGoodsTotalPrice = 0;
		if(dispatchCostData!=null&&!dispatchCostData.isEmpty()){
			for(OrderDispathCostResp.CostList data : dispatchCostData){
				mGoodsTotalPrice += data.getCosts();
			}
		}
		if(mOrderDataList!=null&&!mOrderDataList.isEmpty()){
			for(UserApplyOrderResp.OrderData data : mOrderDataList){
				List<UserApplyOrderResp.OrderDetailData> detaildata = data.getDetailList();
				if(detaildata!=null&&!detaildata.isEmpty()){
					for(UserApplyOrderResp.OrderDetailData item : detaildata){
						mGoodsTotalPrice += item.getPrice()*item.getGoodsNum();
					}
				}
			}
		}
		// An exact zero means no gift was applied. A non-zero gift is subtracted only from this
		// shown figure; the length check in CreateOrder uses the total without it.
		if (giftfund == 0.00) {
			totalPrice.setText(NumberFormatUtils.MoneyFormat(mGoodsTotalPrice+mDispatchFund));
		}else{
			totalPrice.setText(NumberFormatUtils.MoneyFormat(mGoodsTotalPrice+mDispatchFund-giftfund));
		}
	}

}
