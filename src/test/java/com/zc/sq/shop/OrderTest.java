/*
 * Drives the order screens under Robolectric: confirming gift and rush-buy orders, cancelling or
 * confirming receipt from the order list tabs, and the same actions plus an address change from
 * the order detail. Each test logs in as a seeded dealer and starts or follows screens through the
 * inherited helpers. It waits for the asynchronous answer to appear in a toast or view, then reads
 * the server's store directly to check what was written. The static helpers build the confirm
 * screen's intent extras, drive the address picker and query the stored orders.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.ChannelSeckillTest.ok;
import static com.zc.sq.shop.ChannelSeckillTest.row;
import static com.zc.sq.shop.ChannelSeckillTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zc.sq.shop.bean.DetailMall;
import com.zc.sq.shop.ui.order.AddressActivity;
import com.zc.sq.shop.ui.order.ConfirmOrderActivity;
import com.zc.sq.shop.ui.order.OrderDetailActivity;
import com.zc.sq.shop.ui.order.OrderListActivity;
import com.zc.sq.shop.ui.web.WebCommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** S14 confirm order, S16 my orders, S17 order detail. */
public class OrderTest extends JobTestBase {

    /** Confirm order for a gift, with the extras GiftDetailActivity sends. */
    static ConfirmOrderActivity confirmGift(String giftId, String points, int num) {
        // The goods list travels as a parcelable ArrayList inside a Bundle, and that Bundle is put
        // under the extra goodsList. parentId and id stay empty here, unlike confirmRushBuy, which
        // passes the session and item ids.
        ArrayList<DetailMall> goods = new ArrayList<>();
        goods.add(new DetailMall(giftId, "礼品", "", points, "个", "", num, 1, 0));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("goodsList", goods);
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtra("goodsList", bundle).putExtra("parentId", "").putExtra("id", ""));
        waitFor(() -> c.getAddressBean() != null);   // the default address has been shown
        return c;
    }

    /** The confirm screen for num of the rush-buy item sg1 (session qs1). */
    static ConfirmOrderActivity confirmRushBuy(int num) {
        // Unlike confirmGift, this returns before the screen has loaded anything, so callers
        // settle or wait for a view first.
        ArrayList<DetailMall> goods = new ArrayList<>();
        goods.add(new DetailMall("1001", "金轮", "", "1380", "条", "sg1", num, 3, 2));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("goodsList", goods);
        return start(ConfirmOrderActivity.class, new Intent().putExtra("goodsList", bundle).putExtra("parentId", "qs1").putExtra("id", "sg1"));
    }

    /** Picks the address at position on the address screen that `from` opened, and hands the choice back. */
    static void pickAddress(android.app.Activity from, int position) {
        // The address screen must already have been requested from `from`, for instance by tapping
        // its address row.
        AddressActivity book = next(from, AddressActivity.class);
        row(book, R.id.mRecyclerView, position).performClick();
        ok();
        ShadowActivity sa = shadowOf(book);
        // Robolectric does not pass a finished activity's result back to its caller by itself. The
        // result code and intent that the address screen set are therefore delivered to `from` by
        // hand, which runs its onActivityResult.
        shadowOf(from).receiveResult(book.getIntent(), sa.getResultCode(), sa.getResultIntent());
    }

    /**
     * Filters the server's orders by userId and keeps the store's order, so tests can count a
     * user's orders before and after a submit.
     */
    static List<JsonObject> orders(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.store().list("orders")) if (o.get("userId").getAsString().equals(userId)) out.add(o);
        return out;
    }

    /**
     * Reads orderState straight from the store. The tests expect "4" after a cancel and "3" after
     * a confirmed receipt.
     */
    static String state(String orderId) {
        return server.store().find("orders", orderId).get("orderState").getAsString();
    }

    @Test
    public void giftOrderToChosenAddressTakesPoints() {
        // dealer1 is u1. Two gifts of 200 points show a total of 400.0, and submitting takes 2 ×
        // 200 = 400 from u1's 5000, leaving the asserted 4600.
        login("dealer1", "Abc12345");
        ConfirmOrderActivity confirm = confirmGift("g1", "200", 2);
        assertEquals("浙江省杭州市西湖区文三路100号", text(confirm.getWindow().getDecorView(), R.id.tv_address));
        assertEquals("400.0", text(confirm.getWindow().getDecorView(), R.id.tv_price));
        // Position 1 is not the default address shown at first, so the stored order address proves
        // the pick reached the confirm screen.
        tap(confirm, R.id.ll_address);
        pickAddress(confirm, 1);
        type(confirm, R.id.et_liuyan, "周末送");
        tap(confirm, R.id.tv_submit);
        waitFor(confirm::isFinishing);
        OrderListActivity list = next(confirm, OrderListActivity.class);
        // The last of u1's orders is taken as the one just placed. Its number must match the first
        // row of the list that the confirm screen opened.
        JsonObject order = orders("u1").get(orders("u1").size() - 1);
        assertEquals("订单号:" + order.get("number").getAsString(), text(row(list, R.id.baseRecycler, 0), R.id.tv_order_number));
        assertEquals("中山路8号仓库", order.get("address").getAsString());
        assertEquals("周末送", order.get("remark").getAsString());
        assertEquals(4600, server.store().find("users", "u1").get("points").getAsInt());
    }

    @Test
    public void giftOrderRefusedWhenPointsShort() {
        // dealer2's balance cannot cover one 1200-point gift. The refusal arrives asynchronously,
        // the screen stays open and u2 keeps its single order.
        login("dealer2", "Abc23456");
        ConfirmOrderActivity confirm = confirmGift("g3", "1200", 1);
        tap(confirm, R.id.tv_submit);
        waitFor(() -> "可用积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        assertEquals(1, orders("u2").size());
    }

    @Test
    public void giftOrderNeedsAnAddress() {
        login("dealer3", "Abc34567");
        ConfirmOrderActivity confirm = confirmGift("g1", "200", 1);
        // The toast is asserted right after the tap without waiting, and u3 is left with no
        // orders.
        tap(confirm, R.id.tv_submit);
        assertEquals("请选择地址信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders("u3").size());
    }

    @Test
    public void rushBuyOrderNeedsAnAddress() {
        login("dealer3", "Abc34567");
        ConfirmOrderActivity confirm = confirmRushBuy(1);
        // settle lets the screen's loading finish first, because confirmRushBuy returns at once.
        settle();
        tap(confirm, R.id.tv_submit);
        assertEquals("请选择地址信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rushBuyOrderRefusedBeyondWhatIsLeft() {
        login("dealer1", "Abc12345");
        ConfirmOrderActivity confirm = confirmRushBuy(9);
        // 9 × 1380 = 12420.0, shown with a currency sign.
        assertEquals("￥12420.0", text(confirm.getWindow().getDecorView(), R.id.tv_price));
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        tap(confirm, R.id.tv_submit);
        // Nine exceeds the eight still available for this item, so the limit message comes back
        // and u1's order count stays at 3.
        waitFor(() -> "当前可抢购数量不能超过：8".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, orders("u1").size());
    }

    @Test
    public void pendingTabCancelsOrder() {
        login("dealer1", "Abc12345");
        // mainRadio picks the tab the list opens on: 0 is the pending tab here, 1 the receiving
        // tab and 2 the all tab.
        OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("mainRadio", 0));
        settle();   // the list loads page 1 several times on open: none of those answers may come after the cancel's reload
        View o3 = row(list, R.id.baseRecycler, 0);
        assertEquals("取消订单", text(o3, R.id.tv_btn_order));
        o3.findViewById(R.id.tv_btn_order).performClick();
        ok();
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The pending tab reloads after the cancel, and o3 was its only row, so the list ends
        // empty.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.baseRecycler)).getAdapter()).getData().isEmpty());
        assertEquals("4", state("o3"));
        // Cancelling hands the rush-buy quantity back: the sold count of the first item in session
        // qs4 returns to 0.
        assertEquals(0, server.store().find("sessions", "qs4").getAsJsonArray("goods").get(0).getAsJsonObject().get("alreadyNum").getAsInt());
    }

    @Test
    public void receivingTabConfirmsReceipt() {
        login("dealer1", "Abc12345");
        OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("mainRadio", 1));
        View o1 = row(list, R.id.baseRecycler, 0);
        assertEquals("确认收货", text(o1, R.id.tv_btn_order));
        o1.findViewById(R.id.tv_btn_order).performClick();
        ok();
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming receipt moves o1 to state 3.
        assertEquals("3", state("o1"));
    }

    @Test
    public void allTabPagesThroughOrders() {
        // Ten copies of o2, stripped of o2's id, give u1 enough orders that the all tab has to
        // load further rows.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.store().find("orders", "o2").deepCopy();
            copy.remove("id");
            server.store().add("orders", copy);
        }
        login("dealer1", "Abc12345");
        OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("mainRadio", 2));
        // Row 9 falls among the copies of o2, whose state offers no action, so their button is
        // gone.
        View received = row(list, R.id.baseRecycler, 9);
        assertEquals(View.GONE, received.findViewById(R.id.tv_btn_order).getVisibility());
        // Reaching row 12 is the paging check; no assertion follows it.
        row(list, R.id.baseRecycler, 12);
    }

    @Test
    public void detailCancelsPendingOrder() {
        login("dealer1", "Abc12345");
        OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("mainRadio", 0));
        // Row 0 of the pending tab is o3, as the final state check shows.
        row(list, R.id.baseRecycler, 0).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_price).length() > 0);
        // A pending order shows its amount with a currency sign, and its freight block is hidden.
        assertEquals("￥1190", text(detail.getWindow().getDecorView(), R.id.tv_price));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_freight).getVisibility());
        tap(detail, R.id.tv_btn_cancel_order);
        ok();
        waitFor(detail::isFinishing);
        assertEquals("4", state("o3"));
    }

    @Test
    public void detailConfirmsShippedOrder() throws Exception {
        login("dealer1", "Abc12345");
        // o1 is opened directly with orderId and orderType rather than from the list.
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "o1").putExtra("orderType", "3"));
        // The courier name arrives with the order's details, so its appearance shows the load has
        // finished.
        waitFor(() -> "顺丰速运".contentEquals(((android.widget.TextView) detail.findViewById(R.id.tv_freightCom)).getText()));
        assertEquals("确认收货", text(detail.getWindow().getDecorView(), R.id.tv_btn_cancel_order));
        tap(detail, R.id.ll_freightComNumber);
        // The courier number row opens a web screen. Its URL is fetched for real here, and the
        // page must carry the courier, the tracking number and the shipping time.
        String page = next(detail, WebCommonActivity.class).getPageUrl();
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("顺丰速运 SF1234567890<br>发货时间：2024-04-02 09:00:00"));
        }
        // For a shipped order the same button confirms receipt, as the label checked above shows.
        tap(detail, R.id.tv_btn_cancel_order);
        ok();
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", state("o1"));
    }

    @Test
    public void detailChangesAddressOfPendingGiftOrder() {
        // A copy of o2 saved as o9 with orderState 1 gives a pending gift order to edit.
        JsonObject gift = server.store().find("orders", "o2").deepCopy();
        gift.addProperty("id", "o9");
        gift.addProperty("orderState", "1");
        server.store().add("orders", gift);
        login("dealer1", "Abc12345");
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "o9").putExtra("orderType", "1"));
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_price).length() > 0);
        // A gift order shows its points without a currency sign, unlike o3's ￥1190.
        assertEquals("450", text(detail.getWindow().getDecorView(), R.id.tv_price));
        tap(detail, R.id.ll_address);
        pickAddress(detail, 1);
        // Picking an address sends the change to the server. Both the stored address and the first
        // mobile number of o9 are then checked.
        waitFor(() -> "中山路8号仓库".equals(server.store().find("orders", "o9").get("address").getAsString()));
        assertEquals("13800000011", server.store().find("orders", "o9").get("mobileTel1").getAsString());
    }

    @Test
    public void detailShowsRefusalWhenOrderShippedMeanwhile() {
        login("dealer1", "Abc12345");
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "o3").putExtra("orderType", "3"));
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_btn_cancel_order).equals("取消订单"));
        // The store is changed behind the screen after it showed the cancel button. The server
        // refuses the cancel the screen then asks for, and the screen stays open.
        server.store().find("orders", "o3").addProperty("orderState", "2");
        tap(detail, R.id.tv_btn_cancel_order);
        ok();
        waitFor(() -> "订单已发货，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
