/*
 * Tests product search, reusing CatalogueTest's helpers for row ids, filter chips, the drawer and
 * the attribute picker. search() starts the screen with the goodsClassId and carTypeId extras, so
 * the home search box, a category shortcut and a chosen car differ only in those two values.
 * searchFor() types a keyword and taps the search icon, and each test compares the listed goods
 * ids.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.CatalogueTest.chip;
import static com.zc.sq.shop.CatalogueTest.confirmPick;
import static com.zc.sq.shop.CatalogueTest.drawerConfirm;
import static com.zc.sq.shop.CatalogueTest.find;
import static com.zc.sq.shop.CatalogueTest.header;
import static com.zc.sq.shop.CatalogueTest.ids;
import static com.zc.sq.shop.CatalogueTest.openPicker;
import static com.zc.sq.shop.CatalogueTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zc.sq.shop.ui.introduce.ProductAttrActivity;
import com.zc.sq.shop.ui.introduce.ProductIntroduceDetailActivity;
import com.zc.sq.shop.ui.search.SearchProuctActivity;

import org.junit.Test;

/** S5 product search: keyword plus the filter drawer, pre-filtered by the home category shortcuts or a chosen car. */
public class SearchTest extends JobTestBase {

    /** The search screen as a logged-in dealer opens it (home search box: both extras empty). */
    static SearchProuctActivity search(String goodsClassId, String carTypeId) {
        // Logs in before starting, then settles so the first result list, filtered or not, is in
        // place when returned.
        login("dealer1", "Abc12345");
        SearchProuctActivity s = start(SearchProuctActivity.class,
            new Intent().putExtra("goodsClassId", goodsClassId).putExtra("carTypeId", carTypeId));
        settle();
        return s;
    }

    static void searchFor(SearchProuctActivity s, String keyword) {
        type(s, R.id.et_search, keyword);
        // Tapping the icon runs the search; settle() lets the results arrive before the caller
        // reads list().
        tap(s, R.id.iv_search);
        settle();
    }

    static RecyclerView list(SearchProuctActivity s) {
        return s.findViewById(R.id.baseRecycler);
    }

    @Test
    public void keywordSearchListsMatchingTyresAndOpensOne() {
        SearchProuctActivity s = search("", "");
        // With no keyword and no extras, the first listing is goods 1001 to 1005.
        assertEquals(ids("1001", "1002", "1003", "1004", "1005"), ids(list(s)));
        searchFor(s, "轻卡");
        // The keyword matches 1005 and 1006. Clicking 1006 starts the product detail with its id
        // in the goodsName extra.
        assertEquals(ids("1005", "1006"), ids(list(s)));
        find(list(s), R.id.tv_products, "朝阳 215/75R17.5 轻卡胎").performClick();
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(ProductIntroduceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1006", detail.getStringExtra("goodsName"));
    }

    @Test
    public void homeCategoryShortcutOpensOnThatClassOnly() {
        SearchProuctActivity s = search("1013945516938051976", "");
        // The class id alone narrows the list to 1003.
        assertEquals(ids("1003"), ids(list(s)));
    }

    @Test
    public void chosenCarOpensOnTheTyresThatFitIt() {
        SearchProuctActivity s = search("", "c1");
        // Car c1 narrows the list to 1001 and 1002.
        assertEquals(ids("1001", "1002"), ids(list(s)));
    }

    @Test
    public void keywordAndDrawerFilterCombineAndNoMatchShowsTheEmptyView() {
        SearchProuctActivity s = search("", "");
        searchFor(s, "金轮");
        assertEquals(ids("1001", "1002", "1003", "1007"), ids(list(s)));
        // The drawer chip combines with the keyword: the four 金轮 goods narrow to 1002.
        chip(s, "纵向花纹");
        drawerConfirm(s, R.id.tvbtn_confirm);
        assertEquals(ids("1002"), ids(list(s)));

        // A keyword with no match leaves no ids, and row 0 is the empty-state text view.
        searchFor(s, "米其林");
        assertEquals(ids(), ids(list(s)));
        assertEquals("暂无数据", ((TextView) row(list(s), 0)).getText().toString());
    }

    @Test
    public void pickerChoiceNarrowsTheSearch() {
        SearchProuctActivity s = search("", "");
        // Picking 16寸 in the 口寸 picker sets the drawer header to "16寸 >", and confirming the
        // drawer narrows the list to 1003 and 1005.
        ProductAttrActivity picker = openPicker(s, "口寸");
        find(picker.findViewById(R.id.baseRecycler), R.id.tv_category_type, "16寸").performClick();
        confirmPick(s, picker);
        assertEquals("16寸 >", header(s, "口寸"));
        drawerConfirm(s, R.id.tvbtn_confirm);
        assertEquals(ids("1003", "1005"), ids(list(s)));
    }
}
