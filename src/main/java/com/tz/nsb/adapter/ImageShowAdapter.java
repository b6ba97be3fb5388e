/*
 * Backs a grid of picked image paths followed by an "add" tile, with at most MAX_SEL_PIC_COUNT
 * cells. setData swaps in the caller's list and redraws. getCount adds one cell for the add tile
 * while fewer than the cap are held. getView builds each cell as a square a quarter of the screen
 * width wide, using the width measured once in the constructor. A cell's delete icon removes that
 * path from the same list object that was passed to setData and redraws the grid.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tz.nsb.R;
import com.tz.nsb.utils.ImageLoader;
import com.tz.nsb.utils.LogUtils;

import java.util.List;

/**
 * 显示所选图片及添加按钮的图片适配器
 */
public class ImageShowAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;
    private int mScreenwidth;

    public ImageShowAdapter(Context context) {
        this.context = context;
        // 获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Read once here so that every getView call can size its cells from it without querying
        // the display again.
        mScreenwidth = dm.widthPixels;
    }

    public void setData(List<String> data) {
        images = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list the only cell is the add tile (1). With 2 paths the count is 3: two
        // images plus the add tile. With 3 or more paths the count stays at 3, so no add tile
        // appears.
        return images != null ? images.size() < MAX_SEL_PIC_COUNT ? images.size() + 1 : MAX_SEL_PIC_COUNT : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_gridview_image, parent, false);
        viewholder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
        viewholder.iv_delete_image = (ImageView) view.findViewById(R.id.iv_delete_image);
        // For example, a 1080-pixel-wide screen gives square cells of 270 by 270 pixels.
        int width = mScreenwidth / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        viewholder.iv_image.setLayoutParams(params);
        LogUtils.I("NSB02","ImageShowAdapter width = "+width);

        // Only the last cell with no path behind it becomes the add tile. With 2 paths, position 2
        // is last and 2 <= 2, so it shows the add icon. With 3 paths, position 2 is last, but a
        // path exists at 2, so it falls to the image branch.
        if (position == getCount() - 1 && (images == null || (images != null && images.size() <= position))) {
            // 最后一个，显示添加图标
            viewholder.iv_delete_image.setVisibility(View.INVISIBLE);
            viewholder.iv_image.setImageResource(R.drawable.photo_add);
        } else if (images != null && images.size() > position) {
            String path = images.get(position);
            ImageLoader.getInstance().loadImage(path, viewholder.iv_image, false);

            viewholder.iv_delete_image.setVisibility(View.VISIBLE);
            viewholder.iv_delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured when this cell was built, and the full redraw
                    // below rebuilds every cell so the remaining positions line up again.
                    images.remove(position);
                    ImageShowAdapter.this.notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    class ViewHolder {
        ImageView iv_image;
        ImageView iv_delete_image;
    }

    public static final int MAX_SEL_PIC_COUNT = 3;
}
