/*
 * Covers the points mall tab of the main screen, the gift detail and its exchange, and the points
 * history, checking the visible texts and the server's store. Screens are read as one string built
 * by shown, which joins every visible text under a view with "|", so one assertion can state a
 * whole list in order. The static helpers for fragments, list rows, number dialogs, started
 * screens and cart counts are package-level. openMall keeps the mall fragment and its gift list in
 * fields for the test that calls it.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zc.sq.shop.ui.fragment.integral.IntegralFragment;
import com.zc.sq.shop.ui.fragment.integral.IntegralMallFragment;
import com.zc.sq.shop.ui.gift.GiftDetailActivity;
import com.zc.sq.shop.ui.integral.IntegralListActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.order.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** S6 points mall, S7 gift detail and exchange, S8 points history. Also holds the screen helpers of CartTest and RushBuyTest. */
public class PointsMallTest extends JobTestBase {

    /** The texts the user sees under v, each followed by "|". */
    static String shown(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // isShown also checks every ancestor, so a hidden parent cuts off its whole subtree. Texts
        // come out depth-first in child order: a price view then a name view give "200 |保温杯(个)|".
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    static String shown(Activity a) { return shown(a.getWindow().getDecorView()); }

    /**
     * String.valueOf turns a missing toast into "null", so callers can use equals without a null
     * check.
     */
    static String toast() { return String.valueOf(ShadowToast.getTextOfLatestToast()); }

    /** The fragment of a bottom tab of the main screen. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The first fragment of the requested class wins. A class with no instance fails the test
        // with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not a tab");
    }

    /** The row now laid out at an adapter position (after a change the list lays out again first). */
    static View row(RecyclerView list, int position) {
        // A holder exists only once the position is laid out, so this waits through a relayout
        // instead of reading a stale row.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the number dialog now shown (null: leaves it) and presses its OK button. */
    static void confirmDialog(String number) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null number keeps whatever the field already holds.
        if (number != null) ((EditText) d.findViewById(R.id.et_input)).setText(number);
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
            : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog hands the click on through its handler
    }

    /** Waits until `from` (or a callback of it) has started `screen`, then creates it. */
    static <T extends Activity> T started(Activity from, Class<T> screen) {
        waitFor(() -> {
            // peekNextStartedActivity leaves the intent queued, so next can still take it. The
            // match is made on the component's class name.
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(screen.getName());
        });
        return next(from, screen);
    }

    /** How many of a session item dealer1 has in the cart on the server. */
    static int inCart(String id) {
        // The first cart line with the id gives the count; with no such line the result is 0.
        for (JsonObject l : server.store().list("cart")) if (l.get("id").getAsString().equals(id)) return l.get("num").getAsInt();
        return 0;
    }

    /**
     * Set by openMall, which each test using these fields calls first.
     */
    private IntegralFragment mall;
    private RecyclerView gifts;

    private void openMall() {
        // login returns the screen it ended on, and that screen is expected to have started the
        // main screen.
        MainActivity main = next(login("dealer1", "Abc12345"), MainActivity.class);
        mall = fragment(main, IntegralFragment.class);
        gifts = mall.requireView().findViewById(R.id.baseRecycler);
        TabLayout ranges = mall.requireView().findViewById(R.id.integral_tabLayout);
        // The mall loads as soon as the main screen shows. Four points ranges and the no-more-data
        // footer mark that load as done.
        waitFor(() -> ranges.getTabCount() == 4 && shown(gifts).contains("没有更多数据"));   // loaded with the main screen
        // The adapter's list object is kept so the reload caused by the tab can be told apart. The
        // wait below compares references, not contents.
        List<?> first = mall.getMAdapter().getData();
        tap(main, R.id.main_footbar_3);   // and again by its tab
        waitFor(() -> mall.getMAdapter().getData() != first && shown(gifts).contains("没有更多数据"));
    }

    @Test
    public void mallFiltersGiftsByPointsRangeKeywordAndCategory() {
        openMall();
        // six gifts on two pages of five: the second page is loaded when the list's end shows
        assertTrue(shown(gifts).startsWith("200 |保温杯(个)|450 |车载纸巾盒(个)|"));
        assertTrue(shown(gifts).endsWith("8000 |行车记录仪(台)|没有更多数据|"));
        TabLayout classes = mall.requireView().findViewById(R.id.title_tabLayout), ranges = mall.requireView().findViewById(R.id.integral_tabLayout);
        assertEquals("全部|日用百货|数码电器|汽车用品|", shown(classes));
        assertEquals("不限|0-500|500-2000|2000以上|", shown(ranges));

        // Tab 1 is the 0-500 range, which leaves only the 200- and 450-point gifts.
        ranges.getTabAt(1).select();
        waitFor(() -> shown(gifts).equals("200 |保温杯(个)|450 |车载纸巾盒(个)|没有更多数据|"));
        ((EditText) mall.requireView().findViewById(R.id.et_search)).setText("纸巾");
        mall.requireView().findViewById(R.id.iv_search).performClick();
        // The keyword then narrows that range to the single gift that matches.
        waitFor(() -> shown(gifts).equals("450 |车载纸巾盒(个)|没有更多数据|"));
        // Category tab 3 combined with the keyword and the range leaves no gift, so only the empty
        // text shows.
        classes.getTabAt(3).select();
        waitFor(() -> shown(gifts).equals("暂无数据|"));
    }

    @Test
    public void searchIconNeedsAKeywordButTheSearchKeyDoesNot() {
        openMall();
        EditText search = mall.requireView().findViewById(R.id.et_search);
        // The keyboard's search action filters by the typed keyword.
        search.setText("保温");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(gifts).equals("200 |保温杯(个)|没有更多数据|"));

        search.setText(" ");
        mall.requireView().findViewById(R.id.iv_search).performClick();
        // Through the icon a blank keyword is refused with a toast, which is checked at once.
        assertEquals("请输入关键字", toast());
        // The search action accepts the same blank keyword, and the full list, with the dearest
        // gift, comes back.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(gifts).contains("行车记录仪(台)"));
    }

    @Test
    public void exchangeTakesTheGiftsPointsFromTheBalance() {
        openMall();
        // Row 2 is the 1200-point gift g3, and its page shows the balance of 5000.
        row(gifts, 2).performClick();
        GiftDetailActivity gift = next(mall.requireActivity(), GiftDetailActivity.class);
        waitFor(() -> shown(gift).contains("|5000|"));
        assertTrue(shown(gift).contains("礼品详情|车载充气泵|1200|金轮|台|5000|"));
        // One tap takes the quantity from 1 to 2.
        tap(gift, R.id.tv_add_num);
        assertEquals("2", ((TextView) gift.findViewById(R.id.tv_goods_num)).getText().toString());

        tap(gift, R.id.tv_excharge);
        ConfirmOrderActivity confirm = next(gift, ConfirmOrderActivity.class);
        waitFor(() -> shown(confirm).contains("文三路100号"));
        tap(confirm, R.id.tv_submit);
        // Exchanging two at 1200 each takes 2400 from 5000, leaving 2600.
        waitFor(() -> server.store().find("users", "u1").get("points").getAsInt() == 2600);
        List<JsonObject> orders = server.store().list("orders");
        // The newest order's first detail line must record gift g3, quantity 2 and 2400 points.
        JsonObject line = orders.get(orders.size() - 1).getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("g3 2 2400", line.get("goodsId").getAsString() + " " + line.get("num").getAsString() + " " + line.get("totalPoints").getAsString());
    }

    @Test
    public void leavingTheMallWhileItsTabsLoadCrashesNothing() {
        login("dealer1", "Abc12345");
        // The fragment is hosted and closed at once while its tabs may still be loading; the test
        // only requires that nothing throws.
        close(host(new IntegralFragment()));
    }

    @Test
    public void aMallPageOfItsOwnListsItsGifts() {
        login("dealer1", "Abc12345");
        // Only the fourth argument is set, and the list shows the one gift matching it.
        RecyclerView list = host(IntegralMallFragment.newInstance("", "", "", "保温")).get().findViewById(R.id.baseRecycler);
        waitFor(() -> shown(list).equals("200 |保温杯(个)|没有更多数据|"));
    }

    @Test
    public void quantityStaysBetweenOneAndWhatThePointsBuy() {
        login("dealer1", "Abc12345");
        // Gift g5 costs 3000, so with 5000 points one fits, but two would cost 6000, which is more
        // than the balance.
        GiftDetailActivity gift = start(GiftDetailActivity.class, new Intent().putExtra("goodsName", "g5").putExtra("parentId", ""));
        waitFor(() -> shown(gift).contains("蓝牙音箱|3000|"));
        // Going below 1 is refused.
        tap(gift, R.id.tv_sub_num);
        assertEquals("不能减少了哦！", toast());
        tap(gift, R.id.tv_add_num);
        assertEquals("可用积分不足", toast());
        assertEquals("1", ((TextView) gift.findViewById(R.id.tv_goods_num)).getText().toString());
    }

    @Test
    public void unknownGiftShowsTheServersRefusal() {
        login("dealer1", "Abc12345");
        GiftDetailActivity gift = start(GiftDetailActivity.class, new Intent().putExtra("goodsName", "g99").putExtra("parentId", ""));
        waitFor(() -> toast().equals("商品不存在或已下架"));
        // With no gift loaded, neither tap may start the confirm screen.
        tap(gift, R.id.tv_add_num);
        tap(gift, R.id.tv_excharge);   // nothing to exchange: no order screen
        assertFalse(ChannelSeckillTest.started(gift, ConfirmOrderActivity.class));
    }

    @Test
    public void historyShowsTheBalanceAndNewestChangesFirst() {
        login("dealer1", "Abc12345");
        IntegralListActivity history = start(IntegralListActivity.class);
        // The oldest entry appearing means every row has loaded.
        waitFor(() -> shown(history).contains("2024-03-02 10:00:00|"));
        // Entries run newest first, and the three changes add up to the balance: 3000 + 2450 − 450
        // = 5000.
        assertEquals("返回|积分明细|5000|积分交易|积分兑换（订单DD20240405000002）|-450|2024-04-05 15:20:00|年度返利|+2450|2024-04-01 09:30:00|"
            + "采购返积分|+3000|2024-03-02 10:00:00|", shown(history));
    }

    @Test
    public void historyLoadsTheNextPageAtTheEndOfTheList() {
        // Four newer entries bring u1's history to seven, more than the five rows a page holds.
        for (int i = 1; i <= 4; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("userId", "u1");
            h.addProperty("source", "签到奖励" + i);
            h.addProperty("points", "+10");
            h.addProperty("date", "2024-05-0" + i + " 08:00:00");
            server.store().add("pointHistory", h);
        }
        login("dealer1", "Abc12345");
        IntegralListActivity history = start(IntegralListActivity.class);
        RecyclerView rows = history.findViewById(R.id.baseRecycler);
        waitFor(() -> shown(history).startsWith("返回|积分明细|5000|积分交易|签到奖励4|") && rows.getAdapter().getItemCount() == 6);   // 5 rows + footer
        // Scrolling to the footer at position 5 loads page two. Its two rows plus the footer make
        // 8 items.
        rows.scrollToPosition(5);
        waitFor(() -> rows.getAdapter().getItemCount() == 8);
        rows.scrollToPosition(7);
        // The end of the list shows the oldest entry and then the end footer.
        waitFor(() -> shown(rows).endsWith("采购返积分|+3000|2024-03-02 10:00:00|没有更多数据|"));
    }

    @Test
    public void historyOfAUserWithoutPointsIsEmpty() {
        // dealer3 has no points: the balance reads 0 and the list shows only its empty text.
        login("dealer3", "Abc34567");
        IntegralListActivity history = start(IntegralListActivity.class);
        waitFor(() -> shown(history).contains("暂无数据"));
        assertEquals("返回|积分明细|0|积分交易|暂无数据|", shown(history));
    }
}
