/*
 * Builds a category menu whose first row is a fixed all-categories entry, followed by one row per
 * top-level category; each row embeds a second-level list backed by its own TwoSortListAdapter.
 * The row matching curPosition, set by setCurPosition, is highlighted, and its sub-list is shown
 * only when it is not the first row and isShowSubList is on. Tapping a row toggles isShowSubList
 * if the row is already current, otherwise turns it on, and then reports the position to the super
 * listener. The tap itself does not refresh the list, so the new visibility appears on the next
 * redraw, such as the one setCurPosition triggers.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.orderplatform.MallGoodQuerySortResp;
import com.tz.nsb.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class SortListAdapter extends BaseAdapter {
    private List<MallGoodQuerySortResp.SuperSortItem> mSuperSorts;
    private UpdateDataSuperListener superListener;
    private UpdateDataSubListener subListener;
    private LayoutInflater mInflater;
    /**
     * One flag shared by all rows; only the current row reads it.
     */
    private boolean isShowSubList = false;
    /**
     * Defaults to 0, so the all-categories row starts highlighted.
     */
    private int curPosition;
    private Context context;

    public interface UpdateDataSuperListener {
        void updateDataSuper(int position);
    }

    ;

    public interface UpdateDataSubListener {
        void updateDataSub(int position, TwoSortListAdapter madapter);
    }

    ;

    public void setSuperListener(UpdateDataSuperListener superListener) {
        this.superListener = superListener;
    }

    public void setSubListener(UpdateDataSubListener subListener) {
        this.subListener = subListener;
    }



    public SortListAdapter(Context context) {
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setmSuperSorts(List<MallGoodQuerySortResp.SuperSortItem> mSuperSorts) {
        this.mSuperSorts = mSuperSorts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one row for the fixed first entry, so 3 categories give 4 rows; a null list gives
        // 0, which hides the fixed entry too.
        return mSuperSorts == null ? 0 : mSuperSorts.size() + 1;
    }

    @Override
    public MallGoodQuerySortResp.SuperSortItem getItem(int position) {
        // Position 0 is the fixed entry and has no item; position n maps to category n-1.
        return (mSuperSorts != null && getCount() > position && position != 0) ? mSuperSorts.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_item_common, arg2, false);
            holder.sortName = (TextView) convertView.findViewById(R.id.item_text);
            holder.secondaryListView = (CommonListView) convertView.findViewById(R.id.secondary_sort_listview);
            // 设定每一个listview的适配器
            holder.madapter = new TwoSortListAdapter(context);
            holder.secondaryListView.setAdapter(holder.madapter);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Colors and visibility are set in both branches because rows are recycled; every row that
        // is not showing its sub-list has its sub-list selection reset to -1.
        if (curPosition == position) {
            if (curPosition != 0 && isShowSubList) {
                holder.secondaryListView.setVisibility(View.VISIBLE);
            } else {
                holder.secondaryListView.setVisibility(View.GONE);
                holder.madapter.setSelected(-1);
            }
            holder.sortName.setBackgroundColor(context.getResources().getColor(R.color.mediumseagreen));
            holder.sortName.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            holder.sortName.setBackgroundColor(context.getResources().getColor(R.color.color_background));
            holder.sortName.setTextColor(context.getResources().getColor(R.color.color_text_grid));
            holder.secondaryListView.setVisibility(View.GONE);
            holder.madapter.setSelected(-1);
        }
        if (position == 0) {
            holder.sortName.setText("全部");
        } else {
            // With a null or empty category list getCount allows only position 0, so this branch
            // returns null only when a larger position is requested.
            if (mSuperSorts == null || mSuperSorts.isEmpty()) {
                convertView = null;
                return convertView;
            }
            MallGoodQuerySortResp.SuperSortItem superItem = mSuperSorts.get(position - 1);
            // A null category blanks the row, clears its sub-list and removes the click listener,
            // then returns before new listeners are attached.
            if (superItem == null) {
                holder.sortName.setText("");
                holder.madapter.setmSubSortDatas(new ArrayList<MallGoodQuerySortResp.SubSortItem>());
                holder.sortName.setOnClickListener(null);
                return convertView;
            }
            final List<MallGoodQuerySortResp.SubSortItem> subSortDatas = superItem.getCtype();
            holder.sortName.setText(superItem.getTypename());
            // Missing or empty subcategories become an empty list, so a recycled sub-list drops
            // its previous entries.
            if (subSortDatas == null || subSortDatas.isEmpty()) {
                holder.madapter.setmSubSortDatas(new ArrayList<MallGoodQuerySortResp.SubSortItem>());
            } else {
                holder.madapter.setmSubSortDatas(subSortDatas);
            }
        }
        holder.sortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current row twice shows and then hides its sub-list; tapping any
                // other row shows it.
                if (curPosition == position) {
                    isShowSubList = !isShowSubList;
                } else {
                    isShowSubList = true;
                }
                // superListener is called without a null check, so it must be set before any tap.
                superListener.updateDataSuper(position);
            }
        });
        // The holder's sub-adapter is captured in a final local, so the listener reports this
        // row's adapter.
        final TwoSortListAdapter adapter = holder.madapter;
        holder.secondaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner position parameter shadows the row position and is the index within
                // the sub-list; subListener is not null-checked either.
                if (adapter != null)
                    subListener.updateDataSub(position, adapter);//点击子listViewItem传概念的position保存变色信息
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView sortName;
        CommonListView secondaryListView;
        TwoSortListAdapter madapter;
    }

    /**
     * Moves the highlight and redraws all rows; isShowSubList keeps whatever the last tap set.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }
}
