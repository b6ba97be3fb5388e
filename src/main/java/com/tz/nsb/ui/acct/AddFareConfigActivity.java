/*
 * Shows a form to create a logistics fare template or edit an existing one, then posts it to the
 * server. loadData reads the "flag" and "Id" extras. Flag 0 means edit mode: the pricing-way row
 * is locked and requestZeroPost fetches the template, whose cache and network callbacks both store
 * the response and fill the form. Any other flag means add mode. The save button and the title's
 * right text run the same sequence: copy the views into the string fields, validate them with
 * isInputRight, then branch on flag to the update or add post.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.LogisticsAddReq;
import com.tz.nsb.http.req.logistics.LogisticsGetReq;
import com.tz.nsb.http.req.logistics.LogisticsUpdateReq;
import com.tz.nsb.http.resp.logistics.LogisticsAddResp;
import com.tz.nsb.http.resp.logistics.LogisticsGetResp;
import com.tz.nsb.http.resp.logistics.LogisticsUpdateResp;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.popupwindow.WheelPickerWindow;

public class AddFareConfigActivity extends BaseActivity {

    private TitleBarView title;
    private Button save;
    private TextView addCity;
    private TextView fareWay;
    private EditText modelName;
    private RelativeLayout goarea;
    private RelativeLayout goway;
    private EditText address;
    /**
     * Snapshots of the form's text, taken when a save is tapped; the request builders read these
     * rather than the views.
     */
    private String addrescontent;
    private String way;
    private String templatename;
    private String regioncontent;
    /**
     * 0 selects edit mode; -1 when the extra is absent, which behaves as add mode.
     */
    private int flag;
    /**
     * Template id from the intent, -1 when absent; the update post is skipped while it is -1.
     */
    private int id;
    /**
     * Region ids stay null until ChooseProvinceActivity returns a result through onActivityResult.
     */
    private Integer proId;
    private Integer areaId;
    private Integer cityId;
    /**
     * Template loaded in edit mode; the update request copies its state, and its region when no
     * new region was picked, so the update needs it non-null.
     */
    private LogisticsGetResp logisticsGetData;
    private WheelPickerWindow pickerWindwon;

    /**
     * Called from both the cache and the network callbacks of requestZeroPost.
     */
    public void setLogisticsGetData(LogisticsGetResp logisticsGetData) {
        this.logisticsGetData = logisticsGetData;
    }


    /**
     * Left empty; the initial fetch is started from loadData in edit mode.
     */
    @Override
    public void requestServer() {
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_add_fare_temp;
    }

    @Override
    protected void findView() {
        title = $(R.id.add_fare_config_title);
        save = $(R.id.btn_save);
        addCity = $(R.id.add_fare_config_city);
        fareWay = $(R.id.add_fare_config_way_content);
        modelName = $(R.id.add_fare_config_content);
        address = $(R.id.add_fare_config_address_content);
        goarea = $(R.id.delivery_area);
        goway = $(R.id.valuate_way);
    }

    @Override
    protected void regListener() {
        save.setOnClickListener(saveListener);
        goarea.setOnClickListener(areaListener);
        goway.setOnClickListener(wayListener);
        EditUtils.checkEmojiex(getContext(), modelName);
        EditUtils.checkEmojiex(getContext(), address);

        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFareConfigActivity.this.finish();
            }
        });
        // Duplicates saveListener's sequence, so a change to one tap handler has to be mirrored in
        // the other.
        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templatename = modelName.getText().toString();
                addrescontent = address.getText().toString();
                way = fareWay.getText().toString();
                regioncontent = addCity.getText().toString();

                boolean result = isInputRight();
                if (result) {
                    // Only flag 0 updates; every other value, including the -1 default, creates a
                    // new template.
                    if (flag == 0) {
                        requestZeroUpdatePost(); //id更新属性接口
                    } else {
                        requestOneAddPost();
                    }
                }
            }
        });
    }
private  View.OnClickListener saveListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // All four views are read before validation so isInputRight and the request builders see
        // the current text, not the values from an earlier tap.
        templatename = modelName.getText().toString();
        addrescontent = address.getText().toString();
        LogUtils.I("TAG", "addrescontent==" + addrescontent);
        way = fareWay.getText().toString();
        regioncontent = addCity.getText().toString();

        boolean result = isInputRight();
        if (result) {
            if (flag == 0) {
                requestZeroUpdatePost(); //id更新属性接口
            } else {
                requestOneAddPost();
            }
        }
    }
};
    /**
     * Request code 260 must match the check in onActivityResult, or the picked region is dropped.
     */
    private View.OnClickListener areaListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddFareConfigActivity.this, ChooseProvinceActivity.class);
            startActivityForResult(intent, 260);
        }
    };
    private View.OnClickListener wayListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new picker window is built on each tap; a null selection leaves the current label
            // unchanged.
            pickerWindwon = new WheelPickerWindow(getContext(), new WheelPickerWindow.OnItemClickListener() {
                @Override
                public void onClickBtnPop(String data) {
                    if (data != null) {
                        fareWay.setText(data);
                    }
                }
            });
            pickerWindwon.showAsDropDown(v);
        }
    };


    @Override
    protected void loadData() {


        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", -1);
        LogUtils.I("TAG", "onEditClick---flag=" + flag);
        id = intent.getIntExtra("Id", -1);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightText(R.string.config_btn_save);
        title.setRightTextViewVisible(View.VISIBLE);
        title.setRightTextSize(16);
        title.setRightTextViewColor(getResources().getColor(R.color.color_text_bottom_checked));
        title.setLeftImage(R.drawable.back_selector);

        // Only flag 0 enters edit mode. Disabling the way row keeps the pricing type that
        // setRequestContent loaded, so the update sends the template's original type.
        if (flag != -1 && flag == 0) {//跳转编辑信息
            title.setTitle(R.string.edit_fare_config);
            goway.setEnabled(false);
            requestZeroPost();
        } else {//跳转添加
            title.setTitle(R.string.add_fare_config);

        }

    }


    /**
     * Checks run in order: way, then name, then region, and only the first empty one shows its
     * toast. The address may be empty. Example: way set, name empty gives the name toast and
     * returns false, so no request is sent.
     */
    private boolean isInputRight() {
        boolean result = false;
        if (TextUtils.isEmpty(way)) {
            ToastUtils.show(getContext(), "计价方式不能为空");
        } else if (TextUtils.isEmpty(templatename)) {
            ToastUtils.show(getContext(), "模板名称不能为空");
        } else if (TextUtils.isEmpty(regioncontent)) {
            ToastUtils.show(getContext(), "发货地区不能为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The text comes from getText().toString() and is never null on the save path, so the fields
     * are normally set. If any argument were null, the returned request would have none of its
     * fields set. The region ids may still be null when no region was picked.
     */
    private LogisticsAddReq setRequestParams(String templatename, String addrescontent, String way) {
        LogisticsAddReq addReq = new LogisticsAddReq();
        if (way != null) {
            if (templatename != null) {
                if (addrescontent != null) {
                    chooseValuateWay(way, addReq);
                    addReq.setAddress(addrescontent);
                    addReq.setName(templatename);
                    addReq.setProvince(proId);
                    addReq.setArea(areaId);
                    addReq.setCity(cityId);
                }
            }
        }
        return addReq;
    }


    /**
     * Maps the picker's five labels to type codes "0" through "4" in order; a label outside the
     * list leaves the type unset. The table must match chooseValuateWay2 and the reverse mapping
     * in setRequestContent.
     */
    private void chooseValuateWay(String way, LogisticsAddReq addReq) {
        switch (way) {
            case "包邮":
                addReq.setType("0");
                break;
            case "按地区收费":
                addReq.setType("1");
                break;
            case "面议单价":
                addReq.setType("2");
                break;
            case "按件收费":
                addReq.setType("3");
                break;
            case "按重量收费":
                addReq.setType("4");
                break;

        }
    }

    /**
     * Same label-to-code table as chooseValuateWay, applied to the update request.
     */
    private void chooseValuateWay2(String way, LogisticsUpdateReq updateReq) {
        switch (way) {
            case "包邮":
                updateReq.setType("0");
                break;
            case "按地区收费":
                updateReq.setType("1");
                break;
            case "面议单价":
                updateReq.setType("2");
                break;
            case "按件收费":
                updateReq.setType("3");
                break;
            case "按重量收费":
                updateReq.setType("4");
                break;

        }
    }

    private void requestOneAddPost() {
        LogisticsAddReq addReq = setRequestParams(templatename, addrescontent, way);
        HttpUtil.postByUser(addReq, new HttpBaseCallback<LogisticsAddResp>() {

            @Override
            public void onSuccess(LogisticsAddResp result) {
                // The page closes with a success toast only when processHttpError returns true for
                // the response.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    ToastUtils.show(getContext(),"保存成功");
                    AddFareConfigActivity.this.finish();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void requestZeroUpdatePost() {
        // Without loaded data or a valid id, the method returns without sending anything and
        // without a message.
        if (logisticsGetData != null) {
            if (id!=-1){

                LogisticsUpdateReq updateReq = new LogisticsUpdateReq();
                updateReq.setId(id);
                updateReq.setName(templatename);
                updateReq.setAddress(addrescontent);
                // proId, cityId and areaId are assigned only in onActivityResult.
                // setRequestContent fills the region label but not these fields, so until a region
                // is picked the loaded template's region is sent.
                updateReq.setProvince(proId != null ? proId : logisticsGetData.getProvince());
                updateReq.setCity(cityId != null ? cityId : logisticsGetData.getCity());
                updateReq.setArea(areaId != null ? areaId : logisticsGetData.getArea());
                // State is not edited on this screen, so the loaded template's state is sent back
                // unchanged.
                updateReq.setState(logisticsGetData.getState());
                LogUtils.I("AddFareConfigActivity","LogisticsUpdateReq state="+logisticsGetData.getState());
                chooseValuateWay2(way, updateReq);
                LogUtils.I("AddFareConfigActivity","LogisticsUpdateReq way="+way);

                HttpUtil.postByUser(updateReq, new HttpBaseCallback<LogisticsUpdateResp>() {
                    @Override
                    public void onSuccess(LogisticsUpdateResp result) {
                        if (HttpErrorUtil.processHttpError(getContext(), result)) {
                            AddFareConfigActivity.this.finish();
                        }else {
                            // On an error result, the server's message is shown and the page stays
                            // open so the user can retry.
                            ToastUtils.show(getContext(),result.getRetMsg());
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null intent are ignored, and resultCode is not checked.
        // Missing id extras default to 1.
        if (requestCode == 260 && data != null) {
            String areaname = data.getStringExtra("areaname");
            areaId = data.getIntExtra("areaid", 1);
            String cityname = data.getStringExtra("cityname");
            cityId = data.getIntExtra("cityid", 1);
            String proname = data.getStringExtra("provincename");
            proId = data.getIntExtra("provinceid", 1);
            LogUtils.I("TAG", "areaname" + areaname);
            // With no area, the label has two parts, such as province and city separated by two
            // spaces; otherwise the area is appended with the same separator.
            if (areaname == null) {
                addCity.setText(proname + "  " + cityname);
            } else {
                addCity.setText(proname + "  " + cityname + "  " + areaname);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are examined. The keyboard is hidden for the focused view when
        // EditUtils.isShouldHideKeyboard accepts it, and the event is always passed on to the
        // normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (EditUtils.isShouldHideKeyboard(v, ev)) {
                EditUtils.hideKeyboard(v.getWindowToken(), AddFareConfigActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestZeroPost() {
        //获取对应id属性

        LogUtils.I("TAG", "loadData---id=" + id);

        LogisticsGetReq getReq = new LogisticsGetReq();
        getReq.setId(id);
        // The cache and the network callbacks both fill the form, so it can be filled twice, with
        // the later response overwriting the earlier one.
        HttpUtil.postByUserToCache(1, getReq, new HttpCacheCallback<LogisticsGetResp>() {

            @Override
            public boolean onCache(LogisticsGetResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {

                    setLogisticsGetData(result);
                    setRequestContent(result);
                }
                // The cached data is applied here whatever the return value, before the network
                // result arrives.
                return false;
            }

            @Override
            public void onSuccess(LogisticsGetResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    setLogisticsGetData(result);

                    setRequestContent(result);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fills every form field from a loaded template; region ids are turned back into names through
     * RegionDaoUtil.
     */
    private void setRequestContent(LogisticsGetResp result) {
        if (result != null) {

            modelName.setText(result.getName());
            // Moves the cursor to the end of the loaded name.
            modelName.setSelection(modelName.getText().length());
            address.setText(result.getAddress());
            String proname= RegionDaoUtil.getNameById(result.getProvince().intValue());
            String cityname=RegionDaoUtil.getNameById(result.getCity().intValue());
            String areaname=RegionDaoUtil.getNameById(result.getArea().intValue());
            // A missing area name leaves an empty third segment after the separator.
            addCity.setText(proname+"  "+cityname+"  "+((areaname==null)?"":areaname));
            // The raw type code is set first, so a code outside "0" to "4" stays visible as-is.
            // Known codes are then replaced by their labels, which chooseValuateWay2 maps back to
            // the same code on save.
            fareWay.setText(result.getType());
            switch (result.getType()) {
                case "0":
                    fareWay.setText("包邮");
                    break;
                case "1":
                    fareWay.setText("按地区收费");
                    break;
                case "2":
                    fareWay.setText("面议单价");
                    break;
                case "3":
                    fareWay.setText("按件收费");
                    break;
                case "4":
                    fareWay.setText("按重量收费");
                    break;

            }
        }
    }
}
