/*
 * Robolectric tests for the address book, the add/edit form and the province/city/county picker,
 * run against the test server. Screens are chained with next(), and back() returns a child's
 * result so the parent's onActivityResult runs as on a device. Assertions read both the visible
 * rows and the server's "addresses" records for u1, whose store order the tests index into.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.ChannelSeckillTest.ok;
import static com.zc.sq.shop.ChannelSeckillTest.row;
import static com.zc.sq.shop.ChannelSeckillTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zc.sq.shop.ui.order.AddAddressActivity;
import com.zc.sq.shop.ui.order.AddressActivity;
import com.zc.sq.shop.ui.order.SSXActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** S15 address book: list with the default marked, add with the province/city/county picker, edit, delete. */
public class AddressTest extends JobTestBase {

    /** Hands the result of `child` (started by `parent`) back to `parent`. */
    static void back(Activity parent, Activity child) {
        ShadowActivity s = shadowOf(child);
        // receiveResult matches the pending request by the child's intent and passes the child's
        // result code and data to parent.onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
        waitFor(() -> true);
    }

    static List<JsonObject> addresses(String userId) {
        List<JsonObject> out = new ArrayList<>();
        // Keeps the store's order. The tests rely on it: the seeded default first, and new records
        // appended at the end.
        for (JsonObject a : server.store().list("addresses")) if (a.get("userId").getAsString().equals(userId)) out.add(a);
        return out;
    }

    static AddAddressActivity editSecond(AddressActivity book) {
        row(book, R.id.mRecyclerView, 1).findViewById(R.id.ll_edit).performClick();
        AddAddressActivity edit = next(book, AddAddressActivity.class);
        // tv_ssx only gets text when load() succeeds, so this waits for the edit form to be
        // filled.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.tv_ssx).length() > 0);
        return edit;
    }

    @Test
    public void addAddressThroughPickers() {
        login("dealer1", "Abc12345");
        AddressActivity book = start(AddressActivity.class);
        // Row 0 is the seeded default with its mark shown; other rows keep the mark INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, row(book, R.id.mRecyclerView, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.INVISIBLE, row(book, R.id.mRecyclerView, 1).findViewById(R.id.iv_select).getVisibility());
        tap(book, R.id.tv_add);
        AddAddressActivity add = next(book, AddAddressActivity.class);
        type(add, R.id.et_name, "王强");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_address, "江南大道1号");
        tap(add, R.id.tv_ssx);
        SSXActivity ssx = next(add, SSXActivity.class);
        // Tapping a province swaps the same list to its cities and retitles the screen. The next
        // taps pick the first city, then the county in row 1.
        row(ssx, R.id.mRecyclerView, 0).performClick();
        waitFor(() -> "选择城市".equals(text(ssx.getWindow().getDecorView(), R.id.toolbar_title)));
        assertEquals("宁波市", text(row(ssx, R.id.mRecyclerView, 1), R.id.item_name));
        row(ssx, R.id.mRecyclerView, 0).performClick();
        assertEquals("滨江区", text(row(ssx, R.id.mRecyclerView, 1), R.id.item_name));
        row(ssx, R.id.mRecyclerView, 1).performClick();
        // The form accepts only the picker's result code 2 with data, and shows the three names
        // concatenated.
        back(add, ssx);
        assertEquals("浙江省杭州市滨江区", text(add.getWindow().getDecorView(), R.id.tv_ssx));
        tap(add, R.id.tv_save);
        waitFor(add::isFinishing);
        // The form's result 4 goes back to the book, which then lists the new address as its third
        // row.
        back(book, add);
        View added = row(book, R.id.mRecyclerView, 2);
        assertEquals("浙江省杭州市滨江区江南大道1号", text(added, R.id.item_address));
        assertEquals("330108", addresses("u1").get(2).get("countyId").getAsString());
    }

    @Test
    public void addRefusesWrongPhone() {
        login("dealer1", "Abc12345");
        AddAddressActivity add = start(AddAddressActivity.class, new Intent().putExtra("type", "add"));
        type(add, R.id.et_name, "王强");
        type(add, R.id.et_phone, "1391234");
        tap(add, R.id.tv_save);
        // Name passes and the phone check comes before the region check, so no picker is needed to
        // reach this refusal.
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void editMakesAddressTheDefault() {
        login("dealer1", "Abc12345");
        AddressActivity book = start(AddressActivity.class);
        AddAddressActivity edit = editSecond(book);
        assertEquals("江苏省南京市玄武区", text(edit.getWindow().getDecorView(), R.id.tv_ssx));
        type(edit, R.id.et_address, "中山路9号");
        tap(edit, R.id.cb_default);
        tap(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        List<JsonObject> mine = addresses("u1");
        // Still two records: the edit saved a new one and deleted the old. The old default at
        // index 0 now has firstSign "0", and the appended record holds the new text with "1".
        assertEquals(2, mine.size());
        assertEquals("0", mine.get(0).get("firstSign").getAsString());
        assertEquals("中山路9号", mine.get(1).get("address").getAsString());
        assertEquals("1", mine.get(1).get("firstSign").getAsString());
    }

    @Test
    public void deletingTheDefaultPassesItOn() {
        login("dealer1", "Abc12345");
        AddressActivity book = start(AddressActivity.class);
        row(book, R.id.mRecyclerView, 0).findViewById(R.id.ll_edit).performClick();
        AddAddressActivity edit = next(book, AddAddressActivity.class);
        tap(edit, R.id.tv_delete);
        ok();
        waitFor(edit::isFinishing);
        back(book, edit);
        // After the default is deleted, the remaining address moves to row 0 and carries the
        // default mark.
        waitFor(() -> text(row(book, R.id.mRecyclerView, 0), R.id.item_address).contains("中山路8号仓库"));
        assertEquals(View.VISIBLE, row(book, R.id.mRecyclerView, 0).findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void pickerWaitsForTheCitiesBeforeTakingATap() {
        login("dealer1", "Abc12345");
        SSXActivity ssx = start(SSXActivity.class);
        View second = row(ssx, R.id.mRecyclerView, 1);
        row(ssx, R.id.mRecyclerView, 0).performClick();
        // second was captured as a province row before the first tap. Tapping it must not switch
        // the list again, so row 1 still shows a city of the first province.
        second.performClick();   // a province row still on screen, tapped before the cities come
        assertEquals("宁波市", text(row(ssx, R.id.mRecyclerView, 1), R.id.item_name));
        assertEquals("选择城市", text(ssx.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void provincePickerPages() {
        // Three extra regions make the province list run past the first page. The load brings the
        // last one in at row 5, and a further load finds nothing and toasts.
        for (int i = 0; i < 3; i++) server.store().add("regions", new JsonObject()).addProperty("name", "省" + i);
        login("dealer1", "Abc12345");
        SSXActivity ssx = start(SSXActivity.class);
        row(ssx, R.id.mRecyclerView, 4);
        SmartRefreshLayout more = ssx.findViewById(R.id.sSmartRefreshLayout);
        more.autoLoadMore();
        assertEquals("省2", text(row(ssx, R.id.mRecyclerView, 5), R.id.item_name));
        more.finishLoadMore();
        more.autoLoadMore();
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void provincePageLostToTheNetworkIsAskedForAgain() {
        for (int i = 0; i < 3; i++) server.store().add("regions", new JsonObject()).addProperty("name", "省" + i);
        login("dealer1", "Abc12345");
        SSXActivity ssx = start(SSXActivity.class);
        row(ssx, R.id.mRecyclerView, 4);
        SmartRefreshLayout more = ssx.findViewById(R.id.sSmartRefreshLayout);
        server.stop();
        more.autoLoadMore();
        settle();
        server = ShopServer.start(2605);
        // The failed request must end the load-more state. Otherwise a second autoLoadMore would
        // not start.
        assertEquals(RefreshState.None, more.getState());   // the failed page ends the load
        // The restarted server starts empty, so the regions and the login are set up again.
        for (int i = 0; i < 3; i++) server.store().add("regions", new JsonObject()).addProperty("name", "省" + i);
        login("dealer1", "Abc12345");
        settle();
        more.autoLoadMore();
        // The retry must fetch the same page, so the failed attempt must not have moved the page
        // counter on.
        assertEquals("省2", text(row(ssx, R.id.mRecyclerView, 5), R.id.item_name));
    }
}
