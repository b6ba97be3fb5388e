package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.utils.NumberFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.NsbServer;

import static com.tz.nsb.ui.acct.BuyerTestUtil.back;
import static com.tz.nsb.ui.acct.BuyerTestUtil.child;
import static com.tz.nsb.ui.acct.BuyerTestUtil.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AddressBuyerTest {
    private NsbServer server;
    private FragmentActivity main;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 1);
        main = TestUtil.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** "Buy now" of one box of apples on the goods' detail screen: the checkout screen. */
    private OrderPayActivity buyApples() {
        GoodDetailActivity.startActivity(main, 2, false);
        GoodDetailActivity detail = BuyerTestUtil.open(main, GoodDetailActivity.class);
        TestUtil.waitFor(() -> ((TextView) detail.findViewById(R.id.good_detail_name)).getText().length() > 0);
        detail.findViewById(R.id.good_detail_buy).performClick();
        BuyerTestUtil.popup().findViewById(R.id.good_fixed_page_buy).performClick();
        return BuyerTestUtil.open(main, OrderPayActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    @Test
    public void firstAddressIsAddedAtCheckoutThroughTheRegionPickers() {
        OrderPayActivity pay = buyApples();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("还没有绑定送货地址，立刻绑定？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText());
        BuyerTestUtil.confirm(R.id.dialog_yes);

        OrderPayAddAdressActivity add = child(pay, OrderPayAddAdressActivity.class);
        ((EditText) add.findViewById(R.id.add_address_name)).setText("王五");
        ((EditText) add.findViewById(R.id.add_address_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.add_address_detail_content)).setText("北山街道8号");
        add.findViewById(R.id.order_address_save).performClick();
        BuyerTestUtil.toast("填写数据不完整或者不合法");

        add.findViewById(R.id.set_area).performClick();
        ChooseProvinceActivity province = child(add, ChooseProvinceActivity.class);
        tapText((PullToRefreshListView) province.findViewById(R.id.delivery_area_listview), "浙江省");
        ChooseCityActivity city = child(province, ChooseCityActivity.class);
        tapText((PullToRefreshListView) city.findViewById(R.id.delivery_province_listview), "杭州市");
        ChooseAreaActivity area = child(city, ChooseAreaActivity.class);
        tapText((PullToRefreshListView) area.findViewById(R.id.street_listview), "西湖区");
        ChooseStreetActivity street = child(area, ChooseStreetActivity.class);
        tapText((PullToRefreshListView) street.findViewById(R.id.street_listview), "北山街道");
        back(street);
        back(area);
        back(city);
        back(province);
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.add_address_province));

        add.findViewById(R.id.order_address_save).performClick();
        BuyerTestUtil.toast("成功添加地址");
        back(add);
        JSONObject saved = server.table("addresses").getJSONObject(0);
        assertEquals(330106, saved.getIntValue("area"));
        assertEquals("0", saved.getString("isdef"));
        TestUtil.waitFor(() -> text(pay, R.id.order_good_pay_receiver).equals("收货人：王五"));
        assertEquals("浙江省杭州市西湖区北山街道8号", text(pay, R.id.order_good_pay_address));
        TestUtil.waitFor(() -> text(pay, R.id.total_price).equals(NumberFormatUtils.MoneyFormat(25 + 5)));
    }

    @Test
    public void addressesAreListedSetDefaultEditedDeletedAndChosen() throws Exception {
        BuyerTestUtil.address(server, 1, "张三");
        BuyerTestUtil.post(server, 1, com.tz.nsb.http.req.order.UserAddrAddReq.class, "linkmanname", "李四", "linkmantel", "13900000002",
                "province", 110000, "city", 110100, "area", 110105, "addr", "建国路1号", "isdef", "1");
        OrderPayActivity pay = buyApples();
        TestUtil.waitFor(() -> text(pay, R.id.order_good_pay_receiver).equals("收货人：张三"));

        pay.findViewById(R.id.address_sel).performClick();
        OrderPayAdressActivity addresses = child(pay, OrderPayAdressActivity.class);
        ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.order_pay_address_listview)).getRefreshableView();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3);
        View first = BuyerTestUtil.row(list, 1);
        assertEquals("默认地址", ((TextView) first.findViewById(R.id.order_pay_address_manage_tool)).getText());
        assertFalse(first.findViewById(R.id.order_pay_address_manage_tool).isEnabled());

        BuyerTestUtil.row(list, 2).findViewById(R.id.order_pay_address_manage_tool).performClick();
        BuyerTestUtil.toast("成功设为默认地址");
        TestUtil.waitFor(() -> "默认地址".equals(((TextView) BuyerTestUtil.row(list, 2).findViewById(R.id.order_pay_address_manage_tool)).getText()));
        assertEquals("1", server.find("addresses", "linkManName", "张三").getString("isdef"));

        BuyerTestUtil.row(list, 1).findViewById(R.id.order_pay_address_manage_edit).performClick();
        OrderPayAddAdressActivity edit = BuyerTestUtil.open(addresses, OrderPayAddAdressActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.add_address_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_address_name)).setText("张三丰");
        edit.findViewById(R.id.order_address_save).performClick();
        BuyerTestUtil.toast("成功修改地址");
        assertEquals("北山街道1号", server.find("addresses", "linkManName", "张三丰").getString("addr"));
        BuyerTestUtil.resume(addresses);

        BuyerTestUtil.row(list, 2).findViewById(R.id.order_pay_address_manage_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BuyerTestUtil.toast("成功删除用户地址");
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("0", server.find("addresses", "linkManName", "张三丰").getString("isdef"));

        BuyerTestUtil.tapRow(list, 1);
        back(addresses);
        TestUtil.waitFor(() -> text(pay, R.id.order_good_pay_receiver).equals("收货人：张三丰"));
    }
}
