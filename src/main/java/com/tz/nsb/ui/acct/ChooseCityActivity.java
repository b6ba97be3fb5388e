/*
 * Shows the cities of one province and passes the user's city and area choice back up the chain.
 * loadData reads the province id and name from the launching intent, puts the name in the title
 * and posts a RegionReq for that province. An accepted response fills the list through
 * setmRegionItem. A tap opens ChooseAreaActivity with request code 262, carrying the province and
 * the city. When that screen returns with data, this one copies the area, city and province extras
 * into its own result and finishes.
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
 * 配送区域二级选择界面
 */

public class ChooseCityActivity extends BaseActivity {

    private TitleBarView title;
    private PullToRefreshListView listview;
    /**
     * Adapter rows, one map per city with its name under the key "name". packageMap only appends
     * to this list and nothing here clears it.
     */
    private List<Map<String, Object>> mRegionList = new ArrayList<Map<String, Object>>();
    private SimpleAdapter mAdapter;
    /**
     * Server items behind the rows, in the same order as mRegionList, so a tapped row can be
     * mapped back to its id and name.
     */
    private List<RegionResp.RegionInfoItem> mRegionItem;
    private String proNam;
    /**
     * Province from the launching intent. Both fields are null until loadData runs, and proId
     * becomes -1 when the extra is absent.
     */
    private Integer proId;

    /**
     * Stores the items, appends their rows and builds a new SimpleAdapter that binds each row's
     * "name" to the common_content_area text view, replacing any earlier adapter. A null or empty
     * list gives an empty list view.
     */
    public void setmRegionItem(List<RegionResp.RegionInfoItem> mRegionItem) {
        this.mRegionItem = mRegionItem;
        packageMap(mRegionItem);
        mAdapter = new SimpleAdapter(ChooseCityActivity.this, mRegionList,
                R.layout.common_area_show_listview, new String[]{"name"}, new int[]{R.id.common_content_area});
        listview.setAdapter(mAdapter);
    }

    private void packageMap(List<RegionResp.RegionInfoItem> mRegionItem) {
        if (mRegionItem != null && !mRegionItem.isEmpty()) {
            for (int i = 0; i < mRegionItem.size(); i++) {
                Map<String, Object> mRMaps = new HashMap<String, Object>();
                mRMaps.put("name", mRegionItem.get(i).getName());
                mRegionList.add(mRMaps);
            }
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_fare_delivery_choose_province;
    }

    @Override
    protected void findView() {
        title = $(R.id.delivery_province_titlebar);
        listview = $(R.id.delivery_province_listview);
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
                new TitleBarPopWindows(ChooseCityActivity.this).setPopupWidowDropDown(v);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats tap position 1 as the first item, so position - 1 indexes
                // mRegionItem. For example, the third city, at position 3, reads
                // mRegionItem.get(2).
                int cityId = mRegionItem.get(position - 1).getId();
                String cityname = mRegionItem.get(position - 1).getName();

                Intent intent = new Intent(getContext(), ChooseAreaActivity.class);
                // Province extras go along only when both are set. proId is boxed from
                // getIntExtra, so after loadData it is -1 rather than null when it was missing.
                if(proId!=null&&proNam!=null){
                    intent.putExtra("provinceid", proId);
                    intent.putExtra("provincename", proNam);
                }

                intent.putExtra("cityid",cityId);
                intent.putExtra("cityname", cityname);
                // onActivityResult matches request code 262 to recognise the area screen's answer.
                startActivityForResult(intent, 262);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return that carries data ends this screen. A return
        // without data leaves it open on the city list.
        if (requestCode == 262 && data != null) {
            String areaname = data.getStringExtra("areaname");
            // 1 is the default for a missing id, and the checks below read it as "not supplied".
            int areaId = data.getIntExtra("areaid",1);
            String cityname = data.getStringExtra("cityname");
            int cityId = data.getIntExtra("cityid",1);
            String proname = data.getStringExtra("provincename");
            int proId = data.getIntExtra("provinceid",1);

            Intent intent = new Intent();
            // The area is forwarded only as an id and name pair. For example, if areaid is absent,
            // areaId is 1 and neither area extra is set, while the city and province part is
            // decided on its own.
            if(areaId != 1 && areaname != null){
                intent.putExtra("areaid", areaId);
                intent.putExtra("areaname", areaname);
            }
            // City and province travel together: if any of the four is missing, or either id
            // equals 1, none of them is copied.
            if(cityId != 1 && cityname != null && proId != 1 && proname != null) {
                intent.putExtra("cityid", cityId);
                intent.putExtra("cityname", cityname);
                intent.putExtra("provinceid",proId);
                intent.putExtra("provincename", proname);
            }
            // RESULT_OK is sent even when the intent ends up with no extras.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if(intent != null) {
            // -1 marks a missing province id, and that value is still sent as the RegionReq id.
            proId = intent.getIntExtra("provinceid",-1);
            proNam = intent.getStringExtra("provincename");

            title.setBackground(getResources().getColor(R.color.color_head_top_title));
            title.setTitle(proNam);
            title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
            title.setTitleTextSize(18);
            title.setRightImage(R.drawable.image_more);
            title.setLeftImage(R.drawable.back_selector);

            // Runs only when an intent exists, after the title bar found in findView has been
            // styled.
            getRegionInfo();
        }

    }

    private void getRegionInfo() {
        // Sends the province id. When HttpErrorUtil.processHttpError accepts the response, its
        // data becomes the city list and the same list goes to RegionDaoUtil.initCityMapByCity. A
        // rejected response leaves the list as it was.
        RegionReq req = new RegionReq();
        req.setId(proId);

        HttpUtil.post(req, new HttpBaseCallback<RegionResp>() {
            @Override
            public void onSuccess(RegionResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    setmRegionItem(result.getData());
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
