/*
 * Runs an order-platform purchase flow on three pages of one layout, and showPage keeps exactly
 * one of them visible: goods by category, the cart, and a settlement page. Choosing a category
 * sets mTypeId and reloads the goods. The cart tab rebuilds the cart adapter from the server. The
 * settle button collects checked cart ids into mSettleIds; settle() then fetches the address and
 * per-shop totals into mSettleInfo, and showSettle builds one list per shop, whose check states
 * live in mSettleStates. submitOrder turns those states into one LogisticsList per shop, and
 * quantity changes from any page go through changeCart.
 */
package com.tz.nsb.ui.orderplatform;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.CartTwoAdapter;
import com.tz.nsb.adapter.OrderPlatformCartAdapter;
import com.tz.nsb.adapter.OrderPlatformGoodAdapter;
import com.tz.nsb.adapter.SortListAdapter;
import com.tz.nsb.adapter.TwoSortListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.LogisticsList;
import com.tz.nsb.bean.SettleInfoItem;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.orderplatform.CartAddReq;
import com.tz.nsb.http.req.orderplatform.CartOfSettleReq;
import com.tz.nsb.http.req.orderplatform.GoodList;
import com.tz.nsb.http.req.orderplatform.MallGoodQuerySortReq;
import com.tz.nsb.http.req.orderplatform.OrderSubmitReq;
import com.tz.nsb.http.req.orderplatform.QueryGoodByTypeIdReq;
import com.tz.nsb.http.req.orderplatform.QueryMyCartReq;
import com.tz.nsb.http.resp.orderplatform.CartAddResp;
import com.tz.nsb.http.resp.orderplatform.CartOfSettleResp;
import com.tz.nsb.http.resp.orderplatform.MallGoodQuerySortResp;
import com.tz.nsb.http.resp.orderplatform.OrderSubmitResp;
import com.tz.nsb.http.resp.orderplatform.QueryGoodByTypeIdResp;
import com.tz.nsb.http.resp.orderplatform.QueryMyCartResp;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订货平台：按分类订货、购物车、按商户结算下单
 */
public class OrderPlatformActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView title;
	private View mGoodsPage, mCartPage, mSettlePage;
	private ListView mSortList, mGoodsList, mCartList;
	private TextView mCartTotal;
	private LinearLayout mSettleContent;
	private SortListAdapter mSortAdapter;
	private OrderPlatformGoodAdapter mGoodAdapter;
	private OrderPlatformCartAdapter mCartAdapter;
	/**
	 * The category filter for queryGoods; null means all categories, which is also its value
	 * before any category is picked.
	 */
	private Integer mTypeId;
	/**
	 * The cart row ids chosen on the cart page; settle() sends them again whenever a quantity
	 * change refreshes the settlement page.
	 */
	private List<Integer> mSettleIds;
	/**
	 * The latest settlement response, read by showSettle to build the views and by submitOrder to
	 * build the order.
	 */
	private SettleInfoItem mSettleInfo;
	// 结算页各商户的商品选择状态 key:opshopid
	private Map<Integer, Map<Integer, Boolean>> mSettleStates = new HashMap<Integer, Map<Integer, Boolean>>();

	/**
	 * Adds no FLAG_ACTIVITY_NEW_TASK, so the context needs to be an Activity.
	 */
	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, OrderPlatformActivity.class));
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_platform;
	}

	@Override
	protected void findView() {
		title = $(R.id.platform_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("订货平台");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		mGoodsPage = $(R.id.platform_goods_page);
		mCartPage = $(R.id.platform_cart_page);
		mSettlePage = $(R.id.platform_settle_page);
		mSortList = $(R.id.platform_sort_listview);
		mGoodsList = $(R.id.platform_goods_listview);
		mCartList = $(R.id.platform_cart_listview);
		mCartTotal = $(R.id.platform_cart_total);
		mSettleContent = $(R.id.platform_settle_content);
		mSortAdapter = new SortListAdapter(this);
		mSortList.setAdapter(mSortAdapter);
		mGoodAdapter = new OrderPlatformGoodAdapter(this);
		mGoodsList.setAdapter(mGoodAdapter);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((View) $(R.id.platform_tab_goods)).setOnClickListener(this);
		((View) $(R.id.platform_tab_cart)).setOnClickListener(this);
		((View) $(R.id.platform_cart_settle)).setOnClickListener(this);
		((View) $(R.id.platform_order_submit)).setOnClickListener(this);
		mSortAdapter.setSuperListener(new SortListAdapter.UpdateDataSuperListener() {
			@Override
			public void updateDataSuper(int position) {
				// Highlights the chosen top-level row before the filter changes and the goods are
				// reloaded.
				mSortAdapter.setCurPosition(position);
				// 第0行为全部
				mTypeId = position == 0 ? null : mSortAdapter.getItem(position).getId();
				queryGoods();
			}
		});
		mSortAdapter.setSubListener(new SortListAdapter.UpdateDataSubListener() {
			@Override
			public void updateDataSub(int position, TwoSortListAdapter madapter) {
				// A second-level pick always sets a concrete type id from that sub-list, replacing
				// any top-level filter.
				madapter.setSelected(position);
				mTypeId = madapter.getItem(position).getId();
				queryGoods();
			}
		});
		mGoodAdapter.setIncreaseListener(new OrderPlatformGoodAdapter.NumberIncreaseListener() {
			@Override
			public void numberIncrease(Integer goodSaleId, int pPosition, Integer carnum) {
				// Only the sale id and the direction are sent; the server applies the change, so
				// the row position and the shown count are not passed on.
				changeCart(goodSaleId, StaticUtils.ORDER_CART_STATE_PLUS);
			}
		});
		mGoodAdapter.setDecreaseListener(new OrderPlatformGoodAdapter.NumberDecreaseListener() {
			@Override
			public void numberDecrease(Integer goodSaleId, int pPosition, Integer carnum) {
				changeCart(goodSaleId, StaticUtils.ORDER_CART_STATE_LESS);
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void requestServer() {
		// Loads the categories and, independently, the goods. With mTypeId null, as it is before
		// any category is picked, queryGoods asks for all categories.
		HttpUtil.postByUser(new MallGoodQuerySortReq(), new HttpBaseCallback<MallGoodQuerySortResp>() {
			@Override
			public void onSuccess(MallGoodQuerySortResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					mSortAdapter.setmSuperSorts(result.getData());
				}
			}

			@Override
			public void onFinished() {
			}
		});
		queryGoods();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.platform_tab_goods:
				showPage(mGoodsPage);
				// Reloads on every switch to this tab, so the goods reflect cart changes made on
				// other pages.
				queryGoods();
				break;
			case R.id.platform_tab_cart:
				showPage(mCartPage);
				queryCart();
				break;
			case R.id.platform_cart_settle:
				mSettleIds = new ArrayList<Integer>();
				// The null check covers a settle tap before the cart was ever loaded, which yields
				// an empty selection and the toast. Check states are read by row position; for
				// example, rows 0 and 2 checked out of three add those two rows' ids.
				for (int i = 0; mCartAdapter != null && i < mCartAdapter.getCount(); i++) {
					if (mCartAdapter.getmCheckBoxState().get(i)) {
						mSettleIds.add(mCartAdapter.getItem(i).getId());
					}
				}
				if (mSettleIds.isEmpty()) {
					ToastUtils.show(getContext(), "请选择要结算的商品");
				} else {
					// Only a non-empty selection reaches settle(), which posts mSettleIds as they
					// stand.
					settle();
				}
				break;
			case R.id.platform_order_submit:
				submitOrder();
				break;
			default:
				break;
		}
	}

	/**
	 * Exactly one page is visible after this call; changeCart relies on that to decide what to
	 * refresh.
	 */
	private void showPage(View page) {
		mGoodsPage.setVisibility(page == mGoodsPage ? View.VISIBLE : View.GONE);
		mCartPage.setVisibility(page == mCartPage ? View.VISIBLE : View.GONE);
		mSettlePage.setVisibility(page == mSettlePage ? View.VISIBLE : View.GONE);
	}

	private void queryGoods() {
		QueryGoodByTypeIdReq req = new QueryGoodByTypeIdReq();
		// Null when all categories are selected.
		req.setTypeid(mTypeId);
		HttpUtil.postByUser(req, new HttpBaseCallback<QueryGoodByTypeIdResp>() {
			@Override
			public void onSuccess(QueryGoodByTypeIdResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					mGoodAdapter.setData(result.getData());
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void queryCart() {
		HttpUtil.postByUser(new QueryMyCartReq(), new HttpBaseCallback<QueryMyCartResp>() {
			@Override
			public void onSuccess(QueryMyCartResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// 选择状态按位置保存，数据变化时重建适配器
					mCartAdapter = new OrderPlatformCartAdapter(getContext());
					// The cart's quantity buttons use the same changeCart path as the goods page;
					// because the cart page is visible, the refresh lands on the cart.
					mCartAdapter.setIncreaseListener(new OrderPlatformCartAdapter.NumberIncreaseListener() {
						@Override
						public void numberIncrease(Integer goodSaleId, int pPosition) {
							changeCart(goodSaleId, StaticUtils.ORDER_CART_STATE_PLUS);
						}
					});
					mCartAdapter.setDecreaseListener(new OrderPlatformCartAdapter.NumberDecreaseListener() {
						@Override
						public void numberDecrease(Integer goodSaleId, int pPosition) {
							changeCart(goodSaleId, StaticUtils.ORDER_CART_STATE_LESS);
						}
					});
					mCartAdapter.setSelectActionListener(new OrderPlatformCartAdapter.SelectActionListener() {
						@Override
						public void selectAction(int pPosition, ArrayList<Integer> mSaleIds, Boolean isChecked) {
							// Any check change recomputes the footer total from the adapter's
							// current selection.
							updateCartTotal();
						}
					});
					mCartAdapter.setData(result.getData());
					mCartList.setAdapter(mCartAdapter);
					// Fills the footer once for the freshly built adapter, before any checkbox
					// changes.
					updateCartTotal();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void updateCartTotal() {
		// Called only after queryCart has assigned mCartAdapter, so it is non-null here. A null
		// amount leaves the previous footer text.
		OrderPlatformCartAdapter.CurrentAmountItem amount = mCartAdapter.caluateCunrrentAmount();
		if (amount != null) {
			mCartTotal.setText("合计：" + NumberFormatUtils.MoneyFormat(amount.getmTotalAmount()) + "  定金："
					+ NumberFormatUtils.MoneyFormat(amount.getmDespoitFund()) + "  共" + amount.getmGoodNums() + "件");
		}
	}

	/**
	 * 购物车增减后刷新当前页
	 */
	private void changeCart(Integer goodSaleId, String state) {
		CartAddReq req = new CartAddReq();
		req.setGoodssaleid(goodSaleId);
		req.setState(state);
		HttpUtil.postByUser(req, new HttpBaseCallback<CartAddResp>() {
			@Override
			public void onSuccess(CartAddResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// The refresh follows the visible page: goods, then cart, and otherwise the
					// settlement page, which posts the stored mSettleIds again.
					if (mGoodsPage.getVisibility() == View.VISIBLE) {
						queryGoods();
					} else if (mCartPage.getVisibility() == View.VISIBLE) {
						queryCart();
					} else {
						settle();
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void settle() {
		CartOfSettleReq req = new CartOfSettleReq();
		req.setIds(mSettleIds);
		HttpUtil.postByUser(req, new HttpBaseCallback<CartOfSettleResp>() {
			@Override
			public void onSuccess(CartOfSettleResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// Builds a fresh SettleInfoItem each time, so the address and the shop list
					// always come from the same response.
					mSettleInfo = new SettleInfoItem();
					mSettleInfo.setAddrInfo(result.getAddrInfo());
					mSettleInfo.setOrderCalInfoList(result.getData());
					showSettle();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void showSettle() {
		showPage(mSettlePage);
		// Rebuilds the page from scratch on each call; this happens again after every quantity
		// change made on this page.
		mSettleContent.removeAllViews();
		TextView addr = new TextView(this);
		if (mSettleInfo.getAddrInfo() != null) {
			addr.setText("收货人：" + mSettleInfo.getAddrInfo().getLinkmanname() + "  " + mSettleInfo.getAddrInfo().getLinkmantel()
					+ "\n" + mSettleInfo.getAddrInfo().getAddr());
		} else {
			addr.setText("请先设置收货地址");
		}
		mSettleContent.addView(addr);
		// With no shop list, only the address line is shown.
		if (mSettleInfo.getOrderCalInfoList() == null) {
			return;
		}
		for (CartOfSettleResp.SettleInfo info : mSettleInfo.getOrderCalInfoList()) {
			TextView shop = new TextView(this);
			shop.setPadding(0, 30, 0, 10);
			shop.setText(info.getShopname() + "  订单金额：" + NumberFormatUtils.MoneyFormat(info.getOrderPrice()));
			mSettleContent.addView(shop);
			// The per-shop state map outlives each rebuild of this page and is cleared only after
			// a successful submit, so a quantity change does not reset the user's choices.
			Map<Integer, Boolean> states = mSettleStates.get(info.getOpshopid());
			if (states == null) {
				states = new HashMap<Integer, Boolean>();
				mSettleStates.put(info.getOpshopid(), states);
			}
			// 默认选中
			for (QueryMyCartResp.GoodDetailItem item : info.getGoodsList()) {
				if (!states.containsKey(item.getShopcarid())) {
					states.put(item.getShopcarid(), true);
				}
			}
			CommonListView list = new CommonListView(this);
			CartTwoAdapter adapter = new CartTwoAdapter(this);
			// The adapter is given the same map instance that mSettleStates holds for this shop.
			adapter.setmGoodItemList(info.getGoodsList(), states, info.getOpshopid());
			adapter.setmQuantityListener(new QuantityChangeListener() {
				@Override
				public void incrementCount(Integer goodsaleid, int position) {
					// changeCart sees the settlement page visible and calls settle(), which
					// rebuilds this whole page.
					changeCart(goodsaleid, StaticUtils.ORDER_CART_STATE_PLUS);
				}

				@Override
				public void decrementCount(Integer goodsaleid, int position) {
					changeCart(goodsaleid, StaticUtils.ORDER_CART_STATE_LESS);
				}
			});
			adapter.setmCheckListener(new CartTwoAdapter.CheckItemListener() {
				@Override
				public void checkItem(int id, Map<Integer, Boolean> item) {
					// Replaces the shop's entry with the map the adapter reports, keyed by shop
					// id, and submitOrder reads that entry.
					mSettleStates.put(id, item);
				}
			});
			list.setAdapter(adapter);
			mSettleContent.addView(list);
		}
	}

	private void submitOrder() {
		// A missing address is reported before anything else, including when settle() has never
		// succeeded.
		if (mSettleInfo == null || mSettleInfo.getAddrInfo() == null) {
			ToastUtils.show(getContext(), "请先设置收货地址");
			return;
		}
		if (mSettleInfo.getOrderCalInfoList() == null) {
			ToastUtils.show(getContext(), "请选择要下单的商品");
			return;
		}
		List<LogisticsList> orderList = new ArrayList<LogisticsList>();
		for (CartOfSettleResp.SettleInfo info : mSettleInfo.getOrderCalInfoList()) {
			List<GoodList> goods = new ArrayList<GoodList>();
			// Reads the map that showSettle filled for this shop, where every listed item was
			// given an entry.
			Map<Integer, Boolean> states = mSettleStates.get(info.getOpshopid());
			for (QueryMyCartResp.GoodDetailItem item : info.getGoodsList()) {
				if (states.get(item.getShopcarid())) {
					GoodList good = new GoodList();
					good.setGoodsaleid(item.getGoodsaleid());
					good.setGoodsnum(item.getCargoodsnum());
					good.setShopcarid(item.getShopcarid());
					goods.add(good);
				}
			}
			// A shop with no checked items produces no order entry; if no shop remains, nothing is
			// posted.
			if (!goods.isEmpty()) {
				LogisticsList order = new LogisticsList();
				order.setOpshopid(info.getOpshopid());
				order.setOrderPrice(info.getOrderPrice());
				order.setSendAddrId(mSettleInfo.getAddrInfo().getId());
				order.setSendWay("1");
				order.setGoodsList(goods);
				orderList.add(order);
			}
		}
		if (orderList.isEmpty()) {
			ToastUtils.show(getContext(), "请选择要下单的商品");
			return;
		}
		// Shown before the post and dismissed in onFinished.
		getLoadingDialog().show();
		OrderSubmitReq req = new OrderSubmitReq();
		req.setOrderList(orderList);
		HttpUtil.postByUser(req, new HttpBaseCallback<OrderSubmitResp>() {
			@Override
			public void onSuccess(OrderSubmitResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// Clears the selections so the next settlement starts with every item checked
					// again.
					mSettleStates.clear();
					showPage(mCartPage);
					queryCart();
					// Opens the new order's detail page, where deposit or balance payment starts.
					OrderGoodDetailActivity.startActivity(getContext(), result.getId(), result.getOrdersn());
				}
			}

			@Override
			public void onFinished() {
				getLoadingDialog().dismiss();
			}
		});
	}
}
