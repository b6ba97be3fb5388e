/*
 * Lets the user drill down through nested regions on one screen and returns the whole chosen path.
 * loadData sets up a SiteClassAdapter and posts a ProvinceRegionReq whose reply fills the first
 * level. Each tap posts a RegionReq for the tapped id. If the server accepts it, the id is
 * appended to mSiteIdList and the name to mSiteName. A reply with children replaces the list, and
 * a reply without children returns the name path and id list as the result and finishes the
 * screen.
 */
package com.tz.nsb.ui.acct;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.ProvinceRegionReq;
import com.tz.nsb.http.req.base.RegionReq;
import com.tz.nsb.http.resp.base.RegionResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 街道选择类
 *
 */
public class ChooseSiteActivity extends BaseActivity {

    private PullToRefreshListView listview;
    private TitleBarView mTitle;
    private List<Map<String, Object>> mSitesList = new ArrayList<Map<String, Object>>();
    private SiteClassAdapter mAdapter;
    private List<RegionResp.RegionInfoItem> mSitesItem;
    /**
     * Space-separated names of the regions chosen so far. It stays null until the first accepted
     * tap.
     */
    private String mSiteName ;
    /**
     * Id of the last tapped region. It is set as soon as the tap is sent, whatever the server
     * replies.
     */
    private Integer mSiteId;

    /**
     * Ids of the accepted taps, in order from the top level down. It is sent back as the
     * siteIdList extra.
     */
    private ArrayList<Integer> mSiteIdList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_street;
    }

    @Override
    protected void findView() {
        mTitle = $(R.id.street_titlebar);
        listview = $(R.id.street_listview);
    }

    @Override
    protected void regListener() {
        mTitle.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleBarPopWindows(ChooseSiteActivity.this).setPopupWidowDropDown(v);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The data index is position - 1, so position 1 is the adapter's first item. The
                // item is read from the adapter, so it comes from the level currently shown.
                int siteId = mAdapter.getItem(position - 1).getId();
                String sitename = mAdapter.getItem(position - 1).getName();
                getRegionInfo(siteId,sitename);
            }
        });
    }

    // 返回上一级任务
    private void backLastTask(Integer mSiteId) {
        // Reloads the children of the given id with postByUser. The title shows the name path, or
        // the prompt when nothing has been chosen. Null or empty data leaves the current list in
        // place, and the id list and name path are not changed.
        RegionReq req = new RegionReq();
        req.setId(mSiteId);
        HttpUtil.postByUser(req, new HttpBaseCallback<RegionResp>() {
            @Override
            public void onSuccess(RegionResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    if(mSiteName == null){
                        mTitle.setTitle("请选择城市");
                    }else{
                        mTitle.setTitle(mSiteName);
                    }
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        mAdapter.setDatas(result.getData());
                        RegionDaoUtil.initCityMapByCity(result.getData());
                    }
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void loadData() {
        mTitle.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitle.setTitle("请选择城市");
        mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitle.setTitleTextSize(18);
        mTitle.setRightImage(R.drawable.image_more);
        mTitle.setLeftImage(R.drawable.back_selector);
        mAdapter = new SiteClassAdapter(this);
        listview.setAdapter(mAdapter);
        getProvinceInfo();
    }

    private void getProvinceInfo() {
        ProvinceRegionReq provReq = new ProvinceRegionReq();

        // The reply is parsed as RegionResp, the same item type the adapter shows at deeper
        // levels.
        HttpUtil.post(provReq, new HttpBaseCallback<RegionResp>() {
            @Override
            public void onSuccess(RegionResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // Unlike the tap path, a null or empty reply goes straight to the adapter,
                    // which then shows no rows.
                    mAdapter.setDatas(result.getData());
                    RegionDaoUtil.initCityMapByCity(result.getData());
                }
            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The id and the name are recorded together, and only when the server accepts the tap.
     */
    private void getRegionInfo(final int siteId, final String sitename) {
        // Recorded before the request, so it changes even when the reply is rejected.
        mSiteId = siteId;
        RegionReq req = new RegionReq();
        req.setId(siteId);
        HttpUtil.postByUser(req, new HttpBaseCallback<RegionResp>() {
            @Override
            public void onSuccess(RegionResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // The path grows only on accepted replies. For example, tapping A (id 5) and
                    // then B (id 9), which has no children, gives mSiteIdList [5, 9] and mSiteName
                    // "A B".
                    mSiteIdList.add(siteId);
                    if(mSiteName == null) {
                        mSiteName = sitename;
                    }else{
                        mSiteName = mSiteName+" "+sitename;
                    }

                    if (result.getData() == null || result.getData().isEmpty()) {
                        // No further sub-regions: return the chosen path to the caller
                        Intent intent = new Intent();
                        intent.putExtra("siteName", mSiteName);
                        intent.putExtra("siteIdList",mSiteIdList);
                        setResult(RESULT_OK, intent);
                        finish();
                        mSiteIdList.clear();
                    } else {
                        // Otherwise the children replace the list, and the title shows only the
                        // tapped name, not the whole path.
                        mAdapter.setDatas(result.getData());
                        mTitle.setTitle(sitename);
                        RegionDaoUtil.initCityMapByCity(result.getData());
                    }
                }
            }
            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void requestServer() {

    }

    /**
     * List adapter over one level of RegionInfoItem. setDatas swaps in the given list as-is and
     * redraws.
     */
    class SiteClassAdapter extends BaseAdapter {

        private Context context;
        private List<RegionResp.RegionInfoItem> mSitesItem;

        public SiteClassAdapter(Context context) {
            this.context = context;
        }

        public void setDatas(List<RegionResp.RegionInfoItem> sitesItem) {
            mSitesItem = sitesItem;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows until setDatas receives a list.
            return mSitesItem != null ? mSitesItem.size() : 0;
        }

        @Override
        public RegionResp.RegionInfoItem getItem(int position) {
            // Returns null when there is no list or the position is past its end.
            return mSitesItem != null && mSitesItem.size() > position ? mSitesItem.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not region ids; the region id comes from getItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new row is inflated and its TextView cached in a ViewHolder tag
            // only when convertView is null. Recycled rows just take the new name.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.common_area_show_listview,
                        null);
                holder.area = (TextView) convertView.findViewById(R.id.common_content_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Covers a row requested after the list has shrunk; such a row keeps its previous
            // text.
            if (mSitesItem != null && mSitesItem.size() > position) {
                holder.area.setText(mSitesItem.get(position).getName());
            }

            return convertView;
        }

        class ViewHolder {
            TextView area;
        }
    }
}
