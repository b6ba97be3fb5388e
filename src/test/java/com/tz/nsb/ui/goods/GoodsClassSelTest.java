package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp.ClassItem;
import com.tz.nsb.ui.acct.PublishPurchaseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.login;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsClassSelTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String row(ListView list, int position) {
        return ((ClassItem) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void classChoiceStepsDownAndBackAndReturnsTheLeafToItsCaller() throws Exception {
        login(server, 1);
        PublishPurchaseInfoActivity publish = Robolectric.buildActivity(PublishPurchaseInfoActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PublishPurchaseInfoActivity.class)).setup().get();
        publish.findViewById(R.id.publish_purchase_category).performClick();
        Intent choose = started(publish, GoodsClassSelActivity.class);
        GoodsClassSelActivity classes = Robolectric.buildActivity(GoodsClassSelActivity.class, choose).setup().get();
        ListView list = ((PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview)).getRefreshableView();
        TextView title = (TextView) classes.findViewById(R.id.title_center_textview);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3 && "蔬菜".equals(row(list, 1)));
        tapRow(list, 1);
        TestUtil.waitFor(() -> "叶菜".equals(row(list, 1)) && "蔬菜".equals(title.getText().toString()));
        classes.findViewById(R.id.title_left_imageview).performClick();
        TestUtil.waitFor(() -> "蔬菜".equals(row(list, 1)) && "选择商品分类".equals(title.getText().toString()));
        tapRow(list, 2);
        TestUtil.waitFor(() -> "苹果".equals(row(list, 1)));
        tapRow(list, 1);
        TestUtil.waitFor(classes::isFinishing);
        assertEquals("200001", shadowOf(classes).getResultIntent().getStringExtra("code"));
        shadowOf(publish).receiveResult(choose, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("水果>苹果", ((TextView) publish.findViewById(R.id.publish_purchase_category)).getText().toString());
    }
}
