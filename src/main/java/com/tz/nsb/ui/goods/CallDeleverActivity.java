/*
 * Shows a paged list of couriers for one city and phones a courier when a row is tapped. The city
 * id comes from the application's location fix in loadData, or from the city picker opened by the
 * title bar's right button, whose answer arrives in onActivityResult. loadDeleverData posts that
 * id with the page counter index, appends each non-empty page to mDeleverDataList and refreshes
 * the inner adapter, which reads that same list. Pull-down resets index to 1 and clears the list
 * before reloading; pull-up asks for the next page. index moves forward before every request and
 * steps back when a reply fails or is empty, so the next pull-up asks for the same page again.
 */
package com.tz.nsb.ui.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.baidu.location.BDLocation;
import com.tz.nsb.R;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.LogisticsGetDevelerReq;
import com.tz.nsb.http.resp.logistics.LogisticsGetDevelerResp;
import com.tz.nsb.ui.acct.ChooseProvinceActivity;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * 叫快递Activity
 * 
 */
public class CallDeleverActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "CallDeleverActivity";
	private TitleBarView mTitleView;
	private PullToRefreshScrollView scrollView;
	/**
	 * Next page number to request, starting at 1; loadDeleverData reads it and moves it on.
	 */
	private int index = 1;//用于获取请求的第几页
	private View nodataview;
	private CommonListView mDeleverList;
	/**
	 * Stays null until the first non-empty page arrives; refreshes and city changes clear it in
	 * place instead of replacing it, and the adapter and row click listener read it directly.
	 */
	List<LogisticsGetDevelerResp.DeleverData> mDeleverDataList;
	/**
	 * Region id as a string, from RegionDaoUtil or from the picker's int extra; a missing extra
	 * yields "-1".
	 */
	private String mCityId;
	private boolean isOpen;

	@Override
	protected int loadLayout() {
		return R.layout.activity_call_delever;
	}

	@SuppressWarnings("unchecked")
    @Override
	protected void findView() {
		mTitleView = $(R.id.titlebar);
		nodataview = $(R.id.back_rl);
		mDeleverList = $(R.id.list);
		mAdapter = new DevelerAdapter();
		mDeleverList.setAdapter(mAdapter);
		scrollView = $(R.id.scrollView);
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(this);
		mTitleView.setRightClick(this);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			    //下拉刷新
				index = 1;
				// Clearing and notifying before the request removes the old rows at once, so page
				// 1 is not appended after stale rows.
				if (mDeleverDataList != null) {
					mDeleverDataList.clear();
				}
				mAdapter.notifyDataSetChanged();
				loadDeleverData(mCityId);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//上拉刷新
			    loadDeleverData(mCityId);
			}

		});
		mDeleverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a tap on a row whose data a refresh has just cleared.
				if (mDeleverDataList != null && mDeleverDataList.size() > position) {
					int hasReadContactsPermission = ContextCompat.checkSelfPermission(CallDeleverActivity.this.getContext(),
                            Manifest.permission.CALL_PHONE);
					// 未授权时，请求打电话权限
					if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
						// The tap ends here without dialling; once permission is granted the user
						// has to tap the row again.
						ActivityCompat.requestPermissions((Activity) CallDeleverActivity.this.getContext(),
                                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
						return;
					}
					String telstring = mDeleverDataList.get(position).getDelevertel();
					if (telstring != null) {
						// The stored number is passed through NumberFormatUtils.getMobile before
						// it is validated and dialled, and the result may be null or empty.
						telstring = NumberFormatUtils.getMobile(telstring);
						LogUtils.I(TAG, "strMobile = " + telstring);
						// Accepts only 11-digit numbers starting 13x, 14x, 16x, 17x or 19x, or 15x
						// or 18x (x any digit but 4). For example 13812345678 passes and
						// 15412345678 is dropped.
						if (telstring == null || "".equals(telstring) || !BeanValidateUtil.matcher(telstring,
                                BeanValidateUtil.MOBILE)) {
							return;
						}
					} else {
						return;
					}
					// ACTION_CALL places the call without a confirmation step, which is why
					// CALL_PHONE is checked first; resolveActivity avoids an
					// ActivityNotFoundException when nothing handles tel: URIs.
					Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telstring));
					if (dialIntent.resolveActivity(getContext().getPackageManager()) != null) {
						getContext().startActivity(dialIntent);
					}
				}
			}
		});
	}

	@Override
	protected void loadData() {
	    //设置标题标签
		mTitleView.setTitle("叫快递");
		mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setRightText("切换城市");
        mTitleView.setLeftImage(R.drawable.back_selector);
		// When there is no location fix, mCityId stays null and no list is loaded until a city is
		// picked.
		SetCityTextView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCityId != null || "".equals(mCityId)) {
			// Requests the page index points to without clearing the list, so the reply is
			// appended to the rows already shown.
			loadDeleverData(mCityId);
		}
	}

    class ViewHolder {
        TextView text;
        TextView addr;
    }

    /**
     * Has no list of its own: it renders the outer mDeleverDataList, so any change to that list
     * must be followed by notifyDataSetChanged.
     */
    class DevelerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDeleverDataList == null ? 0 : mDeleverDataList.size();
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
        public View getView(int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                // Passing parent with false keeps the row's layout params without attaching it;
                // the list adds it itself.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_develer, parent,false);
                viewholder.text = (TextView)convertView.findViewById(R.id.develer_text);
                viewholder.addr = (TextView)convertView.findViewById(R.id.develer_addr);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            if (mDeleverDataList != null && mDeleverDataList.size() > position) {
                // Row text is built as name, colon, then the formatted phone number.
                viewholder.text.setText(mDeleverDataList.get(position).getDelevername() + ": " + NumberFormatUtils.getMobile(mDeleverDataList.get(position).getDelevertel()));
                viewholder.addr.setText(mDeleverDataList.get(position).getFulladd());
            }
            return convertView;
        }
    }
	/**
	 * Links the requestPermissions call in the row click listener to the matching case in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private DevelerAdapter mAdapter;

    // 处理回调结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Reads only the first result, so this request code is expected to carry one
                // permission. An interrupted request brings no result and is not a refusal.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                	ToastUtils.show(getContext(),
                            "获取打电话权限被拒绝！");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	@Override
	public void requestServer() {

	}
	
	/**
	 * Reads the application's cached Baidu location and maps the city name to a region id through
	 * RegionDaoUtil. With no location nothing changes, and with an empty city name only the prompt
	 * text is set.
	 */
	private void SetCityTextView() {
		NSBApplication app = (NSBApplication) getApplication();
		BDLocation mLocation = app.getBDLocation();
		if (mLocation != null) {
			String cityname = mLocation.getCity();
			LogUtils.I(TAG, "location.getCity() = " + cityname);
			if (cityname != null && !cityname.equals("")) {
				mTitleView.setRightText(cityname);
				mCityId = RegionDaoUtil.getIdByName(cityname);
			} else {
				mTitleView.setRightText("点击选择城市");
			}
			LogUtils.I(TAG, "mCityId = " + mCityId);
		}
	}

	private void loadDeleverData(String cityid) {
		// Without a city nothing is sent and index is not advanced.
		if (cityid == null || cityid.isEmpty()) {
			return;
		}
		LogisticsGetDevelerReq req = new LogisticsGetDevelerReq();
		req.setSendid(cityid);
		// Post-increment: with index 1 the request asks for page 1 and index becomes 2.
		req.setPage(index++);
		// Pages hold 15 rows.
		req.setRows(15);
		HttpUtil.post(req, new HttpBaseCallback<LogisticsGetDevelerResp>() {

			@Override
			public void onSuccess(LogisticsGetDevelerResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					if (result.getData() == null || result.getData().isEmpty()) {
					    // An empty page undoes the increment, so the next pull-up asks for it
					    // again; for example, an empty page 3 leaves index back at 3, and it never
					    // drops below 1.
					    index=(index>1?(index-1):1);
					} else {
						mDeleverDataList = TUtils.addData(mDeleverDataList,result.getData());
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// A reply rejected by processHttpError also undoes the increment.
					index = index > 1 ? index - 1 : index;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				index = index > 1 ? index - 1 : index;
			}

			@Override
			public void onFinished() {
			    // Stops the pull indicator and shows the no-data view whenever the list is null or
			    // empty after the request.
			    scrollView.onRefreshComplete();
				if (mDeleverDataList == null || mDeleverDataList.isEmpty()) {
					nodataview.setVisibility(View.VISIBLE);
					nodataview.setFocusable(false);
				} else {
					nodataview.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_imageview:
			finish();
			break;
		case R.id.title_right_textview:
			Intent intent = new Intent(getContext(), ChooseProvinceActivity.class);
			// Request code 260 is matched in onActivityResult.
			startActivityForResult(intent, 260);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if(requestCode == 260) {
	        if (resultCode == RESULT_OK && data != null) {
	        	String citytext = data.getStringExtra("areaname");
	        	String cityname = data.getStringExtra("cityname");
	        	// The picker returns either an area (areaname, areaid) or only a city (cityname,
	        	// cityid); a non-empty area name takes precedence.
	        	if (citytext == null || "".equals(citytext)) {
		        	if (cityname != null) {
		        		mTitleView.setRightText(cityname);
		        		// This branch resets paging and clears the list but does not fetch; the
		        		// fetch comes from onResume, which Android calls after onActivityResult.
		        		mCityId = "" + data.getIntExtra("cityid", -1);
		        		index = 1;
	        			if (mDeleverDataList != null) {
	        				mDeleverDataList.clear();
	        			}
	        			mAdapter.notifyDataSetChanged();
		        	} else {
		        		mTitleView.setRightText("点击选择城市");
		        	}
	        	} else {
	        		mTitleView.setRightText(citytext);
	        		mCityId = "" + data.getIntExtra("areaid", -1);
		        	if (mDeleverDataList != null) {
		        		mDeleverDataList.clear();
		        	}
		        	mAdapter.notifyDataSetChanged();
                    index = 1;
                    // The area branch fetches page 1 straight away.
                    loadDeleverData(mCityId);
	        	}
	        }
	    }
	}
}
