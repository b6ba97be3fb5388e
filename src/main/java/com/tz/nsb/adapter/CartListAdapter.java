/*
 * Turns the shopping-cart query response into an expandable list with one group row per shop and
 * one child row per good. setListData stores the response items and calls setData, which rebuilds
 * the groups list and the childrens map keyed by shop id, then refreshes the list. Every lookup
 * goes from a group position to that shop's id and then to its goods list, so the two collections
 * must stay in step. Row taps are forwarded to the check, modify-count and change-count listeners,
 * which receive the adapter's live collections. Those listeners are called without null checks, so
 * they must be set before rows can be tapped.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.xutils.common.Callback;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.bean.GoodInfo;
import com.tz.nsb.bean.StoreInfo;
import com.tz.nsb.http.resp.order.ShopCartQueryResp;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.view.swipelayout.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group order follows the order of the response items, and every position-based method indexes
     * this list directly.
     */
    private List<StoreInfo> groups = new ArrayList<>();
    /**
     * Goods lists are keyed by shop id, so two response items with the same shop id leave a single
     * entry holding the later item's goods, and both groups then show it.
     */
    private Map<String, List<GoodInfo>> childrens = new HashMap<>();
    private ChangeCountInterface changeCountListenr;
    /**
     * Keys are good ids as strings. Each child checkbox click flips membership, whatever checked
     * state results, and setData never clears it.
     */
    private Map<String, Boolean> chooseSet = new HashMap<String, Boolean>();
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         * @param groupPosition 组元素位置
         * @param isChecked 组元素选中与否
         * @param groups 组元素数据列表
         * @param childrens 子元素数据列表
         *
         */
        public void checkGroup(int groupPosition, boolean isChecked, List<StoreInfo> groups, Map<String, List<GoodInfo>> childrens);
        /**
         * 子选框状态改变时触发的事件
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked 子元素选中与否
         * @param groups 组元素数据列表
         * @param childrens 子元素数据列表
         */
        public void checkChild(int groupPosition, int childPosition, boolean isChecked, List<StoreInfo> groups, Map<String, List<GoodInfo>> childrens);
    }
    /**
     * Invoked when a good's count text is tapped, with the count TextView to update and the good's
     * current count as default_num.
     */
    public interface ChangeCountInterface{
        public void changeCount(int groupPosition, int childPosition, View showCountView, int default_num);
    }
    /** 增加或减少按钮的回调接口 */
    public interface ModifyCountInterface{
        /**
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         */
        public void childDelete(int groupPosition, int childPosition, int goodId);
    }

    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    /**
     * The context is used to inflate rows, to start the shop detail screen and to create the
     * throwaway ImageViews used for loading images.
     */
    public CartListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns the same list the adapter renders, so callers that change it must refresh the list
     * afterwards.
     */
    public List<StoreInfo> getList() {
        return groups;
    }

    public Map<String, List<GoodInfo>> getMap() {
        return childrens;
    }


    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }
    public void setChangeCountInterface(ChangeCountInterface changeCountListenr){
        this.changeCountListenr = changeCountListenr;
    }
    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is zero only when a collection is null. Every group id must have an entry in
        // childrens, as setData ensures; otherwise get returns null and size() throws.
        int count = 0;
        if (childrens != null && groups != null) {
            String id = groups.get(groupPosition).getId();
            count = childrens.get(id).size();
        }
        return count;
    }

    @Override
    public StoreInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public List<GoodInfo> getChild(int groupPosition, int childPosition) {
        String id = groups.get(groupPosition).getId();
        List<GoodInfo> goods = childrens.get(id);
        return goods;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds reports false: ids shift whenever
        // setData rebuilds the lists.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Stored only so callers can fetch it through getmListener. No method shown here calls
     * groupEdit.
     */
    private GroupEditorListener mListener;
    
    public interface GroupEditorListener{
        void groupEdit(int groupPosition);
    }
    
    public GroupEditorListener getmListener() {
        return mListener;
    }

    public void setmListener(GroupEditorListener mListener) {
        this.mListener = mListener;
    }
    /**
     * The raw response items last passed to setListData. groups and childrens are derived from
     * them, and getData returns them unchanged.
     */
    private List<ShopCartQueryResp.ShopCartItem> datas;
    public void setListData(List<ShopCartQueryResp.ShopCartItem> datas){
        this.datas = datas;
        // setData must run before the refresh so that redrawn rows read the rebuilt collections.
        // Passing null leaves both collections empty.
        setData();
        notifyDataSetChanged();
    }
    public List<ShopCartQueryResp.ShopCartItem> getData(){
        return datas;
    }
    
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // convertView is never reused here: every call inflates a fresh group row, so the holder
        // stored as the tag is never read back.
        GroupViewHolder holder = new GroupViewHolder();
        convertView = View.inflate(context, R.layout.shopping_cart_group, null);
        holder.g_check = (CheckBox) convertView.findViewById(R.id.check_box);
        holder.store_name = (TextView) convertView.findViewById(R.id.cart_shop_name);
        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_container);
        convertView.setTag(holder);
        final StoreInfo stores = groups.get(groupPosition);
        if (stores != null){
            holder.store_name.setText(stores.getName());
            holder.g_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shop's flag is updated before the callback runs, so checkGroup sees the
                    // new state in groups as well as in its arguments.
                    stores.setChoosed(((CheckBox) view).isChecked());
                    checkInterface.checkGroup(groupPosition, ((CheckBox) view).isChecked(), groups, childrens);// 暴露组选接口
                }
            });
            // setChecked does not fire the OnClickListener, so restoring the saved state here
            // triggers no callback.
            holder.g_check.setChecked(stores.isChoosed());
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            context, ShopDetailActivity.class);
                    // The shop id must parse as an int; any other text makes parseInt throw
                    // NumberFormatException when the row is tapped.
                    intent.putExtra("id",  Integer.parseInt(stores.getId()));
                    context.startActivity(intent);
                }
            });
        }else{
            // A null shop is removed from groups while rows are being drawn, which shifts the
            // positions of later shops; the returned row keeps its layout defaults.
            groups.remove(groupPosition);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        
        // A recycled child row already carries its holder as a tag, so the views are looked up
        // only when a row is first inflated.
        if(convertView ==null){
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.shopping_cart_child, null);
            holder.c_check = (CheckBox) convertView.findViewById(R.id.child_check_box);
            holder.c_pic = (ImageView) convertView.findViewById(R.id.cart_list_sub_icon);
            holder.c_delete = (ImageView) convertView.findViewById(R.id.cart_list_delete);
            holder.c_desc = (TextView) convertView.findViewById(R.id.cart_list_content);
            holder.c_name = (TextView) convertView.findViewById(R.id.cart_list_name);
            holder.c_salenum = (TextView) convertView.findViewById(R.id.cart_list_salenum);
            holder.c_price = (TextView) convertView.findViewById(R.id.cart_list_price);
            holder.c_count = (TextView) convertView.findViewById(R.id.cart_change_number);
            holder.c_less = (ImageView) convertView.findViewById(R.id.cart_less);
            holder.c_more = (ImageView) convertView.findViewById(R.id.cart_more);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }
        // the listeners must keep this row's views, not those of the row bound last
        final ChildViewHolder viewHolder = holder;

            // getChild yields the shop's whole goods list, so childPosition picks the good. For
            // example, group 1 and child 2 resolve to the third good of the second shop.
            final GoodInfo good = (GoodInfo) getChild(groupPosition, childPosition).get(childPosition);
            if (good != null){
                // The image is bound first; loadImage uses the view's tag to tell whether this row
                // was previously showing another path.
                loadImage(good, viewHolder.c_pic);
                final int id = good.getId();
                holder.c_desc.setText(good.getgName());
                holder.c_name.setText(good.getDescribe());
                holder.c_salenum.setText(" 库存:" + good.getCurstock());
                String price = NumberFormatUtils.MoneyFormat(good.getPrice());
                holder.c_price.setText(price);
                holder.c_count.setText(String.valueOf(good.getCount()));
                LogUtils.I("TAG", "adapter goodNum=" + good.getCount());
                // Only state "0" makes a good selectable and editable; any other value takes the
                // invalid branch. goodsState must be non-null, because equals is called on it.
                if (good.getGoodsState().equals("0")){
                    holder.c_check.setEnabled(true);
                    holder.c_check.setChecked(good.isChoosed());
                    holder.c_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model is updated before checkChild runs, so totals computed in
                            // the callback include this change.
                            good.setChoosed(((CheckBox) v).isChecked());
                            viewHolder.c_check.setChecked(((CheckBox) v)
                                    .isChecked());
                            checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked(), groups, childrens);// 暴露子选接口

                            // For example, clicking good 7 twice puts "7" into the set and then
                            // removes it again.
                            if (!chooseSet.containsKey(String.valueOf(id))){
                                chooseSet.put(String.valueOf(id),true);
                            }
                            else {
                                chooseSet.remove(String.valueOf(id));
                            }
                        }
                    });
                    holder.c_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCountListenr.changeCount(groupPosition,childPosition,viewHolder.c_count,good.getCount());
                        }
                    });
                    holder.c_less.setEnabled(true);
                    holder.c_more.setEnabled(true);
                    holder.c_count.setEnabled(true);
                }
                else{
                    // Invalid goods show a fixed "no longer valid" text in place of their
                    // description, are forced unchecked and get no count listener.
                    holder.c_name.setText("该商品已失效");
                    holder.c_check.setChecked(false);
                    holder.c_check.setEnabled(false);
                    holder.c_salenum.setText("");
                    holder.c_less.setEnabled(false);
                    holder.c_more.setEnabled(false);
                    holder.c_count.setEnabled(false);
                }
                // The decrease, increase and delete listeners are attached in both branches. A
                // disabled button does not deliver clicks, so on invalid goods only delete stays
                // active.
                holder.c_less.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox's current state is passed so the callback can decide
                        // whether the changed quantity affects the selected total.
                        modifyCountInterface.doDecrease(groupPosition, childPosition, viewHolder.c_count,viewHolder.c_check.isChecked());// 暴露删减接口
                    }
                });
                holder.c_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyCountInterface.doIncrease(groupPosition, childPosition, viewHolder.c_count,viewHolder.c_check.isChecked());// 暴露增加接口
                    }
                });
                holder.c_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the id read from the good when the row was bound, together with
                        // its positions, so the callback can remove it both remotely and from the
                        // lists.
                        modifyCountInterface.childDelete(groupPosition, childPosition,id);
                    }
                });
            }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; all interaction goes through the checkbox, buttons
        // and count view inside each row.
        return false;
    }

    class GroupViewHolder {
        CheckBox g_check;
        TextView store_name;
        RelativeLayout rl;
    }

    /**
     * Each field matches a view looked up once in getChildView when the row is inflated.
     */
    public class ChildViewHolder {
        CheckBox c_check;
        TextView c_desc;
        TextView c_name;
        TextView c_salenum;
        ImageView c_pic;
        ImageView c_delete;
        TextView c_price;
        TextView c_count;
        ImageView c_less;
        ImageView c_more;
        SwipeLayout swipelayout;
    }
    /**
     * Writes a new quantity into the model and redraws. For example, changeDataCount(0, 2, 5) sets
     * the third good of the first shop to 5, and its row then shows 5.
     */
    public void changeDataCount(int groupp,int childp,int buyNum){
        GoodInfo good = (GoodInfo) getChild(groupp, childp).get(childp);
        if (good != null){
            good.setCount(buyNum);
            notifyDataSetChanged();
        }

    }

    /**
     * The image is loaded into a throwaway ImageView and only copied into target on success, if
     * target is still bound to the same image path. When target is bound to another path it is
     * cleared first, so on error or cancel it stays empty rather than showing another item.
     */
    private void loadImage(GoodInfo good, final ImageView target){
        if (good != null) {
            final String url = String.valueOf(good.getGoodsImg());
            // The tag records which image path the view is bound to. Clearing the drawable only on
            // a change of path keeps the current picture when the same good is redrawn.
            if (!url.equals(target.getTag())) {
                target.setTag(url);
                target.setImageDrawable(null);
            }
            // Binding to a detached view means a late result never reaches a recycled row
            // directly; only onSuccess copies it across.
            ImageView imageview = new ImageView(context);
            x.image().bind(imageview,good.getGoodsImg(),new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // For example, a row bound to path A and then reused for path B before A
                    // finishes has tag B, so A's drawable is dropped.
                    if (url.equals(target.getTag())) {
                        target.setImageDrawable(result);
                    }
                }

                // Nothing is shown on failure, so the target keeps whatever it held after the tag
                // check: empty if the path changed.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * A single holder field is shared by every getChildView call and reassigned on each one, which
     * is why getChildView copies it into a final local before creating listeners.
     */
    private ChildViewHolder holder;

    private void setData(){

            // A null response empties both collections so that getGroupCount returns zero.
            if(datas==null) {
                groups.clear();
                childrens.clear();
                return;
            }else{
                // Only groups is cleared here. Entries for shops that have disappeared remain in
                // childrens, but nothing reaches them, because every lookup starts from groups.
                groups.clear();
                for (int i = 0; i < datas.size(); i++) {
                    String storeId = "";
                    String storeNames = "";
                    storeNames = datas.get(i).getShopname();
                    storeId = datas.get(i).getShopId();
                    groups.add(new StoreInfo(storeId, storeNames));
                    List<GoodInfo> goods = new ArrayList<>();
                    List<ShopCartQueryResp.GoodsDetailInfo> goodslist = datas.get(i).getDetailList();
                    String imgPath = "";
                    double prices = 0;
                    String describes = "";
                    String names="";
                    int count = 0;
                    int goodId = 0;
                    int standardId = 0;
                    String goodsState = "";
                    int curstock = 0;
                    // Each response item must carry a non-null detail list; an empty list gives
                    // the shop a group row with no children.
                    for (int k = 0; k < goodslist.size(); k++) {
                        ShopCartQueryResp.GoodsDetailInfo goodsInfo = goodslist.get(k);
                        imgPath = goodsInfo.getGoodsPic();
                        prices = goodsInfo.getPrice();
                        describes = goodsInfo.getStandardName();
                        names = goodsInfo.getGoodsName();
                        count = goodsInfo.getGoodsNum();
                        goodId = goodsInfo.getGoodsId();
                        // The detail's own id and its goods id are both kept: the goods id comes
                        // first in the GoodInfo constructor and this id second.
                        int id = goodsInfo.getId();
                        standardId = goodsInfo.getStandardId();
                        goodsState = goodsInfo.getGoodsState();
                        curstock = goodsInfo.getCurrentSaleNum();
                        goods.add(new GoodInfo(goodId, id, prices, describes, names, imgPath, count, standardId, goodsState,curstock));
                    }
                    // groups was cleared and gets one shop appended per item, so groups.get(i) is
                    // the shop just added and its id keys this goods list.
                    childrens.put(groups.get(i).getId(), goods);
                }
            }
            
        
    }

}
