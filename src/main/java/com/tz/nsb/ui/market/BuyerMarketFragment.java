/*
 * Shows a paged, pull-to-refresh list of purchase requests filtered by an optional category code,
 * with an ad banner for that category above it. loadData and pull-down reset mCurIndex to 1 and
 * clear the shared list; pull-up asks for the next page, and getGoodsList posts the current page
 * and then increments the counter, stepping it back whenever a page fails or comes back empty.
 * Tapping a row opens a talk with the buyer on the server, maps the request's codes to labels,
 * saves a goods summary as JSON in preferences and opens a private chat. The banner's data is kept
 * in mADData so banner clicks can look up the item to process.
 */
package com.tz.nsb.ui.market;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.ad.ConvenientBanner;
import com.app.ad.holder.CBViewHolderCreator;
import com.app.ad.listener.OnItemClickListener;
import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.BuyGoodsAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.config.Constants;
import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.NetWorkImageHolder;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.cms.CellInfoGetReq;
import com.tz.nsb.http.req.goods.GoodsBuyInfoQueryReq;
import com.tz.nsb.http.req.im.IMStartTalkReq;
import com.tz.nsb.http.resp.cms.CellInfoGetResp;
import com.tz.nsb.http.resp.cms.CellInfoGetResp.ADInfoGetItem;
import com.tz.nsb.http.resp.goods.GoodsBuyInfoQueryResp;
import com.tz.nsb.http.resp.goods.GoodsBuyInfoQueryResp.GoodsBuyData;
import com.tz.nsb.http.resp.im.IMStartTalkResp;
import com.tz.nsb.im.NsbMessageInfo;
import com.tz.nsb.im.RongCloudEvent;
import com.tz.nsb.push.MsgProcessUtil;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************
 * 采购列表界面
 */
public class BuyerMarketFragment extends BaseFragment{

	private final static String TAG = "NSB02";

	/**
	 * The adapter is built over this same list and is handed it again after each page, so clearing
	 * or appending here changes what the list shows.
	 */
	private List<GoodsBuyData> mGoodsList = new ArrayList<GoodsBuyData>();
    // 采购列表ListView
    private PullToRefreshListView mListView;
    // 采购列表适配器
    private BuyGoodsAdapter mGoodsAdapter;
	private ConvenientBanner mADBanner;
	private String cityname;
	private String otype;
	private String duration;
    
    // 分类型号
    private String mFirstClassTypecode = null;
    
    /**
     * Number of the next page to request, starting at 1; after a successful request it is one more
     * than the page just loaded.
     */
    private int mCurIndex = 1;
    
	@Override
	protected int loadLayout() {
		return R.layout.fragment_buyer_list;
	}

	@Override
	protected void findView(View view) {
		mListView = (PullToRefreshListView)view.findViewById(R.id.goods_listview);
		mGoodsAdapter = new BuyGoodsAdapter(getmContext(), mGoodsList);
		mListView.setAdapter(mGoodsAdapter);
        
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        
        //广告条参数
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // The banner is three quarters of the screen wide and seven sixteenths of two thirds of
        // the width tall; for a width of 1080, width is 810 and height is 1080*2/3 = 720 in
        // integer math, then 720/16f*7 = 315.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth * 3/4, (int)((mScreenWidth * 2/3/16f) * 7));
        
        mADBanner = (ConvenientBanner)view.findViewById(R.id.local_ad);
        mADBanner.setLayoutParams(params);
	}

	@Override
	protected void regListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Subtracting one skips the header row the pull-to-refresh list puts at position
				// 0; rows without a user id cannot start a talk.
				GoodsBuyData data = (GoodsBuyData)mGoodsAdapter.getItem(position - 1);
				if(data == null || data.getUserid() == null) return;
				TalkWithBuyer(data);
			}
			
		});
		
        // 下拉刷新采购列表Listener
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				mCurIndex = 1;
				// Clearing before the request makes the list start over from page 1 instead of
				// appending to older pages.
				mGoodsList.clear();
				LogUtils.I(TAG, "onPullDownToRefresh call getGoodsList");
				getGoodsList(mFirstClassTypecode);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				LogUtils.I(TAG, "onPullUpToRefresh call getGoodsList");
				// The list is not cleared here, so the next page is appended; mCurIndex already
				// points past the last loaded page.
				getGoodsList(mFirstClassTypecode);
			}
        });
	}
	/**
	 * Opens a talk on the server, then stores a summary of the goods in preferences and starts a
	 * private chat. otype, duration and cityname are fields. A null or unknown code leaves the
	 * value null.
	 */
	protected void TalkWithBuyer(final GoodsBuyData data) {
		
    	// The talk is opened with the row's user id as the friend and a group id of 0.
    	IMStartTalkReq talkReq = new IMStartTalkReq();
    	talkReq.setFriendid(data.getUserid());     // 对方userid
    	talkReq.setGroupid(0);
    	
		HttpUtil.postByUser(talkReq, new HttpBaseCallback<IMStartTalkResp>(){

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failures only log and show a toast; no chat is opened.
				LogUtils.I(TAG, "+++++HttpBaseCallback:onError " + ex.toString());
				ToastUtils.show(getmContext(), "网络异常，请检查网络或稍后再试");
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(IMStartTalkResp result) {

				if(HttpErrorUtil.processHttpError(getmContext(), result)){
					
					// The three fields are cleared first so labels from an earlier tap never carry
					// into this message; codes outside the switches stay null.
					otype = null;
					duration = null;
					cityname = null;
					if (data.getOrigintype() != null) {
						switch (data.getOrigintype()) {
						case "0":
							otype = "现货";
							break;
						case "1":
							otype = "期货";
							break;
						default:
							break;
						}
					}	
					
					if (data.getPriceduration() != null) {
						String priceduration = data.getPriceduration();

						switch (priceduration) {
						case "1":
							duration = "一周";
							break;
						case "2":
							duration = "一个月";
							break;
						case "3":
							duration = "三个月";
							break;
						case "4":
							duration = "六个月";
							break;
						default:
							break;
						}
					}
					LogUtils.D(TAG + "-im", "   duration  " + duration);
					if (data.getOrigininfo() != null) {
						// The origin field is looked up through RegionDaoUtil to get a city name
						// for the summary.
						cityname = RegionDaoUtil.getCityName(data.getOrigininfo());
					}
					LogUtils.D(TAG + "-im", "   cityname  " + cityname);
					// The friend id is set before the user lookup, and the message is built only
					// in the lookup callback, after that user has been fetched.
					RongCloudEvent.setFriendId(data.getUserid());
					IMDaoUtil.getIMUser2RunHttp(data.getUserid(), new IMDaoUtil.IMCallback() {

						@Override
						public void callback() {
							LogUtils.D(TAG + "-im", "   chatByGoodsEx  " );
							NsbMessageInfo messageInfo = new NsbMessageInfo(data.getId().intValue(),
									data.getName(), data.getHeadimg(),
									String.valueOf(data.getLowprice()),
									String.valueOf(data.getTopprice()),
									data.getRemark(), data.getBuyunitcode(),
									data.getBuynum(), cityname, otype,
									duration);
							// 将商品信息写入首选项
							PreferencesUtils.putString(getmContext(), "P_IM_Msg_Key",
									JsonUtil.objectToJson(messageInfo));
							// The chat opens only after the summary is in preferences under
							// P_IM_Msg_Key, with the row's user id as the target and its name as
							// the title.
							RongIM.getInstance().startPrivateChat(getmContext(),
									String.valueOf(data.getUserid()), data.getName());
						}
					});
				}
			}
		});

	}

	@Override
	protected void loadData() {
		if(getArguments() != null){
			// A missing bundle or missing code leaves the filter null, so both the goods query and
			// the ad cell fall back to no category.
			mFirstClassTypecode = getArguments().getString("code");
		}
		
		// Same reset as pull-down: the first load always begins at page 1 on an empty list.
		mCurIndex = 1;
        mGoodsList.clear();
		LogUtils.I(TAG, "loadData call getGoodsList");
		getGoodsList(mFirstClassTypecode);
		loadADInfo();
	}

	@Override
	public void requestServer() {
		
	}


	/****************************************************************************************
	 * 获取采购列表方法
	 */
	private void getGoodsList(String typecode){
		
		GoodsBuyInfoQueryReq req = new GoodsBuyInfoQueryReq();
		if(typecode != null) {
			req.setCategoryCode(typecode); //一级类型
		}
		LogUtils.I(TAG, "getGoodsList, typecode = " + typecode
                + ", mCurIndex = " + mCurIndex);
		// The page is read and then incremented: with mCurIndex at 1 the request asks for page 1
		// and leaves the counter at 2, at 15 rows per page.
		req.setPage(mCurIndex++);
		req.setRows(15);
		
		HttpUtil.post(req, new HttpBaseCallback<GoodsBuyInfoQueryResp>(){

			@Override
			public void onFinished() {
	            mListView.onRefreshComplete();
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Steps the counter back so the failed page is asked for again next time, never
				// going below 1.
				mCurIndex = mCurIndex > 1 ? (mCurIndex - 1) : mCurIndex;
			}
			@Override
			public void onSuccess(GoodsBuyInfoQueryResp result) {
				if(HttpErrorUtil.processHttpError(getmContext(), result)){
                    // 成功获取数据。
                    // 下拉刷新， 清空数据
                    if(result.getData() != null && result.getData().size() > 0) {
                        // A counter of 2 means page 1 was just loaded, so old rows are dropped
                        // before appending; this covers a refresh whose clearing ran before
                        // earlier rows were added back.
                        if(mCurIndex == 2 && mGoodsList != null) {
                            mGoodsList.clear();
                        }
						addDataToGoodList(result.getData());
						mGoodsAdapter.setData(mGoodsList);
					}
					// 上拉请求， 服务器未返回数据
					else {
						// An empty page means the end of the data, so the counter returns to that
						// page and a later pull-up asks for it again; for example, an empty page 3
						// leaves mCurIndex at 3.
						mCurIndex = mCurIndex > 1 ? (mCurIndex - 1) : mCurIndex;
					}
				} else {
					mCurIndex = mCurIndex > 1 ? (mCurIndex - 1) : mCurIndex;
				}
                // Refresh is also completed in onFinished; calling it here stops the spinner as
                // soon as the success path is handled.
                mListView.onRefreshComplete();
			}
		});
	}
	
	/*****************************************************************************
	 * 往列表中添加数据
	 */
	protected void addDataToGoodList(List<GoodsBuyData> datas){
		// Null or empty pages add nothing; otherwise rows are appended in server order after the
		// pages already shown.
		if(datas == null || datas.isEmpty()) {
            return;
        }

		for (GoodsBuyData data : datas){
			mGoodsList.add(data);
		}
	}
	
	/*****************************************************************************
	 * 				广告处理
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private List<ADInfoGetItem> mADData;
	
	/**
	 * Banner clicks index into mADData, the same list handed to the banner, so positions match;
	 * each item's content type and content go to processCMS.
	 */
	private OnItemClickListener adItemClickListener = new OnItemClickListener(){

		@Override
		public void onItemClick(int position) {
			if(mADData == null || mADData.size() <= 0) return;
			ADInfoGetItem item = mADData.get(position);
			if(item != null){
				MsgProcessUtil.processCMS(getmContext(), item.getAd_contentType(), item.getAd_content());
			}
		}
	};
	
	private void loadADInfo(){
		
		CellInfoGetReq adReq = new CellInfoGetReq();
		if(mFirstClassTypecode == null){
			// The ad cell code is the category code, or all when there is none, joined to the
			// shared index-site suffix from Constants.
			adReq.setCellCode("all" + Constants.AD_SiteCode_Xiao_Index);
		}else{
			adReq.setCellCode(mFirstClassTypecode + Constants.AD_SiteCode_Xiao_Index);
		}
		
		HttpUtil.post(adReq, new HttpBaseCallback<CellInfoGetResp>(){

			@Override
			public void onFinished() {

			}
			@Override
			public void onSuccess(CellInfoGetResp result) {
				if(HttpErrorUtil.processHttpError(getmContext(), result)){
					
					// Kept in a field so adItemClickListener can look up the clicked item after
					// the banner is built.
					mADData = result.getData();
					
					// The banner is rebuilt on every successful load with network image holders,
					// two indicator drawables, the shared click listener and looping on.
					mADBanner.setPages(new CBViewHolderCreator<NetWorkImageHolder>() {
						@Override
						public NetWorkImageHolder createHolder() {
							return NetWorkImageHolder.newInstance();
						}
					}, mADData)
					//设置指示器
					.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
					// 设置点击事件监听器
					.setOnItemClickListener(adItemClickListener)
					//设置循环播放
					.setCanLoop(true);
				}
			}
		});
	}
}
