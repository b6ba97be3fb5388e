/*
 * Third step of a region picker. It lists the districts under the city whose "cityid" arrived in
 * the intent, and opens ChooseStreetActivity for the tapped district. Every incoming extra is
 * forwarded, with the district id and name added. When the street screen returns OK, its result
 * intent is passed unchanged to this screen's own caller, so one intent carries every level back.
 * The fetched district list is also handed to RegionDaoUtil.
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
 * 配送区域三级(县区)选择界面，选定后进入街道选择，结果逐级返回
 */
public class ChooseAreaActivity extends BaseActivity {

    private TitleBarView title;
    private PullToRefreshListView listview;
    /**
     * District rows in the order shown. It is null until a response arrives, and stays null if the
     * response carries no data.
     */
    private List<RegionResp.RegionInfoItem> mRegionItem;

    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_street;
    }

    @Override
    protected void findView() {
        title = $(R.id.street_titlebar);
        listview = $(R.id.street_listview);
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
                new TitleBarPopWindows(ChooseAreaActivity.this).setPopupWidowDropDown(v);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表位置比mRegionItem下标大1
                Intent intent = new Intent(getContext(), ChooseStreetActivity.class);
                // 省、市的id与名称原样传给街道选择
                intent.putExtras(getIntent());
                intent.putExtra("areaid", mRegionItem.get(position - 1).getId());
                intent.putExtra("areaname", mRegionItem.get(position - 1).getName());
                // Request code 263 tags the street request, so onActivityResult knows which result
                // to forward.
                startActivityForResult(intent, 263);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a missing result leaves this screen open, so the user can pick another
        // district.
        if (requestCode == 263 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void loadData() {
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        // The title is the city name handed over by the previous picker.
        title.setTitle(getIntent().getStringExtra("cityname"));
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);
    }

    @Override
    public void requestServer() {
        RegionReq req = new RegionReq();
        // −1 is sent when the caller gave no cityid.
        req.setId(getIntent().getIntExtra("cityid", -1));
        HttpUtil.post(req, new HttpBaseCallback<RegionResp>() {
            @Override
            public void onSuccess(RegionResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    mRegionItem = result.getData();
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    // A null data list produces an empty adapter instead of a failure while
                    // looping.
                    if (mRegionItem != null) {
                        for (RegionResp.RegionInfoItem item : mRegionItem) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("name", item.getName());
                            list.add(map);
                        }
                    }
                    listview.setAdapter(new SimpleAdapter(ChooseAreaActivity.this, list,
                            R.layout.common_area_show_listview, new String[]{"name"}, new int[]{R.id.common_content_area}));
                    // The fetched districts are passed to RegionDaoUtil after the adapter is set.
                    RegionDaoUtil.initCityMapByCity(mRegionItem);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
