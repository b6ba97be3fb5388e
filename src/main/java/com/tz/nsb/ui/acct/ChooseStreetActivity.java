/*
 * Shows the streets of one district in a list and returns the chosen street to the caller as an
 * activity result. loadData reads the province, city and district ids and names from the launching
 * intent, styles the title bar and requests the district's child regions. When the response passes
 * the error check, setmStreetsItem keeps the items, turns each into a one-key map and attaches a
 * SimpleAdapter. A row click sends back the street together with the location fields that were
 * passed in, then finishes.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.RegionReq;
import com.tz.nsb.http.resp.base.RegionResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ChooseStreetActivity
 * @Description:$选择街道$
 */
public class ChooseStreetActivity extends BaseActivity {

    private TitleBarView mTitle;
    /**
     * The list is filled only through setmStreetsItem, after the region request succeeds.
     */
    private PullToRefreshListView listview;
    private SimpleAdapter mAdapter;
    private String mAreaName;//区名
    private Integer mAreaId;//区id
    private Integer mCityId;//市id
    private String mCityName;//市名
    private Integer mProId;//省id
    private String mProName;//省名
    /**
     * Raw response items; row clicks read id and name from here by row index.
     */
    private List<RegionResp.RegionInfoItem> mStreetsItem;
    /**
     * Display rows for SimpleAdapter, one map per street; its indices match mStreetsItem.
     */
    private List<Map<String, Object>> mStreetsList = new ArrayList<>();

    /**
     * Called from the request callback: it stores the items, builds the rows, then replaces the
     * adapter so the list shows the new data.
     */
    public void setmStreetsItem(List<RegionResp.RegionInfoItem> mStreetsItem) {
        this.mStreetsItem = mStreetsItem;
        packageMap(mStreetsItem);
        mAdapter = new SimpleAdapter(this, mStreetsList, R.layout.common_area_show_listview, new String[]{"name"},
                new int[]{R.id.common_content_area});
        listview.setAdapter(mAdapter);
    }

    /**
     * An empty or null list adds no rows. Rows are appended to mStreetsList, which is not cleared
     * here.
     */
    private void packageMap(List<RegionResp.RegionInfoItem> mStreetsItem) {
        if (mStreetsItem == null || mStreetsItem.isEmpty()) {
            return;
        }
        for (int i = 0; i < mStreetsItem.size(); i++) {
            Map<String, Object> mSMaps = new HashMap<>();
            // "name" is the only key, and it must match the from-array passed to SimpleAdapter so
            // the text lands in common_content_area.
            mSMaps.put("name", mStreetsItem.get(i).getName());
            mStreetsList.add(mSMaps);
        }
    }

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
                new TitleBarPopWindows(ChooseStreetActivity.this).setPopupWidowDropDown(v);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing, so list position 1 maps to the
                // first street. This assumes one row comes before the data rows.
                int streetId = mStreetsItem.get(position - 1).getId();
                String streetname = mStreetsItem.get(position - 1).getName();
                Intent intent = new Intent();
                // The six location extras are added only when every value is set. Missing names
                // leave them out, and only the street is returned.
                if (mAreaId != null && mCityId != null && mCityName != null && mProId != null && mProName != null && mAreaName != null ) {
                    intent.putExtra("cityid",mCityId);
                    intent.putExtra("cityname",mCityName);
                    intent.putExtra("provinceid",mProId);
                    intent.putExtra("provincename",mProName);
                    intent.putExtra("areaid",mAreaId);
                    intent.putExtra("areaname",mAreaName);
                
                }
                intent.putExtra("streetid",streetId);
                intent.putExtra("streetname",streetname);
                setResult(RESULT_OK,intent);
                finish();

            }
        });
    }

    @Override
    protected void loadData() {
        Intent data = getIntent();
        if (data != null) {
            // Missing int extras default to 0, so the boxed ids are never null once this runs. The
            // null test on click therefore depends only on the names.
            mAreaId = data.getIntExtra("areaid", 0);
            mAreaName = data.getStringExtra("areaname");
            mCityId = data.getIntExtra("cityid",0);
            mCityName = data.getStringExtra("cityname");
            mProId = data.getIntExtra("provinceid",0);
            mProName = data.getStringExtra("provincename");
            mTitle.setBackground(getResources().getColor(R.color.color_head_top_title));
            mTitle.setTitle(mAreaName);
            mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
            mTitle.setTitleTextSize(18);
            mTitle.setRightImage(R.drawable.image_more);
            mTitle.setLeftImage(R.drawable.back_selector);
            // The request goes out only after the district id is stored, because getRegionInfo
            // sends mAreaId.
            getRegionInfo();
        }
    }

    private void getRegionInfo() {
        RegionReq req = new RegionReq();
        req.setId(mAreaId);
        HttpUtil.post(req, new HttpBaseCallback<RegionResp>() {
            @Override
            public void onSuccess(RegionResp result) {
                // The list is updated only when processHttpError reports success. Otherwise
                // nothing changes and the list stays empty.
                if (HttpErrorUtil.processHttpError(getContext(),result)) {
                    setmStreetsItem(result.getData());
                    // The same street data is also passed to RegionDaoUtil after the list is
                    // built.
                    RegionDaoUtil.initCityMapByCity(result.getData());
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
}
