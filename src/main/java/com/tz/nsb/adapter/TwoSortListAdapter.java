/*
 * Supplies the second-level category cells shown inside each row of SortListAdapter, one text cell
 * per subcategory, sized from the screen width. The selected index curPosition starts at -1,
 * meaning none, is set through setSelected and is drawn with a distinct background and text color.
 * Both setters refresh the list.
 */
package com.tz.nsb.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.orderplatform.MallGoodQuerySortResp;

import java.util.List;

public class TwoSortListAdapter extends BaseAdapter {
    private Context context;

    private List<MallGoodQuerySortResp.SubSortItem> mSubSortDatas;

    private int curPosition = -1;

    public TwoSortListAdapter(Context context) {
        this.context = context;
    }

    public TwoSortListAdapter(Context context, List<MallGoodQuerySortResp.SubSortItem> mdatas) {
        this.mSubSortDatas = mdatas;
        this.context = context;

    }

    public void setmSubSortDatas(List<MallGoodQuerySortResp.SubSortItem> mSubSortDatas) {
        this.mSubSortDatas = mSubSortDatas;
        notifyDataSetChanged();
    }


    public void setSelected(int position) {
        curPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSubSortDatas == null ? 0 : mSubSortDatas.size();
    }

    @Override
    public MallGoodQuerySortResp.SubSortItem getItem(int position) {
        return (mSubSortDatas == null || mSubSortDatas.size() <= position) ? null : mSubSortDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenWidth = localDisplayMetrics.widthPixels;
        // A new TextView is built on every call, and convertView is not used.
        TextView localTextView = new TextView(context);
        // Each cell is a quarter of the screen wide and a seventh of it tall; a 1080 px wide
        // screen gives 270 by 154 px.
        localTextView.setLayoutParams(new AbsListView.LayoutParams(mScreenWidth / 4, mScreenWidth / 7));
        // A null or empty list, or a null item, returns null instead of a view.
        if (mSubSortDatas == null || mSubSortDatas.isEmpty()) return null;
        MallGoodQuerySortResp.SubSortItem subItem = mSubSortDatas.get(position);
        if (subItem == null) return null;
        localTextView.setText(subItem.getTypename());
        // 设置字体大小
        localTextView.setTextSize(14.0f);
        localTextView.setTextColor(context.getResources().getColor(R.color.color_text_grid));
        // 设置字体居中
        localTextView.setGravity(Gravity.CENTER);
        // Only the cell whose index equals curPosition gets the selection background and green
        // text; with -1 no cell matches.
        if (curPosition == position) {
            localTextView.setBackgroundResource(R.drawable.list_sel);
            localTextView.setTextColor(context.getResources().getColor(R.color.green_title));
        } else {
            localTextView.setBackgroundColor(context.getResources().getColor(R.color.color_background));
            localTextView.setTextColor(context.getResources().getColor(R.color.color_text_grid));
        }
        return localTextView;
    }


}
