/*
 * Lets the user walk down a goods category tree level by level and hands the chosen leaf category
 * back to the caller. classCode holds the code of the level on screen (null at the start) and
 * classPathName the names of the levels entered so far, joined by ">". Tapping a row asks the
 * server for its children: if it has any they replace the list and the title shows the path,
 * otherwise the code and path are returned with RESULT_OK and the screen closes. The back button
 * asks for the parent level, found by dropping the last three characters of classCode, and trims
 * the last path segment; with no classCode it just finishes. Pull-down, pull-up and every onResume
 * reload the current level.
 */
package com.tz.nsb.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsClassQueryReq;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class GoodsClassSelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	private TitleBarView title;
	private GoodsClassAdapter adapter;
	/**
	 * Null means no level has been entered yet; it is sent unchanged as the request code.
	 */
	private String classCode = null;
	/**
	 * Names of the entered levels, for example "A>B"; used as the title and returned as the "name"
	 * extra.
	 */
	private String classPathName = "";
	/**
	 * 下拉刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> downListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			downRefresh2Data();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			downRefresh2Data();
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.activity_select_logistics;
	}

	@Override
	protected void findView() {
		listview = $(R.id.fare_manager_listview);
		title = $(R.id.fare_manager_title);
		// 设置标题标签
		title.setTitle("选择商品分类");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);
		adapter = new GoodsClassAdapter(this);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void regListener() {
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(downListener);
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the top level (null or empty classCode) back closes the screen with no
                // result.
                if (classCode != null && !classCode.isEmpty()) {
                    // Drops the last three characters, for example "001002" becomes "001";
                    // classCode has to be at least three characters long here.
                    String lastCode = classCode.substring(0,classCode.length()-3);
                    LogUtils.I("NSB02", "classCode = " + lastCode);
                    backToLastClass(lastCode);
                } else {
                    finish();
                }
            }
        });
        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
            }
        });
	}
	
	protected void backToLastClass(final String Code) {
	    GoodsClassQueryReq localReq = new GoodsClassQueryReq();
        // An empty code is not set on the request, so backing out of a three-character code sends
        // a request with no code; on success classCode becomes "".
        if (Code != null && !Code.isEmpty()) {
            localReq.setCode(Code);
        }
        HttpUtil.postByUser(localReq, new HttpBaseCallback<GoodsClassQueryResp>() {

            @Override
            public void onSuccess(final GoodsClassQueryResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // Code and path change only after a successful reply.
                    classCode = Code;
                    if (classPathName != null && !classPathName.equals("") && classPathName.contains(">")) {
                        // Removes the last segment, for example "A>B" becomes "A"; a path without
                        // ">" becomes "".
                        classPathName=classPathName.substring(0,classPathName.lastIndexOf(">"));
                    } else {
                        classPathName = "";
                    }
                    // With no categories in the reply, the list and title keep their old content
                    // even though classCode and the path have already moved up.
                    if (result.getData() == null || result.getData().getCategoryList() == null || result.getData().getCategoryList().isEmpty()) {
                    } else {
                        adapter.setDatas(result.getData().getCategoryList());
                        if (classPathName.equals("")) {
                            title.setTitle("选择商品分类");
                        } else {
                            title.setTitle(classPathName);
                        }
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
		downRefresh2Data();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void requestServer() {
	}

	private void downRefresh2Data() {
		GoodsClassQueryReq localReq = new GoodsClassQueryReq();
		// On the first load classCode is null.
		localReq.setCode(classCode);
		HttpUtil.postByUser(localReq, new HttpBaseCallback<GoodsClassQueryResp>() {

			@Override
			public void onSuccess(final GoodsClassQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					if (result.getData() != null) {
						adapter.setDatas(result.getData().getCategoryList());
					}
				}
			}

			@Override
			public void onFinished() {
				listview.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Positions from the pull-to-refresh list are one higher than adapter positions because of
	    // its header row, so adapter item 0 is at position 1.
	    final GoodsClassQueryResp.ClassItem data = (GoodsClassQueryResp.ClassItem) adapter.getItem(position-1);
		if (data != null) {
		    // classCode moves to the tapped item and the path is extended only on a successful
		    // reply.
            GoodsClassQueryReq localReq = new GoodsClassQueryReq();
            localReq.setCode(data.getCode());
            HttpUtil.postByUser(localReq, new HttpBaseCallback<GoodsClassQueryResp>() {

                @Override
                public void onSuccess(final GoodsClassQueryResp result) {
                    if (HttpErrorUtil.processHttpError(getContext(), result)) {
                        classCode = data.getCode();
                        if (classPathName.equals("")) {
                            classPathName = data.getName();
                        } else {
                            classPathName = classPathName + ">" + data.getName();
                        }
                        // A category with no children counts as the leaf to return.
                        if (result.getData() == null || result.getData().getCategoryList() == null || result.getData().getCategoryList().isEmpty()) {
                            // 无二级类，并带有返回类别参数回调
                            Intent intent = new Intent();
                            intent.putExtra("code", data.getCode());
                            // Returns the full path, for example "A>B>C", not just the leaf's own
                            // name.
                            intent.putExtra("name", classPathName);
                            setResult(RESULT_OK, intent);
                            LogUtils.I("NSB02", "data name = " + data.getName());
                            finish();
                        } else {
                            adapter.setDatas(result.getData().getCategoryList());
                            title.setTitle(classPathName);
                        }
                    }
                }

                @Override
                public void onFinished() {

                }
            });
		}
	}

	class GoodsClassAdapter extends BaseAdapter {

		private Context context;
		private List<GoodsClassQueryResp.ClassItem> mClassList;

		public GoodsClassAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the given list reference rather than copying it; null shows an empty list.
		 */
		public void setDatas(List<GoodsClassQueryResp.ClassItem> datas) {
		    mClassList = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mClassList != null ? mClassList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mClassList != null && mClassList.size() > position ? mClassList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
			    holder = new ViewHolder();
			    // Inflated with no parent, so the row's root layout params are not applied.
			    convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_class, null);
			    holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mClassList != null && mClassList.size() > position) {
	            holder.tvClassName.setText(mClassList.get(position).getName());
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvClassName;
		}
	}
}
