/*
 * Tests the address search opened from the store profile. The located position comes from the
 * BDLocation.SETTING system property as comma-separated latitude, longitude and address parts. A
 * picked suggestion finishes the search with result code 1 and an Intent carrying the joined
 * address and both coordinates. The test then hands that Intent back to the store screen and
 * checks its address field.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.MineTabTest.row;
import static com.zc.sq.shop.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.zc.sq.shop.ui.mine.SearchAddressActivity;
import com.zc.sq.shop.ui.mine.store.MyStoreInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** M6: search an address near the located city and hand it, with its coordinates, back to the store profile. */
public class SearchAddressTest extends JobTestBase {

    @After
    public void locateDefault() {
        // Clears the property after each test, so a test that sets none, such as the keyword test
        // waiting for a 市南区 row, gets the default location.
        System.clearProperty(BDLocation.SETTING);
    }

    static SearchAddressActivity search(MyStoreInfoActivity store) {
        // Tapping the address row starts the search screen from the store profile.
        tap(store, R.id.ll_store_address);
        return next(store, SearchAddressActivity.class);
    }

    @Test
    public void pickedSuggestionFillsTheStoreAddress() {
        System.setProperty(BDLocation.SETTING, "30.2741,120.1551,浙江省,杭州市,西湖区,文三路,90号,");
        login("dealer1", "Abc12345");
        MyStoreInfoActivity store = start(MyStoreInfoActivity.class);
        SearchAddressActivity search = search(store);
        waitFor(() -> row(search, "西湖区") != null);   // the located district is searched at once
        type(search, R.id.et_search, "文三路");
        waitFor(() -> row(search, "文三路") != null);
        // The message line shows the located city and district joined.
        assertEquals("杭州市西湖区", text(search, R.id.tv_message));
        row(search, "文三路").performClick();
        assertTrue(search.isFinishing());
        // Result code 1 carries the city, district and street joined as pointAddress, with
        // longitude and latitude as the strings taken from the property.
        assertEquals(1, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("杭州市西湖区文三路", picked.getStringExtra("pointAddress"));
        assertEquals("120.1551", picked.getStringExtra("pointLng"));
        assertEquals("30.2741", picked.getStringExtra("pointLat"));
        // Delivers the picked Intent to the store screen as the result of the search it started.
        shadowOf(store).receiveResult(shadowOf(store).getNextStartedActivityForResult().intent, 1, picked);
        assertEquals("杭州市西湖区文三路", text(store, R.id.tv_staore_address));
    }

    @Test
    public void withoutALocatedCityNothingIsSearched() {
        // City, district and street are empty, so typing a keyword finds nothing and a toast asks
        // for location permission instead.
        System.setProperty(BDLocation.SETTING, "30.2741,120.1551,浙江省,,,,,");
        login("dealer1", "Abc12345");
        SearchAddressActivity search = search(start(MyStoreInfoActivity.class));
        type(search, R.id.et_search, "文三路");
        waitFor(() -> "无法定位当前城市，请检查是否开启定位权限！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, row(search, "文三路"));
    }

    @Test
    public void searchButtonNeedsAKeyword() {
        login("dealer1", "Abc12345");
        SearchAddressActivity search = search(start(MyStoreInfoActivity.class));
        waitFor(() -> row(search, "市南区") != null);
        // With the keyword box empty, the search button only shows a prompt.
        tap(search, R.id.iv_search);
        waitFor(() -> "请输入地址名称!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
