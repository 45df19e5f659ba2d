/*
 * Drives the stock screens for a logged-in dealer against the server: book-in and check-out
 * scanning, the out-stock records and their detail, stock per product with corrections, a coupon
 * used at check-out, and scans left from an earlier day. Scans are injected through the ZBar
 * view's simulateScan. Results are checked on screen and in the server store's stockMoves list,
 * whose last entry lastMove reads.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zc.sq.shop.bean.TaiHaoBean;
import com.zc.sq.shop.ui.zbar.chuku.ChukuDetailActivity;
import com.zc.sq.shop.ui.zbar.chuku.ChukuListActivity;
import com.zc.sq.shop.ui.zbar.chuku.ZBarChuKuScanActivity;
import com.zc.sq.shop.ui.zbar.ruku.RukuListActivity;
import com.zc.sq.shop.ui.zbar.ruku.ZBarRuKuScanActivity;
import com.zc.sq.shop.ui.zbar.store.StoreDetailActivity;
import com.zc.sq.shop.ui.zbar.store.StoreListActivity;
import com.zc.sq.shop.ui.zbar.store.StoreScanActivity;
import com.zc.sq.shop.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

/** M15-M18: out-stock records, check-out and book-in by scanning, stock per product and scan corrections. */
public class StockTest extends JobTestBase {

    /**
     * Waits until the scan list holds a row or any toast appears, so it returns both for accepted
     * codes and for refusals. Callers that need a fresh toast reset ShadowToast first; otherwise
     * an older toast ends the wait at once.
     */
    private static void scan(android.app.Activity screen, String code) {
        ((ZBarView) screen.findViewById(R.id.zbarview)).simulateScan(code);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.scan_list)).getAdapter().getItemCount() > 0
                || ShadowToast.getLatestToast() != null);
    }

    /**
     * Takes the last element of stockMoves as the newest move. On an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static JsonObject lastMove() {
        List<JsonObject> moves = server.store().list("stockMoves");
        return moves.get(moves.size() - 1);
    }

    /**
     * Resetting first makes the wait match a toast raised by this tap, not one left from an
     * earlier step; it blocks until the exact text appears.
     */
    private static void toastAfterTap(android.app.Activity screen, int id, String toast) {
        ShadowToast.reset();
        tap(screen, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookInScannedTyreThenSeeItInRecords() {
        login("dealer1", "Abc12345");
        ZBarRuKuScanActivity screen = start(ZBarRuKuScanActivity.class);
        // A twelve-digit tyre number is accepted, so the counter reads one added row.
        scan(screen, "100124039999");
        assertEquals("已添加1条", ((TextView) screen.findViewById(R.id.tv_add_scan_num)).getText().toString());
        toastAfterTap(screen, R.id.tv_btn_ruku, "入库成功");
        assertEquals("in", lastMove().get("kind").getAsString());
        assertTrue(lastMove().get("tyres").toString().contains("100124039999"));
        tap(screen, R.id.tv_record);
        RukuListActivity records = next(screen, RukuListActivity.class);
        waitFor(() -> ((RecyclerView) records.findViewById(R.id.baseRecycler)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void checkOutScannedTyre() {
        login("dealer1", "Abc12345");
        ZBarChuKuScanActivity screen = start(ZBarChuKuScanActivity.class);
        scan(screen, "100124010003");
        // The check-out screen uses the same tv_btn_ruku id for its submit button, so the same
        // helper works here.
        toastAfterTap(screen, R.id.tv_btn_ruku, "出库成功");
        assertEquals("out", lastMove().get("kind").getAsString());
        assertTrue(lastMove().get("tyres").toString().contains("100124010003"));
    }

    @Test
    public void checkOutScanGoesOnAfterTheRecordsAndBack() {
        login("dealer1", "Abc12345");
        ActivityController<ZBarChuKuScanActivity> controller = Robolectric.buildActivity(ZBarChuKuScanActivity.class).setup();
        ZBarChuKuScanActivity screen = controller.get();
        tap(screen, R.id.tv_record);
        next(screen, ChukuListActivity.class);
        // Pausing, stopping, restarting and resuming the controller plays the return from the
        // records screen; a scan after it must still add exactly one row.
        controller.pause().stop().restart().resume();
        settle();
        // Reset so that a toast from before the round trip cannot end the scan wait early.
        ShadowToast.reset();
        scan(screen, "100124010003");
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.scan_list)).getAdapter().getItemCount());
    }

    @Test
    public void scanRulesAndRefusals() {
        login("dealer1", "Abc12345");
        ZBarRuKuScanActivity screen = start(ZBarRuKuScanActivity.class);
        toastAfterTap(screen, R.id.tv_btn_ruku, "您还没有扫描商品");
        ShadowToast.reset();
        ((ZBarView) screen.findViewById(R.id.zbarview)).simulateScan("1001240100031234");
        waitFor(() -> "胎号位数不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The move count is taken before the refused book-in so the last assertion can show
        // nothing was stored.
        int moves = server.store().list("stockMoves").size();
        screen = start(ZBarRuKuScanActivity.class);
        scan(screen, "100124010003");   // already in stock: the server refuses, the screen shows why
        ShadowToast.reset();
        tap(screen, R.id.tv_btn_ruku);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast must name the tyre number.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100124010003"));
        assertEquals(moves, server.store().list("stockMoves").size());
    }

    @Test
    public void outStockRecordsOpenDetail() {
        login("dealer1", "Abc12345");
        ChukuListActivity list = start(ChukuListActivity.class);
        RecyclerView rows = list.findViewById(R.id.baseRecycler);
        // Both the adapter count and the laid-out child count are awaited, since getChildAt(0)
        // needs a bound view, not just data.
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        assertTrue(((TextView) list.findViewById(R.id.tv_total_sum_num)).getText().toString().startsWith("数量合计："));
        rows.getChildAt(0).performClick();
        next(list, ChukuDetailActivity.class);
    }

    @Test
    public void expiredSaleQrSaysTheInsuranceTimeIsOver() {
        login("dealer2", "Abc23456");
        ChukuListActivity list = start(ChukuListActivity.class);
        RecyclerView rows = list.findViewById(R.id.baseRecycler);
        PointsMallTest.row(rows, 1).findViewById(R.id.img_qrcode).performClick();   // CK0000102, 5 days ago: past the 72 hours
        // The wait needs both a dialog and its tv_error view, so the lookup below cannot return
        // null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_error) != null);
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("参保时间已结束", error.getText().toString());
    }

    @Test
    public void stockPerProductWithTyreNumbersAndCorrection() {
        login("dealer1", "Abc12345");
        StoreListActivity list = start(StoreListActivity.class);
        RecyclerView rows = list.findViewById(R.id.baseRecycler);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        // An empty quantity text means the detail has not loaded yet.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_num_chuku_detail)).getText().length() > 0);
        // The correction scanner is opened from the list screen, not from the detail.
        tap(list, R.id.tv_saomiao);
        StoreScanActivity scanner = next(list, StoreScanActivity.class);
        scan(scanner, "100124010003");
        toastAfterTap(scanner, R.id.tv_btn_ruku, "操作成功");
        // A correction scanned from the stock screen is stored with kind inReturn, not in or out.
        assertEquals("inReturn", lastMove().get("kind").getAsString());
    }

    @Test
    public void aCheckOutUsesUpTheScannedCoupon() {
        login("dealer1", "Abc12345");
        ZBarChuKuScanActivity screen = start(ZBarChuKuScanActivity.class);
        // Tapping ll_youhui before scanning makes the next scan read as a coupon whose JSON
        // carries an id and an amount; ll_taihao switches back to tyre numbers.
        tap(screen, R.id.ll_youhui);
        ((ZBarView) screen.findViewById(R.id.zbarview)).simulateScan("{\"id\":\"cp1\",\"money\":\"50\"}");
        waitFor(() -> "￥50".equals(((TextView) screen.findViewById(R.id.tv_youhui_price)).getText().toString()));
        tap(screen, R.id.ll_taihao);
        scan(screen, "100124010003");
        toastAfterTap(screen, R.id.tv_btn_ruku, "出库成功");
        // The coupon id goes with this first check-out only.
        assertEquals("cp1", lastMove().get("compositeCouponsId").getAsString());
        scan(screen, "100124010004");
        toastAfterTap(screen, R.id.tv_btn_ruku, "出库成功");
        // The second check-out stores an empty compositeCouponsId, so the coupon counts for one
        // check-out.
        assertEquals("", lastMove().get("compositeCouponsId").getAsString());
    }

    @Test
    public void clearingNumbersLeftFromAnEarlierDayLetsScanningGoOn() {
        login("dealer1", "Abc12345");
        // One saved number stamped two days back, 2 × 86,400,000 ms, sits in the scan list.
        // Tapping tv_edit_scan clears it, so the new scan is counted as the only one.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putListString(List.of(new TaiHaoBean("100124039998", System.currentTimeMillis() - 2 * 86_400_000L)));
        ZBarRuKuScanActivity screen = start(ZBarRuKuScanActivity.class);
        tap(screen, R.id.tv_edit_scan);
        scan(screen, "100124039999");
        assertEquals("已添加1条", ((TextView) screen.findViewById(R.id.tv_add_scan_num)).getText().toString());
    }
}
