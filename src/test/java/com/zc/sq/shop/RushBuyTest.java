/*
 * Tests the rush-buy sale screen and its item detail against the server's store, reusing
 * PointsMallTest's helpers for rows, cart counts, dialogs and toasts. openSale() logs in dealer1,
 * starts the sale screen and waits for the ended session's first row. It stores the activity and
 * goods list in fields that session(), press() and the tests read, so tests that use them call it
 * first. session() switches time tabs and waits for the countdown label and the first goods name.
 * goodsList() renders the list handed to order confirmation, so tests can check each line's id,
 * quantity, type and typeTag.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zc.sq.shop.ui.fragment.cart.ShopFragment;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mall.buysale.BuyingSalesActivity;
import com.zc.sq.shop.ui.mall.buysale.BuysSaleslDetailActivity;
import com.zc.sq.shop.ui.order.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** S10 rush-buy promotion (brand tabs, time sessions, cart changes, checkout) and S11 its item detail. */
public class RushBuyTest extends JobTestBase {
    /**
     * Set by openSale(), or directly in the test without brands, and read by session(), press()
     * and the label lookups.
     */
    private BuyingSalesActivity sale;
    private RecyclerView goods;

    /** dealer1's rush-buy screen on 金轮: sessions qs3 (ended, shown first), qs1 (running), qs2 (not started). */
    private void openSale() {
        login("dealer1", "Abc12345");
        sale = start(BuyingSalesActivity.class);
        goods = sale.findViewById(R.id.rv_goods_list);
        // The ended session qs3 is shown first: its row has the ended label, a zero countdown and
        // the tyre name, which confirms the first session's goods are bound.
        waitFor(() -> shown(sale).contains("已结束|0|00|00|00|金轮 12R22.5 工程胎|"));
    }

    /**
     * First goods name of the running session qs1, used to confirm that session is showing.
     */
    private static final String QS1 = "金轮 12R22.5 横向花纹 全钢载重胎";

    private void session(int tab, String state, String firstGoods) {
        ((TabLayout) sale.findViewById(R.id.time_tabLayout)).getTabAt(tab).select();
        // Waits on both the label and the first row, so the tab's label and its goods list have
        // both switched before the caller presses a row.
        waitFor(() -> text(sale, R.id.tv_is_end).equals(state) && shown(goods).startsWith(firstGoods + "|"));
    }

    /**
     * Takes any activity, so it serves the sale, detail and confirmation screens alike.
     */
    private static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Clicks a view inside the goods row at the given adapter position.
     */
    private void press(int position, int id) { row(goods, position).findViewById(id).performClick(); }

    private static String goodsList(android.app.Activity confirm) {
        // String.valueOf renders the list through its elements' toString, so callers match
        // substrings such as "ids=sg5, num=1".
        return String.valueOf(confirm.getIntent().getBundleExtra("goodsList").getParcelableArrayList("goodsList"));
    }

    @Test
    public void pickBrandAndSessionAddToCartAndCheckOut() {
        openSale();
        // After the back button and the title, the brand tabs list the two brands.
        assertTrue(shown(sale).startsWith("返回|抢购促销|金轮|双星|"));
        TabLayout times = sale.findViewById(R.id.time_tabLayout);
        // Each time tab's text ends, after a newline, with its state: ended, running, not started.
        assertTrue(times.getTabAt(0).getText().toString().endsWith("\n已结束"));
        assertTrue(times.getTabAt(1).getText().toString().endsWith("\n抢购中"));
        assertTrue(times.getTabAt(2).getText().toString().endsWith("\n未开始"));

        ((TabLayout) sale.findViewById(R.id.title_tabLayout)).getTabAt(1).select();
        // The second brand has a single session, so one time tab remains.
        waitFor(() -> times.getTabCount() == 1 && shown(goods).startsWith("双星 11.00R20 混合花纹|"));
        assertEquals("距本场结束", text(sale, R.id.tv_is_end));
        assertEquals("双星 11.00R20 混合花纹|抢购价格￥1190|可采购数量：5| - |0| + |", shown(goods));   // 6 a dealer, 1 in order o3
        assertEquals("本场剩余可抢购数量：5", text(sale, R.id.tv_count));

        press(0, R.id.tv_shop_add);
        // The badge reads 3 because the cart already held two sg1, as the confirmation list below
        // shows, plus this one sg5.
        waitFor(() -> inCart("sg5") == 1 && text(sale, R.id.tv_cart_num).equals("3") && shown(goods).endsWith("| - |1| + |"));
        tap(sale, R.id.tv_to_buy);
        ConfirmOrderActivity confirm = started(sale, ConfirmOrderActivity.class);
        String list = goodsList(confirm);
        // Both lines carry typeTag 2. The rebate-priced sg2 in the detail test carries typeTag 1.
        assertTrue(list, list.contains("ids=sg1, num=2, type=3, typeTag=2") && list.contains("ids=sg5, num=1, type=3, typeTag=2"));
    }

    @Test
    public void onlyTheRunningSessionTakesChanges() {
        openSale();
        // Adding from the ended session is refused. The not-started session refuses both its add
        // button and a click on the row.
        press(0, R.id.tv_shop_add);
        assertEquals("已结束", toast());
        session(2, "距本场开始", "金轮 205/55R16 半钢轿车胎");
        press(0, R.id.tv_shop_add);
        assertEquals("还未开始!", toast());
        // Resets toasts so the row-click check cannot pass on the previous toast.
        ShadowToast.reset();
        row(goods, 0).performClick();
        assertEquals("还未开始!", toast());
        session(1, "距本场结束", QS1);
        // Row 1 of the running session has quantity 0, so subtracting is refused, and the stored
        // cart keeps its single starting entry.
        press(1, R.id.tv_shop_sub);
        assertEquals("不能减少了哦", toast());
        assertEquals(1, server.store().list("cart").size());
    }

    @Test
    public void checkoutRefusesMixedPriceKindsAndAnEmptyCart() {
        openSale();
        session(1, "距本场结束", QS1);
        press(1, R.id.tv_shop_add);
        // sg2 shows a rebate amount. With sg1's price-priced line already in the cart, checkout
        // refuses the mix.
        waitFor(() -> inCart("sg2") == 1 && shown(goods).contains("抢购返利金额￥120|可采购数量：5| - |1| + |"));
        tap(sale, R.id.tv_to_buy);
        waitFor(() -> toast().equals("不能同时结算抢购价格商品和返利价格商品，请选择一种状态的商品"));

        press(1, R.id.tv_shop_sub);
        waitFor(() -> inCart("sg2") == 0 && shown(goods).contains("抢购返利金额￥120|可采购数量：5| - |0| + |"));
        // The quantity dialog rejects a fractional 1.5. Entering 1 then sets sg1 to 1 and the
        // badge to 1.
        press(0, R.id.tv_shop_number);
        confirmDialog("1.5");
        assertEquals("请输入大于0的数量", toast());
        press(0, R.id.tv_shop_number);
        confirmDialog("1");
        waitFor(() -> inCart("sg1") == 1 && text(sale, R.id.tv_cart_num).equals("1"));
        press(0, R.id.tv_shop_sub);
        // Subtracting the last unit empties the stored cart and hides the badge, so the next
        // checkout is refused as empty.
        waitFor(() -> server.store().list("cart").isEmpty() && sale.findViewById(R.id.tv_cart_num).getVisibility() == View.GONE);
        tap(sale, R.id.tv_to_buy);
        waitFor(() -> toast().equals("购物车数量不能为0！"));
    }

    @Test
    public void cartIconOpensTheCartWithABackArrow() {
        openSale();
        // The cart icon opens MainActivity on its cart fragment, with the back arrow shown and the
        // bottom menu hidden. The arrow finishes that activity.
        tap(sale, R.id.ll_shopcart);
        MainActivity main = next(sale, MainActivity.class);
        ShopFragment cart = fragment(main, ShopFragment.class);
        waitFor(() -> shown(cart.requireView()).contains(QS1));
        assertEquals(View.VISIBLE, cart.requireView().findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_menu).getVisibility());
        cart.requireView().findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartIconOnASaleWithoutBrandsComesBackToIt() {
        // Removes every session of kind "1", which leaves the sale screen with no brand tabs.
        for (JsonObject s : server.store().list("sessions")) if (s.get("kind").getAsString().equals("1")) server.store().remove("sessions", s);
        login("dealer1", "Abc12345");
        sale = start(BuyingSalesActivity.class);
        settle();
        tap(sale, R.id.ll_shopcart);
        // Returns the started cart screen's result with code 0 and no data; the sale screen must
        // still show zero brand tabs afterwards.
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivity(), 0, null);
        settle();
        assertEquals(0, ((TabLayout) sale.findViewById(R.id.title_tabLayout)).getTabCount());
    }

    @Test
    public void detailAddsToCartAndBuysNow() {
        openSale();
        session(1, "距本场结束", QS1);
        // Row 1 of qs1 is sg2, and its detail opens with the cart badge at 2.
        row(goods, 1).performClick();
        BuysSaleslDetailActivity detail = next(sale, BuysSaleslDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_cart_num).equals("2"));
        assertTrue(shown(detail).startsWith("返回|商品|车型|售后|金轮 295/80R22.5 纵向花纹|返利金额：|￥120|积分奖励|旅游奖励|双钱|"));
        // The quantity starts at 1, so subtracting is refused. One add makes it 2, and adding to
        // the cart raises the badge from 2 to 4 and sg2 to 2 in the store.
        tap(detail, R.id.tv_sub_num);
        assertEquals("不能减少了哦！", toast());
        tap(detail, R.id.tv_add_num);
        tap(detail, R.id.tvbtn_add_cart);
        waitFor(() -> text(detail, R.id.tv_cart_num).equals("4"));
        assertEquals("添加成功！", toast());
        assertEquals(2, inCart("sg2"));
        // After adding to the cart the detail sets result code 2.
        assertEquals(2, shadowOf(detail).getResultCode());

        // Buy now passes session qs1 as parentId and sg2 as id, with one goods line of quantity 2
        // and typeTag 1.
        tap(detail, R.id.tv_btn_buy);
        ConfirmOrderActivity confirm = next(detail, ConfirmOrderActivity.class);
        assertEquals("qs1 sg2", confirm.getIntent().getStringExtra("parentId") + " " + confirm.getIntent().getStringExtra("id"));
        assertTrue(goodsList(confirm).contains("goodsId=1002, goodsName=金轮 295/80R22.5 纵向花纹, newImgSrc=http://files.shop.example:2605/img/"));
        assertTrue(goodsList(confirm).contains("points=120, unitName=条, ids=sg2, num=2, type=3, typeTag=1)]"));
    }

    @Test
    public void buyNowStaysWithinWhatIsLeftToTheDealer() {
        login("dealer1", "Abc12345");
        // Opens the detail directly with the extras a list row would pass: goods 1004, item sg5,
        // session qs4.
        Intent sg5 = new Intent().putExtra("goodsName", "1004").putExtra("id", "sg5").putExtra("parentId", "qs4");
        BuysSaleslDetailActivity detail = start(BuysSaleslDetailActivity.class, sg5);
        waitFor(() -> text(detail, R.id.tv_goods_name).equals("双星 11.00R20 混合花纹"));
        // Five adds take the quantity from 1 to 6, over the 5 left to dealer1, so buy now is
        // refused naming 5.
        for (int i = 0; i < 5; i++) tap(detail, R.id.tv_add_num);
        tap(detail, R.id.tv_btn_buy);
        assertEquals("当前可抢购数量不能超过：5", toast());

        // With qs4's first goods limited to 1, a freshly opened detail refuses buy now without any
        // adds.
        server.store().find("sessions", "qs4").getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("limitNum", 1);
        BuysSaleslDetailActivity again = start(BuysSaleslDetailActivity.class, sg5);
        waitFor(() -> text(again, R.id.tv_goods_name).equals("双星 11.00R20 混合花纹"));
        tap(again, R.id.tv_btn_buy);
        assertEquals("超过本轮抢购数量，不能再买啦，等待下次吧！", toast());
    }

    @Test
    public void endedSessionItemIsRefusedByTheServer() {
        login("dealer1", "Abc12345");
        // Detail for sg4 in the ended session qs3.
        BuysSaleslDetailActivity detail = start(BuysSaleslDetailActivity.class,
            new Intent().putExtra("goodsName", "1007").putExtra("id", "sg4").putExtra("parentId", "qs3"));
        waitFor(() -> text(detail, R.id.tv_goods_name).equals("金轮 12R22.5 工程胎"));
        // Resets toasts so the wait below matches only the server's refusal of this tap.
        ShadowToast.reset();
        tap(detail, R.id.tvbtn_add_cart);
        waitFor(() -> toast().equals("本场已结束，不能加入购物车"));
        // The refused add leaves no sg4 in the cart.
        assertEquals(0, inCart("sg4"));
    }
}
