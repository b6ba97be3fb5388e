package com.tz.nsb.ui.market;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.GoodsAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsQueryByGoodsTypeReq;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp.GoodsTypeData;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 供销：卖家在售商品列表，下拉从第1页刷新，上拉加载下一页，点击进入商品详情
 */
public class SupplyMarketing extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mListView;
	private GoodsAdapter mAdapter;
	private List<GoodsTypeData> datas = new ArrayList<GoodsTypeData>();
	private int index = 1;

	@Override
	protected int loadLayout() {
		return R.layout.fragment_supply_marketing;
	}

	@Override
	protected void findView(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.supply_goods_list);
		mAdapter = new GoodsAdapter(datas, getmContext(), false);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsTypeData data = (GoodsTypeData) mAdapter.getItem(position - 1);
				if (data != null) {
					GoodDetailActivity.startActivity(getmContext(), data.getGoodsId(), false);
				}
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void requestServer() {
		queryGoods();
	}

	private void queryGoods() {
		GoodsQueryByGoodsTypeReq req = new GoodsQueryByGoodsTypeReq();
		req.setPage(index);
		req.setRows(20);
		HttpUtil.post(req, new HttpBaseCallback<GoodsQueryByGoodsTypeResp>() {
			@Override
			public void onSuccess(GoodsQueryByGoodsTypeResp result) {
				if (HttpErrorUtil.processHttpError(getmContext(), result)) {
					if (index == 1) {
						datas.clear();
						mAdapter.setData(datas);
					}
					if (result.getData() != null && !result.getData().isEmpty()) {
						index++;
						datas = TUtils.addData(datas, result.getData());
						mAdapter.setData(datas);
					} else if (index > 1) {
						ToastUtils.show(getmContext(), "亲，没有更多了哦！");
					}
				}
			}

			@Override
			public void onFinished() {
				mListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		index = 1;
		queryGoods();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		queryGoods();
	}
}
