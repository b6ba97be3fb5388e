/*
 * Edits or creates one freight-detail row made of a province list, a free-shipping switch and
 * first/next count and price fields. loadData reads intent extras in getIntentInfo, which prefills
 * fields and hides rows by settingtype when flag is 5, or by way otherwise. Province picking goes
 * through SelectCityActivity with request code 260, and the returned ids are joined into cityids
 * for the save request. The save listener copies field text into fp, sp, fw and sw, then branches
 * on whether row no1 is hidden: a price-only request built inline, or
 * requestDetailAdd/requestDetailUpdate sending all four values. Flag 5 posts an update carrying
 * id, any other flag an add carrying mId, and a successful response closes the screen unless an
 * add returns retCode "566".
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.DetailAddReq;
import com.tz.nsb.http.req.logistics.DetailUpdateReq;
import com.tz.nsb.http.resp.logistics.DetailAddResp;
import com.tz.nsb.http.resp.logistics.DetailUpdateResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Listens to its own switch: checking it hides gonelayout, and the save paths then send zero
 * prices instead of reading the input fields.
 */
public class AddFareDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	//查询运费配置详情
	private EditText first_weight;
	private  EditText first_price;
	private  EditText next_weight;
	private  EditText price;
	private TextView isNotmail;
	private TextView getProvince;
	private TextView first;
	private TextView next;
	private TextView first_content;
	private TextView next_content;

	private SwitchButton switchBtn;
	private TitleBarView title;
	private LinearLayout gonelayout;
	//保存
	private Button saveBtn;
	
	//编辑运费配置
	private int id;
	/**
	 * Like id above, these are read from intent extras and copied unchanged into each
	 * DetailUpdateReq; the int extras default to -1 when missing.
	 */
	private int logisticsid;
	private String settingtype;
	private String state;
	
	//选择省市
	private ArrayList<String> provinceNames;
	/**
	 * Raw comma-separated province text taken from getProvince before splitting; provinceNames
	 * stays null until the picker is first opened in edit mode or returns a result.
	 */
	private String proviceName;
	//选择省市返回结果放到ArrayList中
	private ArrayList<Integer> ids;


	/**
	 * Parsed from first_price in the save listener; when parsing fails the exception is caught and
	 * the previous value, or null, is kept and sent.
	 */
	private BigDecimal firstprice;//首件价格
	private BigDecimal secondprice;


	/**
	 * Parsed only on the path where row no1 is visible; a failed parse leaves the earlier values
	 * in place.
	 */
	private Float firstW;// 首件重量
	private Float secondW;// 续件重量
	
	
	//列表点击添加，还是列表点击查看或者编辑
	private int flag;
	private String clicktype;
	
	private int mId;// 新增时的物流id
	private String way;// 计价方式
	private String mName;// 省份
	
	private String fp;// 首件/首重 价格
	private String sp;// 续件/续重 价格
	private String fw;// 首件/首重 重量
	private String sw;// 续件/续重 重量
	private String cName;// 运费配置 省份

	public static final int STATE_ON = 0;
	public static final int STATE_OFF = 1;
	
	/**
	 * Picker ids joined with commas, e.g. ids [3, 7] give "3,7". It stays null until a selection
	 * returns, so an update without a new pick passes null, and the inline add skips both type and
	 * cityids.
	 */
	private String cityids;
	private View line1;
	private View line2;
	private View line3;
	/**
	 * no1 to no3 and line1 to line3 are hidden together for pricing type "1", leaving only the
	 * price row; the save listener reads no1's visibility to choose the price-only path.
	 */
	private RelativeLayout no1;
	private RelativeLayout no2;
	private RelativeLayout no3;
	

	
	@Override
	protected int loadLayout() {
		return R.layout.activity_add_fare_config;
	}

	@Override
	protected void findView() {
		// Every later method dereferences these fields, so they must be assigned before
		// regListener and loadData touch them.
		first_weight = $(R.id.add_fare_first_weight_hit);
		first_price = $(R.id.add_fare_first_price_hit);
		next_weight = $(R.id.add_fare_next_weight_hit);
		price = $(R.id.add_fare_price_hit);
		
		isNotmail = $(R.id.add_fare_or_mail_content);
		getProvince = $(R.id.add_fare_choose_province_content);
		first = $(R.id.add_fare_first_weight);
		first_content = $(R.id.add_fare_first_price);
		next = $(R.id.add_fare_next_weight);
		next_content = $(R.id.add_fare_price);
		switchBtn = $(R.id.notification_checked);
		gonelayout = $(R.id.gone_layout);
		title = $(R.id.add_fare_title);
		saveBtn = $(R.id.btn_save);

		no1 = $(R.id.gone_1);
		no2 = $(R.id.gone_2);
		no3 = $(R.id.gone_3);

		line1 = $(R.id.line1);
		line2 = $(R.id.line2);
		line3 = $(R.id.line3);
	}

	@Override
	protected void regListener() {
		// The same EditUtils.PriceWatcher instance is attached to all four numeric inputs.
		first_weight.addTextChangedListener(EditUtils.PriceWatcher);
		first_price.addTextChangedListener(EditUtils.PriceWatcher);
		next_weight.addTextChangedListener(EditUtils.PriceWatcher);
		price.addTextChangedListener(EditUtils.PriceWatcher);

		switchBtn.setOnCheckedChangeListener(this);
		getProvince.setOnClickListener(getListener);
		saveBtn.setOnClickListener(saveListener);

		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right title button opens a TitleBarPopWindows dropdown anchored at the clicked view.
		title.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TitleBarPopWindows(AddFareDetailActivity.this).setPopupWidowDropDown(v);
			}
		});

	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		getIntentInfo(intent);
		title.setTitle(R.string.add_fare_edit_config);
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);

	}

	/**
	 * Reads all extras, then sets labels and hidden rows. When flag is 5 it prefills the fields
	 * and keys on settingtype; otherwise it keys on way. A price extra equal to the text "0.0"
	 * turns the switch on and hides gonelayout.
	 */
	private void getIntentInfo(Intent intent) {

		flag = intent.getIntExtra("flag", -1);
		way = intent.getStringExtra("计价方式");
		mId = intent.getIntExtra("Main", -1);
		clicktype = intent.getStringExtra("type");
		//点击编辑传过来的确定价格
		String firstcount = intent.getStringExtra("firstcount");
		String secondcount = intent.getStringExtra("secondcount");
		String firstprice = intent.getStringExtra("firstprice");
		String secondprice = intent.getStringExtra("secondprice");
		settingtype = intent.getStringExtra("settingtype");
		state = intent.getStringExtra("state");
		id = intent.getIntExtra("id", -1);
		logisticsid = intent.getIntExtra("logisticsid", -1);

		cName = intent.getStringExtra("cName");
		if(flag == 5){
			//编辑详情
			getProvince.setText(cName);
			first_weight.setText(firstcount);
			next_weight.setText(secondcount);
			first_price.setText(firstprice);
			price.setText(secondprice);

			first_weight.requestFocus();
			//配置运费详情
			switch (settingtype) {
				case "1":
					// For type "1" only firstprice is compared, and the match is on exact text, so
					// "0" or "0.00" does not turn the switch on.
					if (firstprice.equals("0.0")) {
						switchBtn.setChecked(true);
						isNotmail.setText("包邮");
						no1.setVisibility(View.GONE);
						no2.setVisibility(View.GONE);
						no3.setVisibility(View.GONE);

						line1.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						gonelayout.setVisibility(View.GONE);
						first_content.setText("运费价格:");
					}else{
						first_content.setText("运费价格:");
						no1.setVisibility(View.GONE);
						no2.setVisibility(View.GONE);
						no3.setVisibility(View.GONE);

						line1.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
					}
					break;
				case "3":
					// Types "3" and "4" need both prices to be "0.0"; if only one is, the switch
					// stays off.
					if (firstprice.equals("0.0") && secondprice.equals("0.0")) {
						switchBtn.setChecked(true);
						isNotmail.setText("包邮");
						gonelayout.setVisibility(View.GONE);
					}else{
						// Type "3" swaps the labels to count wording; type "4" keeps the layout's
						// own labels.
						first.setText("首件件数");
						first_content.setText("首件价格");
						next.setText("续件件数");
						next_content.setText("续件价格");
					}
					break;
				case "4":
					if (firstprice.equals("0.0") && secondprice.equals("0.0")) {
						switchBtn.setChecked(true);
						isNotmail.setText("包邮");
						gonelayout.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}else{
			//配置运费详情
			switch (way) {
				case "1":
					first_content.setText("运费价格:");
					no1.setVisibility(View.GONE);
					no2.setVisibility(View.GONE);
					no3.setVisibility(View.GONE);

					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					break;
				case "3":
					first.setText("首件件数");
					first_content.setText("首件价格");
					next.setText("续件件数");
					next_content.setText("续件价格");
					break;
				default:
					break;
			}
		}
	}


	/**
	 * @param proviceName ‘,’分隔的省份名，拆分后放入provinceNames
	 */
	private void separateStr2Set(String proviceName){
		// Null or empty text leaves provinceNames as it is; the caller must have created the list
		// before calling.
		if(proviceName==null|| proviceName.isEmpty())
			return;

		LogUtils.I("NSB02", "separateStr proviceName = "+proviceName);
		String temp = proviceName;
		if(temp.contains(",")){
			// Trace "A,B,C": cut "A", remainder "B,C"; cut "B", remainder "C" has no comma and is
			// added, ending the loop with [A, B, C]. A trailing comma, as in "A,", leaves an empty
			// remainder, which is added as an empty name.
			while(temp.indexOf(",")!=-1){
				String citynames = temp.substring(0, temp.indexOf(","));
				provinceNames.add(citynames);
				LogUtils.I("NSB02", "separateStr2Set citynames = "+citynames);
				temp = temp.substring(temp.indexOf(",")+1, temp.length());
				// A remainder is added whole once it holds no more commas.
				// For example, "AB,CD" cuts "AB"; the remainder "CD" has no comma, so it is
				// added and gives [AB, CD].
				if(temp.indexOf(",") == -1){
					provinceNames.add(temp);
				}
				LogUtils.I("NSB02", "separateStr2Set temp = "+temp);
			}
		}else{
			provinceNames.add(proviceName);
		}

	}



	/**
	 * Builds the preselection for the picker. In edit mode the first click splits the prefilled
	 * province text; later clicks reuse the list the picker last returned. In add mode before any
	 * pick the list extra is null.
	 */
	private View.OnClickListener getListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AddFareDetailActivity.this,SelectCityActivity.class);

			if(flag==5 && provinceNames == null) {
				provinceNames = new ArrayList<>();
				proviceName= getProvince.getText().toString();
				separateStr2Set(proviceName);
			}
			intent.putStringArrayListExtra("list", provinceNames);
			startActivityForResult(intent, 260);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		// resultCode is not checked, so any returned data is applied. datas and ids are read as
		// parallel lists by index, so ids needs at least as many entries as datas. Trace: datas
		// [A, B] and ids [3, 7] give content "A,B" and id "3,7".
		if (requestCode == 260) {
			if(data != null) {
				String content = "";
				// This local id shadows the field id, so the row id sent in updates is not changed
				// here.
				String id = "";
				ids = data.getIntegerArrayListExtra("ids");
				provinceNames = data.getStringArrayListExtra("datas");
				for (int i = 0; i < provinceNames.size(); i++) {
					if(i==provinceNames.size()-1){
						content = content + provinceNames.get(i);
						id = id + String.valueOf(ids.get(i));
						LogUtils.I("TAG", "onActivityResult id --" + id);
					}else{
						content = content + provinceNames.get(i) + ",";
						id = id + String.valueOf(ids.get(i)) + ",";
						LogUtils.I("TAG", "onActivityResult id --" + id);
					}
				}
				cityids = id;
				LogUtils.I("TAG", "onActivityResult id --" + id);
				getProvince.setText(content);
			}
		}

	}


	private View.OnClickListener  saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

				// Only the shown province text is checked for emptiness; cityids is not, so
				// prefilled text in edit mode passes without a new pick.
				mName = getProvince.getText().toString();
				fp = first_price.getText().toString();
				sp = price.getText().toString();
				fw = first_weight.getText().toString();
				sw = next_weight.getText().toString();

				if (mName.equals("") || mName.isEmpty()) {
					ToastUtils.show(getContext(), "省份不能为空");
					return;
				}

				// Empty or non-numeric text throws inside the try and is caught, leaving
				// firstprice at its previous value.
				try {
					if (fp != null) {
						firstprice = new BigDecimal(fp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			    // no1 hidden means the price-only layout of type "1", where only the first price
			    // is sent.
			    if(no1.getVisibility() != View.VISIBLE) {
					if (flag == 5) {
						DetailUpdateReq updateReq = new DetailUpdateReq();

						// A hidden gonelayout means the switch is on, so 0.00 is sent without
						// validating the field.
						if (gonelayout.getVisibility() != View.VISIBLE) {
							updateReq.setFirstprice(new BigDecimal("0.00"));
						} else {
							// Text that parses to zero, such as "0" or "0.00", is rejected along
							// with empty text.
							if (fp==null || fp.equals("") || Double.parseDouble(fp) == 0) {
								ToastUtils.show(getContext(), "运费价格不为零或空");
								return;
							}
							updateReq.setFirstprice(firstprice);
						}

						updateReq.setCityids(cityids);
						LogUtils.I("TAG", "cityids --" + cityids);
						updateReq.setId(id);
						updateReq.setLogisticsid(logisticsid);
						updateReq.setNumunit("");
						updateReq.setState(state);
						updateReq.setType(settingtype);
						HttpUtil.postByUser(updateReq, new HttpBaseCallback<DetailUpdateResp>() {
							@Override
							public void onSuccess(DetailUpdateResp result) {
								if (HttpErrorUtil.processHttpError(getContext(), result)) {
									finish();
								}
							}

							@Override
							public void onFinished() {

							}
						});
					} else {
						DetailAddReq addReq = new DetailAddReq();

						if (gonelayout.getVisibility() != View.VISIBLE) {
							addReq.setFirstprice(new BigDecimal("0.00"));
						} else {
							if (fp.equals("") || fp==null || Double.parseDouble(fp) == 0) {
								ToastUtils.show(getContext(), "运费价格不为零或空");
								return;
							}
							addReq.setFirstprice(firstprice);
						}
						addReq.setLogisticsid(mId);
						// The price-only add sends null for the second price and both counts.
						addReq.setSecondprice(null);

						addReq.setFirstcount(null);
						addReq.setSecondcount(null);

						// type and cityids are set only after a pick has returned ids.
						if (cityids != null) {
							addReq.setType(way);
							addReq.setCityids(cityids);

						}

						HttpUtil.postByUser(addReq, new HttpBaseCallback<DetailAddResp>() {
							@Override
							public void onSuccess(DetailAddResp result) {
								if (HttpErrorUtil.processHttpError(getContext(), result)) {
									// retCode "566" keeps the screen open even when
									// processHttpError returns true.
									if (!result.getRetCode().equals("566"))
										finish();
								}
							}

							@Override
							public void onFinished() {

							}
						});
					}
				}else{

					try {
						if(price.getText().toString()!=null && first_weight.getText().toString()!=null && next_weight.getText().toString() != null){
							// All three parse in one try: if sp parses and fw then fails,
							// secondprice is updated while firstW and secondW keep earlier values.
							secondprice = new BigDecimal(sp);

							firstW = Float.valueOf(fw);
							secondW = Float.valueOf(sw);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// flag 5 selects the update request, matching the edit prefill in
					// getIntentInfo.
					if (flag == 5) {
						requestDetailUpdate(firstprice, firstW, secondprice, secondW);
					} else {
						requestDetailAdd(firstprice, firstW, secondprice, secondW);
					}
				}
		}
	};

	/**
	 * Checks fw, fp, sw, sp in that order and toasts only the first value that is null, empty or
	 * parses to zero. Wording is count-based for type "3" and weight-based otherwise, read from
	 * settingtype when flag is 5 and from way otherwise. Returns true only when all four pass.
	 */
	protected boolean isInputLegality() {

		boolean legal = false;// 默认输入是不合法的

		if (fw ==null || fw.equals("") || Double.parseDouble(fw) == 0) {
			if (flag == 5) {
				if(settingtype!=null && settingtype.equals("3")){
					ToastUtils.show(getContext(), "首件件数不为零或空");
				}else{
					ToastUtils.show(getContext(), "首运重量不为零或空");
				}
			} else {
				if(way!=null && way.equals("3")){
					ToastUtils.show(getContext(), "首件件数不为零或空");
				}else{
					ToastUtils.show(getContext(), "首运重量不为零或空");
				}
			}
		} else if (fp == null || fp.equals("") || Double.parseDouble(fp) == 0) {
			if (flag == 5) {
				if(settingtype!=null && settingtype.equals("3")){
					ToastUtils.show(getContext(), "首件价格不为零或空");
				}else{
					ToastUtils.show(getContext(), "首运价格不为零或空");
				}
			} else {
				if(way!=null && way.equals("3")){
					ToastUtils.show(getContext(), "首件价格不为零或空");
				}else{
					ToastUtils.show(getContext(), "首运价格不为零或空");
				}
			}
		} else if (sw == null || sw.equals("") || Double.parseDouble(sw) == 0) {
			if (flag == 5) {
				if(settingtype!=null && settingtype.equals("3")){
					ToastUtils.show(getContext(), "续件件数不为零或空");
				}else{
					ToastUtils.show(getContext(), "续重重量不为零或空");
				}
			} else {
				if(way!=null && way.equals("3")){
					ToastUtils.show(getContext(), "续件件数不为零或空");
				}else{
					ToastUtils.show(getContext(), "续重重量不为零或空");
				}
			}
		} else if (sp == null || sp.equals("") || Double.parseDouble(sp) == 0) {
			if(flag == 5) {
				if (settingtype != null && settingtype.equals("3")) {
					ToastUtils.show(getContext(), "续件价格不为零或空");
				} else {
					ToastUtils.show(getContext(), "续重价格不为零或空");
				}
			}else {
				if (way != null && way.equals("3")) {
					ToastUtils.show(getContext(), "续件价格不为零或空");
				} else {
					ToastUtils.show(getContext(), "续重价格不为零或空");
				}
			}
		}else{
			legal = true;// 输入是合法
		}
		return legal;
	}
	
	/**
	 * Sends both counts and prices; with the switch on it sends zeros and skips isInputLegality.
	 * Nothing is posted when way is empty.
	 */
	private void requestDetailAdd(BigDecimal firstprice, Float firstW,BigDecimal secondprice, Float secondW) {
		
		DetailAddReq addReq = new DetailAddReq();

		if(!way.equals("") && way!=null) {

			if (gonelayout.getVisibility() != View.VISIBLE) {
				addReq.setFirstcount(Float.valueOf("0"));
				addReq.setFirstprice(new BigDecimal("0.00"));
				addReq.setSecondcount(Float.valueOf("0"));
				addReq.setSecondprice(new BigDecimal("0.00"));
			} else {
				if (!isInputLegality())
					return;
				addReq.setFirstcount(firstW);
				addReq.setFirstprice(firstprice);
				addReq.setSecondcount(secondW);
				addReq.setSecondprice(secondprice);
			}

			addReq.setLogisticsid(mId);
			addReq.setNumunit("");
			addReq.setType(way);

			// Without a returned pick, cityids is not set on the add request.
			if (cityids != null) {
				addReq.setCityids(cityids);
			}

			HttpUtil.postByUser(addReq, new HttpBaseCallback<DetailAddResp>() {
				@Override
				public void onSuccess(DetailAddResp result) {

					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						if (!result.getRetCode().equals("566"))
							finish();
					}
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}



	/**
	 * Mirrors requestDetailAdd but carries id, logisticsid, state and settingtype from the intent,
	 * and always passes cityids even when it is null.
	 */
	private void requestDetailUpdate(BigDecimal firstprice, Float firstW,BigDecimal secondprice, Float secondW) {
	
		DetailUpdateReq updateReq = new DetailUpdateReq();
		updateReq.setCityids(cityids);
		LogUtils.I("TAG", "requestDetailUpdate cityids --" + cityids);

		if (gonelayout.getVisibility() != View.VISIBLE) {
			updateReq.setFirstcount(Float.valueOf("0"));
			updateReq.setFirstprice(new BigDecimal("0.00"));
			updateReq.setSecondcount(Float.valueOf("0"));
			updateReq.setSecondprice(new BigDecimal("0.00"));
		} else {

			if (!isInputLegality())
				return;
			updateReq.setFirstcount(firstW);
			updateReq.setFirstprice(firstprice);
			updateReq.setSecondcount(secondW);
			updateReq.setSecondprice(secondprice);
		}

		updateReq.setId(id);
		updateReq.setLogisticsid(logisticsid);
		updateReq.setNumunit("");
		updateReq.setState(state);
		updateReq.setType(settingtype);
		
		HttpUtil.postByUser(updateReq, new HttpBaseCallback<DetailUpdateResp>() {

			@Override
			public void onSuccess(DetailUpdateResp result) {
				
				// processHttpError decides success; only then does the screen close.
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					finish();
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
	 * Only gonelayout's visibility and the label change here; the save methods read that
	 * visibility, not isChecked, to decide on free shipping.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if(isChecked){
			gonelayout.setVisibility(View.GONE);
			isNotmail.setText("包邮");
		}else{
			gonelayout.setVisibility(View.VISIBLE);
			isNotmail.setText("不包邮");
		}
	}


}
