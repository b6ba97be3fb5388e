/*
 * First level of the delivery-area picker: it lists provinces fetched from the server and opens
 * the city screen for the one tapped. loadData styles the title bar and posts a ProvinceRegionReq
 * with no fields set. An accepted response fills the list through setmProvincesItem. A tap starts
 * ChooseCityActivity with request code 261 and the province id and name. The answer that comes
 * back is copied into this screen's own result before it finishes, so the caller gets area, city
 * and province in one intent.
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
import com.tz.nsb.http.req.base.ProvinceRegionReq;
import com.tz.nsb.http.resp.base.ProvinceRegionResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送区域一级选择界面
 */

public class ChooseProvinceActivity extends BaseActivity {

    private TitleBarView title;
    private PullToRefreshListView listview;
    /**
     * Adapter rows, one map per province with its name under "name", in the same order as
     * mProvincesItem. packageMap only appends to this list.
     */
    private List<Map<String, Object>> mProvicesList = new ArrayList<Map<String, Object>>();
    private SimpleAdapter mAdapter;
    private List<ProvinceRegionResp.ProvinceInfoItem> mProvincesItem;

    /**
     * Stores the items, appends their rows and sets a new SimpleAdapter that binds "name" to
     * common_content_area. Null or empty data leaves the list empty.
     */
    public void setmProvincesItem(List<ProvinceRegionResp.ProvinceInfoItem> provincesItem) {
        mProvincesItem = provincesItem;
        packageMap(provincesItem);
        mAdapter = new SimpleAdapter(ChooseProvinceActivity.this, mProvicesList,
                R.layout.common_area_show_listview, new String[]{"name"}, new int[]{R.id.common_content_area});
        listview.setAdapter(mAdapter);
    }

    private void packageMap(List<ProvinceRegionResp.ProvinceInfoItem> provincesItem) {
        if (provincesItem != null && !provincesItem.isEmpty()) {
            for (int i = 0; i < provincesItem.size(); i ++) {
                Map<String, Object> mPMaps = new HashMap<String, Object>();
                mPMaps.put("name", provincesItem.get(i).getName());
                mProvicesList.add(mPMaps);
            }
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.add_fare_delivery_area;
    }

    @Override
    protected void findView() {
        title = $(R.id.delivery_area_titlebar);
        listview = $(R.id.delivery_area_listview);
    }

    @Override
    protected void regListener() {
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleBarPopWindows(ChooseProvinceActivity.this).setPopupWidowDropDown(v);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Tap positions run one ahead of the data index, so position 1 selects
               // mProvincesItem.get(0).
               int proId = mProvincesItem.get(position - 1).getId();
               String name = mProvincesItem.get(position - 1).getName();

               Intent intent = new Intent(getContext(), ChooseCityActivity.class);
               intent.putExtra("provinceid", proId);
               intent.putExtra("provincename", name);
               // onActivityResult matches request code 261 to pick up the city screen's answer.
               startActivityForResult(intent, 261);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return with data finishes this screen. A return
        // without data keeps the province list open.
        if (requestCode == 261 && data != null) {
            String areaname = data.getStringExtra("areaname");
            int areaId = data.getIntExtra("areaid",1);
            String cityname = data.getStringExtra("cityname");
            int cityId = data.getIntExtra("cityid",1);
            String proname = data.getStringExtra("provincename");
            // Missing ids read as 1 and missing names as null.
            int proId = data.getIntExtra("provinceid",1);

            Intent intent = new Intent();
            // Unlike the city screen, this copies every extra without filtering, so defaults of 1
            // and null names reach the caller unchanged.
            intent.putExtra("areaid", areaId);
            intent.putExtra("areaname", areaname);
            intent.putExtra("cityid", cityId);
            intent.putExtra("cityname", cityname);
            intent.putExtra("provinceid",proId);
            intent.putExtra("provincename", proname);
            // Logs the relayed city id under the NSB02 tag before the result is set.
            LogUtils.I("NSB02","ChooseProvinceActivity  cityId == "+cityId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void loadData() {
        title.setBackground(getResources().getColor(R.color.white));
        title.setTitle(R.string.choose_city);
        title.setTitleTextColor(getResources().getColor(R.color.black));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);

        // The request goes out after the title bar is styled, and rows appear only once the
        // callback runs.
        getProvinceInfo();
    }

    private void getProvinceInfo() {
        ProvinceRegionReq provReq = new ProvinceRegionReq();
        HttpUtil.post(provReq, new HttpBaseCallback<ProvinceRegionResp>() {
            @Override
            public void onSuccess(ProvinceRegionResp result) {
                // Only a response accepted by HttpErrorUtil.processHttpError updates the list and
                // calls RegionDaoUtil.initCityMapByProvince. Otherwise the list stays empty.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    setmProvincesItem(result.getData());
                    RegionDaoUtil.initCityMapByProvince(result.getData());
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
