package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.goods.SearchShopsListActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.NsbServer;

import static com.tz.nsb.ui.acct.BuyerTestUtil.open;
import static com.tz.nsb.ui.acct.BuyerTestUtil.toast;
import static com.tz.nsb.ui.acct.SellerTestUtil.text;
import static com.tz.nsb.ui.acct.SellerTestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSettingSellerTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The picture of the view is picked from the album (request 258) and cropped (259) into the app's temp file. */
    private static void picture(ShopSettingActivity setting, int view) throws Exception {
        setting.findViewById(view).performClick();
        BuyerTestUtil.popup().findViewById(R.id.sel_photo).performClick();
        File photo = File.createTempFile("shop", ".jpg");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        SellerTestUtil.answer(setting, 258, new Intent().setData(Uri.fromFile(photo)));
        File crop = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", crop);
        SellerTestUtil.answer(setting, 259, new Intent().setData(Uri.fromFile(crop)));
    }

    @Test
    public void shopNameDescriptionAndPicturesAreSavedAndTheShopDetailShowsThem() throws Exception {
        ShopSettingActivity setting = SellerTestUtil.fromAcct("店铺设置", ShopSettingActivity.class);
        TestUtil.waitFor(() -> "李记果蔬".equals(text(setting, R.id.shop_setting_name)));
        assertEquals("新鲜蔬菜水果，产地直供", text(setting, R.id.shop_setting_describle));
        type(setting, R.id.shop_setting_name, "");
        setting.findViewById(R.id.shop_setting_save).performClick();
        toast("店铺名还没填写哦");

        picture(setting, R.id.shop_setting_circleImageView);
        picture(setting, R.id.shop_setting_background_iv);
        picture(setting, R.id.shop_setting_head_iv);
        type(setting, R.id.shop_setting_name, "李记鲜果");
        type(setting, R.id.shop_setting_describle, "当季鲜果，当天送达");
        setting.findViewById(R.id.shop_setting_save).performClick();
        toast("保存成功");
        JSONObject shop = server.find("shops", "id", 1);
        assertEquals("李记鲜果", shop.getString("shopname"));
        for (String field : new String[]{"logoPath", "cover", "imgPath"}) {
            assertTrue(field, shop.getString(field).startsWith(server.url() + "/image/files/up"));
        }
        assertEquals("李记鲜果", server.find("users", "userId", 2).getString("shopName"));

        FragmentActivity main = BrowseTestUtil.home();
        main.findViewById(R.id.rl_search).performClick();
        SearchActivity search = open(main, SearchActivity.class);
        search.findViewById(R.id.search_type_change).performClick();
        EditText input = (EditText) search.findViewById(R.id.searchedittext);
        input.setText("鲜果");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchShopsListActivity shops = open(search, SearchShopsListActivity.class);
        ListView rows = ((PullToRefreshListView) shops.findViewById(R.id.goods_list)).getRefreshableView();
        TestUtil.waitFor(() -> rows.getAdapter().getCount() == 2);
        BuyerTestUtil.tapRow(rows, 1);
        ShopDetailActivity detail = open(shops, ShopDetailActivity.class);
        TestUtil.waitFor(() -> "李记鲜果".equals(text(detail, R.id.shop_detail_name)));
        assertEquals("当季鲜果，当天送达", text(detail, R.id.shop_detail_desc));
    }
}
