/*
 * Checks the seller's shop-settings screen as user 2. An empty shop name is refused. Three
 * pictures, a new name and a new description are then saved, and the shop detail reached from a
 * shop search shows them. The picture() helper answers the album request (258) and the crop
 * request (259) that each picture tap starts.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.goods.SearchShopsListActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSettingSellerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        login(server, 2);
    }

    /** The picture of the view is picked from the album (request 258) and cropped (259) into the app's temp file. */
    private static void picture(ShopSettingActivity setting, int view) throws Exception {
        // Tapping the picture opens a pop-up whose album choice starts request 258.
        setting.findViewById(view).performClick();
        click(popup(), R.id.sel_photo);
        // A real 20×20 JPEG is handed back as the album's pick.
        File photo = File.createTempFile("shop", ".jpg");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        SellerTestUtil.answer(setting, 258, new Intent().setData(Uri.fromFile(photo)));
        // The crop answer points at temp.jpg in external storage, the file the screen reads the
        // cropped picture from.
        File crop = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", crop);
        SellerTestUtil.answer(setting, 259, new Intent().setData(Uri.fromFile(crop)));
    }

    @Test
    public void shopNameDescriptionAndPicturesAreSavedAndTheShopDetailShowsThem() throws Exception {
        ShopSettingActivity setting = SellerTestUtil.fromStart("店铺设置", ShopSettingActivity.class);
        waitFor(() -> "李记果蔬".equals(text(setting, R.id.shop_setting_name)));
        assertEquals("新鲜蔬菜水果，产地直供", text(setting, R.id.shop_setting_describle));
        // Saving with an emptied name is refused with a toast before anything is sent.
        type(setting, R.id.shop_setting_name, "");
        click(setting, R.id.shop_setting_save);
        toast("店铺名还没填写哦");

        picture(setting, R.id.shop_setting_circleImageView);
        picture(setting, R.id.shop_setting_background_iv);
        picture(setting, R.id.shop_setting_head_iv);
        type(setting, R.id.shop_setting_name, "李记鲜果");
        type(setting, R.id.shop_setting_describle, "当季鲜果，当天送达");
        click(setting, R.id.shop_setting_save);
        toast("保存成功");
        JSONObject shop = server.find("shops", "id", 1);
        assertEquals("李记鲜果", shop.getString("shopname"));
        // Each of the three uploaded pictures is saved as a URL under the server's upload path.
        for (String field : new String[]{"logoPath", "cover", "imgPath"}) {
            assertTrue(field, shop.getString(field).startsWith(server.url() + "/image/files/up"));
        }
        // The rename is also applied to the seller's user record, not only to the shop.
        assertEquals("李记鲜果", server.find("users", "userId", 2).getString("shopName"));

        FragmentActivity main = BrowseTestUtil.home();
        click(main, R.id.rl_search);
        SearchActivity search = open(SearchActivity.class);
        // The type toggle switches the search to shops, so the new name finds the renamed shop.
        click(search, R.id.search_type_change);
        BrowseTestUtil.search(search, "鲜果");
        SearchShopsListActivity shops = open(SearchShopsListActivity.class);
        tapRow(rows(((PullToRefreshListView) shops.findViewById(R.id.goods_list)).getRefreshableView(), 2), 1);
        ShopDetailActivity detail = open(ShopDetailActivity.class);
        waitFor(() -> "李记鲜果".equals(text(detail, R.id.shop_detail_name)));
        assertEquals("当季鲜果，当天送达", text(detail, R.id.shop_detail_desc));
    }
}
