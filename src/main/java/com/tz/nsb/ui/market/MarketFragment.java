/*
 * Builds the market home screen: an auto-turning ad banner, a seven-entry menu grid, a container
 * of page content, an unread-message dot, and handling for scanned codes. loadData fills the
 * banner and menu. A pull-to-refresh sets two shared cache flags, empties the container and
 * reloads the menu, the banner and the page content, so the next cache callbacks wait for the
 * network. onResume starts the banner and recounts unread messages, and onPause stops the banner.
 * Menu position 3 launches the scanner, and its result returns through onActivityResult to
 * DealQRCode, which picks a request by the code's prefix.
 */
package com.tz.nsb.ui.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.app.ad.ConvenientBanner;
import com.app.ad.holder.CBViewHolderCreator;
import com.app.ad.listener.OnItemClickListener;
import com.app.library.zxing.android.CaptureActivity;
import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.MenuAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.bean.MenuInfo;
import com.tz.nsb.config.CacheConstants;
import com.tz.nsb.config.Constants;
import com.tz.nsb.http.NetworkImageHolderView;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorConstant;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.MenuLogoQueryReq;
import com.tz.nsb.http.req.cms.Cell2ContentQueryReq;
import com.tz.nsb.http.req.cms.CellInfoGetReq;
import com.tz.nsb.http.req.cms.QycgUrlGetReq;
import com.tz.nsb.http.req.im.IMAddFriendByShareCodeReq;
import com.tz.nsb.http.req.msg.QueryTypeReq;
import com.tz.nsb.http.req.order.ScanPaymentCodeReq;
import com.tz.nsb.http.req.orderplatform.AddNewCustomerReq;
import com.tz.nsb.http.req.orderplatform.EmployeeLoginRefreshReq;
import com.tz.nsb.http.req.shop.ShoperUseCouponReq;
import com.tz.nsb.http.resp.base.MenuLogoQueryResp;
import com.tz.nsb.http.resp.cms.Cell2ContentQueryResp;
import com.tz.nsb.http.resp.cms.CellInfoGetResp;
import com.tz.nsb.http.resp.cms.QycgUrlGetResp;
import com.tz.nsb.http.resp.im.IMAddFriendByShareCodeResp;
import com.tz.nsb.http.resp.msg.QueryTypeResp;
import com.tz.nsb.http.resp.order.ScanPaymentCodeResp;
import com.tz.nsb.http.resp.orderplatform.AddNewCustomerResp;
import com.tz.nsb.http.resp.orderplatform.EmployeeLoginRefreshResp;
import com.tz.nsb.http.resp.shop.ShoperUseCouponResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.push.MsgProcessUtil;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.local.LocalActivity;
import com.tz.nsb.ui.orderplatform.OrderPlatformActivity;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.ui.user.ApplyBusinessActivity;
import com.tz.nsb.utils.ApkVersionUpdateUtil;
import com.tz.nsb.utils.IndexPageUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are bound in findView, and every other method here uses them without null
 * checks.
 */
public class MarketFragment extends BaseFragment implements View.OnClickListener {
    private ConvenientBanner mADBanner;
    private GridView mMenuGridView;
    private ViewGroup mContainer;
    private ImageView mBtnMore;
    private ImageView mShowDot;
    private View mSearchView;
    private PullToRefreshScrollView mScrollview;
    private static final String TAG = "MarketFragment";
    private TitleBarPopWindows mPopupWindow;
    /**
     * Holds the ad list last given to the banner, replaced in loadADInfo from cache or network;
     * adItemClickListener indexes it by page position, so it must be the same list passed to
     * setPages.
     */
    private List<CellInfoGetResp.ADInfoGetItem> data;
    /**
     * Seven local drawables handed to MenuAdapter with the menu list, in the same order as the
     * entries built in updateMenuImage and the positions in the grid click switch.
     */
    private int[] imageids = {R.drawable.icon_work, R.drawable.icon_activity,
            R.drawable.icon_pay, R.drawable.icon_collection,
            R.drawable.icon_btn_cash, R.drawable.icon_vip,
            R.drawable.shenhuo};

    @Override
    protected int loadLayout() {
        return R.layout.fragment_market;
    }

    @Override
    protected void findView(View view) {
        mADBanner = $(R.id.local_ad);
        mMenuGridView = $(R.id.market_menu);
        mContainer = $(R.id.market_more);
        mBtnMore = $(R.id.btn_more);
        mShowDot = $(R.id.show_dot);
        mSearchView = $(R.id.rl_search);
        mScrollview = $(R.id.local_scrollView);
    }

    @Override
    protected void regListener() {
        //版本自动更新检查
        ApkVersionUpdateUtil.checkAppVersion(getmContext(), true);
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });

        // Both update flags are set first so that the next onCache in loadADInfo and requestServer
        // clears its flag and returns false instead of showing cached data; the container is
        // emptied before requestServer adds views to it again.
        mScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //设置刷新更新缓存
                CacheConstants.Index_CMS_Cache_Update = true;
                CacheConstants.Index_AD_Cache_Update = true;
                mContainer.removeAllViews();
                LoadMenuIcon();
                loadADInfo();
                requestServer();
            }
        });


        // Positions follow the entry order from updateMenuImage: 0 enterprise purchase, 1 hot
        // activity, 2 collection, 3 scan, 4 rural finance page, 5 featured page, 6 life; any other
        // position only logs.
        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://企业采购
                        startQycgModle();
                        break;
                    case 1://热门活动
                        getmContext().startActivity(new Intent(getmContext(), HotActionActivity.class));
                        break;
                    case 2://收款
                        // The branch runs only when isNeedLoginFrist returns true; a user who is
                        // not a shoper gets a toast and the merchant application screen, and a
                        // shoper gets the receivable screen.
                        if (UserUtils.isNeedLoginFrist(getmContext())) {
                            if (!UserUtils.isUserForShoper()) {
                                Toast.makeText(getActivity(), "请先开通商户", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(getmContext(), ApplyBusinessActivity.class));
                            } else {
                                HomeReceivableActivity.startActivity(getmContext());
                            }
                        }
                        break;
                    case 3://扫一扫
                        if (UserUtils.isNeedLoginFrist(getmContext())) {
                            Intent intent = new Intent(getmContext(), CaptureActivity.class);
                            // Request code 266 must match the check in onActivityResult, or the
                            // scanned text is never read.
                            startActivityForResult(intent, 266);
                        }
                        break;
                    case 4://农村金融服务
                        // Opens a fixed web page with the entry's name as its title and false as
                        // the last argument, the same way as position 5.
                        com.tz.nsb.ui.html.WebHtmlActivity.startActivity(getmContext(), "http://m01.shop.example/Farm-Web/html/weixin/index.html", "农村金融服务", false);
                        break;
                    case 5://精品推荐
                        com.tz.nsb.ui.html.WebHtmlActivity.startActivity(getmContext(), "http://m01.shop.example/active/h/composite/index.html", "精品推荐", false);
                        break;
                    case 6://生活

                        startActivity(new Intent(getmContext(), LocalActivity.class));
                        break;
                    default:
                        LogUtils.E(TAG, "no item onclick ");
                        break;
                }
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getmContext().startActivity(new Intent(getmContext(), SearchActivity.class));
            }
        });
    }

    /**
     * Requires login; the page opens when the server marks the user as allowed and returns a
     * non-empty address, an allowed user without one goes to the order platform, otherwise the
     * no-permission toast shows.
     */
    private void startQycgModle() {
        if (UserUtils.isNeedLoginFrist(getContext())) {
            HttpUtil.postByUser(new QycgUrlGetReq(), new HttpBaseCallback<QycgUrlGetResp>() {
                @Override
                public void onSuccess(QycgUrlGetResp result) {
                    // The result is acted on only when processHttpError returns true; otherwise
                    // nothing else happens here.
                    if (HttpErrorUtil.processHttpError(getContext(), result)) {
                        // For example, isqycg true with an empty address goes to
                        // refreshLoginToken, not to the web page.
                        if (result.isqycg() && result.getUrl() != null && !result.getUrl().isEmpty()) {
                            WebHtmlActivity.startActivity(getmContext(), result.getUrl(), "企业采购", false);
                        } else if (result.isqycg()) {
                            refreshLoginToken();
                        } else {
                            ToastUtils.show(getContext(), "您无权限访问");
                        }
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    /**
     * Used when the server allows enterprise purchase but gives no address. The OK code opens the
     * order platform, and the not-registered code creates a customer first. Any other code is
     * passed to processHttpError. The code is checked here before processHttpError so that the
     * not-registered case can be handled.
     */
    private void refreshLoginToken() {
        EmployeeLoginRefreshReq refreshReq = new EmployeeLoginRefreshReq();
        HttpUtil.postByUser(refreshReq, new HttpBaseCallback<EmployeeLoginRefreshResp>() {
            @Override
            public void onSuccess(EmployeeLoginRefreshResp result) {
                if (HttpErrorConstant.Http_Ret_Code_Ok.equals(result.getRetCode())) {
                    //验证通过
                    OrderPlatformActivity.startActivity(getmContext());

                } else if (HttpErrorConstant.Http_Ret_Code_Not_Reg.equals(result.getRetCode())) {
                    //需要注册
                    AddCustomer();
                } else {
                    HttpErrorUtil.processHttpError(getContext(), result);
                }
            }


            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Creates the customer record, then opens the order platform only if processHttpError accepts
     * the reply.
     */
    private void AddCustomer() {
        HttpUtil.postByUser(new AddNewCustomerReq(), new HttpBaseCallback<AddNewCustomerResp>() {
            @Override
            public void onSuccess(AddNewCustomerResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    OrderPlatformActivity.startActivity(getmContext());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The banner turns with a 5000 interval for as long as the fragment is resumed, and the unread
     * dot is recounted on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mADBanner.startTurning(5000);
        getTypeInfo();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startTurning in onResume so the banner does not keep turning while the
        // fragment is paused.
        mADBanner.stopTurning();
    }

    /**
     * Loads only the banner and menu; the page content in mContainer comes from requestServer.
     */
    @Override
    protected void loadData() {
        loadADInfo();
        LoadMenuIcon();
    }

    /**
     * 加载菜单图标
     */
    private void LoadMenuIcon() {
        // Both fields are sent as the string "1"; the reply's icon list is consumed by position in
        // updateMenuImage.
        MenuLogoQueryReq req = new MenuLogoQueryReq();
        req.setPlatformkind("1");
        req.setModule("1");
        HttpUtil.post(req, new HttpBaseCallback<MenuLogoQueryResp>() {
            @Override
            public void onSuccess(MenuLogoQueryResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // A null or empty list leaves the grid's current adapter in place, and on the
                    // first load that means no adapter is set.
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        updateMenuImage(result.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a transport error the grid still gets all seven entries with null icon
                // addresses, shown with only the local images.
                updateMenuImage(null);

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads server icons strictly by position 0 to 6, so a list is used only when it holds at least
     * seven entries in the same order as the menu names below and imageids.
     */
    private void updateMenuImage(List<MenuLogoQueryResp.MenuIcon> data) {
        List<MenuInfo> menuList = new ArrayList<MenuInfo>();

        // Fewer than seven icons falls back entirely, so a list of six gives every entry a null
        // address; with eight or more, only the first seven are read.
        if (data != null && data.size() >= 7) {
            menuList.add(new MenuInfo(1, "企业采购", data.get(0).getUrl()));
            menuList.add(new MenuInfo(2, "热门活动", data.get(1).getUrl()));
            menuList.add(new MenuInfo(3, "收款", data.get(2).getUrl()));
            menuList.add(new MenuInfo(4, "扫一扫", data.get(3).getUrl()));
            menuList.add(new MenuInfo(5, "农村金融服务", data.get(4).getUrl()));
            menuList.add(new MenuInfo(6, "精品推荐", data.get(5).getUrl()));
            menuList.add(new MenuInfo(7, "生活", data.get(6).getUrl()));
        } else {
            menuList.add(new MenuInfo(1, "企业采购", null));
            menuList.add(new MenuInfo(2, "热门活动", null));
            menuList.add(new MenuInfo(3, "收款", null));
            menuList.add(new MenuInfo(4, "扫一扫", null));
            menuList.add(new MenuInfo(5, "农村金融服务", null));
            menuList.add(new MenuInfo(6, "精品推荐", null));
            menuList.add(new MenuInfo(7, "生活", null));
        }

        // A new adapter replaces the old one on every call, so a refresh rebuilds the whole grid.
        MenuAdapter menuAdapter = new MenuAdapter(getmContext(), menuList, imageids);
        mMenuGridView.setAdapter(menuAdapter);
    }


    /**
     * Does nothing for a user who is not logged in, so the dot keeps whatever visibility it had.
     */
    private void getTypeInfo() {
        if (UserUtils.isLogin(getmContext()))//判断用户是否登录
        {
            QueryTypeReq req = new QueryTypeReq();
            HttpUtil.postByUser(req, new HttpBaseCallback<QueryTypeResp>() {

                @Override
                public void onSuccess(QueryTypeResp result) {
                    if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                        //类型信息
                        LogUtils.I("NSB02", "就是这个地方的！");
                        List<QueryTypeResp.MsgTypeItem> types = result.getRows();
                        // Sums noread over all rows; for example, rows with 0, 2 and 0 give 2 and
                        // show the dot, and all zeros hide it.
                        int noRead = 0;
                        for (int i = 0; i < types.size(); i++) {
                            noRead += types.get(i).getNoread();
                        }
                        if (noRead == 0) {
                            mShowDot.setVisibility(View.GONE);
                        } else {
                            mShowDot.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * The position is used directly as an index into data, so it relies on the banner pages
     * matching that list; a null item is skipped, and any other item is passed to processCMS with
     * its content type and content.
     */
    private OnItemClickListener adItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            if (data != null && data.size() > 0) {
                CellInfoGetResp.ADInfoGetItem item = data.get(position);
                if (item != null) {
                    MsgProcessUtil.processCMS(getmContext(), item.getAd_contentType(),
                            item.getAd_content());
                }
            }

        }
    };

    /**
     * Loads the index ad cell through the cached request with 180 as its first argument. The same
     * banner setup runs in onCache and onSuccess, and each sets data before calling setPages.
     */
    private void loadADInfo() {
        CellInfoGetReq adReq = new CellInfoGetReq();
        adReq.setCellCode(Constants.AD_SiteCode_Index);

        HttpUtil.postToCache(180, adReq, new HttpCacheCallback<CellInfoGetResp>() {
            @Override
            public boolean onCache(CellInfoGetResp result) {
                // The flag is cleared on the spot, so only the first load after a refresh skips
                // the cached copy.
                if (CacheConstants.Index_AD_Cache_Update) {
                    //用网络请求更新
                    CacheConstants.Index_AD_Cache_Update = false;
                    return false;
                }
                // A null cached result, or one processHttpError rejects, returns false and leaves
                // the banner as it is.
                if (result != null && HttpErrorUtil.processHttpError(getmContext(), result)) {
                    data = result.getData();
                    mADBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, data)
                            //设置指示器图标
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setOnItemClickListener(adItemClickListener)
                            .setCanLoop(true);
                    // Returning true marks the cached copy as used.
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(CellInfoGetResp result) {
                // A reply processHttpError rejects leaves both data and the banner unchanged.
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    data = result.getData();
                    mADBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, data)
                            //设置指示器图标
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setOnItemClickListener(adItemClickListener)
                            .setCanLoop(true);
                }
            }

            @Override
            public void onFinished() {
                // Both this and requestServer end the refresh, so the pull indicator stops when
                // the first of the two requests finishes.
                mScrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner, under code 266, is handled; the text is read
        // from the "codedContent" extra.
        if (requestCode == 266 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String qrcode = data.getStringExtra("codedContent");
                DealQRCode(qrcode);
            }
        }
    }


    /**
     * Null or empty text is ignored silently. For example, "PAY_123" sends "123" as the payment
     * code, "TICKET_9" sends the whole string with its prefix, "IM_ab" gives "ab" to ImUtil, any
     * text starting with "http" opens as a page with no title, and anything else shows the
     * invalid-code toast.
     */
    private void DealQRCode(String qrcode) {
        if (qrcode != null && !qrcode.isEmpty()) {
            if (qrcode.startsWith("PAY_")) {//支付码

                // substring(4) drops the four characters of "PAY_".
                ScanPaymentCode(qrcode.substring(4, qrcode.length()));
            } else if (qrcode.startsWith("TICKET_")) {//使用优惠券
                UseCouponCode(qrcode);
            } else if (qrcode.startsWith("IM_")) {
                ImUtil.getInstall().AddFriendByShareCode(getmContext(), qrcode.substring(3, qrcode.length()));
            } else if (qrcode.startsWith("http")) {//扫描后的地址
                WebHtmlActivity.startActivity(getmContext(), qrcode, null, false);
            } else {
                ToastUtils.show(getmContext(), "无效二维码");
            }
        }
    }

    /**
     * Strips the three-character "IM_" prefix and posts the rest as a share code; the success
     * toast shows only if processHttpError accepts the reply.
     */
    private void AddFriendByShareCode(String qrcode) {
        if (qrcode != null && !qrcode.isEmpty() && qrcode.startsWith("IM_")) {
            String s = qrcode.substring(3, qrcode.length());
            IMAddFriendByShareCodeReq req = new IMAddFriendByShareCodeReq();
            req.setShareCode(s);
            HttpUtil.postByUser(req, new HttpBaseCallback<IMAddFriendByShareCodeResp>() {
                @Override
                public void onSuccess(IMAddFriendByShareCodeResp result) {
                    if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                        ToastUtils.show(getmContext(), "成功添加好友");
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 扫描支付码
     */
    private void ScanPaymentCode(String qrcode) {
        // Needs a non-empty code. On an accepted reply, the order serial and the fund amount go to
        // the pay type selection screen as the "orderSn" and "totalPay" extras.
        if (qrcode != null && !qrcode.isEmpty()) {
            ScanPaymentCodeReq scanReq = new ScanPaymentCodeReq();
            scanReq.setQrcode(qrcode);
            HttpUtil.postByUser(scanReq, new HttpBaseCallback<ScanPaymentCodeResp>() {
                @Override
                public void onSuccess(ScanPaymentCodeResp result) {
                    if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                        String orderSn = result.getSn();
                        double totalPay = result.getFund();
                        Intent intent = new Intent(getmContext(), PayTypeSelActivity.class);
                        intent.putExtra("orderSn", orderSn);
                        intent.putExtra("totalPay", totalPay);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // The network toast is chosen by the text of the exception: only errors whose
                    // toString starts with the ConnectException class name get it, and other
                    // errors get only the base handling.
                    if (ex != null && ex.toString().startsWith("java.net.ConnectException")) {
                        ToastUtils.show(getmContext(), "请检查网络！");
                    }
                }
            });
        }

    }


    /**
     * 使用优惠券
     */
    private void UseCouponCode(String qrcode) {
        // The scanned text is sent whole, "TICKET_" prefix included, and success is confirmed with
        // a toast.
        if (qrcode != null && !qrcode.isEmpty()) {
            ShoperUseCouponReq req = new ShoperUseCouponReq();
            req.setQrcode(qrcode);
            HttpUtil.postByUser(req, new HttpBaseCallback<ShoperUseCouponResp>() {
                @Override
                public void onSuccess(ShoperUseCouponResp result) {
                    if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                        ToastUtils.show(getmContext(), "成功使用优惠券");
                    }

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // Same check as in ScanPaymentCode: only a connection failure adds the network
                    // toast.
                    if (ex != null && ex.toString().startsWith("java.net.ConnectException")) {
                        ToastUtils.show(getmContext(), "请检查网络！");
                    }
                }
            });
        }

    }

    @Override
    public void requestServer() {
        // A new IndexPageUtil is made per request and held final so both callbacks below add views
        // through the same instance into mContainer.
        final IndexPageUtil pageUtil = new IndexPageUtil();
        Cell2ContentQueryReq req = new Cell2ContentQueryReq();
        req.setPageCode(Constants.CMS_Page_Index);
        // Unlike the banner, this cached request is made with 0 as its first argument; the CMS
        // update flag works as the ad flag does in loadADInfo.
        HttpUtil.postToCache(0, req, new HttpCacheCallback<Cell2ContentQueryResp>() {
            @Override
            public boolean onCache(Cell2ContentQueryResp result) {
                // Clearing the flag here means only the first load after a refresh skips the
                // cached page.
                if (CacheConstants.Index_CMS_Cache_Update) {
                    //用网络请求更新
                    CacheConstants.Index_CMS_Cache_Update = false;
                    return false;
                } else {
                    if (result != null && HttpErrorUtil.processHttpError(getmContext(), result)) {
                        // Cached content is added to mContainer only when the result is non-null
                        // and processHttpError accepts it; true is returned only in that case.
                        pageUtil.addview(getmContext(), mContainer, result.getData());
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onSuccess(Cell2ContentQueryResp result) {
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    // Network content goes into the same container, which the refresh listener
                    // empties before calling this method.
                    pageUtil.addview(getmContext(), mContainer, result.getData());
                }
            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh whether the request succeeded or not.
                mScrollview.onRefreshComplete();
            }
        });
    }


    /**
     * A new popup is built on every tap of mBtnMore and stored in mPopupWindow, then dropped down
     * with mBtnMore as its anchor.
     */
    private void popupWindow() {
        mPopupWindow = new TitleBarPopWindows(getmContext());
        mPopupWindow.setPopupWidowDropDown(mBtnMore);

    }

}
