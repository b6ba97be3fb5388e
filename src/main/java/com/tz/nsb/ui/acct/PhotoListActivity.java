/*
 * Album chooser. It shows the albums passed in the serialized "list" extra and returns the tapped
 * album's name and its row position. Because the list is shown in the caller's order, that
 * position is also the album's index in the caller's list.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.SelectPhotoAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.PhotoDirectory;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * 相册列表："list"为全部相册，选中后返回相册名"name"与序号"position"
 */
public class PhotoListActivity extends BaseActivity {
	private TitleBarView title;
	private ListView listView;
	private List<PhotoDirectory> directories;

	@Override
	protected int loadLayout() {
		return R.layout.activity_photo_list;
	}

	@Override
	protected void findView() {
		title = $(R.id.photo_list_title);
		listView = $(R.id.photo_list);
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
				Intent intent = new Intent();
				// The row position is used directly as the list index, with no offset.
				intent.putExtra("name", directories.get(position).getName());
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void loadData() {
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("相册");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		// The extra must hold a serializable List of PhotoDirectory.
		directories = (List<PhotoDirectory>) getIntent().getSerializableExtra("list");
		listView.setAdapter(new SelectPhotoAdapter(this, directories));
	}

	@Override
	public void requestServer() {
	}
}
