/*
 * Drives the product tab of MainActivity and the attribute picker it opens, then checks which
 * goods ids the list holds after brand tabs, drawer chips, company choice, paging and picker
 * results. The static helpers build on each other: row lays a RecyclerView out so a holder exists,
 * find scans those rows by text, and header and chip find drawer rows by group title or value.
 * openPicker and confirmPick make one picker round trip. A picker's result reaches the drawer only
 * when confirmPick hands it back through the main activity's shadow, so header checks after a pick
 * depend on that call.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zc.sq.shop.bean.AttrValueResponse;
import com.zc.sq.shop.bean.GoodsArr;
import com.zc.sq.shop.ui.fragment.product.productFragment;
import com.zc.sq.shop.ui.introduce.ProductAttrActivity;
import com.zc.sq.shop.ui.introduce.ProductIntroduceDetailActivity;
import com.zc.sq.shop.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** S2 product catalogue (tab 1 of MainActivity with its filter drawer) and S3 the filter value picker. */
public class CatalogueTest extends JobTestBase {

    /** Lays the list out with adapter position pos in view and gives that row. */
    static View row(RecyclerView rv, int pos) {
        // Scrolling alone only records the target; the explicit measure and layout at the list's
        // current size bind a holder for pos, without which findViewHolderForAdapterPosition
        // returns null and the dereference below throws.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // Only valid until the next layout of the same list, since a later row call may rebind or
        // recycle this holder.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The row whose TextView `id` shows text. */
    static View find(RecyclerView rv, int id, String text) {
        // Walks every adapter position, footer and empty rows included, laying each one out in
        // turn; rows without a view `id` are skipped through the null check.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            TextView t = row(rv, p).findViewById(id);
            // contentEquals compares against the CharSequence the TextView holds, so spans or
            // other CharSequence types still match on their characters; the row is laid out again
            // so the returned view comes from the latest layout.
            if (t != null && text.contentEquals(t.getText())) return row(rv, p);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Ids of the goods a product list holds. */
    static List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's backing data rather than the views, so off-screen goods count too;
        // each item must be a GoodsArr or the cast fails.
        for (Object g : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((GoodsArr) g).getId());
        return out;
    }

    static List<String> ids(String... ids) {
        return Arrays.asList(ids);
    }

    static productFragment products(MainActivity main) {
        // Returns the first productFragment the manager holds, in its fragment order, and fails
        // the test if the tab was never created.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof productFragment) return (productFragment) f;
        throw new AssertionError("no product tab");
    }

    static RecyclerView list(MainActivity main) {
        // getView() is non-null only once the fragment's view exists, so callers settle after
        // opening the tab first.
        return products(main).getView().findViewById(R.id.baseRecycler);
    }

    /** The logged-in dealer's product tab, as the bottom bar opens it. */
    static MainActivity dealerCatalogue() {
        MainActivity main = next(login("dealer1", "Abc12345"), MainActivity.class);
        // The second footer button switches MainActivity to the product tab.
        tap(main, R.id.main_footbar_2);
        settle();
        return main;
    }

    /** Taps a drawer group header, builds the picker it started and waits for its first page. */
    static ProductAttrActivity openPicker(Activity main, String group) {
        // The group header row is found by its title text, so the drawer's rows must already be
        // bound.
        find(main.findViewById(R.id.rv_select_attr), R.id.tv_header_title, group).performClick();
        // next takes the started ProductAttrActivity out of main's started-activity queue, so a
        // second call would look for a different start.
        ProductAttrActivity picker = next(main, ProductAttrActivity.class);
        settle();
        return picker;
    }

    /** Picker's 确定 and the drawer receiving its result as Android would hand it back. */
    static void confirmPick(Activity main, ProductAttrActivity picker) {
        // Tapping confirm must finish the picker; if it refuses (for example with nothing chosen)
        // the assertion below fails before any result is delivered.
        picker.findViewById(R.id.tv_confirm_finish).performClick();
        ShadowActivity p = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The picker's own intent stands in as the request intent, and its result code and data go
        // to main's onActivityResult exactly as set by the picker.
        shadowOf(main).receiveResult(picker.getIntent(), p.getResultCode(), p.getResultIntent());
    }

    static String header(Activity main, String group) {
        View h = find(main.findViewById(R.id.rv_select_attr), R.id.tv_header_title, group);
        // The header's tv_look_more shows the group's current choice followed by " >", e.g.
        // "12R22.5 >" or "全部 >" when nothing is chosen.
        return ((TextView) h.findViewById(R.id.tv_look_more)).getText().toString();
    }

    static void chip(Activity main, String name) {
        // A chip click toggles that value in the drawer without applying it; the list only changes
        // after drawerConfirm.
        find(main.findViewById(R.id.rv_select_attr), R.id.tv_attr_value, name).performClick();
    }

    static void drawerConfirm(Activity main, int id) {
        // Used with tvbtn_confirm to apply the drawer's choices and tvbtn_clear to reset them;
        // settle lets the reload reach the list.
        main.findViewById(id).performClick();
        settle();
    }

    @Test
    public void dealerBrowsesByBrandTabAndDrawerFilterAndOpensAProduct() {
        MainActivity main = dealerCatalogue();
        RecyclerView list = list(main);
        TabLayout tabs = products(main).getView().findViewById(R.id.title_tabLayout);
        // Four tabs, with the brand "双星" at index 2.
        assertEquals(4, tabs.getTabCount());
        assertEquals("双星", tabs.getTabAt(2).getText().toString());
        assertEquals(ids("1001", "1002", "1003", "1004", "1005"), ids(list));

        // Selecting a brand tab reloads the list with that brand's goods only, leaving 1004.
        tabs.getTabAt(2).select();
        settle();
        assertEquals(ids("1004"), ids(list));
        assertNotNull(find(list, R.id.tv_products, "双星 11.00R20 混合花纹"));

        // The "筛选" text sits on a row inside the list; clicking its view opens the END-side
        // drawer.
        find(list, R.id.tv_select_attr, "筛选").findViewById(R.id.tv_select_attr).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 20; i++) { // the drawer slides as it is drawn, which the host does not do by itself
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Only true once the slide has run to its end through the computeScroll steps above.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        chip(main, "12R22.5");
        assertEquals("12R22.5 >", header(main, "规格"));
        drawerConfirm(main, R.id.tvbtn_confirm);
        // Applying the drawer resets the brand tab to index 0, so the filter runs over every brand
        // and matches 1001 and 1007 by spec 12R22.5.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(ids("1001", "1007"), ids(list));

        find(list, R.id.tv_products, "金轮 12R22.5 工程胎").performClick();
        // Tapping a product row starts the detail screen; the goods id travels in the extra named
        // "goodsName".
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductIntroduceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1007", detail.getStringExtra("goodsName"));
    }

    @Test
    public void bannerShowsOnTheFirstLoadAndLeavingDuringAReloadCrashesNothing() {
        ActivityController<MainActivity> screen = nextController(login("dealer1", "Abc12345"), MainActivity.class);
        settle();
        // The banner's first child is its ViewPager, whose adapter holds one page after the first
        // load.
        ViewPager pages = (ViewPager) ((ViewGroup) products(screen.get()).getView().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        tap(screen.get(), R.id.main_footbar_2);   // asks for the banner and the brands again
        // Closing while the reload started by the footer tap may still be pending must finish
        // without an exception.
        close(screen);
    }

    @Test
    public void reachingTheListEndLoadsTheNextPageThenStops() {
        MainActivity main = start(MainActivity.class);
        settle();
        RecyclerView list = list(main);
        // The first page holds five goods.
        assertEquals(5, ids(list).size());
        // Bringing the last row into view triggers the load of the next page.
        row(list, list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(ids("1001", "1002", "1003", "1004", "1005", "1006", "1007"), ids(list));
        // After the second page the last adapter item is the footer view, not a goods row, and it
        // shows "没有更多数据" because no third page exists.
        assertEquals("没有更多数据", ((TextView) row(list, list.getAdapter().getItemCount() - 1)).getText().toString());
    }

    @Test
    public void visitorPicksACompanyAndFiltersByClassFromChipAndPicker() {
        MainActivity main = start(MainActivity.class);
        settle();
        MaterialSpinner companies = products(main).getView().findViewById(R.id.spinner_company);
        assertEquals(View.VISIBLE, companies.getVisibility());
        // The spinner lists two companies; after the item click at index 0, its text and the list
        // both switch to "回力轮胎" and its goods 2001 to 2003.
        assertEquals(Arrays.asList("金轮轮胎", "回力轮胎"), companies.getItems());
        companies.getListView().performItemClick(null, 0, 0); // the drop-down lists the companies not chosen yet
        settle();
        assertEquals("回力轮胎", companies.getText().toString());
        assertEquals(ids("2001", "2002", "2003"), ids(list(main)));

        // Choosing "载重胎" in the picker and applying the drawer narrows the company's goods to
        // 2001.
        ProductAttrActivity picker = openPicker(main, "分类");
        RecyclerView values = picker.findViewById(R.id.baseRecycler);
        find(values, R.id.tv_category_type, "载重胎").performClick();
        confirmPick(main, picker);
        assertEquals("载重胎 >", header(main, "分类"));
        drawerConfirm(main, R.id.tvbtn_confirm);
        assertEquals(ids("2001"), ids(list(main)));

        chip(main, "轿车胎"); // the drawer's chips and the picker's values are ids of one kind
        // Values in one group are joined with a comma in pick order, and applying them gives goods
        // that match either value, here 2001 and 2002.
        assertEquals("载重胎,轿车胎 >", header(main, "分类"));
        drawerConfirm(main, R.id.tvbtn_confirm);
        assertEquals(ids("2001", "2002"), ids(list(main)));
    }

    @Test
    public void filtersThatMatchNothingEmptyTheListAndClearingRestoresIt() {
        MainActivity main = start(MainActivity.class);
        settle();
        // A spec chip and a layer chip from different groups must both match, and no goods carry
        // both, so the list becomes empty.
        chip(main, "205/55R16");
        chip(main, "16PR");
        drawerConfirm(main, R.id.tvbtn_confirm);
        assertEquals(ids(), ids(list(main)));

        // Clearing resets every group header to "全部" and reloads the unfiltered first page of
        // five.
        drawerConfirm(main, R.id.tvbtn_clear);
        assertEquals("全部 >", header(main, "规格"));
        assertEquals("全部 >", header(main, "层级"));
        assertEquals(5, ids(list(main)).size());
    }

    @Test
    public void pickerPagesSearchesAndHandsTheChoiceBackToTheDrawer() {
        MainActivity main = dealerCatalogue();
        ProductAttrActivity picker = openPicker(main, "分类");
        // The picker learns its group through the int extra "type", 1 for "分类", and the current
        // drawer choice through "slectvaule", "全部" when none.
        assertEquals(1, picker.getIntent().getIntExtra("type", -1));
        assertEquals("全部", picker.getIntent().getStringExtra("slectvaule"));
        RecyclerView values = picker.findViewById(R.id.baseRecycler);
        // Showing the picker's last row loads its next page, bringing the values to seven.
        row(values, values.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(7, ((BaseQuickAdapter<?, ?>) values.getAdapter()).getData().size());

        // A keyword search replaces the values with matches only, here one.
        type(picker, R.id.et_search, "轻卡");
        tap(picker, R.id.iv_search);
        settle();
        assertEquals(1, ((BaseQuickAdapter<?, ?>) values.getAdapter()).getData().size());
        find(values, R.id.tv_category_type, "轻卡胎").performClick();
        confirmPick(main, picker);
        // The result carries the chosen values as a parcelable list under "typelist"; its first
        // entry keeps the value's id.
        AttrValueResponse chosen = shadowOf(picker).getResultIntent().<AttrValueResponse>getParcelableArrayListExtra("typelist").get(0);
        assertEquals("5580354255668492964", chosen.getId());

        assertEquals("轻卡胎 >", header(main, "分类"));
        drawerConfirm(main, R.id.tvbtn_confirm);
        // The chosen class matches goods 1005 and 1006.
        assertEquals(ids("1005", "1006"), ids(list(main)));
    }

    @Test
    public void pickerRefusesAnEmptyKeywordAndAnEmptyChoiceAndShowsNoMatch() {
        MainActivity main = start(MainActivity.class);
        settle();
        ProductAttrActivity picker = openPicker(main, "花纹");
        // An empty keyword is refused with the toast "请输入关键字" and no request.
        tap(picker, R.id.iv_search);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        type(picker, R.id.et_search, "雪地");
        tap(picker, R.id.iv_search);
        settle();
        RecyclerView values = picker.findViewById(R.id.baseRecycler);
        // A search with no match leaves the data empty, while the adapter still shows one
        // empty-view row with "暂无数据".
        assertEquals(0, ((BaseQuickAdapter<?, ?>) values.getAdapter()).getData().size());
        assertEquals("暂无数据", ((TextView) row(values, 0)).getText().toString());

        // Confirming with nothing chosen shows "请选择" and keeps the picker open, so no result is
        // sent back.
        tap(picker, R.id.tv_confirm_finish);
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void pickerConfirmsTheDrawersChoiceUntouched() {
        MainActivity main = start(MainActivity.class);
        settle();
        // The picker gets the drawer's current choice, and confirming it unchanged hands the same
        // choice back.
        chip(main, "金轮");
        confirmPick(main, openPicker(main, "品牌"));
        assertEquals("金轮 >", header(main, "品牌"));
    }

    @Test
    public void pickerStartsWithTheDrawersChoiceTickedAndAddsToIt() {
        MainActivity main = start(MainActivity.class);
        settle();
        chip(main, "金轮");
        ProductAttrActivity picker = openPicker(main, "品牌");
        assertEquals("金轮", picker.getIntent().getStringExtra("slectvaule"));
        RecyclerView values = picker.findViewById(R.id.baseRecycler);
        TextView jinlun = find(values, R.id.tv_category_type, "金轮").findViewById(R.id.tv_category_type);
        // A ticked value shows a drawable at index 2 of its compound drawables (the right side);
        // an unticked one has none there.
        assertNotNull(jinlun.getCompoundDrawables()[2]);
        TextView shuangxing = find(values, R.id.tv_category_type, "双星").findViewById(R.id.tv_category_type);
        assertNull(shuangxing.getCompoundDrawables()[2]);

        find(values, R.id.tv_category_type, "双星").performClick();
        confirmPick(main, picker);
        assertEquals("金轮,双星 >", header(main, "品牌"));
        drawerConfirm(main, R.id.tvbtn_confirm);
        // Either brand matches, so goods of both 金轮 and 双星 come back, in the list's order.
        assertEquals(ids("1001", "1002", "1003", "1004", "1007"), ids(list(main)));
    }
}
