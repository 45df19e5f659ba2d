/*
 * Tests the dealer's list of driver tyre-protection policies against the server's tireProtects
 * records, seven in all, loaded five per page. Helpers read the adapter's rows, open a row's
 * detail, pick a status in the filter pop-up and confirm the AlertDialog an action raises. field
 * then reads the server-side result back. Several tests change the server store mid-test to check
 * refusals, a failed page load and paging to the end.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hel.videoplay.UniversalVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zc.sq.shop.ui.mine.shopsign.PhotoActivity;
import com.zc.sq.shop.ui.tireprotect.TireProtectAcitivity;
import com.zc.sq.shop.ui.tireprotect.TireProtectDetailAcitivity;
import com.zc.sq.shop.ui.tireprotect.TireProtectListBean;
import com.zc.sq.shop.ui.tireprotect.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** S20: the dealer's driver tyre-protection policies: filters, paging, confirm a claim, receive a replacement, details. */
public class TireProtectTest extends JobTestBase {

    @SuppressWarnings("unchecked")
    static List<TireProtectListBean.DetailsBean> rows(TireProtectAcitivity a) {
        // The adapter's data list is cast to the bean type; the unchecked cast is why the warning
        // is suppressed.
        return (List<TireProtectListBean.DetailsBean>) VideoTest.adapter(a.findViewById(R.id.mRecyclerView)).getData();
    }

    static View row(TireProtectAcitivity a, int pos) {
        return VideoTest.row(a.findViewById(R.id.mRecyclerView), pos);
    }

    /** The list as "司机保单" on the Mine tab opens it, logged in as dealer1: its first page (5 of 7). */
    TireProtectAcitivity policies() {
        login("dealer1", "Abc12345");
        TireProtectAcitivity a = start(TireProtectAcitivity.class);
        // Exactly five rows means the first page is in, so each test starts from a loaded list.
        waitFor(() -> rows(a).size() == 5);
        return a;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String field(String id, String key) {
        // Reads the value straight from the server store, so checks see what the server saved
        // rather than what the screen shows.
        return server.store().find("tireProtects", id).get(key).getAsString();
    }

    /** Picks a status in the filter pop-up, as its grid and OK button do. */
    static void filter(TireProtectAcitivity a, int option) {
        tap(a, R.id.tv_select_statues);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The option is a grid position, clicked before OK applies it.
        VideoTest.row(pop.getContentView().findViewById(R.id.pop_recycler), option).performClick();
        pop.getContentView().findViewById(R.id.pop_btn_ok).performClick();
    }

    /** Opens a row's detail as a row tap does, with the extras the list puts. */
    static TireProtectDetailAcitivity detail(TireProtectAcitivity a, int pos) {
        row(a, pos).performClick();
        TireProtectDetailAcitivity d = next(a, TireProtectDetailAcitivity.class);
        // The detail counts as loaded once its number view has text.
        waitFor(() -> VideoTest.text(d.getWindow().getDecorView(), R.id.number).length() > 0);
        return d;
    }

    @Test
    public void claimIsConfirmedFromTheList() {
        TireProtectAcitivity a = policies();
        assertEquals("确认理赔", VideoTest.text(row(a, 2), R.id.tv_btn));
        row(a, 2).findViewById(R.id.tv_btn).performClick();
        confirm();
        // Waiting for five rows as well as the toast makes the row check below run on the reloaded
        // list.
        waitFor(() -> "确认理赔成功".equals(ShadowToast.getTextOfLatestToast()) && rows(a).size() == 5);
        // Confirming moves tp3 to status 3 with sendStatus 0, which the row shows as claimed and
        // awaiting shipment.
        assertEquals("3", field("tp3", "status"));
        assertEquals("0", field("tp3", "sendStatus"));
        assertEquals("已理赔(待发货)", VideoTest.text(row(a, 2), R.id.tv_btn));
    }

    @Test
    public void detailShowsPhotosAndPlaysTheVideo() {
        TireProtectAcitivity a = policies();
        TireProtectDetailAcitivity d = detail(a, 2);
        assertEquals("BD2024030003", VideoTest.text(d.getWindow().getDecorView(), R.id.number));
        assertEquals("确认理赔", VideoTest.text(d.getWindow().getDecorView(), R.id.btn_get));
        RecyclerView media = d.findViewById(R.id.mRecyclerView);
        // Media row 1 is the video and row 0 a photo; each opens its own screen with the file's
        // URL as an extra.
        VideoTest.row(media, 1).performClick();
        VideoPlayActivity player = next(d, VideoPlayActivity.class);
        assertEquals("http://media.example:2605/video/claim-3.mp4", player.getIntent().getStringExtra("path"));
        assertTrue(((UniversalVideoView) player.findViewById(R.id.videoView)).isPlaying());
        VideoTest.row(media, 0).performClick();
        Intent photo = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://files.shop.example:2605/img/claim-2.png", photo.getStringExtra("IMAGEPATH"));
    }

    @Test
    public void shippedReplacementIsReceivedFromItsDetail() {
        TireProtectAcitivity a = policies();
        // Filter option 5 leaves one policy, BD2024030005, whose detail offers to confirm receipt.
        filter(a, 5);
        waitFor(() -> rows(a).size() == 1);
        assertEquals("BD2024030005", rows(a).get(0).getNumber());
        TireProtectDetailAcitivity d = detail(a, 0);
        assertEquals("确认收货", VideoTest.text(d.getWindow().getDecorView(), R.id.btn_get));
        tap(d, R.id.btn_get);
        confirm();
        waitFor(d::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", field("tp5", "sendStatus"));
        // Handing the detail's intent back with result code 2 makes the list reload. With tp5
        // received, no row matches the filter any more and the no-data toast shows.
        shadowOf(a).receiveResult(d.getIntent(), 2, null);
        waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(a).isEmpty());
    }

    @Test
    public void refusalIsShownWhenThePolicyMovedOn() {
        TireProtectAcitivity a = policies();
        TireProtectDetailAcitivity d = detail(a, 4);
        // The record changes on the server after the detail opened, so the confirm is refused and
        // the detail stays open.
        server.store().find("tireProtects", "tp5").addProperty("sendStatus", "2");
        tap(d, R.id.btn_get);
        confirm();
        waitFor(() -> "轮胎未发货，不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
    }

    @Test
    public void failedNextPageIsAskedForAgain() {
        TireProtectAcitivity a = policies();
        SmartRefreshLayout refresh = a.findViewById(R.id.sSmartRefreshLayout);
        server.store().reset();   // the session ends on the server: the next page is refused
        // This load fails; the load after a fresh login must ask for the same page again and reach
        // all seven rows.
        refresh.autoLoadMore();
        settle();
        login("dealer1", "Abc12345");
        settle();   // the new session's token is kept before the next pull
        refresh.autoLoadMore();
        waitFor(() -> rows(a).size() == 7);
    }

    @Test
    public void clearingTheDatesListsFromTheFirstPageAgain() {
        TireProtectAcitivity a = policies();
        SmartRefreshLayout refresh = a.findViewById(R.id.sSmartRefreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> rows(a).size() == 7);
        // Clearing the dates restarts from the first page, so a later load-more still ends at
        // seven rows with no page added twice.
        tap(a, R.id.iv_delete_date);
        settle();
        refresh.autoLoadMore();
        settle();
        assertEquals(7, rows(a).size());
    }

    @Test
    public void plateFilterAndPagingToTheEnd() {
        TireProtectAcitivity a = policies();
        SmartRefreshLayout refresh = a.findViewById(R.id.sSmartRefreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> rows(a).size() == 7);
        refresh.autoLoadMore();
        // With all seven shown, another load-more raises only the no-more toast, checked without
        // waiting.
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        // The plate filter 浙F leaves a single policy, shown as expired.
        type(a, R.id.et_chepai, "浙F");
        tap(a, R.id.tv_query);
        waitFor(() -> rows(a).size() == 1);
        assertEquals("已过期", VideoTest.text(row(a, 0), R.id.tv_btn));
    }
}
