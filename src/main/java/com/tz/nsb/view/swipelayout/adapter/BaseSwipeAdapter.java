/*
 * Leaves row creation to generateView and binding to fillValues; getView creates a row only when
 * no convertView is given. A recycled row has its SwipeLayout snapped shut before fillValues runs,
 * so an offset left from another position does not carry over.
 */
package com.tz.nsb.view.swipelayout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tz.nsb.view.swipelayout.SwipeLayout;
import com.tz.nsb.view.swipelayout.interfaces.SwipeAdapterInterface;

/**
 * 侧滑列表适配器：首次由generateView创建条目，每次由fillValues填充数据，复用的条目先关闭侧滑
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        } else {
            // The id comes from getSwipeLayoutResourceId for this position; a row without that
            // view is rebound as it is.
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                swipeLayout.close();
            }
        }
        fillValues(position, v);
        return v;
    }
}
