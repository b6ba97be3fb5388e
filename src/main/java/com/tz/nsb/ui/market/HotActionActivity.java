/*
 * Shows a vertical list of ad images for one server-side ad cell and, on a tap, hands that ad's
 * content type and content to MsgProcessUtil.processCMS. requestServer posts a CellInfoGetReq for
 * Constants.AD_SiteCode_Index. When HttpErrorUtil accepts the response, the list is replaced
 * wholesale and the adapter is notified. The anonymous adapter and the item click listener both
 * index the same data field by position, so the rows shown and the row clicked come from the list
 * last assigned.
 */
package com.tz.nsb.ui.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.config.Constants;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.cms.CellInfoGetReq;
import com.tz.nsb.http.resp.cms.CellInfoGetResp;
import com.tz.nsb.push.MsgProcessUtil;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * 热门活动：广告位的活动图片列表，点击按广告内容类型打开
 */
public class HotActionActivity extends BaseActivity {
	private TitleBarView title;
	private ListView listView;
	/**
	 * Null until the first accepted response; the adapter treats null as an empty list, so nothing
	 * is drawn before then.
	 */
	private List<CellInfoGetResp.ADInfoGetItem> data;
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when given one; getView only ever returns ImageViews created
			// below, so the cast holds.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// The height is fixed from the screen width at a 16:7 ratio. For example, a 1080
				// px wide screen gives 1080 * 7 / 16 = 472 px after integer division, and FIT_XY
				// stretches each image into that box.
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						getResources().getDisplayMetrics().widthPixels * 7 / 16));
			}
			// Binds on every call, including recycled rows, so a reused view is given the new
			// position's media content.
			x.image().bind(iv, data.get(position).getAd_media_content());
			return iv;
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.activity_hot_action;
	}

	@Override
	protected void findView() {
		title = $(R.id.hot_action_title);
		listView = $(R.id.hot_action_list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CellInfoGetResp.ADInfoGetItem item = data.get(position);
				MsgProcessUtil.processCMS(getContext(), item.getAd_contentType(), item.getAd_content());
			}
		});
	}

	@Override
	protected void loadData() {
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("热门活动");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
		CellInfoGetReq req = new CellInfoGetReq();
		req.setCellCode(Constants.AD_SiteCode_Index);
		HttpUtil.post(req, new HttpBaseCallback<CellInfoGetResp>() {
			@Override
			public void onSuccess(CellInfoGetResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// Replaces the list rather than appending to it; a null list from the server
					// shows an empty list.
					data = result.getData();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
