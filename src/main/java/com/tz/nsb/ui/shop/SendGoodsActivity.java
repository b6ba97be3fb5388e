/*
 * Collects shipping details for an order and submits them to the server. The launching intent
 * supplies the receiver's name, phone, address and remark, plus "area", "city", "province" and
 * "orderSN". Picking a delivery method sets sendType, the company picker (request 270) fills
 * sendComCode, and the barcode scanner (request 266) fills the tracking number. sendGood runs
 * checkInput first, then posts an OrderSendReq with the order number and sendType. The address,
 * contact, tracking and company fields are added only for the courier method.
 */
package com.tz.nsb.ui.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.zxing.android.CaptureActivity;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.OrderSendReq;
import com.tz.nsb.http.resp.order.OrderSendResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 实现功能：发货
 */
public class SendGoodsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView title;
    private EditText mAccepterName;
    private EditText mAccepterPhone;
    private TextView mSendType;
    private TextView mSendCompany;
    private TextView mAccepterRemark;
    private EditText mSendRemark;
    private EditText mSendSN;
    private EditText mAccepterAddr;
    private Button mBtnSend;
    private View mSelSendType;
    private View mSelSendCompany;
    /**
     * Company code from the company picker. It is set only in onActivityResult, and courier
     * shipments need it before checkInput will pass.
     */
    private String sendComCode;
    /**
     * Holds one of the three SEND_ constants, or null until the intent prefill runs or a method is
     * chosen in the dialog.
     */
    private String sendType;
    private View mSendDataShow;
    private ImageView mIVScanSN;
    /**
     * These string codes go to the server as sendtype. Their order matches the dialog's item
     * indexes 0, 1 and 2.
     */
    public static final String SEND_HUOYUN = "0";
    public static final String SEND_KUAIDI = "1";
    public static final String SEND_ZIYUN = "2";

    @Override
    protected int loadLayout() {
        return R.layout.activity_order_send_goods;
    }

    @Override
    protected void findView() {
        title = $(R.id.title);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle("发货");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);

        mSendType = $(R.id.send_type);
        mSendCompany = $(R.id.send_company);
        mAccepterName = $(R.id.accepter_name);
        mAccepterPhone = $(R.id.accepter_phone);
        mAccepterAddr = $(R.id.accepter_addr);
        mAccepterRemark = $(R.id.accepter_remark);
        mSendRemark = $(R.id.send_remark);
        mSendSN = $(R.id.send_sn);
        mBtnSend = $(R.id.order_good_send);
        mSelSendType = $(R.id.sel_send_type);
        mSelSendCompany = $(R.id.sel_send_company);
        mSendDataShow = $(R.id.send_data_show);
        mIVScanSN = $(R.id.iv_scan_sn);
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
                TitleBarPopWindows windows = new TitleBarPopWindows(getContext());
                windows.setPopupWidowDropDown(v);
            }
        });

        mBtnSend.setOnClickListener(this);
        mSelSendType.setOnClickListener(this);
        mSelSendCompany.setOnClickListener(this);
        mIVScanSN.setOnClickListener(this);

        // Applies the emoji check to the shipping remark field only.
        EditUtils.checkEmoji2Regx(this, mSendRemark);
    }

    @Override
    protected void loadData() {
        // 获取收货人信息
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("name");
            String phone = intent.getStringExtra("phone");
            String addr = intent.getStringExtra("addr");
            String remark = intent.getStringExtra("remark");
            // The receiver fields are filled only when name, phone and address are all present. In
            // that case the method defaults to courier; otherwise sendType stays null and
            // checkInput asks the user to choose one.
            if (name != null && phone != null && addr != null) {
                mAccepterName.setText(name);
                mAccepterPhone.setText(phone);
                mAccepterAddr.setText(addr);
                if (remark == null)
                    mAccepterRemark.setText("");
                else
                    mAccepterRemark.setText(remark);

                mSendType.setText("快递");
                sendType = SEND_KUAIDI;
            }
        }
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_good_send: // 执行发货
                sendGood();
                break;
            case R.id.sel_send_type: // 选择配送方式
                selSendType();
                break;
            case R.id.sel_send_company: // 选择配送公司
                // The request code 270 must match the branch in onActivityResult that reads the
                // company's "code" and "name".
                startActivityForResult(new Intent(getContext(), SelSendCompanyActivity.class), 270);
                break;
            case R.id.iv_scan_sn: // 扫描快递单号
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                // The request code 266 must match the branch in onActivityResult that reads
                // "codedContent".
                startActivityForResult(intent, 266);
                break;
        }
    }

    /**
     * 发货
     */
    private void sendGood() {
        // checkInput returning true guarantees sendType is non-null, so the equals call below
        // cannot hit a null.
        if (!checkInput()) return;

        Intent intent = getIntent();
        OrderSendReq req = new OrderSendReq();

        if (sendType.equals(SEND_KUAIDI)) {
            // A missing extra is sent as -1 for area, city and province alike.
            req.setArea(intent.getIntExtra("area", -1));
            req.setCity(intent.getIntExtra("city", -1));
            req.setProvince(intent.getIntExtra("province", -1));
            req.setAddr(mAccepterAddr.getText().toString());
            req.setLinkManName(mAccepterName.getText().toString());
            req.setLinkManTel(mAccepterPhone.getText().toString());
            req.setSendOrderNo(mSendSN.getText().toString());
            req.setSendComCode(sendComCode);

            if (mSendRemark.getText() != null) {
                req.setRemark(mSendRemark.getText().toString());
            }
        }

        // 通用信息
        req.setOrderSn(intent.getStringExtra("orderSN"));
        // For freight and self-delivery only the order number and this type are set, because
        // checkInput needs nothing else for them.
        req.setSendtype(sendType);

        HttpUtil.postByUser(req, new HttpBaseCallback<OrderSendResp>() {
            @Override
            public void onSuccess(OrderSendResp result) {
                // On success the screen closes; on a rejected reply the server's own message is
                // shown and the form stays open for another try.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    ToastUtils.show(getContext(), "发货操作成功");
                    finish();
                } else {
                    ToastUtils.show(getContext(), result.getRetMsg());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 校验用户的输入
     */
    private boolean checkInput() {
        // sendType is the real gate here. It is null until the prefill or the dialog sets it, so
        // "请选择配送方式" shows until one of them has run.
        if (mSendType.getText() == null || sendType == null) {
            ToastUtils.show(getContext(), "请选择配送方式");
            return false;
        }

        // 自运和货运作为提前约定的 不需要其他参数
        if (sendType.equals(SEND_HUOYUN) || sendType.equals(SEND_ZIYUN)) {
            return true;
        }

        // sendComCode is non-null only after the company picker has returned RESULT_OK, so a typed
        // or empty company label cannot pass on its own.
        if (mSendCompany.getText() == null || sendComCode == null || sendComCode.isEmpty()) {
            ToastUtils.show(getContext(), "请选择快递公司");
            return false;
        }

        if (mSendSN.getText() == null || mSendSN.getText().toString() == null || mSendSN.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写快递单号");
            return false;
        }

        if (mAccepterName.getText() == null || mAccepterName.getText().toString() == null
                || mAccepterName.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写收件人");
            return false;
        }

        if (mAccepterPhone.getText() == null || mAccepterPhone.getText().toString() == null
                || mAccepterPhone.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写收件人联系电话");
            return false;
        }

        // Accepts 11 digits starting with 13x, 14x, 16x, 17x or 19x, or 15x or 18x (x any digit
        // but 4). For example 13812345678 passes, while 15412345678 and 1381234567 fail.
        if (!BeanValidateUtil.matcher(mAccepterPhone.getText().toString(),
                BeanValidateUtil.MOBILE)) {
            ToastUtils.show(getContext(), "请正确填写收件人联系电话");
            return false;
        }

        if (mAccepterAddr.getText() == null || mAccepterAddr.getText().toString() == null
                || mAccepterAddr.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写收货地址");
            return false;
        }

        return true;
    }

    /**
     * 选择配送方式
     */
    private void selSendType() {
        // The dialog always opens with courier (index 1) checked, whatever is currently chosen.
        // Cancelling leaves sendType and the shown text unchanged.
        new AlertDialog.Builder(getContext())
                .setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"货运", "快递", "自运"}, 1,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    // 货运
                                    case 0:
                                        mSendType.setText("货运");
                                        sendType = SEND_HUOYUN;
                                        // 不需要用户输入任何数据
                                        mSendDataShow.setVisibility(View.INVISIBLE);
                                        break;
                                    // 快递
                                    case 1:
                                        mSendType.setText("快递");
                                        sendType = SEND_KUAIDI;
                                        // 需要用户输入相应的信息
                                        mSendDataShow.setVisibility(View.VISIBLE);
                                        break;
                                    // 自运
                                    case 2:
                                        mSendType.setText("自运");
                                        sendType = SEND_ZIYUN;
                                        // 不需要用户输入任何数据
                                        mSendDataShow.setVisibility(View.INVISIBLE);
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled scan or company pick, leaves the
        // fields untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 266) {
                LogUtils.I("NSB02", "return data = " + data.getStringExtra("codedContent"));
                // The scanned content replaces whatever tracking number was typed before.
                mSendSN.setText(data.getStringExtra("codedContent"));
            } else if (requestCode == 270) {
                sendComCode = data.getStringExtra("code");
                mSendCompany.setText(data.getStringExtra("name"));
            }
        }
    }
}
