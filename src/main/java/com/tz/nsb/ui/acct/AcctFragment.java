/*
 * Account tab: shows the stored user's avatar, nickname and user name and builds a list of text
 * rows at runtime that open other screens. onResume rebuilds the list from UserDaoUtil.getUser()
 * each time, so a login or logout made elsewhere shows when the tab returns. Each row keeps its
 * target Activity class as its view tag; onClick starts that class, or treats an untagged row as
 * login or logout. Tapping the avatar opens SetPicPopWindows, and resetUserHead later uploads the
 * cropped file and updates both the stored user and the avatar view.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.LogoutReq;
import com.tz.nsb.http.req.uc.UserInfoUpdateReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.LogoutResp;
import com.tz.nsb.http.resp.uc.UserInfoUpdateResp;
import com.tz.nsb.ui.im.IMActivity;
import com.tz.nsb.ui.msg.MsgTypeListActivity;
import com.tz.nsb.ui.pos.FeeBillActivity;
import com.tz.nsb.ui.shop.ServiceManagementActivity;
import com.tz.nsb.ui.user.ApplyBusinessActivity;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.ui.user.SetPicPopWindows;
import com.tz.nsb.ui.user.UserSettingActivity;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 我的(账户)
 */
public class AcctFragment extends BaseFragment implements View.OnClickListener {
    private TitleBarView title;
    private ImageView mHeadImg;
    private TextView mNickName, mPhone;
    private ViewGroup mItems;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_acct;
    }

    @Override
    protected void findView(View view) {
        title = $(R.id.acct_title);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle("我的");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setLeftVisible(View.INVISIBLE);
        mHeadImg = $(R.id.acct_head);
        mNickName = $(R.id.acct_nickname);
        mPhone = $(R.id.acct_phone);
        mItems = $(R.id.acct_items);
    }

    @Override
    protected void regListener() {
        mHeadImg.setOnClickListener(this);
    }

    /**
     * Empty; the screen's content is filled in onResume instead, so it refreshes each time the tab
     * reappears.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void requestServer() {
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginResp user = UserDaoUtil.getUser();
        // Clearing first is needed, or each resume would append a second copy of every row.
        mItems.removeAllViews();
        if (user == null) {
            mHeadImg.setImageResource(R.drawable.icon_default1);
            mNickName.setText("未登录");
            mPhone.setText("");
            // A null class marks this as the login row; onClick tells it apart from the logout row
            // by whether a user is stored.
            addRow("登录", null);
            return;
        }
        x.image().bind(mHeadImg, user.getHeadImg());
        mNickName.setText(user.getNickname());
        mPhone.setText(user.getUserName());
        addRow("我的订单", OrderPageActivity.class);
        addRow("我的消息", MsgTypeListActivity.class);
        addRow("农脉", IMActivity.class);
        addRow("我的银行卡", MyBankCardActivity.class);
        addRow("我的账单", MyBillListActivity.class);
        // 卖家(店长店员)才有店铺管理入口
        if (UserUtils.isUserForShoper()) {
            addRow("商品管理", GoodManagerActivity.class);
            addRow("优惠券管理", CouponManagerActivity.class);
            addRow("运费管理", FareManagerActivity.class);
            addRow("店铺设置", ShopSettingActivity.class);
            addRow("订单发货", ShoperOrderListActivity.class);
            addRow("售后服务", ServiceManagementActivity.class);
            addRow("采购管理", PurchaseManagerActivity.class);
            addRow("手续费账单", FeeBillActivity.class);
        } else {
            // Non-sellers get this application entry in place of the eight management rows above.
            addRow("申请开通商户", ApplyBusinessActivity.class);
        }
        addRow("用户设置", UserSettingActivity.class);
        // The logout row also has a null tag; a user is stored on this path, so onClick routes it
        // to logout().
        addRow("退出登录", null);
    }

    /**
     * cls为null时为登录/退出登录
     */
    private void addRow(String text, Class<?> cls) {
        // Rows are built in code, so their look (16sp text, 40 px side and 30 px top and bottom
        // padding) is set here rather than in a layout.
        TextView row = new TextView(getmContext());
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(40, 30, 40, 30);
        row.setTag(cls);
        row.setOnClickListener(this);
        mItems.addView(row);
    }

    @Override
    public void onClick(View v) {
        // The avatar has no tag, so it must be tested first; otherwise a tap on it would fall
        // through to the login or logout branch.
        if (v == mHeadImg) {
            // 拍照/相册结果由MainActivity裁剪后回调resetUserHead
            if (UserUtils.isNeedLoginFrist(getmContext())) {
                // The picker opens only when isNeedLoginFrist returns true; otherwise this tap
                // does nothing further here.
                new SetPicPopWindows(getActivity()).showAsDropDown(v);
            }
        } else if (v.getTag() != null) {
            // Tagged rows are built only when a user is stored, so no login check is made before
            // opening their class.
            startActivity(new Intent(getmContext(), (Class<?>) v.getTag()));
        } else if (UserDaoUtil.getUser() == null) {
            LoginActivity.startActivity(getmContext(), false);
        } else {
            logout();
        }
    }

    private void logout() {
        // The dialog opens before the request and is dismissed in onFinished, not onSuccess, so
        // closing it does not depend on the call succeeding.
        getLoadingDialog().show();
        HttpUtil.postByUser(new LogoutReq(), new HttpBaseCallback<LogoutResp>() {
            @Override
            public void onSuccess(LogoutResp result) {
            }

            @Override
            public void onFinished() {
                getLoadingDialog().dismiss();
                // Local logout sits in onFinished beside the dismiss, so it does not depend on the
                // server accepting the logout; the onSuccess result is ignored.
                UserUtil.logout(getmContext());
            }
        });
    }

    /**
     * 上传裁剪后的头像
     */
    public void resetUserHead() {
        // A fixed file at the external storage root; the crop result has to be written to this
        // same path for the upload to pick it up.
        String path = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
        UserInfoUpdateReq req = new UserInfoUpdateReq();
        // The image goes inline as a string built from the decoded bitmap, not as a separate file
        // part.
        req.setHeadimg(BitmapUtils.bitmapToString(BitmapFactory.decodeFile(path)));
        HttpUtil.postByUser(req, new HttpBaseCallback<UserInfoUpdateResp>() {
            @Override
            public void onSuccess(UserInfoUpdateResp result) {
                // The stored user and the view change only when processHttpError returns true for
                // this result.
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    ToastUtils.show(getmContext(), "成功修改头像");
                    // The user is read again and saved back so the new avatar address is there
                    // when onResume next rebuilds from the stored user.
                    LoginResp user = UserDaoUtil.getUser();
                    user.setHeadImg(result.getHeadimg());
                    UserDaoUtil.saveUser(user);
                    x.image().bind(mHeadImg, result.getHeadimg());
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
