/*
 * Covers the direct channel list and detail screens and the limited-time seckill list, detail and
 * buying through order confirmation, asserting on shown text and on the fake server's stored
 * session data. Each test logs in first; ms1Goods mutations made before opening a screen change
 * what that screen loads, and those made mid-flow change what the next request sees. Seckill list
 * screens are built through a controller so they can be destroyed at the end.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mall.channel.ChannelActivity;
import com.zc.sq.shop.ui.mall.channel.ChannelDetailActivity;
import com.zc.sq.shop.ui.mall.limit.LimitKillActivity;
import com.zc.sq.shop.ui.mall.limit.LimitKillDetailActivity;
import com.zc.sq.shop.ui.order.ConfirmOrderActivity;
import com.zc.sq.shop.ui.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S12 direct channel and S13 limited-time seckill: lists, details, buying through confirm order. */
public class ChannelSeckillTest extends JobTestBase {

    /** The list row at position once the list holds it (laid out as on a screen), header rows not counted. */
    static View row(Activity a, int listId, int position) {
        // Rows only exist after a layout, so the polled condition measures and lays out at 1080 by
        // 9000 pixels each time before checking whether the adapter's data has reached the
        // requested position.
        RecyclerView rv = a.findViewById(listId);
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 9000);
            return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > position;
        });
        // When adapter position 0 is a BaseQuickAdapter header, data positions are shifted by one,
        // so data position 1 becomes adapter position 2.
        int header = rv.getAdapter().getItemViewType(0) == BaseQuickAdapter.HEADER_VIEW ? 1 : 0;
        return rv.findViewHolderForAdapterPosition(position + header).itemView;
    }

    /** Presses the positive button of the confirm dialog on top. */
    static void ok() {
        // Handles both the platform and the appcompat AlertDialog, since they are different
        // classes with the same positive-button constant.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        waitFor(() -> true);
    }

    /** Whether the screen most recently started by `from` is `screen`. */
    static boolean started(Activity from, Class<?> screen) {
        // peekNextStartedActivity leaves the intent in the queue, so a later next call can still
        // take it; null means nothing was started.
        Intent i = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity();
        return i != null && screen.getName().equals(i.getComponent().getClassName());
    }

    /**
     * Assumes the view with `id` under v is a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void channelListsSessionGoodsAndOpensDetail() {
        login("dealer1", "Abc12345");
        ChannelActivity channel = start(ChannelActivity.class);
        // The second row of the channel list is checked for its price text.
        View second = row(channel, R.id.rv_goods_list, 1);
        assertEquals("价格：￥620", text(second, R.id.tv_goods_price));
        row(channel, R.id.rv_goods_list, 0).performClick();
        ChannelDetailActivity detail = next(channel, ChannelDetailActivity.class);
        // The detail price is empty until its data arrives, so the test waits for any text before
        // asserting the exact value.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_goods_price).length() > 0);
        assertEquals("￥1450", text(detail.getWindow().getDecorView(), R.id.tv_goods_price));
        ((TabLayout) detail.findViewById(R.id.title_tabLayout)).getTabAt(1).select();
        // The second tab hides the scroll view and shows either the car-type list or the empty
        // view, depending on what the goods have.
        waitFor(() -> detail.findViewById(R.id.sclloview).getVisibility() == View.GONE);
        assertTrue(detail.findViewById(R.id.rv_car_type).getVisibility() == View.VISIBLE
                || detail.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void seckillBuyMakesOrderAndTakesStock() {
        login("dealer1", "Abc12345");
        // Built through a controller rather than start so the test can destroy it at the end.
        org.robolectric.android.controller.ActivityController<LimitKillActivity> screen = Robolectric.buildActivity(LimitKillActivity.class).setup();
        LimitKillActivity kill = screen.get();
        View item = row(kill, R.id.rv_goods_list, 0);
        assertEquals("价格￥1499", text(item, R.id.tv_goods_price));
        // The running session shows "距本场结束" above its goods.
        assertEquals("距本场结束", ((TextView) kill.findViewById(R.id.tv_is_end)).getText().toString());
        item.performClick();
        LimitKillDetailActivity detail = next(kill, LimitKillDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_limit_num)).getText().length() > 0);
        // Raises the quantity by one before buying.
        tap(detail, R.id.tv_add_num);
        tap(detail, R.id.tv_btn_buy);
        // The buy request is asynchronous, so the test waits until the confirm screen has been
        // started.
        waitFor(() -> started(detail, ConfirmOrderActivity.class));
        ConfirmOrderActivity confirm = next(detail, ConfirmOrderActivity.class);
        // Submitting before the address is loaded would not go through, so the test waits for the
        // address text.
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_address)).getText().length() > 0);
        tap(confirm, R.id.tv_submit);
        // A successful submit finishes the confirm screen, opens the order list and shows "提交成功".
        waitFor(confirm::isFinishing);
        next(confirm, OrderListActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        screen.destroy();   // stops its countdown timer thread
        // The store's alreadyNum for the session's first goods is 7 after the purchase.
        assertEquals(7, ms1Goods().get("alreadyNum").getAsInt());
    }

    @Test
    public void homeTabOpensTheSeckillList() {
        MainActivity main = next(login("dealer1", "Abc12345"), MainActivity.class);
        settle();
        tap(main, R.id.ll_miaosha);
        Intent seckill = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LimitKillActivity.class.getName(), seckill.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<LimitKillActivity> screen = Robolectric.buildActivity(LimitKillActivity.class, seckill).setup();
        // The list built from the intent the home tab sent shows the same first item and price.
        assertEquals("价格￥1499", text(row(screen.get(), R.id.rv_goods_list, 0), R.id.tv_goods_price));
        screen.destroy();   // stops its countdown timer thread
    }

    @Test
    public void seckillItemWithARebateShowsTheRebate() {
        // A balanceMoney on the goods switches the price line to show the rebate amount instead.
        ms1Goods().addProperty("balanceMoney", "100");
        login("dealer1", "Abc12345");
        org.robolectric.android.controller.ActivityController<LimitKillActivity> screen = Robolectric.buildActivity(LimitKillActivity.class).setup();
        assertEquals("抢购返利金额￥100", text(row(screen.get(), R.id.rv_goods_list, 0), R.id.tv_goods_price));
        screen.destroy();   // stops its countdown timer thread
    }

    static com.google.gson.JsonObject ms1Goods() {
        // Returns the first goods object of session "ms1" as stored by the fake server, so
        // property changes on it alter later server responses.
        return server.store().find("sessions", "ms1").getAsJsonArray("goods").get(0).getAsJsonObject();
    }

    @Test
    public void soldOutSeckillCannotBeBought() {
        // With alreadyNum at 20 the detail reports "当前可抢0条" and the buy button is refused with a
        // toast.
        ms1Goods().addProperty("alreadyNum", 20);
        login("dealer1", "Abc12345");
        LimitKillDetailActivity detail = start(LimitKillDetailActivity.class, new Intent().putExtra("goodsName", "1002").putExtra("id", "sg10").putExtra("parentId", "ms1"));
        // The check waits until the limit text ends with zero available, which shows that the
        // detail has loaded the stock change.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_limit_num)).getText().toString().endsWith("当前可抢0条"));
        tap(detail, R.id.tv_btn_buy);
        waitFor(() -> "超过本轮抢购数量，不能再买啦，等待下次吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(detail, ConfirmOrderActivity.class));
    }

    @Test
    public void seckillSoldOutWhileConfirmingGoesBackToDetail() {
        login("dealer1", "Abc12345");
        LimitKillDetailActivity detail = start(LimitKillDetailActivity.class, new Intent().putExtra("goodsName", "1002").putExtra("id", "sg10").putExtra("parentId", "ms1"));
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_limit_num)).getText().length() > 0);
        tap(detail, R.id.tv_btn_buy);
        waitFor(() -> started(detail, ConfirmOrderActivity.class));
        ConfirmOrderActivity confirm = next(detail, ConfirmOrderActivity.class);
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_address)).getText().length() > 0);
        // Sold out only after the confirm screen has loaded, so the check happens at submit time.
        ms1Goods().addProperty("alreadyNum", 20);
        tap(confirm, R.id.tv_submit);
        waitFor(confirm::isFinishing);
        // A refused submit returns to the detail of the same seckill item, sg10, and the orders
        // list still holds 4 entries.
        assertEquals("sg10", next(confirm, LimitKillDetailActivity.class).getIntent().getStringExtra("id"));
        assertEquals(4, server.store().list("orders").size());
    }
}
