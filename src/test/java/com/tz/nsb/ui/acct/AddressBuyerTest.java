/*
 * Drives the buyer's address flows on the checkout screen under Robolectric, against the test
 * server that the base class holds. Before each test, buyer 1 is logged in and the main screen is
 * launched. buyApples then reaches checkout by opening goods 2's detail, tapping buy and then the
 * buy button of the pop-up that appears. The first test adds a first address through the four
 * region pickers, then checks the stored row and the receiver and total that checkout shows. The
 * second test lists, defaults, edits, deletes and chooses addresses, checking both the screens and
 * the server's address table after each step.
 */
package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.order.UserAddrAddReq;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.utils.NumberFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.tz.nsb.ui.acct.BuyerTestUtil.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AddressBuyerTest extends TestUtil {
    /**
     * The main screen launched in start; buyApples starts the goods detail from it.
     */
    private FragmentActivity main;

    @Before
    public void start() throws Exception {
        login(server, 1);
        main = launch();
    }

    /** "Buy now" of one box of apples on the goods' detail screen: the checkout screen. */
    private OrderPayActivity buyApples() {
        // Goods 2 costs 25 a piece here, which the totals asserted below build on.
        GoodDetailActivity.startActivity(main, 2, false);
        GoodDetailActivity detail = BrowseTestUtil.detail();
        click(detail, R.id.good_detail_buy);
        // The second buy button is in the pop-up that the detail's buy tap opens, so it is clicked
        // on popup() and not on the detail screen.
        click(popup(), R.id.good_fixed_page_buy);
        return open(OrderPayActivity.class);
    }

    @Test
    public void firstAddressIsAddedAtCheckoutThroughTheRegionPickers() {
        OrderPayActivity pay = buyApples();
        // With no address saved, checkout asks whether to bind a delivery address. The test waits
        // because the dialog need not be showing yet when open returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("还没有绑定送货地址，立刻绑定？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText());
        // Answering yes opens the add-address screen as a child of checkout.
        BuyerTestUtil.confirm(R.id.dialog_yes);

        OrderPayAddAdressActivity add = child(pay, OrderPayAddAdressActivity.class);
        type(add, R.id.add_address_name, "王五");
        type(add, R.id.add_address_phone, "13912345678");
        type(add, R.id.add_address_detail_content, "北山街道8号");
        // Saving with name, phone and street filled but no region chosen must still be refused
        // with the incomplete-data toast.
        click(add, R.id.order_address_save);
        toast("填写数据不完整或者不合法");

        // The region is chosen in four nested pickers (province, city, district, street), and each
        // tap opens the next picker as a child of the one before.
        click(add, R.id.set_area);
        ChooseProvinceActivity province = child(add, ChooseProvinceActivity.class);
        tapText((PullToRefreshListView) province.findViewById(R.id.delivery_area_listview), "浙江省");
        ChooseCityActivity city = child(province, ChooseCityActivity.class);
        tapText((PullToRefreshListView) city.findViewById(R.id.delivery_province_listview), "杭州市");
        ChooseAreaActivity area = child(city, ChooseAreaActivity.class);
        tapText((PullToRefreshListView) area.findViewById(R.id.street_listview), "西湖区");
        ChooseStreetActivity street = child(area, ChooseStreetActivity.class);
        tapText((PullToRefreshListView) street.findViewById(R.id.street_listview), "北山街道");
        // Backing out from the innermost picker to the outermost hands the choice back to the add
        // screen. Its region field shows province, city and district separated by spaces, without
        // the street.
        back(street);
        back(area);
        back(city);
        back(province);
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.add_address_province));

        click(add, R.id.order_address_save);
        toast("成功添加地址");
        back(add);
        // The one stored row carries district 330106 for 西湖区 and isdef "0".
        JSONObject saved = server.table("addresses").getJSONObject(0);
        assertEquals(330106, saved.getIntValue("area"));
        assertEquals("0", saved.getString("isdef"));
        // Checkout reloads after the add screen closes. The address line joins region, street and
        // house number with no spaces, and the total adds 5 to the 25 of the apples once an
        // address is set.
        waitFor(() -> text(pay, R.id.order_good_pay_receiver).equals("收货人：王五"));
        assertEquals("浙江省杭州市西湖区北山街道8号", text(pay, R.id.order_good_pay_address));
        waitFor(() -> text(pay, R.id.total_price).equals(NumberFormatUtils.MoneyFormat(25 + 5)));
    }

    @Test
    public void addressesAreListedSetDefaultEditedDeletedAndChosen() throws Exception {
        // Two addresses are seeded through the server: the helper's address, and a second one
        // posted after it that also has isdef "1".
        BuyerTestUtil.address(server, 1, "张三");
        BuyerTestUtil.post(server, 1, UserAddrAddReq.class, "linkmanname", "李四", "linkmantel", "13900000002",
                "province", 110000, "city", 110100, "area", 110105, "addr", "建国路1号", "isdef", "1");
        OrderPayActivity pay = buyApples();
        // Checkout first shows the receiver of the helper's address.
        waitFor(() -> text(pay, R.id.order_good_pay_receiver).equals("收货人：张三"));

        click(pay, R.id.address_sel);
        OrderPayAdressActivity addresses = child(pay, OrderPayAdressActivity.class);
        // Three rows are awaited for two addresses, one more than the addresses, so address rows
        // sit at indexes 1 and 2.
        ListView list = rows(((PullToRefreshListView) addresses.findViewById(R.id.order_pay_address_listview)).getRefreshableView(), 3);
        View first = row(list, 1);
        // The default row's tool reads 默认地址 and is disabled, so it cannot be made default again.
        assertEquals("默认地址", text(first, R.id.order_pay_address_manage_tool));
        assertFalse(first.findViewById(R.id.order_pay_address_manage_tool).isEnabled());

        click(row(list, 2), R.id.order_pay_address_manage_tool);
        toast("成功设为默认地址");
        waitFor(() -> "默认地址".equals(text(row(list, 2), R.id.order_pay_address_manage_tool)));
        // After row 2 is made default, the server row of the helper's contact holds isdef "1".
        assertEquals("1", server.find("addresses", "linkManName", "张三").getString("isdef"));

        // The edit screen opens prefilled, and only the name changes. The server row then still
        // holds street address 北山街道1号 under the new name, so the edit updates that row.
        click(row(list, 1), R.id.order_pay_address_manage_edit);
        OrderPayAddAdressActivity edit = open(OrderPayAddAdressActivity.class);
        assertEquals("张三", text(edit, R.id.add_address_name));
        type(edit, R.id.add_address_name, "张三丰");
        click(edit, R.id.order_address_save);
        toast("成功修改地址");
        assertEquals("北山街道1号", server.find("addresses", "linkManName", "张三丰").getString("addr"));
        // resume makes the address list reload after the edit screen has closed.
        resume(addresses);

        // Deleting needs the positive button of the confirmation AlertDialog. Afterwards the list
        // is awaited at two rows, which is one address, and the edited address holds isdef "0".
        click(row(list, 2), R.id.order_pay_address_manage_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("成功删除用户地址");
        rows(list, 2);
        assertEquals("0", server.find("addresses", "linkManName", "张三丰").getString("isdef"));

        // Tapping the remaining address and going back chooses it for checkout, whose receiver
        // then shows the edited name.
        tapRow(list, 1);
        back(addresses);
        waitFor(() -> text(pay, R.id.order_good_pay_receiver).equals("收货人：张三丰"));
    }
}
