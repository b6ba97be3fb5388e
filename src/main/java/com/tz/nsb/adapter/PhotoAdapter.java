/*
 * Shows the images of one folder in a four-column grid and lets the user pick up to nine of them.
 * Picks are held as full paths in the static list mSelectImg, which is shared by every instance
 * and any other code that reads it. Each bind loads the thumbnail asynchronously through
 * ImageLoader and reapplies the checked look from mSelectImg. A tap toggles the image in or out of
 * the list and updates that cell in place.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tz.nsb.R;
import com.tz.nsb.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static ArrayList<String> mSelectImg = new ArrayList<String>();

    /**
     * 文件夹路径
     */
    private String mDirPath;
    /**
     * File names relative to mDirPath. The list must be non-null because getCount and getItem use
     * it directly.
     */
    private List<String> mImgPaths;
    private LayoutInflater mInflater;
    private GridView mGridView;
    private Context context;

    public PhotoAdapter(String dirPath, List<String> imgPaths, GridView gv, Context context) {
        this.mDirPath = dirPath;
        this.mImgPaths = imgPaths;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mGridView = gv;
    }

    @Override
    public int getCount() {
        return mImgPaths.size();
    }

    @Override
    public String getItem(int position) {
        return mImgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 条目布局转换
        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_publish_addpic_grid, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.mSelect = (ImageButton) convertView.findViewById(R.id.choosedbt);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 动态计算图片的宽高
        int horizontalSpacing = mGridView.getHorizontalSpacing();
        // Fits four columns with three gaps. For example, a width of 1080, spacing 10 and padding
        // 20 on each side give (1080 - 30 - 40) / 4 = 252 pixels square.
        int imgW = (mGridView.getWidth() - 3 * horizontalSpacing - mGridView.getPaddingLeft() - mGridView.getPaddingRight()) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, imgW);
        viewHolder.img.setLayoutParams(params);
        // 设置图片
        viewHolder.img.setImageResource(R.drawable.icon_default1);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mDirPath + "/" + mImgPaths.get(position), viewHolder.img, false);

        final String filePath = mDirPath + "/" + mImgPaths.get(position);

        // The checked look is reapplied on each bind because a recycled cell may still show
        // another image's state.
        if (mSelectImg.contains(filePath)) {
            viewHolder.mSelect.setImageResource(R.drawable.cicle_select_checked_03);
            viewHolder.img.setColorFilter(Color.parseColor("#77000000"));
        } else {
            viewHolder.mSelect.setImageResource(R.drawable.cicle_select_normal_03);
            viewHolder.img.setColorFilter(null);
        }

        final ViewHolder holder = viewHolder;
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 已选中的图片始终可以取消选择
                if (mSelectImg != null && mSelectImg.size() >= 9 && !mSelectImg.contains(filePath)) {
                    Toast.makeText(context, "最多只能九张", Toast.LENGTH_LONG).show();
                } else {

                    if (mSelectImg.contains(filePath)) {
                        mSelectImg.remove(filePath);
                        // The cached holder is updated directly, so only this cell changes and the
                        // adapter is not notified.
                        holder.img.setColorFilter(null);
                        holder.mSelect.setImageResource(R.drawable.cicle_select_normal_03);
                    } else {
                        mSelectImg.add(filePath);
                        holder.img.setColorFilter(Color.parseColor("#77000000"));
                        holder.mSelect.setImageResource(R.drawable.cicle_select_checked_03);
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public ImageView img;
        public ImageButton mSelect;
    }

    /**
     * 从已选择照片中删除指定路径的图片
     */
    public void deleteSelectImgByPath(String filePath) {
        // The grid is not notified here, so a visible cell keeps its checked look until it is next
        // bound.
        if (mSelectImg.contains(filePath)) {
            mSelectImg.remove(filePath);
        }
    }
}
