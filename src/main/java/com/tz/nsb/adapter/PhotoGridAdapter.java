/*
 * Shows the paths held in the static list Bimp.tempSelectBitmap as a four-column grid of up to
 * nine pictures. While fewer than nine are held, a trailing add cell is shown. Each picture cell
 * has a delete button that removes its path from the shared list and from tmp, then redraws the
 * grid. Paths starting with "http" and other paths are both loaded through ImageLoader, but with
 * different third arguments.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tz.nsb.R;
import com.tz.nsb.utils.Bimp;
import com.tz.nsb.utils.ImageLoader;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter
{
    private static final String TAG = "PhotoGridAdapter";
    private Context context;
    private int flag;
    private GridView gv;

    /**
     * A caller-supplied path list kept in step with deletions. It defaults to an empty list when
     * the two-argument constructor is used.
     */
    private ArrayList<String> tmp = new ArrayList<String>();

    public PhotoGridAdapter(Context context, GridView gv)
    {
        this.context = context;
        this.gv = gv;
    }

    public PhotoGridAdapter(Context context, GridView gv, ArrayList<String> tmp)
    {
        this.context = context;
        this.gv = gv;
        this.tmp = tmp;
    }

    @Override
    public int getCount()
    {
        Log.i(TAG, "getCount--flag=" + flag);
        // Adds one cell for the add button while under nine. For example, 3 paths give 4 cells,
        // and 9 paths give exactly 9 cells, with no add cell.
        return Bimp.tempSelectBitmap.size() < 9 ? Bimp.tempSelectBitmap.size() + 1 : 9;

    }

    @Override
    public Object getItem(int position)
    {

        // Positions at or past the list size, such as the add cell, have no entry here.
        return Bimp.tempSelectBitmap.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        Log.i(TAG, "getView, position = " + position);

        // A new view is inflated on every call and convertView is ignored, so listeners and
        // visibility never carry over between cells.
        ViewHolder viewholder = new ViewHolder();

        View view = View.inflate(context, R.layout.item_gridview_image, null);
        viewholder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
        viewholder.iv_delete_image = (ImageView) view.findViewById(R.id.iv_delete_image);

        // 动态计算图片的宽高
        int horizontalSpacing = gv.getHorizontalSpacing();
        // Uses the same four-column sizing as the folder picker: (width - 3 * spacing - padding) /
        // 4.
        int imgW = (gv.getWidth() - horizontalSpacing * 3 - gv.getPaddingLeft() - gv.getPaddingRight()) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, imgW);
        viewholder.iv_image.setLayoutParams(params);

        if (position < Bimp.tempSelectBitmap.size())
        {

            String path = Bimp.tempSelectBitmap.get(position);
            if (path.startsWith("http"))
            {
                ImageLoader.getInstance().loadImage(path, viewholder.iv_image, true);
            }
            else
            {
                ImageLoader.getInstance().loadImage(path, viewholder.iv_image, false);
                Log.i(TAG, "路径=" + Bimp.tempSelectBitmap.get(position));
            }

            /**
             * 设置删除 点击事件
             */
            viewholder.iv_delete_image.setVisibility(View.VISIBLE);
            viewholder.iv_delete_image.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (Bimp.tempSelectBitmap != null)
                    {

                        if (tmp != null)
                        {
                            // The path is read from the shared list and removed from tmp before
                            // the list entry itself is removed.
                            if (tmp.contains(Bimp.tempSelectBitmap.get(position)))
                            {
                                tmp.remove(Bimp.tempSelectBitmap.get(position));
                            }
                        }

                        // Removes by index using the position captured at bind time. The following
                        // notifyDataSetChanged rebinds every cell so later indexes shift down to
                        // match.
                        Bimp.tempSelectBitmap.remove(position);
                        notifyDataSetChanged();
                    }

                }
            });

        }
        else if (position == Bimp.tempSelectBitmap.size())
        {
            Log.i(TAG, "position == " + position);

            // On the add cell the delete button is invisible but still takes up its space.
            viewholder.iv_delete_image.setVisibility(View.INVISIBLE);

            viewholder.iv_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_add));
            if (position == 9)
            {
                viewholder.iv_image.setVisibility(View.GONE);
                viewholder.iv_delete_image.setVisibility(View.GONE);
            }
        }

        return view;
    }

    class ViewHolder
    {
        ImageView iv_image;
        ImageView iv_delete_image;
    }

    /**
     * Stores the flag, which getCount only writes to the log, and redraws the grid.
     */
    public void setFlag(int flag)
    {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
