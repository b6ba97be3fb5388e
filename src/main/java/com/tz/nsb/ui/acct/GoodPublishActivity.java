/*
 * Screen for creating a new goods listing or editing an existing one. It collects name, category,
 * shipping template, one or more standards (price, stock, optional weight), sale limits,
 * description and photos, then posts a save or update request. With flag 8 it loads the existing
 * goods and fills the form; otherwise it seeds the photo list from the "selectSet" paths in the
 * intent. Photo paths live in the static list Bimp.tempSelectBitmap, which the grid adapter and
 * picker share and which is cleared on destroy. Publishing runs through the handler in this order:
 * show the loader, validate, upload the selected images, merge kept and uploaded images into
 * mImageList, then save or update, with a 60-second timeout message.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.FormatAdapter;
import com.tz.nsb.adapter.PhotoGridAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsGetByIdReq;
import com.tz.nsb.http.req.goods.GoodsSaveReq;
import com.tz.nsb.http.req.goods.GoodsSaveReq.GoodsImage;
import com.tz.nsb.http.req.goods.GoodsSaveReq.GoodsStandard;
import com.tz.nsb.http.req.goods.GoodsUpdateReq;
import com.tz.nsb.http.req.img.ImageUploadMoreReq;
import com.tz.nsb.http.resp.goods.GoodsGetByIdResp;
import com.tz.nsb.http.resp.goods.GoodsSaveResp;
import com.tz.nsb.http.resp.goods.GoodsUpdateResp;
import com.tz.nsb.http.resp.img.ImageUploadMoreResp;
import com.tz.nsb.ui.goods.GoodsClassSelActivity;
import com.tz.nsb.ui.goods.SelLogisticsActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.popwindow.LoadingPopWindows;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.Bimp;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonGridView;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class GoodPublishActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "GoodPublishActivity";
    /**
     * Read from the "goodId" extra, -1 when absent; only sent in the detail query when editing.
     */
    private int goodId;
    /**
     * Stays null until the detail query succeeds; UpdateGoods reads the goods id, type and sale
     * duration from it.
     */
    private GoodsGetByIdResp.GoodsBaseInfo goodInfo;
    /**
     * Gallery returned by the server in edit mode; getUpdateImage pairs entry i with
     * goodImagePaths.get(i).
     */
    private List<GoodsImage> goodImages;
    private TitleBarView title;
    /**
     * True only when launched with flag 8. It selects the update request over the save request and
     * lets publishing go ahead without any new image upload.
     */
    private boolean isUpdateGoods = false;

    /**
     * Visible only once there is more than one standard; while hidden, the single-standard fields
     * are the source of standard data.
     */
    private CommonListView listview;
    private FormatAdapter mAdapter;

    private EditText mGoodsName, mGoodsStandard, mGoodsPrice, mGoodsCurSaleNum, mGoodsMaxNum, mGoodsMinNum, mTextRemark;

    private TextView mTextCategory, mLogistempName;
    private RelativeLayout add_rl, category;
    private LinearLayout hold;

    /**
     * Set from the category picker result (request 263) or from the loaded goods.
     */
    private String mGoodsClassCode;

    private SwitchButton mIsbuySwitch;

    private LoadingPopWindows mLoading;

    private int mLogisticsId; // 模板ID

    /**
     * Handler message codes; AnimTimeOut is in milliseconds, so 60000 gives a 60-second limit.
     */
    private static final int MESSAGE_SHOW_LOADING_ANIM = 100;
    private static final int MESSAGE_DISMISS_LOADING_ANIM = 101;
    private static final int MESSAGE_LOADING_ANIM_TIME_OUT = 102;
    private static final int MESSAGE_START_UPLOAD_IMAGE = 103;
    private static final int AnimTimeOut = 60000;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * these cases run on the UI thread.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_SHOW_LOADING_ANIM: // 显示加载进度
                mLoading = new LoadingPopWindows(getContext());
                mLoading.showAsDropDown(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
                // Upload is queued as a separate message rather than called directly, so the
                // loading popup is shown before validation and upload begin.
                mhandler.sendEmptyMessage(MESSAGE_START_UPLOAD_IMAGE);

                LogUtils.I("NSB02", "uploadGoodsImage, show LoadingPopWindows");
                break;
            case MESSAGE_START_UPLOAD_IMAGE:
                uploadGoodsImage();
                break;
            case MESSAGE_LOADING_ANIM_TIME_OUT: // 显示动画超时
                // The timeout only hides the loader and shows a toast; any upload still in flight
                // keeps running.
                if (null != mLoading) {
                    mLoading.miss();
                }
                ToastUtils.show(getContext(), "上传图片超时，请稍后再试！");
                break;
            case MESSAGE_DISMISS_LOADING_ANIM:
                if (null != mLoading) {
                    mLoading.miss();
                }
                // Cancels the pending timeout so a finished publish does not later show the
                // timeout toast.
                mhandler.removeMessages(MESSAGE_LOADING_ANIM_TIME_OUT);
                break;
            default:
                break;
            }
        }

    };
    /**
     * Created in loadData: without a path list in edit mode, with tmp otherwise.
     */
    PhotoGridAdapter gridAdapter;
    private CommonGridView scrollGridview;

    private View mWeightView;
    private EditText mTextWeight;
    /**
     * True when the chosen shipping template has type "4" or the loaded first standard has a
     * positive weight; it controls the weight inputs and weight validation.
     */
    private boolean isUseWeightLogistics = false;

    /**
     * Gallery sent with save or update. Kept server images and freshly uploaded ones are appended
     * here.
     */
    private List<GoodsImage> mImageList = new ArrayList<>();
    /**
     * Standards sent with the request; after getGoodsStandardList or checkAdapterInputData it can
     * be the adapter's own data list.
     */
    private List<GoodsStandard> standardList;
    private String path;

    /**
     * Last "selectSet" list received by intent; cleared on destroy.
     */
    private ArrayList<String> tmp;

    /**
     * Snapshot of the shared path list taken right after loading server images, so index i lines
     * up with goodImages.get(i).
     */
    private List<String> goodImagePaths;

    @Override
    protected int loadLayout() {
        return R.layout.page_publish_good;
    }

    @Override
    protected void findView() {
        // 标题
        title = $(R.id.main_title);

        // listview
        listview = $(R.id.publish_good_listview);
        // Starts with null data so mAdapter is non-null before any standard list is loaded.
        mAdapter = new FormatAdapter(this, null);

        scrollGridview = $(R.id.scrollGridview);
        hold = $(R.id.public_good_hold);
        add_rl = $(R.id.publish_add_thing);
        category = $(R.id.good_add_category);
        mGoodsName = $(R.id.write_name_content);
        mGoodsStandard = $(R.id.write_price_edittext);
        mGoodsPrice = $(R.id.write_reserve_edittext);
        mGoodsCurSaleNum = $(R.id.write_unit_edittext);
        mGoodsMaxNum = $(R.id.good_max_sell_edittext);
        mGoodsMinNum = $(R.id.good_min_sell_edittext);
        mTextRemark = $(R.id.good_describe_edittext);
        mTextCategory = $(R.id.good_category_textview);
        mLogistempName = $(R.id.good_fare_add_content);

        mWeightView = $(R.id.view_weight);
        mTextWeight = $(R.id.write_weight_edittext);
        mIsbuySwitch = $(R.id.good_is_buy);
        // Defaults: buyable on and weight row hidden until a weight-based template is chosen or
        // loaded.
        mIsbuySwitch.setChecked(true);
        mWeightView.setVisibility(View.GONE);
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
                new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
            }
        });

        scrollGridview.setOnItemClickListener(this);
        add_rl.setOnClickListener(this);
        category.setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.good_fare_add).setOnClickListener(this);

        EditUtils.checkEmojiex(getContext(), mGoodsName);
        EditUtils.checkEmojiex(getContext(), mTextRemark);
        EditUtils.checkEmojiex(getContext(), mGoodsStandard);
        EditUtils.checkEmojiex(getContext(), mGoodsPrice);

        // Price input additionally gets EditUtils.PriceWatcher on top of the emoji check.
        mGoodsPrice.addTextChangedListener(EditUtils.PriceWatcher);
    }

    @Override
    protected void loadData() {
        title.setTitle("发布商品");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);

        Intent intent = getIntent();
        // A missing flag gives -1, which falls into create mode.
        int flag = intent.getIntExtra("flag", -1);
        goodId = intent.getIntExtra("goodId", -1);
        // flag 8: editing an existing goods item
        if (flag == 8) {
            isUpdateGoods = true;
            // The adapter is built without paths here and refreshed by updateViewByResult once the
            // server gallery arrives.
            new queryDetailTask().execute();
            gridAdapter = new PhotoGridAdapter(this, scrollGridview);
            scrollGridview.setAdapter(gridAdapter);
        } else {

            // Each selected path is added to the shared list only if it is not already there. For
            // example, a list [a] with selectSet [a, b] becomes [a, b].
            Bundle datas = intent.getExtras();
            if (null != datas) {
                tmp = datas.getStringArrayList("selectSet");
                if (null != tmp && !tmp.isEmpty()) {
                    for (int i = 0; i < tmp.size(); i++) {
                        String path = tmp.get(i);
                        if (!isInBitmapList(path)) {
                            Bimp.tempSelectBitmap.add(tmp.get(i));
                        }

                    }
                }
            }

            gridAdapter = new PhotoGridAdapter(this, scrollGridview, tmp);
            scrollGridview.setAdapter(gridAdapter);
        }
    }

    /**
     * Linear scan of the shared list; returns false for a null or empty path or an empty list.
     */
    private boolean isInBitmapList(String path) {
        boolean result = false;
        if (path != null && !path.isEmpty() && Bimp.tempSelectBitmap != null && !Bimp.tempSelectBitmap.isEmpty()) {
            for (String pathtemp : Bimp.tempSelectBitmap) {
                if (pathtemp.equals(path)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Posts GoodsGetByIdReq for goodId; the form is filled only when
     * HttpErrorUtil.processHttpError returns true.
     */
    private void queryDetail2Datas() {
        GoodsGetByIdReq getReq = new GoodsGetByIdReq();
        getReq.setGoodsId(goodId);

        HttpUtil.postByUser(getReq, new HttpBaseCallback<GoodsGetByIdResp>() {
            @Override
            public void onSuccess(GoodsGetByIdResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    updateViewByResult(result);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Standards go first because initAdapterData sets the weight mode and single-standard fields.
     * Images then replace the shared path list before the snapshot is taken and the grid
     * refreshed, and base fields follow.
     */
    private void updateViewByResult(GoodsGetByIdResp result) {
        if (result != null) {
            goodInfo = result.getBaseInfo();
            List<GoodsSaveReq.GoodsStandard> goodsSpec = result.getStandardList();
            initAdapterData(goodsSpec);

            goodImages = result.getGalleryList();
            resetTempSelectBitmap(goodImages);
            goodImagePaths = new ArrayList<>(Bimp.tempSelectBitmap);
            gridAdapter.notifyDataSetChanged();

            mGoodsName.setText(goodInfo.getName());
            mGoodsMaxNum.setText(String.valueOf(goodInfo.getMaxNum()));
            mGoodsMinNum.setText(String.valueOf(goodInfo.getStartNum()));
            mTextRemark.setText(goodInfo.getRemark());
            mTextCategory.setText(goodInfo.getCategoryName());
            mLogistempName.setText(goodInfo.getLogisTempName());
            LogUtils.I("NSB02", "LogisTempName = " + goodInfo.getLogisTempName());
            mLogisticsId = goodInfo.getLogisTempId();
            mGoodsClassCode = goodInfo.getCategoryCode();

            // Only an isbuy value of exactly "0" turns the switch off; null or any other value
            // leaves it on.
            if (goodInfo.getIsbuy() != null && goodInfo.getIsbuy().equals("0")) {
                mIsbuySwitch.setChecked(false);
            } else {
                mIsbuySwitch.setChecked(true);
            }
        }

    }

    /**
     * Replaces the shared path list with the server gallery's image paths, keeping gallery order,
     * so the grid shows existing photos.
     */
    private void resetTempSelectBitmap(List<GoodsImage> list) {
        Bimp.tempSelectBitmap.clear();
        for (GoodsImage item : list) {
            Bimp.tempSelectBitmap.add(item.getImgpath());
        }
    }

    /**
     * The weight mode is taken from the first standard alone. One standard fills the
     * single-standard fields; more than one shows the list and hides the single-standard block.
     */
    private void initAdapterData(List<GoodsStandard> list) {
        standardList = list;
        if (null != list) {
            isUseWeightLogistics = list.get(0).getGoodsweight() > 0 ? true : false;
            updateStandardView();

            mAdapter = new FormatAdapter(this, list);
            mAdapter.setIsShowWeight(isUseWeightLogistics);
            listview.setAdapter(mAdapter);
            if (list.size() == 1) {
                mGoodsPrice.setText(list.get(0).getPrice() + "");
                mGoodsStandard.setText(list.get(0).getName());
                mGoodsCurSaleNum.setText(list.get(0).getSalenum() + "");
                if (isUseWeightLogistics) {
                    // Weight is stored in tenths, so a stored 25 is shown as 25 / 10.0 = "2.5".
                    mTextWeight.setText(list.get(0).getGoodsweight() / 10.0 + "");
                }
            }
            if (list.size() > 1) {
                listview.setVisibility(View.VISIBLE);
                hold.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Merges any new "selectSet" paths into the shared list with the same duplicate check as
     * loadData, then refreshes the grid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent()");
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle datas = intent.getExtras();
            if (null != datas) {
                tmp = datas.getStringArrayList("selectSet");
                if (null != tmp && !tmp.isEmpty()) {
                    for (int i = 0; i < tmp.size(); i++) {
                        LogUtils.I("NSB02", "GoodPublishActivity loadData() tmp.get(i) = " + tmp.get(i));
                        if (!isInBitmapList(tmp.get(i))) {
                            Bimp.tempSelectBitmap.add(tmp.get(i));
                        }

                    }
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops pending timeout, upload and dismiss messages so none run after the activity is
        // gone.
        mhandler.removeCallbacksAndMessages(null);
        if (Bimp.tempSelectBitmap != null) {
            // The shared static path list is emptied so the next publish screen does not inherit
            // these photos.
            Bimp.tempSelectBitmap.clear();
        }
        if (tmp != null) {
            tmp.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the position just past the last selected path opens the picker. MAX_COUNT
        // is 9 minus the photos already chosen, e.g. 3 chosen gives 6.
        if (position == Bimp.tempSelectBitmap.size()) {
            Intent intent = new Intent(GoodPublishActivity.this, ImagesGridActivity.class);
            intent.putExtra("MAX_COUNT", 9 - position);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_publish:
            // The show message starts the upload chain and the delayed message arms the 60-second
            // timeout.
            mhandler.sendEmptyMessage(MESSAGE_SHOW_LOADING_ANIM);
            mhandler.sendEmptyMessageDelayed(MESSAGE_LOADING_ANIM_TIME_OUT, AnimTimeOut);
            break;
        case R.id.good_add_category:
            Intent intent = new Intent(getContext(), GoodsClassSelActivity.class);
            // Request codes 263 (category) and 265 (shipping template) are matched in
            // onActivityResult.
            startActivityForResult(intent, 263);
            break;
        case R.id.good_fare_add:
            Intent intent1 = new Intent(getContext(), SelLogisticsActivity.class);
            startActivityForResult(intent1, 265);
            break;
        case R.id.publish_add_thing:
            // A new standard is added only after the current ones validate. An empty GoodsStandard
            // is appended and a fresh adapter bound, switching the screen to list mode.
            if (getGoodsStandardList()) {
                GoodsStandard add = new GoodsStandard();
                standardList.add(add);
                LogUtils.I(TAG, "data.size = " + standardList.size());
                listview.setVisibility(View.VISIBLE);
                hold.setVisibility(View.GONE);
                mAdapter = new FormatAdapter(this, standardList);
                mAdapter.setIsShowWeight(isUseWeightLogistics);
                listview.setAdapter(mAdapter);
            }
            break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A missing "id" (-1) keeps the previous template id, while name
        // and weight mode are always updated.
        if (requestCode == 265 && resultCode == -1) {
            if (null != data) {
                int id = data.getIntExtra("id", -1);
                if (id != -1) {
                    mLogisticsId = id;
                }
                mLogistempName.setText(data.getStringExtra("name"));
                String type = data.getStringExtra("type");
                // Only template type "4" turns on weight mode; null or any other type turns it
                // off.
                isUseWeightLogistics = (type != null && type.equals("4")) ? true : false;
                updateStandardView();
            }
        } else if (263 == requestCode && resultCode == -1) {
            if (null != data) {
                mGoodsClassCode = data.getStringExtra("code");
                LogUtils.I("NSB02", "onActivityResult mGoodsClassCode = " + mGoodsClassCode);
                mTextCategory.setText(data.getStringExtra("name"));
            }
        }

    }

    /**
     * Keeps the single weight row and the adapter's weight column in step with
     * isUseWeightLogistics.
     */
    private void updateStandardView() {
        if (isUseWeightLogistics) {
            mWeightView.setVisibility(View.VISIBLE);
        } else {
            mWeightView.setVisibility(View.GONE);
        }

        if (null != mAdapter) {
            mAdapter.setIsShowWeight(isUseWeightLogistics);
        }
    }

    /**
     * Runs on the UI thread from the handler. When selected files exist the upload task runs and
     * its callback dismisses the loader; otherwise edit mode keeps the existing images and
     * publishes, create mode refuses, and the loader is dismissed here.
     */
    private void uploadGoodsImage() {
        if (!CheckAllInput()) {
            mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
            return;
        }
        List<String> files = Bimp.getSelectBitmap();
        if (null != files && !files.isEmpty()) {
            new UploadImageTask().execute();

        } else {

            if (isUpdateGoods) {
                getUpdateImage();
                publishGoods();
            } else {
                ToastUtils.show(getContext(), "没有选择图片");
            }
            mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
        }
    }

    /**
     * Runs GoodsImageUploading off the UI thread; onPostExecute adds nothing beyond the default.
     */
    class UploadImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            GoodsImageUploading();
            return null;
        }

    }

    private void publishGoods() {
        // Validation runs again because this method is also reached from the upload callback,
        // after the form may have changed.
        if (!CheckAllInput()) {
            return;
        }
        if (isUpdateGoods) {
            UpdateGoods();

        }

        else {
            GoodsSaveReq req = new GoodsSaveReq();
            req.setName(mGoodsName.getText().toString());
            req.setCategoryCode(mGoodsClassCode);
            req.setLogistempid(mLogisticsId);
            // New goods are always saved with goods type "0"; the switch maps to isbuy "1" or "0".
            req.setGoodstype("0");

            req.setMaxnum(Integer.valueOf(mGoodsMaxNum.getText().toString()));
            req.setStartnum(Integer.valueOf(mGoodsMinNum.getText().toString()));
            req.setRemark(mTextRemark.getText().toString());
            req.setGalleryList(mImageList);
            if (mIsbuySwitch.isChecked()) {
                req.setIsbuy("1");
            } else {
                req.setIsbuy("0");
            }
            // Rebuilds standardList from the fields or adapter so the request carries current
            // input.
            getGoodsStandardList();
            req.setStandardList(standardList);

            HttpUtil.postByUser(req, new HttpBaseCallback<GoodsSaveResp>() {
                @Override
                public void onSuccess(GoodsSaveResp result) {
                    if (HttpErrorUtil.processHttpError(getContext(), result)) {
                        ToastUtils.show(getContext(), "商品发布成功");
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
     * Sends the edited goods, copying id, type and sale duration from goodInfo and everything else
     * from the form, then finishes on success.
     */
    private void UpdateGoods() {
        GoodsUpdateReq req = new GoodsUpdateReq();
        getGoodsStandardList();

        req.setStandardList(standardList);
        req.setGoodsid(goodInfo.getGoodsId());
        req.setName(mGoodsName.getText().toString());
        req.setLogistempid(mLogisticsId);
        req.setGoodstype(goodInfo.getGoodsType());
        req.setCategoryCode(mGoodsClassCode);
        req.setStartnum(Integer.valueOf(mGoodsMinNum.getText().toString()));
        req.setRemark(mTextRemark.getText().toString());
        req.setMaxnum(Integer.valueOf(mGoodsMaxNum.getText().toString()));
        req.setSaleduration(goodInfo.getSaleDuration());
        LogUtils.I("NSB02", "mImageList = " + mImageList.toString());
        req.setGalleryList(mImageList);
        if (mIsbuySwitch.isChecked()) {
            req.setIsbuy("1");
        } else {
            req.setIsbuy("0");
        }
        HttpUtil.postByUser(req, new HttpBaseCallback<GoodsUpdateResp>() {
            @Override
            public void onSuccess(GoodsUpdateResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    ToastUtils.show(getContext(), "商品修改成功");
                    finish();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. The
     * standard check comes before the stock comparisons because getGoodMaxSaleCount parses the
     * stock values it relies on.
     */
    private boolean CheckAllInput() {
        boolean result = false;
        if (mGoodsName.getText() == null || mGoodsName.getText().toString() == null
                || mGoodsName.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写商品名称");
            return result;
        }
        if (mTextCategory.getText() == null || mTextCategory.getText().length() == 0) {
            ToastUtils.show(getContext(), "请选择商品类别");
            return result;
        }

        if (mLogistempName.getText() == null || mLogistempName.getText().length() == 0) {
            ToastUtils.show(getContext(), "请设置运费");
            return result;
        }

        boolean checkFormat = false;
        if (listview.getVisibility() == View.VISIBLE) {
            checkFormat = checkAdapterInputData();
        } else {
            checkFormat = CheckFormatInput();
        }
        if (!checkFormat) {
            ToastUtils.show(getContext(), "产品规格填写不完整");
            return result;
        }
        if (mGoodsMaxNum.getText() == null || mGoodsMaxNum.getText().toString() == null
                || mGoodsMaxNum.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写最大销售数量");
            return result;
        }
        if (mGoodsMinNum.getText() == null || mGoodsMinNum.getText().toString() == null
                || mGoodsMinNum.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写起售数量");
            return result;
        }
        // A start quantity of 0 is reset to "1" in the field, but this pass still fails, so the
        // user must publish again.
        if (null != mGoodsMinNum.getText().toString() && 0 == Integer.parseInt(mGoodsMinNum.getText().toString())) {
            ToastUtils.show(getContext(), "起售数量不能为零");
            mGoodsMinNum.setText("1");
            return result;
        }
        // Max and start quantities are compared with the stock of the cheapest standard, or the
        // single stock field.
        int count = getGoodMaxSaleCount();
        if (Integer.valueOf(mGoodsMaxNum.getText().toString()) > count) {
            ToastUtils.show(getContext(), "最大销售数量不能大于库存");
            return result;
        }
        if (Integer.valueOf(mGoodsMinNum.getText().toString()) > count) {
            ToastUtils.show(getContext(), "最小销售数量不能大于库存");
            return result;
        }
        if (Integer.valueOf(mGoodsMinNum.getText().toString()) > Integer.valueOf(mGoodsMaxNum.getText().toString())) {
            ToastUtils.show(getContext(), "最小销售数量不能大于最大销售数量");
            return result;
        }

        if (mTextRemark.getText().toString() == null || mTextRemark.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "商品描述不可以为空");
            return result;
        }

        // Passes with two or more paths in the shared list, counting kept server images and new
        // selections alike.
        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() < 2) {
            ToastUtils.show(getContext(), "亲，至少要上传2张以上的图片哦");
            return result;
        }
        result = true;
        return result;
    }

    // Stock of the cheapest standard, or the single-standard stock field
    private int getGoodMaxSaleCount() {
        // Strict < keeps the earlier standard on a price tie. For example, (10.0, stock 5), (8.0,
        // 3), (8.0, 7) yields stock 3.
        int count = 0;
        if (listview.getVisibility() != View.VISIBLE) {
            count = Integer.valueOf(mGoodsCurSaleNum.getText().toString());
        } else {
            List<GoodsStandard> specList = mAdapter.getData();
            count = specList.get(0).getSalenum();
            double monem = specList.get(0).getPrice();
            for (GoodsStandard data : specList) {
                if (data.getPrice() < monem) {
                    count = data.getSalenum();
                    monem = data.getPrice();
                }
            }
        }

        return count;

    }

    /**
     * Empty single-standard fields return false without a toast so the caller's toast explains the
     * failure. In weight mode the weight must also match the BeanValidateUtil pattern, which shows
     * its own toast on mismatch.
     */
    private boolean CheckFormatInput() {
        boolean result = false;
        if (mGoodsStandard.getText() == null || mGoodsStandard.getText().toString() == null
                || mGoodsStandard.getText().toString().isEmpty()) {
            return result;
        }
        if (mGoodsPrice.getText() == null || mGoodsPrice.getText().toString() == null
                || mGoodsPrice.getText().toString().isEmpty()) {
            return result;
        }
        if (mGoodsCurSaleNum.getText() == null || mGoodsCurSaleNum.getText().toString() == null
                || mGoodsCurSaleNum.getText().toString().isEmpty()) {
            return result;
        }
        if (isUseWeightLogistics) {
            if (mTextWeight.getText() == null || mTextWeight.getText().toString() == null
                    || mTextWeight.getText().toString().isEmpty()) {
                return result;
            }
            if (!BeanValidateUtil.matcher(mTextWeight.getText().toString(), "^([1-9][0-9]*)|([0-9]*)+(.[0-9]{1})?$")) {
                ToastUtils.show(getContext(), "重量输入不正确");
                return result;
            }
        }
        result = true;
        return result;
    }

    @Override
    public void requestServer() {

    }

    /**
     * Server image i is kept when the shared list still contains the path held at index i at load
     * time. Kept images get imgpath replaced by getPath() before being added to mImageList, and
     * images removed from the grid are skipped.
     */
    private void getUpdateImage() {
        if (null != goodImages && !goodImages.isEmpty()) {
            LogUtils.I("NSB02", "getUpdateImage, goodImages size = " + goodImages.size());
            LogUtils.I("NSB02", "getUpdateImage, Bimp.tempSelectBitmap size = " + Bimp.tempSelectBitmap.size());
            for (int i = 0; i < goodImages.size(); i++) {
                GoodsImage image = goodImages.get(i);
                LogUtils.I("NSB02", "getUpdateImage, image.getImgpath() = " + image.getImgpath());
                if (Bimp.tempSelectBitmap != null && !Bimp.tempSelectBitmap.isEmpty()) {
                    for (String path : Bimp.tempSelectBitmap) {
                        LogUtils.I("NSB02", "getUpdateImage, path = " + path);
                        if (path.equals(goodImagePaths.get(i))) {
                            image.setImgpath(image.getPath());
                            mImageList.add(image);
                        }
                    }
                }

            }

        }

    }

    /**
     * Only a non-empty upload result rebuilds mImageList: it is cleared, kept server images go
     * first, then each uploaded image with its path as imgpath and its url as imgremark.
     */
    private void initGoodsImage(ImageUploadMoreResp result) {
        if (null != result && result.getData() != null && !result.getData().isEmpty()) {
            mImageList.clear();
            getUpdateImage();
            LogUtils.I("NSB02", "initGoodsImage result.getData()" + result.getData().size());
            for (int i = 0; i < result.getData().size(); i++) {
                GoodsImage data = new GoodsImage();
                data.setImgpath(result.getData().get(i).getPath());
                LogUtils.I("NSB02", "setImgpath " + result.getData().get(i).getUrl());
                data.setImgremark(result.getData().get(i).getUrl());
                mImageList.add(data);
            }

        }

    }

    /**
     * Returns false after a toast when input is invalid. In single mode it creates or overwrites
     * standardList[0] from the fields; in list mode the validated adapter data becomes
     * standardList.
     */
    private boolean getGoodsStandardList() {
        boolean result = false;
        if (listview.getVisibility() != View.VISIBLE) {
            if (!CheckFormatInput()) {
                ToastUtils.show(getContext(), "第一个规格的配置不能为空");
            } else {
                if (null == standardList || standardList.isEmpty()) {
                    standardList = new ArrayList<>();
                    GoodsStandard standard = new GoodsStandard();
                    standard.setName(mGoodsStandard.getText().toString());
                    standard.setPrice(Double.valueOf(mGoodsPrice.getText().toString()));
                    standard.setSalenum(Integer.valueOf(mGoodsCurSaleNum.getText().toString()));
                    standard.setCurrentsalenum(Integer.valueOf(mGoodsCurSaleNum.getText().toString()));
                    if (isUseWeightLogistics) {
                        // Weight is saved in tenths and truncated: "2.5" gives 25, and "2.55"
                        // gives 25.5, cast to 25.
                        standard.setGoodsweight((int) (Double.valueOf(mTextWeight.getText().toString()) * 10));
                    }
                    standardList.add(standard);
                } else {
                    GoodsStandard standard = standardList.get(0);
                    standard.setName(mGoodsStandard.getText().toString());
                    standard.setPrice(Double.valueOf(mGoodsPrice.getText().toString()));
                    standard.setSalenum(Integer.valueOf(mGoodsCurSaleNum.getText().toString()));
                    if (isUseWeightLogistics) {
                        standard.setGoodsweight((int) (Double.valueOf(mTextWeight.getText().toString()) * 10));
                    }
                    standard.setCurrentsalenum(Integer.valueOf(mGoodsCurSaleNum.getText().toString()));
                }

                result = true;
            }
        } else {
            if (checkAdapterInputData()) {
                standardList = mAdapter.getData();
                result = true;
            }
        }

        return result;
    }

    /**
     * Also points standardList at the adapter data as a side effect. Every standard needs a
     * non-empty name and non-zero price and stock, plus non-zero weight in weight mode; a null or
     * empty list counts as valid.
     */
    private boolean checkAdapterInputData() {
        boolean result = false;
        standardList = mAdapter.getData();
        if (null != standardList && !standardList.isEmpty()) {
            for (int i = 0; i < standardList.size(); i++) {
                GoodsStandard data = standardList.get(i);
                String name = data.getName();
                double price = data.getPrice();
                int number = data.getSalenum();
                if (name != null && !name.isEmpty() && price != 0 && number != 0) {
                    if (isUseWeightLogistics) {
                        int weight = data.getGoodsweight();
                        if (weight == 0) {
                            ToastUtils.show(getContext(), "规格的配置输入不正确");
                            return false;
                        }
                    }
                    result = true;
                } else {
                    ToastUtils.show(getContext(), "规格的配置输入不正确");
                    return false;
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Switches back to the single-standard form and empties its fields. standardList is cleared in
     * place, which also empties the adapter's data when the two are the same list.
     */
    public void clearStandardList() {
        hold.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        mGoodsCurSaleNum.setText(null);
        mGoodsPrice.setText(null);
        mGoodsStandard.setText(null);
        mTextWeight.setText(null);
        if (null != standardList) {
            standardList.clear();
        }

    }

    /**
     * Sends every selected file as strings from Bimp.getSelectBitmapString with suffix "jpg" and
     * use way "2". Success merges images and publishes, onFinished dismisses the loader and
     * cancels the timeout, and onError only shows a toast.
     */
    public void GoodsImageUploading() {
        LogUtils.I("NSB02", "uploadGoodsImage, ImageUpload");
        ImageUploadMoreReq req = new ImageUploadMoreReq();
        req.setFiles(Bimp.getSelectBitmapString());
        req.setFileSuffix("jpg");
        req.setUseWay("2");

        HttpUtil.postByUser(req, new HttpBaseCallback<ImageUploadMoreResp>() {
            @Override
            public void onSuccess(ImageUploadMoreResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    LogUtils.I("NSB02", "上传图片成功");
                    initGoodsImage(result);
                    publishGoods();
                }
            }

            @Override
            public void onFinished() {
                mhandler.sendEmptyMessage(MESSAGE_DISMISS_LOADING_ANIM);
                LogUtils.I("NSB02", "uploadGoodsImage, LoadingPopWindows miss");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(getContext(), "网络异常，图片上传失败");
            }

        });
    }

    /**
     * Runs queryDetail2Datas off the UI thread; the detail response itself arrives through the
     * HTTP callback.
     */
    class queryDetailTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            queryDetail2Datas();
            return null;
        }
    }

}
