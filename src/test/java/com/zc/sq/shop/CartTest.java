/*
 * Robolectric tests for the cart tab of MainActivity, run against the test server. openCart()
 * seeds an optional extra line for u1, logs in and waits for two full loads of ShopFragment. Tests
 * then tap rows, header buttons and dialogs, and check both the shown text and the server's "cart"
 * records through inCart. The same tv_btn_buy_delete button submits in normal mode and deletes in
 * edit mode.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.PointsMallTest.confirmDialog;
import static com.zc.sq.shop.PointsMallTest.inCart;
import static com.zc.sq.shop.PointsMallTest.row;
import static com.zc.sq.shop.PointsMallTest.shown;
import static com.zc.sq.shop.PointsMallTest.started;
import static com.zc.sq.shop.PointsMallTest.fragment;
import static com.zc.sq.shop.PointsMallTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zc.sq.shop.bean.CartListBean;
import com.zc.sq.shop.bean.DetailMall;
import com.zc.sq.shop.ui.fragment.cart.ShopFragment;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mall.buysale.BuyingSalesActivity;
import com.zc.sq.shop.ui.mall.buysale.BuysSaleslDetailActivity;
import com.zc.sq.shop.ui.order.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** S9 cart tab: lines grouped by session with a countdown, quantity changes, delete, submit. */
public class CartTest extends JobTestBase {
    /**
     * Kept so the last test can close the main screen through its controller.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private ShopFragment cart;
    private RecyclerView lines;

    /** dealer1's cart: the seeded line sg1 × 2 (session qs1), plus another line when given. */
    private void openCart(String id, int num) {
        if (id != null) {
            JsonObject line = new JsonObject();
            line.addProperty("userId", "u1");
            line.addProperty("id", id);
            line.addProperty("num", num);
            server.store().add("cart", line);
        }
        screen = nextController(login("dealer1", "Abc12345"), MainActivity.class);
        main = screen.get();
        cart = fragment(main, ShopFragment.class);
        lines = cart.requireView().findViewById(R.id.baseRecycler);
        waitFor(() -> shown(lines).contains("价格￥1380"));   // loaded with the main screen
        List<?> first = cart.getMAdapter().getData();
        tap(main, R.id.main_footbar_4);   // and again by its tab
        // The reference check makes sure the tab tap produced a fresh data list, not the one from
        // the first load, before tests touch rows.
        waitFor(() -> cart.getMAdapter().getData() != first && shown(lines).contains("价格￥1380"));
    }

    private void press(int id) { cart.requireView().findViewById(id).performClick(); }

    private static String hour(String session) {
        // startDates is epoch milliseconds stored as a string, formatted in the default time zone
        // to match the session header's start time.
        return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(server.store().find("sessions", session).get("startDates").getAsString())));
    }

    @Test
    public void linesAreGroupedBySessionAndCheckedLinesSubmitted() {
        openCart("sg5", 1);
        String qs1 = shown(row(lines, 0)), qs4 = shown(row(lines, 2));
        assertTrue(qs1, qs1.startsWith(hour("qs1") + "点场|0|2|"));   // qs1 ends 3 h after the top of the hour
        assertTrue(qs4.startsWith(hour("qs4") + "点场|"));
        String sg1 = shown(row(lines, 1)), sg5 = shown(row(lines, 3));   // price label: 抢购价格 once the countdown rebinds
        assertTrue(sg1, sg1.startsWith("金轮 12R22.5 横向花纹 全钢载重胎|") && sg1.endsWith("价格￥1380| - |2| + |"));
        assertTrue(sg5, sg5.startsWith("双星 11.00R20 混合花纹|") && sg5.endsWith("价格￥1190| - |1| + |"));

        row(lines, 1).findViewById(R.id.tv_add).performClick();
        TextView badge = main.findViewById(R.id.ll_bottom_menu).findViewById(R.id.tv_cart_num);
        // The badge counts units across lines: sg1's new 3 plus sg5's 1 gives 4.
        waitFor(() -> inCart("sg1") == 3 && badge.getText().toString().equals("4"));
        assertEquals("3", ((TextView) row(lines, 1).findViewById(R.id.tv_cart_num)).getText().toString());

        // Only sg1 is checked, so only it goes to the order screen, carrying its updated quantity
        // 3.
        row(lines, 1).findViewById(R.id.iv_cart_ischeck).performClick();
        press(R.id.tv_btn_buy_delete);
        ConfirmOrderActivity confirm = next(main, ConfirmOrderActivity.class);
        List<DetailMall> goods = confirm.getIntent().getBundleExtra("goodsList").getParcelableArrayList("goodsList");
        assertEquals("[DetailMall(goodsId=1001, goodsName=金轮 12R22.5 横向花纹 全钢载重胎, newImgSrc=http://files.shop.example:2605/img/tyre-1001a.png, "
            + "points=1380, unitName=, ids=sg1, num=3, type=3, typeTag=2)]", goods.toString());
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_address)).getText().toString().endsWith("文三路100号"));   // hidden for rush-buy
        tap(confirm, R.id.tv_submit);
        // Submitting removes the ordered line from the cart and leaves the unchecked sg5 line.
        waitFor(() -> inCart("sg1") == 0);
        assertEquals(1, inCart("sg5"));
    }

    @Test
    public void editModeDeletesTheCheckedLines() {
        openCart(null, 0);
        press(R.id.tv_edit);
        assertEquals("完成|", shown(cart.requireView().findViewById(R.id.tv_edit)));
        // In edit mode the button deletes, and with nothing checked it refuses with a toast.
        press(R.id.tv_btn_buy_delete);
        assertEquals("请选择要删除的商品", toast());

        // Checking all lines and confirming empties the cart. The list then shows its empty text
        // and the bottom bar is hidden.
        press(R.id.ll_is_check);
        press(R.id.tv_btn_buy_delete);
        confirmDialog(null);
        waitFor(() -> shown(lines).equals("暂无数据|"));
        assertEquals("删除成功", toast());
        assertTrue(server.store().list("cart").isEmpty());
        assertEquals(View.GONE, cart.requireView().findViewById(R.id.ll_bottom_buy).getVisibility());
    }

    @Test
    public void quantityStaysAtLeastOneAndWithinTheSessionQuota() {
        openCart(null, 0);
        // The first tap lowers 2 to 1 in the store. At 1 the next tap is refused with a toast.
        row(lines, 1).findViewById(R.id.tv_sub).performClick();
        waitFor(() -> inCart("sg1") == 1 && shown(row(lines, 1)).contains("| - |1| + |"));
        row(lines, 1).findViewById(R.id.tv_sub).performClick();
        assertEquals("不能减少了哦", toast());

        row(lines, 1).findViewById(R.id.tv_cart_num).performClick();
        confirmDialog("0");
        // Zero is rejected before any request is made.
        assertEquals("请输入大于0的数量", toast());
        row(lines, 1).findViewById(R.id.tv_cart_num).performClick();
        confirmDialog("9");   // 10 a dealer, 2 already ordered (o1)
        waitFor(() -> toast().equals("超过本场可抢购数量：8"));
        assertEquals(1, inCart("sg1"));
        // The over-quota refusal leaves both the stored and the shown quantity at 1.
        assertTrue(shown(row(lines, 1)).contains("| - |1| + |"));
    }

    @Test
    public void submitNeedsCheckedLinesOfOnePriceKind() {
        openCart("sg2", 1);
        ShadowToast.reset();
        press(R.id.tv_btn_buy_delete);
        assertEquals("请选择要结算的商品", toast());
        press(R.id.ll_is_check);
        press(R.id.tv_btn_buy_delete);
        // With the extra sg2 line, checking all mixes the two price kinds, and submission is
        // refused.
        assertEquals("不能同时结算抢购价格商品和返利价格商品，请选择一种状态的商品", toast());

        row(lines, 0).findViewById(R.id.ll_changci).performClick();
        started(main, BuyingSalesActivity.class);
    }

    @Test
    public void aLineTappedWhileThePullRefreshLoadsOpensItsItem() {
        openCart(null, 0);
        // The row view is captured before the refresh starts. Tapping it while the reload runs
        // must still open the item it showed.
        View line = row(lines, 1);
        cart.onRefresh();   // what the pull gesture calls
        line.performClick();
        assertEquals("sg1", started(main, BuysSaleslDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aVisitorsPullRefreshEnds() {
        MainActivity visitor = start(MainActivity.class);
        settle();
        ShopFragment empty = fragment(visitor, ShopFragment.class);
        SwipeRefreshLayout pull = empty.requireView().findViewById(R.id.refreshLayout);
        // A visitor has no cart to load, so onRefresh itself must clear the indicator.
        pull.setRefreshing(true);   // the pull gesture shows the indicator, then calls the listener
        empty.onRefresh();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void closingTheMainScreenStopsTheCountdown() throws InterruptedException {
        openCart(null, 0);
        CartListBean session = cart.getMAdapter().getData().get(0);
        close(screen);
        // The countdown is read after the screen closes. An unchanged value 1.5 s later shows that
        // the ticking stopped with the screen.
        long left = session.realTime;
        Thread.sleep(1500);
        assertEquals(left, (long) session.realTime);
    }
}
