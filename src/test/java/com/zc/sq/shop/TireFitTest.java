/*
 * Walks the tyre-fitment flow from the Mine tab: the car brand list, a brand's car types in the
 * drawer, the year or truck-type screen, and the product search for the chosen model. The brands
 * and carType helpers wait on visible rows, not fixed times, so each step starts only once the
 * previous screen has loaded. Some tests change the server's carBrands data to check the emptied
 * and cleared views.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.MineTabTest.mineTab;
import static com.zc.sq.shop.MineTabTest.row;
import static com.zc.sq.shop.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zc.sq.shop.adapter.BrandListAdapter;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mine.SelectCarActivity;
import com.zc.sq.shop.ui.mine.TireFitActivity;
import com.zc.sq.shop.ui.search.SearchProuctActivity;

import org.junit.Test;

/** M5: tyre fitment: car brand A-Z, series and car type in the drawer, year or truck type, model, then the fitting tyres. */
public class TireFitTest extends JobTestBase {

    /**
     * The wait ends when the brand adapter is set or the empty view shows, so it serves both the
     * normal and the no-brands test.
     */
    static TireFitActivity brands() {
        MainActivity main = mineTab("dealer1", "Abc12345");
        row(main, "轮胎适配").performClick();
        TireFitActivity fit = next(main, TireFitActivity.class);
        settle();
        waitFor(() -> ((RecyclerView) fit.findViewById(R.id.recycle_tire)).getAdapter() != null
            || fit.findViewById(R.id.view_layout_empty_view).getVisibility() == View.VISIBLE);
        return fit;
    }

    /** Taps a brand, then the car type in the drawer, and opens the year / truck-type screen it starts. */
    static SelectCarActivity carType(TireFitActivity fit, String brand, String type) {
        row(fit, brand).performClick();
        // Waiting for both the header name and the car type row keeps the tap from hitting a row
        // left from the brand shown before.
        waitFor(() -> brand.equals(text(fit, R.id.tv_brand_name_main)) && row(fit, type) != null);
        row(fit, type).performClick();
        return next(fit, SelectCarActivity.class);
    }

    @Test
    public void truckModelLeadsToItsTyres() {
        TireFitActivity fit = brands();
        BrandListAdapter brands = (BrandListAdapter) ((RecyclerView) fit.findViewById(R.id.recycle_tire)).getAdapter();
        StringBuilder letters = new StringBuilder();
        // getSortLetters gives each row's initial; ABDDFJS shows seven brands sorted A-Z with two
        // under D.
        for (int i = 0; i < brands.getItemCount(); i++) letters.append(brands.getSortLetters(i));
        assertEquals("ABDDFJS", letters.toString());
        SelectCarActivity select = carType(fit, "解放", "J6P 牵引车");
        assertEquals("J6P 牵引车", text(select, R.id.tv_car_brand_name));
        waitFor(() -> row(select, "牵引车 6×4") != null);
        row(select, "牵引车 6×4").performClick();
        waitFor(() -> row(select, "J6P 牵引车 2020款") != null);
        row(select, "J6P 牵引车 2020款").performClick();
        Intent search = shadowOf(select).getNextStartedActivity();
        // The model tap starts the search with carTypeId c1. The test starts that intent itself
        // and expects the truck tyre listed and the car tyre absent.
        assertEquals("c1", search.getStringExtra("carTypeId"));
        SearchProuctActivity products = start(SearchProuctActivity.class, search);
        waitFor(() -> row(products, "金轮 12R22.5 横向花纹 全钢载重胎") != null);
        assertNull(row(products, "金轮 205/55R16 半钢轿车胎"));
    }

    @Test
    public void passengerCarGroupsByYear() {
        SelectCarActivity select = carType(brands(), "大众", "朗逸");
        // This car type arrives with comType 1, and its screen lists years to pick from.
        assertEquals("1", select.getIntent().getStringExtra("comType"));
        waitFor(() -> row(select, "2021") != null && row(select, "2019") != null);
        row(select, "2019").performClick();
        waitFor(() -> row(select, "朗逸 2019款 1.5L") != null);
        // Picking 2019 must list only that year's models.
        assertNull(row(select, "朗逸 2021款 1.5L"));
    }

    @Test
    public void brandWithoutCarsShowsNoneOfThePreviousBrand() {
        TireFitActivity fit = brands();
        row(fit, "大众").performClick();
        waitFor(() -> row(fit, "朗逸") != null);
        // The store's cb2 brand gets an empty series list after 朗逸 is shown, so opening 本田 must
        // clear the earlier brand's rows.
        server.store().find("carBrands", "cb2").add("series", new JsonArray());
        row(fit, "本田").performClick();
        waitFor(() -> "本田".equals(text(fit, R.id.tv_brand_name_main)));
        assertNull(row(fit, "朗逸"));
    }

    @Test
    public void noBrandsShowTheEmptyView() {
        // Replaces carBrands with an empty array before the screen loads, so the list section
        // hides and the empty view shows.
        server.store().db.add("carBrands", new JsonArray());
        TireFitActivity fit = brands();
        assertEquals(View.VISIBLE, fit.findViewById(R.id.view_layout_empty_view).getVisibility());
        assertEquals(View.GONE, fit.findViewById(R.id.ll_data_list).getVisibility());
    }
}
