/*
 * Takes a search term and a choice between goods and shops, then opens the matching result list
 * with the term in the "key" extra. The chosen type is kept only as the text of mSearchType, which
 * the toggle and the editor listener both compare against the goods label. loadData switches to
 * shops when the "searchshop" extra is true. A search starts from the keyboard's search action or
 * search key, not from a button.
 */
package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.ToastUtils;

public class SearchActivity extends BaseActivity {
	private View mSearchView;
	private EditText mTextInput;
	private TextView mSearchType;
	private View mSearchTypeSel;

	@Override
	protected int loadLayout() {
		return R.layout.activity_search;
	}

	@Override
	protected void findView() {
		mSearchView = $(R.id.btn_search);
		mTextInput = $(R.id.searchedittext);
		mSearchType = $(R.id.search_type);
		mSearchTypeSel = $(R.id.search_type_change);
		mTextInput.requestFocus();
	}

	@Override
	protected void regListener() {
		// The view with id btn_search closes this screen rather than starting a search.
		mSearchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSearchTypeSel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between the two labels and sets the hint to match; any label other than
				// the goods one counts as shops.
				if (mSearchType.getText().equals("商品")) {
					mSearchType.setText("商铺");
					mTextInput.setHint(R.string.searchhintshop);
				} else {
					mSearchType.setText("商品");
					mTextInput.setHint(R.string.searchhint);
				}
			}
		});

		EditUtils.checkEmoji2Regx(getContext(), mTextInput);
		mTextInput.setOnEditorActionListener(editActionListener);
	}

	@Override
	protected void loadData() {
		boolean issearchshop = getIntent().getBooleanExtra("searchshop", false);

		if (issearchshop) {
			mSearchType.setText("商铺");
			mTextInput.setHint(R.string.searchhintshop);
		}

	}

	private OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Fires on the IME search action or on a search key event; event can be null for IME
			// actions, hence the null check.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
				// 对用户输入内容进行校验
				if (mTextInput.getText() == null || mTextInput.getText().toString() == null
						|| mTextInput.getText().toString().isEmpty()) {
					// An empty term shows the current hint as the toast, so the message follows
					// the selected type.
					ToastUtils.show(getContext(), mTextInput.getHint());
				} else {
					// The same goods-label test as the toggle decides which list screen opens.
					if (mSearchType.getText().equals("商品")) {
						Intent intent = new Intent(getContext(), SearchGoodsListActivity.class);
						intent.putExtra("key", mTextInput.getText().toString());
						getContext().startActivity(intent);
					} else {
						Intent intent = new Intent(getContext(), SearchShopsListActivity.class);
						intent.putExtra("key", mTextInput.getText().toString());
						getContext().startActivity(intent);
					}
					// Only a launched search reports the action as consumed; an empty term returns
					// false.
					handled = true;
				}
			}
			return handled;
		}
	};

	@Override
	public void requestServer() {
		
	}
}
