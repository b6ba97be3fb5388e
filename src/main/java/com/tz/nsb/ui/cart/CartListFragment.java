/*
 * Shopping cart screen. For a logged-in user it fetches the cart and shows the goods grouped by
 * store in an expandable list. It keeps the store checkboxes, the select-all box and the total in
 * step with each other. The adapter calls back into this fragment through its check, count and
 * delete interfaces. Count changes and deletions go to the server, and the list updates only after
 * the server reports success. Only goods whose state is "0" can be chosen, added to the total, or
 * passed to OrderPayActivity at checkout.
 */
package com.tz.nsb.ui.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.CartListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.bean.GoodInfo;
import com.tz.nsb.bean.OrderInfo;
import com.tz.nsb.bean.StoreInfo;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.ShopCartDelReq;
import com.tz.nsb.http.req.order.ShopCartQueryReq;
import com.tz.nsb.http.req.order.ShopCartUpdateReq;
import com.tz.nsb.http.resp.order.ShopCartDelResp;
import com.tz.nsb.http.resp.order.ShopCartQueryResp;
import com.tz.nsb.http.resp.order.ShopCartUpdateResp;
import com.tz.nsb.ui.acct.OrderPayActivity;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class CartListFragment extends BaseFragment implements View.OnClickListener,
        CartListAdapter.CheckInterface, CartListAdapter.ModifyCountInterface, CartListAdapter.ChangeCountInterface {
    private TitleBarView title;
    private TextView mLogin, mTotal;
    private ExpandableListView mListView;
    private View mBottomBar;
    private CheckBox mAllCheck;
    private CartListAdapter mAdapter;
    /**
     * Set on the first onResume; from then on, every resume reloads the cart.
     */
    private boolean isLoaded = false;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_cart_list;
    }

    @Override
    protected void findView(View view) {
        title = $(R.id.cart_title);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle("购物车");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setLeftVisible(View.INVISIBLE);
        mLogin = $(R.id.cart_login);
        mTotal = $(R.id.cart_total);
        mListView = $(R.id.cart_listview);
        mBottomBar = $(R.id.cart_bottom_bar);
        mAllCheck = $(R.id.cart_all_check);
        mListView.setGroupIndicator(null);
        mAdapter = new CartListAdapter(getmContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        mAdapter.setCheckInterface(this);
        mAdapter.setModifyCountInterface(this);
        mAdapter.setChangeCountInterface(this);
        mLogin.setOnClickListener(this);
        mAllCheck.setOnClickListener(this);
        ((View) $(R.id.cart_settle)).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 首次由requestServer加载，之后每次回到本页刷新
        if (isLoaded) {
            requestServer();
        }
        isLoaded = true;
    }

    @Override
    public void requestServer() {
        // A logged-out user sees only the login prompt, and no request is made.
        boolean login = UserUtils.isLogin(getmContext());
        mLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        mListView.setVisibility(login ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            return;
        }
        HttpUtil.postByUser(new ShopCartQueryReq(), new HttpBaseCallback<ShopCartQueryResp>() {
            @Override
            public void onSuccess(ShopCartQueryResp result) {
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    mAdapter.setListData(result.getData());
                    // Every store group is expanded after each load.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mListView.expandGroup(i);
                    }
                    // Each load resets the select-all box and recomputes the total from the new
                    // data.
                    mAllCheck.setChecked(false);
                    updateTotal();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_login:
                LoginActivity.startActivity(getmContext(), false);
                break;
            case R.id.cart_all_check:
                // The box has already toggled when the click arrives, so isChecked is the new
                // state; it is applied to every store and its goods.
                boolean checked = mAllCheck.isChecked();
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mAdapter.getGroup(i).setChoosed(checked);
                    checkGroup(i, checked, mAdapter.getList(), mAdapter.getMap());
                }
                break;
            case R.id.cart_settle:
                settle();
                break;
            default:
                break;
        }
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked, List<StoreInfo> groups, Map<String, List<GoodInfo>> childrens) {
        // Goods whose state is not "0" are always left unchosen, even when the store is checked.
        for (GoodInfo good : childrens.get(groups.get(groupPosition).getId())) {
            good.setChoosed(isChecked && "0".equals(good.getGoodsState()));
        }
        refresh();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked, List<StoreInfo> groups, Map<String, List<GoodInfo>> childrens) {
        // A store counts as fully chosen when every good in state "0" is chosen. Other goods are
        // ignored, so a store with no goods in state "0" ends up checked.
        boolean all = true;
        for (GoodInfo good : childrens.get(groups.get(groupPosition).getId())) {
            if ("0".equals(good.getGoodsState()) && !good.isChoosed()) {
                all = false;
            }
        }
        groups.get(groupPosition).setChoosed(all);
        refresh();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        GoodInfo good = getGood(groupPosition, childPosition);
        // Stops at stock: with a count of 5 and stock of 5, a tap only shows a toast.
        if (good.getCount() >= good.getCurstock()) {
            ToastUtils.show(getmContext(), "库存不足");
        } else {
            updateCount(groupPosition, childPosition, good.getCount() + 1);
        }
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        GoodInfo good = getGood(groupPosition, childPosition);
        // The count cannot go below 1 from here; removing a good goes through childDelete.
        if (good.getCount() <= 1) {
            ToastUtils.show(getmContext(), "商品数量不能再少了");
        } else {
            updateCount(groupPosition, childPosition, good.getCount() - 1);
        }
    }

    @Override
    public void childDelete(int groupPosition, int childPosition, final int goodId) {
        new AlertDialog.Builder(getmContext()).setMessage("确定删除该商品？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShopCartDelReq req = new ShopCartDelReq();
                        req.setId(goodId);
                        HttpUtil.postByUser(req, new HttpBaseCallback<ShopCartDelResp>() {
                            @Override
                            public void onSuccess(ShopCartDelResp result) {
                                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                                    requestServer();
                                }
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void changeCount(final int groupPosition, final int childPosition, View showCountView, int default_num) {
        final EditText input = new EditText(getmContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(default_num));
        new AlertDialog.Builder(getmContext()).setTitle("修改购买数量").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = input.getText().toString();
                        // Empty input becomes 0, which the range check below rejects.
                        int num = s.isEmpty() ? 0 : Integer.parseInt(s);
                        // The accepted range is 1 up to the current stock, inclusive; e.g. a stock
                        // of 8 allows 1 to 8.
                        if (num < 1 || num > getGood(groupPosition, childPosition).getCurstock()) {
                            ToastUtils.show(getmContext(), "请输入1到库存之间的数量");
                        } else {
                            updateCount(groupPosition, childPosition, num);
                        }
                    }
                }).show();
    }

    private GoodInfo getGood(int groupPosition, int childPosition) {
        return mAdapter.getChild(groupPosition, childPosition).get(childPosition);
    }

    /**
     * The local count changes only after the server accepts it, so a failed update leaves the
     * display as it was.
     */
    private void updateCount(final int groupPosition, final int childPosition, final int num) {
        ShopCartUpdateReq req = new ShopCartUpdateReq();
        req.setId(getGood(groupPosition, childPosition).getId());
        req.setNum(num);
        HttpUtil.postByUser(req, new HttpBaseCallback<ShopCartUpdateResp>() {
            @Override
            public void onSuccess(ShopCartUpdateResp result) {
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    mAdapter.changeDataCount(groupPosition, childPosition, num);
                    updateTotal();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void refresh() {
        // An empty cart never shows select-all as checked.
        boolean all = mAdapter.getGroupCount() > 0;
        for (StoreInfo store : mAdapter.getList()) {
            all = all && store.isChoosed();
        }
        mAllCheck.setChecked(all);
        mAdapter.notifyDataSetChanged();
        updateTotal();
    }

    /**
     * 选中的有效商品
     */
    private ArrayList<GoodInfo> getChoosedGoods() {
        // Walks the stores in adapter order, so the result keeps the order shown on screen.
        ArrayList<GoodInfo> goods = new ArrayList<GoodInfo>();
        for (StoreInfo store : mAdapter.getList()) {
            for (GoodInfo good : mAdapter.getMap().get(store.getId())) {
                if (good.isChoosed() && "0".equals(good.getGoodsState())) {
                    goods.add(good);
                }
            }
        }
        return goods;
    }

    private void updateTotal() {
        double total = 0;
        for (GoodInfo good : getChoosedGoods()) {
            // Price times count for each good, summed as a double; e.g. 2 × 3.50 plus 1 × 10 gives
            // 17.0 before formatting.
            total += good.getPrice() * good.getCount();
        }
        mTotal.setText("合计：" + NumberFormatUtils.MoneyFormat(total));
    }

    private void settle() {
        ArrayList<GoodInfo> goods = getChoosedGoods();
        if (goods.isEmpty()) {
            ToastUtils.show(getmContext(), "请选择要结算的商品");
            return;
        }
        OrderInfo order = new OrderInfo();
        order.setGoodsList(goods);
        Intent intent = new Intent(getmContext(), OrderPayActivity.class);
        // The chosen goods travel in one OrderInfo under "cartdata", with isSingle set to false.
        intent.putExtra("isSingle", false);
        intent.putExtra("cartdata", order);
        startActivity(intent);
    }
}
