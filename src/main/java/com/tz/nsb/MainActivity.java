/*
 * Hosts the app's main screen: a four-tab bottom bar that swaps a new fragment into one content
 * container on each tap, a seven-item floating action menu attached to a centre button, and a
 * paged guide overlay shown when the stored version name differs from the installed one. findView
 * builds the guide and the menu item views, regListener wires clicks to the views findView
 * created, and loadData fetches the tab icons, shows the market fragment and dispatches any deep
 * link in the launching intent. Tab icon URLs from the server are kept in eight fields and reused
 * on every tab click, with bundled drawables as the fallback. Results from the city picker,
 * camera, gallery, crop and scanner come back through onActivityResult, keyed by request code.
 */
package com.tz.nsb;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.library.zxing.android.CaptureActivity;
import com.app.xutils.common.Callback;
import com.app.xutils.common.Callback.CancelledException;
import com.app.xutils.http.RequestParams;
import com.app.xutils.x;
import com.tz.nsb.adapter.ViewPagerAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.config.CacheConstants;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.MenuLogoQueryReq;
import com.tz.nsb.http.req.im.GetCustomerServiceReq;
import com.tz.nsb.http.req.im.IMStartTalkReq;
import com.tz.nsb.http.resp.BaseResponse;
import com.tz.nsb.http.resp.base.MenuLogoQueryResp;
import com.tz.nsb.http.resp.im.GetCustomerServiceResp;
import com.tz.nsb.http.resp.im.IMGetFriendListResp;
import com.tz.nsb.http.resp.im.IMStartTalkResp;
import com.tz.nsb.http.resp.pos.PosTradeResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.ui.acct.AcctFragment;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.ui.cart.CartListFragment;
import com.tz.nsb.ui.goods.CallDeleverActivity;
import com.tz.nsb.ui.goods.QueryGoodsLogisticsActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.LocalFragment;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.market.MarketFragment;
import com.tz.nsb.ui.market.SupplyMarketing;
import com.tz.nsb.ui.pos.TransactionInquireActivity;
import com.tz.nsb.ui.user.ApplyBusinessActivity;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.DESMD5Utils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.DialogManager;
import com.tz.nsb.view.FloatingActionMenu;
import com.tz.nsb.view.SubActionButton;
import com.tz.nsb.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the four bottom tabs; the centre button, the menu backdrop and
 * the menu items use the separate listener fields declared below.
 */
public class MainActivity extends BaseFragmentActivity  implements OnClickListener{
	private final static String TAG = "MainActivity";
    private View mMarketParent;
    private View mLocalParent;
    private View mIMParent;
    private View mAcctParent;
    private ImageView mBtnBGView;
    
    private ImageView iv_market;
    private ImageView iv_local;
    private ImageView iv_im;
    private ImageView iv_acct;
    /**
     * URLs used when a tab is drawn unselected in onClick; updateMenuImage fills them from the
     * icon names ending in _back, and a null value means the bundled drawable is used instead.
     */
    private String mIconPathHome = null;
    private String mIconPathLife = null;
    private String mIconPathIM = null;
    private String mIconPathAcct = null;
    
    /**
     * URLs used when a tab is drawn selected; updateMenuImage fills them from the icon names
     * without the _back suffix.
     */
    private String mIconPathHomeBack = null;
    private String mIconPathLifeBack = null;
    private String mIconPathIMBack = null;
    private String mIconPathAcctBack = null;
    
    private TextView tv_market;
    private TextView tv_local;
    private TextView tv_im;
    private TextView tv_acct;
    
    /**
     * City name and code returned by the city picker under request code 256, exposed through
     * getCityName and getCityCode.
     */
    private String mCityName;
    private String cityCode;
    private View mXing;
    private TitleBarView title;
    @Override
    protected int loadLayout() {
        return R.layout.activity_main;
    }

    /**
     * SharedPreferences file holding the last version name for which the guide overlay was shown.
     */
    String PREFS_NAME ="com.tz.nsb.setting";
    
    private View radioGroup; 
    //新手引导
    private View startflipview;
    private ViewPagerAdapter vpAdapter;
    private ViewPager mViewPager;
    private Button mBtnGo;

    @Override
    protected void findView() {
        radioGroup = $(R.id.mian_tab_buts);
        
        mMarketParent=$(R.id.market);
        mLocalParent=$(R.id.local);
        mIMParent=$(R.id.im);
        mAcctParent=$(R.id.acct);
        mXing=$(R.id.xing);
        
        iv_market =$(R.id.iv_market);
        iv_local =$(R.id.iv_local);
        iv_im =$(R.id.iv_im);
        iv_acct =$(R.id.iv_acct);
        
        tv_market =$(R.id.tv_market);
        tv_local =$(R.id.tv_local);
        tv_im =$(R.id.tv_im);
        tv_acct =$(R.id.tv_acct);
        
        title = $(R.id.main_title);
        
        mBtnBGView=$(R.id.flybuttonbg);
        // The dimming backdrop behind the floating menu starts hidden; xingOnClickListener shows
        // it, and a tap on the backdrop or on a menu item hides it again.
        mBtnBGView.setVisibility(View.GONE);
        
        
        // The menu item views must exist before regListener walks mBtnViewList to attach
        // menuOnClickListener.
        initFloatintMenu();
        
        initViews();
    }
    
    /**
     * Builds the five-page guide only when isfristload reports a new version; otherwise the
     * overlay is hidden and the pager stays without an adapter.
     */
    private void initViews(){
    		startflipview = $(R.id.start_flip);
    		mViewPager = $(R.id.vp_guide);
    		mBtnGo = $(R.id.btn_go);
    		//判断第一次启动
    		if(!isfristload()){
    			startflipview.setVisibility(View.GONE);
    		}else{
    		//设置监听事件
    		mBtnGo.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				startflipview.setVisibility(View.GONE);
    			}
    		});
    		
		   			// The five pages share one layout and differ only in the drawable set on
		   			// tv_pic, which the page transformer looks up again to scale.
		   			View view1 = View.inflate(this, R.layout.guide_view, null);
		   	 		View view2 = View.inflate(this, R.layout.guide_view, null);
		   	 		View view3 = View.inflate(this, R.layout.guide_view, null);
		   	 		View view4 = View.inflate(this, R.layout.guide_view, null);
		   	 		View view5 = View.inflate(this, R.layout.guide_view, null);
		   	 		
		   	 		ImageView imageView1 = (ImageView) view1.findViewById(R.id.tv_pic);
		   	 		imageView1.setImageResource(R.drawable.guide1);
		   	 		ImageView imageView2 = (ImageView) view2.findViewById(R.id.tv_pic);
		   	 		imageView2.setImageResource(R.drawable.guide2);
		   	 		ImageView imageView3 = (ImageView) view3.findViewById(R.id.tv_pic);
		   	 		imageView3.setImageResource(R.drawable.guide3);
		   	 		ImageView imageView4 = (ImageView) view4.findViewById(R.id.tv_pic);
		   	 		imageView4.setImageResource(R.drawable.guide4);
		   	 		ImageView imageView5 = (ImageView) view5.findViewById(R.id.tv_pic);
		   	 		imageView5.setImageResource(R.drawable.guide5);
		   	 		ArrayList<View> views = new ArrayList<View>();
		   	 		views.add(view1);
		   	 		views.add(view2);
		   	 		views.add(view3);
		   	 		views.add(view4);
		   	 		views.add(view5);
		   	 		final int count = views.size();
		   	 		// Tapping a page selects it, so a neighbour that shows at the edge because of
		   	 		// the negative page margin can be brought to the front with one tap.
		   	 		for(int i=0; i<count; ++i){
		   	 			final int index = i;
		   	 			views.get(i).setOnClickListener(new OnClickListener() {
		   				
		   	 			@Override
		   	 			public void onClick(View v)
		   	 				{
		   	 					mViewPager.setCurrentItem(index);
		   	 				}
		   	 			});
		   	 		}
		   	 		//加入适配器中
		   	 		vpAdapter = new ViewPagerAdapter(views);
		   	 		// Keeping all five pages attached lets the transformer scale every page,
		   	 		// including pages two or more positions away.
		   	 		mViewPager.setOffscreenPageLimit(views.size());
		   	 	// A negative margin pulls neighbouring pages in so they overlap the current one;
		   	 	// at a density of 1.5, 55 dp gives -83 px.
		   	 	mViewPager.setPageMargin(-dip2px(55));
		   	 		mViewPager.setAdapter(vpAdapter);
		   	 		mViewPager.setOnPageChangeListener(new SimpleOnPageChangeListener()
		   	 		{
		   	 			@Override
		   	 			public void onPageSelected(int position)
		   	 			{
		   	 				//如果处于最后一页就显示go
		   	 				if (position + 1 == mViewPager.getAdapter().getCount())
		   	 				{
		   	 					// The visibility checks keep the fade from replaying when the
		   	 					// button is already in the right state, e.g. moving from page 2 to
		   	 					// page 3 of five leaves Go hidden without a new fade_out.
		   	 					if (mBtnGo.getVisibility() != View.VISIBLE)
		   	 					{
		   	 						mBtnGo.setVisibility(View.VISIBLE);
		   	 						mBtnGo.startAnimation(AnimationUtils.loadAnimation(
		   	 								MainActivity.this, android.R.anim.fade_in));
		   	 					}
		   	 				} else
		   	 				{
		   	 					if (mBtnGo.getVisibility() != View.GONE)
		   	 					{
		   	 						mBtnGo.setVisibility(View.GONE);
		   	 						mBtnGo.startAnimation(AnimationUtils.loadAnimation(
		   	 								MainActivity.this, android.R.anim.fade_out));
		   	 					}
		   	 				}
		   	 			}
		   	 		});
			   	 	mViewPager.setPageTransformer(false, new PageTransformer()
			   	 		{
			   	 			private static final float MIN_SCALE = 0.85f;
			   	 			private static final float MIN_TXT_SCALE = 0.0f;
			   	 			private static final float MIN_TXT_ALPHA = 0.0f;

			   	 			@SuppressLint("NewApi") @Override
			   	 			public void transformPage(View view, float position)
			   	 			{
			   	 				View mGuideImage = view.findViewById(R.id.tv_pic);
			   	 
			   	 				// Pages with a position above 1 keep whatever scale they last had,
			   	 				// and pages to the left never shrink below MIN_SCALE; position 0.1
			   	 				// gives max(0.85, 0.9) = 0.9, while 0.5 or -2 gives 0.85.
			   	 				if (position <= 1) {
			   	 		            // Modify the default slide transition to
			   	 		            // shrink the page as well
			   	 		            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			   	 		            float tScaleFactor = Math.max(MIN_TXT_SCALE, 1 - Math.abs(position));
		   	 		                mGuideImage.setScaleX(scaleFactor);
			   	 		            mGuideImage.setScaleY(scaleFactor);
			   	 		        }
			   	 			}
			   	 		});
    		}
    }
    //是否第一次启动
    private boolean isfristload(){
    	// Returns true when the version stored under "version" differs from the running one,
    	// writing the new name first, so the guide reappears after every version change and not
    	// only on install; for example, stored 2.1 with running 2.2 stores 2.2 and returns true,
    	// and the next launch returns false. With nothing stored, the default 1.0.0 is compared,
    	// so a running version of 1.0.0 reads as already seen.
    	String version = AppUtil.getVersionName(getContext());
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	String versionset = settings.getString("version","1.0.0");
    	if (!versionset.equals(version)) {
    	      SharedPreferences.Editor editor = settings.edit();
    	      editor.putString("version", version);

    	      // Commit
    	      editor.commit();
    	    } else {
    	      return false;
    	    }
		return true;
    	
    }
	@Override
	protected void regListener() {
        // The four tab parents route to this activity's onClick; the guard skips the menu items
        // when mBtnViewList is null or empty.
        mXing.setOnClickListener(xingOnClickListener);
        mMarketParent.setOnClickListener(this);
        mLocalParent.setOnClickListener(this);
        mIMParent.setOnClickListener(this);
        mAcctParent.setOnClickListener(this);
        
        mBtnBGView.setOnClickListener(bgOnClickListener);
        if (mBtnViewList != null && !mBtnViewList.isEmpty()) {
			for (int i = 0; i < mBtnViewList.size(); i++) {
				mBtnViewList.get(i).setOnClickListener(menuOnClickListener);
			}
        }
	}
	@SuppressLint("NewApi") 
	@Override
	protected void loadData() {
		// Icons are requested before the market fragment is committed; the response callbacks
		// redraw the tab icons whenever they arrive.
		getButtonImageData();
        // 主页
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MarketFragment marketFragment = new MarketFragment();
        // Market is the initial tab, which matches the selected market icon that updateMenuImage
        // draws.
        ft.replace(R.id.main_content_layout, marketFragment, "market");
        ft.commit();
        
     // 初始化IM
        if (UserUtil.isLoginNotIntent(getContext())) {
		          ImUtil.getInstall().regUser(getContext(),getApplicationInfo().packageName,null,true);
		      }
        //提示用户修改密码
        if(UserUtil.isEditPassword(getContext())){
        	DialogManager.getInstall().dialogEditPW(getContext());
        }
        
        Intent mintent = getIntent();
        
        String scheme = mintent.getScheme();
        Uri uri = mintent.getData();
        
        LogUtils.I("NSB02", "scheme : "+scheme);
        LogUtils.I("NSB02", "uri : "+uri);
        
        // Deep links carry the id or code after a fixed prefix: the shop and good prefixes are 11
        // characters long and the invite prefix is 13, so a shop link ending in ?42 yields 42. Ids
        // of zero or less are ignored, and a non-numeric id such as abc reaches the
        // NumberFormatException handler, which only logs it.
        if (uri != null  && uri.toString() !=null ) {
        	String pro = uri.toString();
        	try {
        	if (pro.startsWith("nsb://shop?")) {
				String id = pro.substring(11, pro.length());
				if (id != null && Integer.parseInt(id) > 0) {
					ShopDetailActivity.startActivity(getContext(), Integer.parseInt(id), false);
				}
			}else if (pro.startsWith("nsb://good?")) {
				String id = pro.substring(11, pro.length());
				LogUtils.I("NSB02", "id : "+id);
				if (id != null && Integer.parseInt(id) > 0) {
					GoodDetailActivity.startActivity(getContext(), Integer.parseInt(id), false);
				}
			} else if (pro.startsWith("nsb://invite?")) {
				String code = pro.substring(13, pro.length());
				LogUtils.I("NSB02", "code : "+code);
				if (code != null && !code.isEmpty()) {
					// The invite code is applied only when isNeedLoginFrist reports a usable
					// login.
					if (UserUtils.isNeedLoginFrist(getContext())) {
						ImUtil.getInstall().AddFriendByShareCode(getContext(), code);
					}
				}
			}
        	} catch (NumberFormatException e) {
        		LogUtils.I("NSB02", "invalid id : "+pro);
        	}
		}
	}
    
    /**
     * Requests the bottom-menu icons (platform kind 1, module 2) through the cached post; both the
     * cached copy and the fresh response feed updateMenuImage, and an error redraws the tabs from
     * the current fields.
     */
    private void getButtonImageData(){
    	MenuLogoQueryReq req = new MenuLogoQueryReq();
    	req.setPlatformkind("1");
    	req.setModule("2");
    	HttpUtil.postToCache(0, req, 
    			new HttpCacheCallback<MenuLogoQueryResp>(){

						@Override
						public boolean onCache(MenuLogoQueryResp result) {
							// The cached copy is applied, and true returned, only when it passes
							// the error check, holds icons and
							// CacheConstants.Index_AD_Cache_Update is false; otherwise false is
							// returned and only the network response changes the icons.
							boolean isSuccess = false;
							
							if (HttpErrorUtil.processHttpError(getContext(), result)) {
								if (result.getData() != null && !result.getData().isEmpty()) {
									if (!CacheConstants.Index_AD_Cache_Update) {
										isSuccess = true;
										updateMenuImage(result.getData());
									}
								}
							}
							return isSuccess;
						}

						@Override
						public void onSuccess(MenuLogoQueryResp result) {
							if (HttpErrorUtil.processHttpError(getContext(), result)) {
								if (result.getData() != null && !result.getData().isEmpty()) {
									updateMenuImage(result.getData());
								}
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							
							// Passing null draws with whatever URLs the fields already hold, which
							// are null after a first failure and so give the bundled drawables.
							updateMenuImage(null);
						}

						@Override
						public void onFinished() {}

				});
    }
    
    /**
     * Unknown icon names are ignored, and a name absent from the list leaves its field unchanged.
     * Both branches redraw the same way, with market selected and the other three tabs unselected;
     * they differ only in whether the fields were refreshed first.
     */
    private void updateMenuImage(List<MenuLogoQueryResp.MenuIcon> data){
    	//nsbapp_index_buttom_menu_index_back    首页
    	//nsbapp_index_buttom_menu_gong_back  工
    	//nsbapp_index_buttom_menu_gouwuche_back  购物车
    	//nsbapp_index_buttom_menu_mine_back 我的
		if (data != null && !data.isEmpty()) {
			for (MenuLogoQueryResp.MenuIcon icon : data) {
				if (icon.getName().equals("nsbapp_index_buttom_menu_index_back")) {
					mIconPathHome = icon.getUrl();
				} else if (icon.getName().equals("nsbapp_index_buttom_menu_gong_back")) {
					mIconPathLife = icon.getUrl();
				} else if (icon.getName().equals("nsbapp_index_buttom_menu_gouwuche_back")) {
					 mIconPathIM = icon.getUrl();
				} else if (icon.getName().equals("nsbapp_index_buttom_menu_mine_back")) {
					 mIconPathAcct = icon.getUrl();
				}else if (icon.getName().equals("nsbapp_index_buttom_menu_index")) {
					mIconPathHomeBack = icon.getUrl();
				} else if (icon.getName().equals("nsbapp_index_buttom_menu_gong")) {
					mIconPathLifeBack = icon.getUrl();
				} else if (icon.getName().equals("nsbapp_index_buttom_menu_gouwuche")) {
					 mIconPathIMBack = icon.getUrl();
				} else if (icon.getName().equals("nsbapp_index_buttom_menu_mine")) {
					 mIconPathAcctBack = icon.getUrl();
				}
			}
			SetMenuIcon(iv_market,mIconPathHomeBack,R.drawable.skin_tab_icon_setup_selected);
			SetMenuIcon(iv_local,mIconPathLife,R.drawable.gong);
			SetMenuIcon(iv_im,mIconPathIM,R.drawable.icon_pop_shopcart);
			SetMenuIcon(iv_acct,mIconPathAcct,R.drawable.skin_tab_icon_contact_normal);
		}else {
			SetMenuIcon(iv_market,mIconPathHomeBack,R.drawable.skin_tab_icon_setup_selected);
			SetMenuIcon(iv_local,mIconPathLife,R.drawable.gong);
			SetMenuIcon(iv_im,mIconPathIM,R.drawable.icon_pop_shopcart);
			SetMenuIcon(iv_acct,mIconPathAcct,R.drawable.skin_tab_icon_contact_normal);
		}
    }
    //设置按钮图片
	private void SetMenuIcon(final ImageView view,String path,final int id) {
		LogUtils.I("NSB02", "RadioButton path = "+path);
		// A null path sets the bundled drawable at once; otherwise xUtils loads the URL
		// asynchronously and the bundled drawable is used only when loading fails, so the previous
		// image stays visible until the load ends.
		if (path == null) {
			view.setImageResource(id);
		}else {
			x.image().loadDrawable(path, null, new com.app.xutils.common.Callback.CommonCallback<Drawable>() {

				@Override
				public void onSuccess(Drawable result) {
					
					// The cast requires the loader to return a BitmapDrawable.
					view.setImageBitmap((((BitmapDrawable)result).getBitmap()));
					LogUtils.I("NSB02", "drawable success width = "+result.getIntrinsicWidth());
					LogUtils.I("NSB02", "drawable success width = "+result.getIntrinsicWidth());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.I("NSB02", "image load error");
					view.setImageResource(id);
				}

				@Override
				public void onCancelled(CancelledException cex) {
					// A cancelled load leaves the view showing its previous image.
					LogUtils.I("NSB02", "image load onCancelled");
				}

				@Override
				public void onFinished() {
					LogUtils.I("NSB02", "image load onFinished");
					
				}
			});
		}
	}


    /**
     * Passed to showFragmentById by the share-success receiver.
     */
    private int curindex;
 
	
	@Override
	public void requestServer() {
		 // Registers a receiver for the share-success broadcast that calls showFragmentById with
		 // curindex; onDestroy unregisters it, so this method must have run before the activity is
		 // destroyed.
		 broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					showFragmentById(curindex);
				}
	        };
	        registerReceiver(broadcastReceiver, new IntentFilter("com.tz.nsb.wxapi.sharesuccess"));
	}
	private BroadcastReceiver broadcastReceiver;
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is notified on every resume, paired with the matching notification in onPause.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
    private void showFragmentById(int checkedId) {
    }
    
    
    
    /**
     * Opens the floating menu and shows the backdrop that catches the closing tap.
     */
    private OnClickListener xingOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mBtnBGView.setVisibility(View.VISIBLE);
			if(mFloatingMenu != null){
				mFloatingMenu.toggle(true);
			}
				
		}
	};
	
	private OnClickListener bgOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Taps during the menu animation are ignored, so a menu that is opening is not
			// reversed midway and the backdrop stays in step with it.
			if (!mFloatingMenu.isAnimating()) {
				if(mFloatingMenu != null){
					mFloatingMenu.toggle(true);
				}
				mBtnBGView.setVisibility(View.GONE);
			}
		}
	};
	
	
	private OnClickListener menuOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Items are told apart by their label text: getStringIndexByList maps it back to a
			// position in textid, which matches the position in drawableid and the cases below, so
			// all three must keep the same order.
			if (v.findViewById(R.id.menu_name) != null) {
				TextView tv = ((TextView)v.findViewById(R.id.menu_name));
				int index = getStringIndexByList(textid, tv.getText());
				switch (index) {
				case 0:// 物流查询
					getContext().startActivity(new Intent(MainActivity.this.getContext(), QueryGoodsLogisticsActivity.class));
					break;
				case 1://交快递
					// A missing network returns before the menu-closing step at the end, so the
					// menu stays open behind the toast.
					if(!AppUtil.isNetworkAvailable(MainActivity.this)){
						ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
						return;
					}
					else {
						startActivity(new Intent(MainActivity.this.getContext(), CallDeleverActivity.class));
					}
					break;
				case 2://申请商家
					// Applying as a merchant needs a login; a user who is already a merchant only
					// gets a toast.
					if (UserUtils.isNeedLoginFrist(getContext())) {
						if (UserUtils.isUserForShoper()) {
							ToastUtils.show(getContext(), "您已经是商户啦！");
						} else {
							startActivity(new Intent(MainActivity.this.getContext(), ApplyBusinessActivity.class));
						}
					}
					
					break;
				case 3:
						if (UserUtils.isNeedLoginFrist(MainActivity.this.getContext())) {
							startActivity(new Intent(MainActivity.this.getContext(), OrderPageActivity.class));
						}
					break;
				case 4:
					WebHtmlActivity.startActivity(MainActivity.this.getContext(), "http://m01.shop.example/A&Q/h/index.html", "帮助中心",false);
					break;
				case 5:
					if(!AppUtil.isNetworkAvailable(MainActivity.this)){
						ToastUtils.show(getContext(), "网络未连接，请检查网络设置，再重试");
						return;
					}
					else {
						// 客服中心 -> 呼叫客服，直接跳转到客户服务窗口
						if (UserUtils.isNeedLoginFrist(MainActivity.this.getContext())) {
							// The loading dialog opened here is dismissed by CommunicatServer on
							// failure, or by TalkWithSevice when its request finishes.
							getLoadingDialog().show();
							CommunicatServer();
						}
					}
					break;
				case 6:
					if(!AppUtil.isNetworkAvailable(MainActivity.this)){
						ToastUtils.show(getContext(), "网络未连接，请检查网络设置，再重试");
						return;
					}else{
						if (UserUtils.isNeedLoginFrist(MainActivity.this.getContext())) {
							// The transaction screen opens only after the server answers with code
							// 0 in checkUserForShoper.
							checkUserForShoper();
						}
					}
					break;
				default:
					break;
				}
				
				
				// The menu closes after every action that did not return early, unless it is still
				// animating.
				if(!mFloatingMenu.isAnimating()){
					if(mFloatingMenu != null){
						mFloatingMenu.toggle(true);
					}
					mBtnBGView.setVisibility(View.GONE);
				}
			}
				
		}
	};
    
    /**
     * Icons for the seven floating-menu items, index-aligned with textid.
     */
    private int[] drawableid = {
    		R.drawable.icon_ems,
    		R.drawable.icon_express_delivery,
    		R.drawable.icon_btn_join,
    		R.drawable.icon_btn_mylist,
    		R.drawable.icon_btn_price,
    		R.drawable.icon_lianxi,
    		R.drawable.pos
    };
    
    /**
     * Label string resources for the same seven items; the labels double as the lookup key in
     * menuOnClickListener, so no two items may share a label.
     */
    private int[] textid = {
    		R.string.wuliuchaxun,
    		R.string.jiaokuaidi,
    		R.string.joinus,
    		R.string.mylist,
    		R.string.help,
    		R.string.callserver,
    		R.string.possearch
    };
    
    /**
     * Holds the icon and label of one menu item while it is filled in; the holder is not kept
     * afterwards.
     */
    class ViewHolder{
    	public ImageView iv;
    	public TextView tv;
    }
    
    /**
     * Menu item views in textid order; built by initFloatintMenu and walked by regListener.
     */
    private List<View> mBtnViewList;
    private FloatingActionMenu mFloatingMenu;
    
    /**
     * Inflates one float_menu view per drawableid entry, sets its icon and label, and adds items 0
     * to 6 to a FloatingActionMenu attached to the centre button; the builder calls need at least
     * seven entries, and an eighth array entry would be inflated but not shown.
     */
    private void initFloatintMenu(){
    	mBtnViewList = new ArrayList<View>();
    	
    	for (int i = 0; i < drawableid.length; i++) {
    		ViewHolder holder = new ViewHolder();
    		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View view = layoutInflater.inflate(R.layout.float_menu, null);
    		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        	holder.iv = (ImageView)view.findViewById(R.id.menu_img);
        	holder.iv.setImageResource(drawableid[i]);
        	holder.tv = (TextView)view.findViewById(R.id.menu_name);
        	holder.tv.setText(textid[i]);
			mBtnViewList.add(view);
			
		}
    	
        new SubActionButton.Builder(getContext());
        mFloatingMenu = new FloatingActionMenu.Builder(getContext())
        		.addSubActionView(mBtnViewList.get(0))
        		.addSubActionView(mBtnViewList.get(1))
        		.addSubActionView(mBtnViewList.get(2))
        		.addSubActionView(mBtnViewList.get(3))
        		.addSubActionView(mBtnViewList.get(4))
        		.addSubActionView(mBtnViewList.get(5))
        		.addSubActionView(mBtnViewList.get(6))
                .attachTo(mXing)
                .build();
        
    }
    
    
	/**
	 * Requests page 1 of the POS trades, 15 per page, for the stored user, with a DES-encoded user
	 * name and a sign computed over the same five fields, so the signing map and the body
	 * parameters must hold identical keys and values. Without a stored user or user name, nothing
	 * is sent and no message appears. Code 0 opens TransactionInquireActivity, any other code
	 * shows the server's message text, and a response without a msg block is silent.
	 */
	private void checkUserForShoper() {
		LoginResp userInfo = UserDaoUtil.getUser();
		if (userInfo != null) {
			LogUtils.I("TAG", "userInfo"+userInfo);
			String loginName= userInfo.getUserName();
			if (loginName!=null && !loginName.isEmpty()) {
				int currentPage=1;	
				
				HashMap<String, String> map=new HashMap<String, String>();
					map.put("pos.userName", DESMD5Utils.doDESEncode(loginName, "YOUR_DES_KEY"));
					map.put("data.tradeType", "2");
					map.put("pos.transType", "4");
					map.put("pageNum", String.valueOf(currentPage));
					map.put("numPerPage", PAGES);
					sign=DESMD5Utils.dsigndispost(map);
				
				RequestParams params = new RequestParams("https://www.shop.example/appuser/listAll_TradeMoney.action");
				params.addBodyParameter("pos.userName", DESMD5Utils.doDESEncode(loginName, "YOUR_DES_KEY"));
				params.addBodyParameter("pageNum", String.valueOf(currentPage));
				params.addBodyParameter("data.tradeType", "2");
				params.addBodyParameter("pos.transType", "4");
				params.addBodyParameter("numPerPage", PAGES);
				params.addBodyParameter("sign", sign);
				x.http().post(params,	new Callback.CommonCallback<PosTradeResp>() {
					@Override
					public void onSuccess(PosTradeResp result) {

						if (result != null) {
							result.getData();
							BaseResponse.MsgResponse msgResponse = result.getMsg();
							if (null != msgResponse) {
								String retCode = msgResponse.getCode();
								if ("0".equals(retCode)) {
									startActivity(new Intent(MainActivity.this.getContext(), TransactionInquireActivity.class));
								}else {
									ToastUtils.show(getContext(), msgResponse.getText());
								}
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ToastUtils.show(getContext(), "网络异常，请检查网络或稍后再试");
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
				
			}
		}
	}
	/**
	 * Re-enables the previously chosen view when a different one is chosen and disables the new
	 * one, so at most one view tracked through currentButton is disabled at a time.
	 */
	private void setButton(View v) {
        if (currentButton != null && currentButton.getId() != v.getId()) {
            currentButton.setEnabled(true);
        }
        v.setEnabled(false);
        currentButton = v;
    }
    /**
     * Last view disabled by setButton; null until its first call.
     */
    private View currentButton;
	@Override
	public void onClick(View v) {
		// All four tabs are first reset to their unselected icons and dark text, then the clicked
		// tab is redrawn selected, so only one tab stays highlighted; each branch commits a new
		// fragment instance rather than reusing one.
		SetMenuIcon(iv_market,mIconPathHome,R.drawable.skin_tab_icon_setup_normal);
		SetMenuIcon(iv_local,mIconPathLife,R.drawable.gong);
		SetMenuIcon(iv_im,mIconPathIM,R.drawable.icon_pop_shopcart);
		SetMenuIcon(iv_acct,mIconPathAcct,R.drawable.skin_tab_icon_contact_normal);
		tv_market.setTextColor(getResources().getColor(R.color.color_dark_search_word));
		tv_im.setTextColor(getResources().getColor(R.color.color_dark_search_word));
		tv_local.setTextColor(getResources().getColor(R.color.color_dark_search_word));
		tv_acct.setTextColor(getResources().getColor(R.color.color_dark_search_word));
		switch (v.getId()) {
		case R.id.market:
			 FragmentManager fm = getSupportFragmentManager();
 		     FragmentTransaction ft = fm.beginTransaction();
 		     MarketFragment marketFragment = new MarketFragment();
 		     ft.replace(R.id.main_content_layout, marketFragment, "market");
 		     ft.commit();
 		    SetMenuIcon(iv_market,mIconPathHomeBack,R.drawable.skin_tab_icon_setup_selected);
 		    tv_market.setTextColor(getResources().getColor(R.color.color_text_bottom_checked));
			break;
		case R.id.local:
			 FragmentManager fm2 = getSupportFragmentManager();
		     FragmentTransaction ft2 = fm2.beginTransaction();
		     SupplyMarketing market = new SupplyMarketing();
		     ft2.replace(R.id.main_content_layout, market, "local");
		     ft2.commit();
		    SetMenuIcon(iv_local,mIconPathLifeBack,R.drawable.gong_hover);
		    tv_local.setTextColor(getResources().getColor(R.color.color_text_bottom_checked));
			break;
		case R.id.im:
			// The cart fragment is shown only for a logged-in user, but the cart tab is
			// highlighted either way; the fragment is added under the tag market.
			if(UserUtil.isLogin(getContext())){
				ImUtil.getInstall().regUser(getContext(),getApplicationInfo().packageName,null,true);
				  FragmentManager fm3 = getSupportFragmentManager();
		 		  FragmentTransaction ft3 = fm3.beginTransaction();
		 		  CartListFragment cartFragment = new CartListFragment();
			      ft3.replace(R.id.main_content_layout, cartFragment, "market");
			      ft3.commit();
				}
		    
			SetMenuIcon(iv_im,mIconPathIMBack,R.drawable.gongwuche_hover);
			tv_im.setTextColor(getResources().getColor(R.color.color_text_bottom_checked));
			break;
		case R.id.acct:
			// Only the account tab changes the title bar, hiding it while keeping its space in the
			// layout.
			title.setVisibility(View.INVISIBLE);
			FragmentManager fm4 = getSupportFragmentManager();
			 FragmentTransaction ft4 = fm4.beginTransaction();
			 AcctFragment acctFragment = new AcctFragment();
			 ft4.replace(R.id.main_content_layout, acctFragment, "acct");
			 ft4.commit();
			 SetMenuIcon(iv_acct,mIconPathAcctBack,R.drawable.skin_tab_icon_contact_selected);
			 tv_acct.setTextColor(getResources().getColor(R.color.color_text_bottom_checked));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns the first index whose string resource equals the given label, or -1 for a null or
	 * empty array or no match; the label of R.string.mylist gives 3.
	 */
	private int getStringIndexByList(int[] arrayid,CharSequence text){
		int index = -1;
		
		if (arrayid != null && arrayid.length > 0) {
			for (int i = 0; i < arrayid.length; i++) {
				CharSequence s = getResources().getText(arrayid[i]);
				if (s != null && s.equals(text)) {
					index = i;
					break;
				}
			}
		}
		
		return index;
	}
	
	/**
	 * Looks up the customer-service contacts and starts a chat with the first one; every path that
	 * does not reach TalkWithSevice dismisses the loading dialog itself, and onFinished stays
	 * empty so the dialog remains up through the chat request.
	 */
	protected void CommunicatServer(){
		HttpUtil.postByUser(new GetCustomerServiceReq(), 
				new HttpBaseCallback<GetCustomerServiceResp>(){

						@Override
						public void onSuccess(GetCustomerServiceResp result) {
							if (HttpErrorUtil.processHttpError(getContext(), result)) {
								if (result.getData() != null && !result.getData().isEmpty()) {
									TalkWithSevice(result.getData().get(0));
								} else {
									getLoadingDialog().dismiss();
								}
							} else {
								getLoadingDialog().dismiss();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							getLoadingDialog().dismiss();
						}

						@Override
						public void onFinished() {
							
						}
						
				});
	}

	//聊天请求
	protected void TalkWithSevice(final IMGetFriendListResp.FriendItem data){
		IMStartTalkReq talkReq = new IMStartTalkReq();
		// Starts a one-to-one talk (group 0) with the given contact and, on success, opens the IM
		// chat with a fixed greeting; onFinished dismisses the dialog whatever the outcome.
		talkReq.setFriendid(data.getId());
		talkReq.setGroupid(0);
		
		HttpUtil.postByUser(talkReq, new HttpBaseCallback<IMStartTalkResp>(){

			@Override
			public void onSuccess(IMStartTalkResp result) { 
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ImUtil.getInstall().chat(getContext(),getContext().getApplicationInfo().packageName, data.getId(), data.getNickname(), "优品汇【直供原产地农特产品，新鲜、健康、美味】 ，【一级渠道商价格供应海量工业品，时尚、精致、实惠】 ，优惠风暴，现在来袭，欢迎您的到来！", false);
				} else {
					getLoadingDialog().dismiss();
				}
			}

			@Override
			public void onFinished() {
				getLoadingDialog().dismiss();
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.I("NSB02", "+++++HttpBaseCallback:onError "+ex.toString());
				ToastUtils.show(getContext(), "网络异常，请检查网络或稍后再试");
			}
		});
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.I(TAG, "onActivityResult requestCode = "+requestCode);
		LogUtils.I(TAG, "onActivityResult resultCode = "+resultCode);
		LogUtils.I(TAG, "onActivityResult data = "+data);
		// Only RESULT_OK is handled, so a cancelled picker, camera or crop changes nothing.
		if (resultCode == RESULT_OK) {
			LogUtils.I(TAG, "onActivityResult requestCode = "+requestCode);
			switch (requestCode) {
			case 256:
				// The city picker returns both extras; they are kept for getCityName and
				// getCityCode and passed to the fragment tagged local, if one is attached.
				if (data != null && data.getCharSequenceExtra("city") != null) {
					mCityName = data.getStringExtra("city");
					cityCode = data.getStringExtra("citycode");
					LogUtils.I(TAG, "mCityName = "+mCityName);
					LogUtils.I(TAG, "cityCode = "+cityCode);
					LocalFragment local = (LocalFragment)getSupportFragmentManager().findFragmentByTag("local");
					if (local!=null ) {
						local.setCityName(mCityName,cityCode);
						LogUtils.I("TAG", "setCityName==");
					}
				}
				break;
				
			case 257:
				// The camera is expected to have written temp.jpg to external storage; that file
				// is cropped to 250 by 250, and the crop result comes back as 259.
				String fileNamePath = Environment.getExternalStorageDirectory()
						.getPath() + "/temp.jpg";
				cropImageUri(Uri.fromFile(new File(fileNamePath)), 250, 250, 259);
				break;
			case 258:
				 if(data!=null){
		                Uri uri = data.getData();
		                if(uri!=null){
		                    // A gallery pick is cropped the same way; a result without a URI is
		                    // only logged.
		                    cropImageUri(uri, 250, 250, 259);
		                }else {
		                LogUtils.D(TAG, "onActivityResult uri = null");
		                }
		            }
				break;
			case 259:
				// After cropping, the account fragment, if attached, reloads the user's head
				// image.
				AcctFragment acctFragment = (AcctFragment)getSupportFragmentManager().findFragmentByTag("acct");
				if (acctFragment != null) {
					acctFragment.resetUserHead();
				}
				break;
			case 266:
				if (data != null) {
					data.getStringExtra(CaptureActivity.Code_Content);
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void LoadMain(){
		
	}
	public void LoadLocal(){
		
	}
	
	public void RefreshMenu(){
		
	}
	
	/**
	 * Null until the city picker has returned a result.
	 */
	public String getCityName(){
		return mCityName;
	}
	public String getCityCode(){
		return cityCode;
	}
	
	/**
	 * Launches the system crop action with a 1:1 frame and asks it to write a JPEG to temp.jpg
	 * instead of returning the bitmap in the result; the caller's requestCode routes the result
	 * back into onActivityResult.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) 
	{
        String fileNamePath = Environment.getExternalStorageDirectory()
				.getPath() + "/temp.jpg";
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);// 输出图片大小
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileNamePath)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
    }
	
	/**
	 * Set by the first back press and cleared by the BACK_KEY_RESET message eight seconds later.
	 */
	private boolean isBackKeyPress = false;
	private static final int BACK_KEY_RESET = 100;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == BACK_KEY_RESET) {
				isBackKeyPress = false;
			}
		};
	};
	/**
	 * Page size sent as numPerPage in checkUserForShoper.
	 */
	private static final String PAGES = "15";
	/**
	 * Signature computed in checkUserForShoper and posted with the same request.
	 */
	private String sign;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The first back press only shows a toast and returns false without calling super, so the
		// activity stays open; a second press within 8 * 1000 = 8000 ms kills the process. Every
		// other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isBackKeyPress) {
			ToastUtils.show(getContext(), "再按一次返回键退出");
			isBackKeyPress = true;
			handler.sendEmptyMessageDelayed(BACK_KEY_RESET, 8*1000);
		} else {
			// only a second back press exits the app
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Converts dp to pixels by adding 0.5 before the int cast, which rounds positive values to the
	 * nearest pixel; 55 dp at a density of 1.5 gives 82.5 + 0.5 = 83.
	 */
	private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density; 
        return (int) (dpValue * scale + 0.5f); 
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in requestServer.
		unregisterReceiver(broadcastReceiver);
	}

}
