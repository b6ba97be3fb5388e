/*
 * Loads one product by the "goodsId" extra and fills its gallery, name, remark and shop. A spinner
 * lists the product's standards, and its selection drives the price and stock shown. One click
 * handler serves the shop, comment, chat, add-to-cart, buy and share controls, and none of them
 * act until baseInfo is set by a successful load. Add and buy open a quantity popup, which either
 * posts a cart request or starts the order payment screen with a single goods item.
 */
package com.tz.nsb.ui.local;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsGetByIdReq;
import com.tz.nsb.http.req.goods.GoodsSaveReq;
import com.tz.nsb.http.req.order.GoodsCreateItem;
import com.tz.nsb.http.req.order.ShopCartAddReq;
import com.tz.nsb.http.resp.goods.GoodsGetByIdResp;
import com.tz.nsb.http.resp.order.ShopCartAddResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.share.ShareWXTxtInfo;
import com.tz.nsb.ui.acct.OrderPayActivity;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.ui.share.SharePopWindows;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片、名称、规格价格库存、店铺；加入购物车、立即购买、联系卖家、分享、评价
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView title;
	private LinearLayout imgs;
	private TextView name, price, stock, remark, shop, comment;
	private Spinner standard;
	private Button chat, add, buy;
	/**
	 * Set to -1 when the extra is missing; the request is still sent with that value.
	 */
	private int goodsId;
	/**
	 * Null until the server returns a product, so the click handler uses it as the loaded flag.
	 */
	private GoodsGetByIdResp.GoodsBaseInfo baseInfo;
	/**
	 * Spinner positions map one-to-one onto this list, because the spinner adapter is built from
	 * it in the same order.
	 */
	private List<GoodsSaveReq.GoodsStandard> standards;
	/**
	 * Path of the first gallery image, sent to chat as the product picture. It is set once and not
	 * replaced on a later reload.
	 */
	private String firstImg;

	/**
	 * @param isActivityNewTask 是否以新任务方式启动
	 */
	public static void startActivity(Context context, int goodsId, boolean isActivityNewTask) {
		Intent intent = new Intent(context, GoodDetailActivity.class);
		intent.putExtra("goodsId", goodsId);
		if (isActivityNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_good_detail;
	}

	@Override
	protected void findView() {
		title = $(R.id.good_detail_title);
		imgs = $(R.id.good_detail_imgs);
		name = $(R.id.good_detail_name);
		price = $(R.id.good_detail_price);
		stock = $(R.id.good_detail_stock);
		standard = $(R.id.good_detail_standard);
		remark = $(R.id.good_detail_remark);
		shop = $(R.id.good_detail_shop);
		comment = $(R.id.good_detail_comment);
		chat = $(R.id.good_detail_chat);
		add = $(R.id.good_detail_add);
		buy = $(R.id.good_detail_buy);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightClick(this);
		shop.setOnClickListener(this);
		comment.setOnClickListener(this);
		chat.setOnClickListener(this);
		add.setOnClickListener(this);
		buy.setOnClickListener(this);
		standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Fires when the spinner gets its adapter and on each user choice, so price and
				// stock follow the selected standard.
				GoodsSaveReq.GoodsStandard data = standards.get(position);
				price.setText(NumberFormatUtils.MoneyFormat(data.getPrice()));
				stock.setText("库存：" + data.getCurrentsalenum());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void loadData() {
		goodsId = getIntent().getIntExtra("goodsId", -1);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("商品详情");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		title.setRightText("分享");
	}

	@Override
	public void requestServer() {
		GoodsGetByIdReq req = new GoodsGetByIdReq();
		req.setGoodsId(goodsId);
		getLoadingDialog().show();
		HttpUtil.post(req, new HttpBaseCallback<GoodsGetByIdResp>() {
			@Override
			public void onSuccess(GoodsGetByIdResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// A successful response without base info means the product no longer exists,
					// and the screen keeps its empty views.
					if (result.getBaseInfo() == null) {
						ToastUtils.show(getContext(), "抱歉此商品已经不存在！");
					} else {
						updateView(result);
					}
				}
			}

			@Override
			public void onFinished() {
				getLoadingDialog().dismiss();
			}
		});
	}

	private void updateView(GoodsGetByIdResp result) {
		baseInfo = result.getBaseInfo();
		name.setText(baseInfo.getName());
		remark.setText(baseInfo.getRemark());
		shop.setText("店铺：" + baseInfo.getShopName());
		imgs.removeAllViews();
		if (result.getGalleryList() != null) {
			// Each image is the full screen width with a 4:3 height, e.g. 1080 px wide gives 810
			// px high.
			int width = getResources().getDisplayMetrics().widthPixels;
			for (GoodsSaveReq.GoodsImage img : result.getGalleryList()) {
				if (firstImg == null) {
					firstImg = img.getImgpath();
				}
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgs.addView(iv, new LinearLayout.LayoutParams(width, width * 3 / 4));
				x.image().bind(iv, img.getImgpath());
			}
		}
		// A missing list becomes an empty one, so getStandard can test isEmpty instead of null.
		standards = result.getStandardList() != null ? result.getStandardList() : new ArrayList<GoodsSaveReq.GoodsStandard>();
		List<String> names = new ArrayList<String>();
		for (GoodsSaveReq.GoodsStandard data : standards) {
			names.add(data.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		standard.setAdapter(adapter);
	}

	private GoodsSaveReq.GoodsStandard getStandard() {
		// The baseInfo check comes first because standards is still null before any product has
		// loaded. Returns null when the product has no standards.
		if (baseInfo == null || standards.isEmpty()) {
			return null;
		}
		return standards.get(standard.getSelectedItemPosition());
	}

	@Override
	public void onClick(View v) {
		// Read before the baseInfo guard below; getStandard copes with the unloaded state by
		// returning null.
		final GoodsSaveReq.GoodsStandard data = getStandard();
		if (baseInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.good_detail_shop:
			ShopDetailActivity.startActivity(getContext(), baseInfo.getShopId(), false);
			break;
		case R.id.good_detail_comment:
			Intent intent = new Intent(getContext(), GoodsListCommentActivity.class);
			intent.putExtra("goodid", goodsId);
			intent.putExtra("isshoper", false);
			startActivity(intent);
			break;
		case R.id.good_detail_chat:
			// Chat needs a standard, because it sends that standard's price and name.
			if (data == null) {
				break;
			}
			ImUtil.getInstall().chatByGoods(getContext(), getApplicationInfo().packageName, baseInfo.getShopUserId(),
					baseInfo.getShopName(), goodsId, baseInfo.getName(), firstImg, data.getPrice(), data.getName(), false);
			break;
		case R.id.good_detail_add:
		case R.id.good_detail_buy:
			// The popup opens only when a standard exists and the login check returns true.
			if (data != null && UserUtils.isNeedLoginFrist(getContext())) {
				final GoodPopWindows pop = new GoodPopWindows(getContext());
				pop.setOnItemClickListener(new GoodPopWindows.OnItemClickListener() {
					@Override
					public void onClickBtnPop(Boolean isBtnBuyClicked) {
						// Only the buy branch acts in this callback; the popup's add button
						// reports through onClickBtnAdd below.
						if (isBtnBuyClicked) {
							buyNow(data, pop.getNum());
						}
					}

					@Override
					public void onClickBtnAdd() {
						addCart(data, pop.getNum());
					}
				});
				pop.showAsDropDown(v);
			}
			break;
		// Any other id, which here is the title bar's right button, shares the product name. When
		// a standard is selected, a space and its formatted price are appended.
		default:
			// 标题栏右侧：分享
			new SharePopWindows(getContext(), new ShareWXTxtInfo(baseInfo.getName() + (data == null ? "" : " "
					+ NumberFormatUtils.MoneyFormat(data.getPrice())))).setPopupWidowDropDown(v);
			break;
		}
	}

	private void addCart(GoodsSaveReq.GoodsStandard data, int num) {
		ShopCartAddReq req = new ShopCartAddReq();
		req.setGoodsId(goodsId);
		// The cart entry is keyed by goods and standard, with the quantity taken from the popup.
		req.setStandardId(data.getId());
		req.setNum(num);
		HttpUtil.postByUser(req, new HttpBaseCallback<ShopCartAddResp>() {
			@Override
			public void onSuccess(ShopCartAddResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(getContext(), "已加入购物车");
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void buyNow(GoodsSaveReq.GoodsStandard data, int num) {
		GoodsCreateItem item = new GoodsCreateItem();
		// The goods id is carried as a BigDecimal in the order item.
		item.setGoodsId(BigDecimal.valueOf(goodsId));
		item.setBuyNum(num);
		item.setStandardId(data.getId());
		item.setNumNuit(data.getName());
		Intent intent = new Intent(getContext(), OrderPayActivity.class);
		// Passes this one item under "goodscontent" with the "isSingle" flag set for the payment
		// screen.
		intent.putExtra("isSingle", true);
		intent.putExtra("goodscontent", item);
		startActivity(intent);
	}
}
