/*
 * Covers the monthly shop inspection screens and the road show screen: loading the inspection
 * list, adding a photo to the current month's inspection, refusing a photo for a past month or
 * after a failed location fix, and creating a road show from a photo. addPhoto writes a small real
 * JPEG, sets it as the picker's selection, taps the last tile, chooses the first way offered and
 * passes the grid screen's result back. The tests then wait for the upload toast and check the
 * stored shopVisits or roadShows records. The location test sets a system property and removes it
 * again in a finally block.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zc.sq.shop.ui.mine.xunshop.RoadShopDetailActivity;
import com.zc.sq.shop.ui.mine.xunshop.XunShopActivity;
import com.zc.sq.shop.ui.mine.xunshop.XunShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;

/** M13 monthly shop inspections with their photos, M14 road shows created with photos. */
public class InspectionTest extends JobTestBase {

    /** Taps the "+" tile, picks the first way offered, and hands the picker one photo taken now. */
    private static void addPhoto(Activity screen) throws Exception {
        // A 40 by 30 bitmap is encoded as an actual JPEG, so code that decodes the picked file
        // gets a valid image.
        File photo = File.createTempFile("shop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        // The selection goes onto the picker's singleton before its grid screen is built, so the
        // grid hands it back.
        ImagePicker.getInstance().setPickedImages(Collections.singletonList(item));
        RecyclerView tiles = screen.findViewById(R.id.recyclerView);
        // The tiles appear only once the screen has loaded; the last child is the add tile.
        waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        // The way list is found by walking the dialog's decor view, whatever nesting the dialog's
        // layout uses.
        ListView ways = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The grid screen gets a full setup before its result code and intent are read.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /**
     * Searches depth first and returns the first ListView found, or null if the tree has none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void inspectionListAndPhotoOfThisMonth() throws Exception {
        login("dealer1", "Abc12345");
        XunShopActivity list = start(XunShopActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycle_shop_list);
        // The list is loaded once at least three rows are bound.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March is 2 and is sent as "3". An empty id means no
        // inspection exists yet for that month.
        XunShopDetailActivity detail = start(XunShopDetailActivity.class, new Intent()
                .putExtra("id", "").putExtra("year", "" + now.get(Calendar.YEAR)).putExtra("month", "" + (now.get(Calendar.MONTH) + 1)));
        // The toast is reset so a toast from earlier in the test cannot satisfy the wait below.
        ShadowToast.reset();
        addPhoto(detail);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // %02d pads the month, so March 2024 gives "2024-03", the form the stored ym field uses.
        String ym = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        JsonObject visit = server.store().list("shopVisits").stream()
                .filter(v -> v.has("ym") && ym.equals(v.get("ym").getAsString())).findFirst().get();
        assertEquals(1, visit.getAsJsonArray("imgs").size());
        // Each stored photo carries the address from the location fix, which contains the seeded
        // city.
        assertTrue(visit.getAsJsonArray("imgs").get(0).getAsJsonObject().get("address").getAsString().contains("青岛市"));
    }

    @Test
    public void photoOutsideTheCurrentMonthIsRefused() throws Exception {
        login("dealer1", "Abc12345");
        XunShopDetailActivity detail = start(XunShopDetailActivity.class, new Intent()
                .putExtra("id", "vi1").putExtra("year", "2001").putExtra("month", "1"));
        RecyclerView tiles = detail.findViewById(R.id.recyclerView);
        waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        // The add tile answers with a toast instead of opening the choice dialog.
        assertEquals("请在当前月份上传！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLocationFixIsNotKept() {
        System.setProperty(BDLocation.SETTING, "4.9E-324,4.9E-324,,,,,,");   // what the location SDK reports when it cannot locate
        try {
            login("dealer1", "Abc12345");
            Calendar now = Calendar.getInstance();
            XunShopDetailActivity detail = start(XunShopDetailActivity.class, new Intent()
                    .putExtra("id", "").putExtra("year", "" + now.get(Calendar.YEAR)).putExtra("month", "" + (now.get(Calendar.MONTH) + 1)));
            RecyclerView tiles = detail.findViewById(R.id.recyclerView);
            waitFor(() -> tiles.getChildCount() > 0);
            tiles.getChildAt(tiles.getChildCount() - 1).performClick();
            assertEquals("定位失败，正在重新定位...", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the property in finally means the following tests get a normal location fix
            // even when the assertion fails.
            System.clearProperty(BDLocation.SETTING);
        }
    }

    @Test
    public void newRoadShowFromItsPhoto() throws Exception {
        login("dealer1", "Abc12345");
        // The count is taken before the screen opens, because the new road show must add exactly
        // one record.
        int before = server.store().list("roadShows").size();
        RoadShopDetailActivity screen = start(RoadShopDetailActivity.class, new Intent().putExtra("id", ""));
        // An empty id opens the screen in its add mode, with the add title.
        assertEquals("添加路演", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        ShadowToast.reset();
        addPhoto(screen);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.store().list("roadShows").size());
    }
}
