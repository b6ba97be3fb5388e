/*
 * Checks the goods-class picker started from the publish-purchase screen. The picker steps from
 * the top classes into a class's children, back up to the top, and down to a leaf, whose code it
 * returns as its result. It is built from the intent the publish screen started, and its result is
 * handed back to that screen, which then shows the path as parent>leaf.
 */
package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp.ClassItem;
import com.tz.nsb.ui.acct.PublishPurchaseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsClassSelTest extends TestUtil {
    private static String name(ListView list, int position) {
        // Reads a row's ClassItem from the adapter, since the rows show class names.
        return ((ClassItem) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void classChoiceStepsDownAndBackAndReturnsTheLeafToItsCaller() throws Exception {
        login(server, 1);
        PublishPurchaseInfoActivity publish = Robolectric.buildActivity(PublishPurchaseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishPurchaseInfoActivity.class)).setup().get();
        click(publish, R.id.publish_purchase_category);
        Intent choose = started(GoodsClassSelActivity.class);
        GoodsClassSelActivity classes = Robolectric.buildActivity(GoodsClassSelActivity.class, choose).setup().get();
        ListView list = ((PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview)).getRefreshableView();
        TextView title = (TextView) classes.findViewById(R.id.title_center_textview);
        // The top level has three rows, with 蔬菜 at row 1.
        waitFor(() -> list.getAdapter().getCount() == 3 && "蔬菜".equals(name(list, 1)));
        tapRow(list, 1);
        // Stepping into a class lists its children and puts the class name in the title.
        waitFor(() -> "叶菜".equals(name(list, 1)) && "蔬菜".equals(title.getText().toString()));
        // The back arrow returns to the top level and restores the title instead of finishing the
        // picker.
        click(classes, R.id.title_left_imageview);
        waitFor(() -> "蔬菜".equals(name(list, 1)) && "选择商品分类".equals(title.getText().toString()));
        tapRow(list, 2);
        waitFor(() -> "苹果".equals(name(list, 1)));
        tapRow(list, 1);
        // Tapping a leaf finishes the picker with the leaf's code.
        waitFor(classes::isFinishing);
        assertEquals("200001", shadowOf(classes).getResultIntent().getStringExtra("code"));
        // The picker's result is handed to the publish screen together with the intent that
        // started it, and the screen then shows the full path.
        shadowOf(publish).receiveResult(choose, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("水果>苹果", text(publish, R.id.publish_purchase_category));
    }
}
