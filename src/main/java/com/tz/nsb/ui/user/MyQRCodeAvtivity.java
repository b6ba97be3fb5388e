/*
 * Shows the current user's nickname and a QR code built from their share code. findView sizes the
 * image view to a square two thirds of the screen width. loadData checks the network, posts the
 * request, and on an accepted response fills the name and calls getQRCodeBitmap, which renders the
 * code to a file at that size and loads the file into the view.
 */
package com.tz.nsb.ui.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.GetUserQRCodeReq;
import com.tz.nsb.http.resp.uc.GetUserQRCodeResp;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.XingUtil;
import com.tz.nsb.view.TitleBarView;

public class MyQRCodeAvtivity extends BaseActivity {
    private TitleBarView title;

    private TextView name;
    private ImageView qrcodeimg;

    /**
     * This is set in findView and reused in getQRCodeBitmap, so both must run in that order for
     * the bitmap to match the view size.
     */
    private int qrcodewidth;

    @Override
    protected int loadLayout() {
        return R.layout.activity_user_qrcode;
    }

    @Override
    protected void findView() {
        title = $(R.id.title);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle("我的二维码");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setLeftImage(R.drawable.back_selector);
        name = $(R.id.shop_name);
        qrcodeimg = $(R.id.qrcode);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 2 / 3 = 720, so both the view
        // and the image are 720 × 720.
        qrcodewidth = dm.widthPixels * 2 / 3;
        qrcodeimg.setLayoutParams(new RelativeLayout.LayoutParams(qrcodewidth, qrcodewidth));
    }

    @Override
    protected void regListener() {
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

        // Without a network the method stops after the toast, so no request is sent and the name
        // and image stay empty.
        if(!AppUtil.isNetworkAvailable(this)){
            ToastUtils.show(getContext(), "网络无法连接");
            return;
        }
        HttpUtil.postByUser(new GetUserQRCodeReq(), new HttpBaseCallback<GetUserQRCodeResp>() {
            @Override
            public void onSuccess(GetUserQRCodeResp result) {
                // The name and image are filled only when processHttpError accepts the response.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    name.setText(result.getNickname());
                    getQRCodeBitmap(result.getShareCode(), result.getHeadImg());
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
     * A null share code leaves the image unchanged. Otherwise "IM_" is prefixed, XingUtil writes a
     * square image and returns its path, and that file is decoded into the ImageView. headImg is
     * not used here.
     */
    protected void getQRCodeBitmap(String retCode, String headImg) {
        if (retCode != null) {
            String code = "IM_" + retCode;
            String filePath = XingUtil.createQRImage(code, qrcodewidth, qrcodewidth, null, getContext());
            Bitmap qrCodeBitmap = BitmapFactory.decodeFile(filePath);
            qrcodeimg.setImageBitmap(qrCodeBitmap);
        }

    }

}
