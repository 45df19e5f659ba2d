/*
 * Tests dealer1's shop-sign applications through a Robolectric ActivityController, so the list can
 * be paused and resumed to reload after a change. list() builds the list screen and stores the
 * controller and its RecyclerView in fields that button(), check() and the assertions read, so it
 * runs first. check() opens the acceptance screen from a row's button. Photos go through the
 * chooser and image picker, and videos come back as a RecordVideo result carrying a file path.
 * Assertions read what the store kept in shopSigns and shopSignChecks, and the last tests exercise
 * RecordVideo's timer and play button on their own.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.FeedbackTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zc.sq.shop.ui.mine.shopsign.*;
import com.zc.sq.shop.ui.mine.shouhou.select.AttrListActivity;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

/** M9 shop-sign applications: list and filter, submit, detail with audit trail, acceptance check with photos and a video. */
@Config(qualifiers = "w400dp-h4000dp")
public class ShopSignTest extends JobTestBase {
    /**
     * Kept so a test can pause and resume the list, which reloads its rows after an acceptance is
     * made.
     */
    private ActivityController<ShopSignActivity> screen;
    private RecyclerView rv;

    ShopSignActivity list() {   // dealer1's five: ss5, ss1 (提交), ss2 (未审核), ss3 (生成验收), ss4 (查看验收), newest first
        login("dealer1", "Abc12345");
        // setup() takes the screen through create, start and resume before its rows are read.
        screen = Robolectric.buildActivity(ShopSignActivity.class).setup();
        rv = screen.get().findViewById(R.id.mRecyclerView);
        settle();
        return screen.get();
    }

    /** Taps the row's button (提交 / 生成验收 / 查看验收). */
    void button(int row) { rows(rv); rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_bt_next).performClick(); }

    /** Opens the acceptance check screen from the row's button. */
    ShopInspectItemActivity check(int row) {
        button(row);
        ShopInspectItemActivity a = next(screen.get(), ShopInspectItemActivity.class);
        settle();
        // settle() then later() let the check screen load before the caller reads it.
        later();
        return a;
    }

    @Test
    public void submitThenGenerateTheAcceptanceWithPhotoAndVideo() throws Exception {
        list();
        // Row 1 is ss1, showing its 提交 button.
        assertTrue(rows(rv).get(1).startsWith("提交|"));
        button(1);
        confirm();
        // Confirming the submit turns ss1 to 未审核 and sets its finishSign to "1" in the store.
        waitFor(() -> rows(rv).get(1).startsWith("未审核|"));
        assertEquals("1", server.store().find("shopSigns", "ss1").get("finishSign").getAsString());
        assertTrue(rows(rv).get(3).startsWith("生成验收|"));
        // Row 3 is ss3, whose acceptance is not generated yet.
        ShopInspectItemActivity check = check(3);
        assertEquals("DZ0030003", text(check, R.id.tv_number));
        tap(check, R.id.imageview_1);
        chooseItem(1);
        pickImages(check, photo("sign"));
        waitFor(() -> "上传成功".equals(toast()));
        later();
        // Granting audio recording lets the video icon start RecordVideo for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(check, R.id.imageview_item);
        ShadowActivity.IntentForResult rec = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(RecordVideo.class.getName(), rec.intent.getComponent().getClassName());
        File video = File.createTempFile("video", ".mp4");
        // Writes a short byte sequence to a temporary .mp4 whose path is returned as the
        // recording, so the upload reads a real file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Resets toasts so the wait below matches the video upload's success and not the photo's.
        ShadowToast.reset();
        shadowOf(check).receiveResult(rec.intent, 1, new Intent().putExtra("filePath", video.getPath()));
        waitFor(() -> "上传成功".equals(toast()));
        later();
        tap(check, R.id.btn_get);
        waitFor(check::isFinishing);
        assertEquals("生成成功", toast());
        // Generation finishes the screen and stores a check that ss3 links to through
        // shopSignCheckId, with a .png photo and an .mp4 video.
        JsonObject apply = server.store().find("shopSigns", "ss3"), made = server.store().find("shopSignChecks", apply.get("shopSignCheckId").getAsString());
        assertTrue(made.get("ysImages1").getAsString().endsWith(".png") && made.get("videoUrl").getAsString().endsWith(".mp4"));
        // Pausing and resuming reloads the list, and ss3's button now reads 查看验收.
        screen.pause().resume();
        settle();
        assertTrue(rows(rv).get(3).startsWith("查看验收|"));
    }

    @Test
    public void detailShowsTheApplicationAndItsAuditTrail() {
        // Row 4 is ss4. Clicking the row itself, not its button, opens the detail.
        clickRow(list().findViewById(R.id.mRecyclerView), 4);
        ShopCheckDetailActivity detail = next(screen.get(), ShopCheckDetailActivity.class);
        settle();
        assertEquals("张三轮胎店(dealer1)", text(detail, R.id.tv_ClientSecondClientName));
        assertEquals("租赁", text(detail, R.id.tv_ShopSign));
        // The cost line sums the shop-front and decoration costs: 10800 + 1860 = 12660.
        assertEquals("门头费用10800元，装修费用1860元，合计12660元", text(detail, R.id.tv_shop_all));
        // Three audit entries, matching the three steps the diagram page lists.
        assertEquals(3, ((ListView) detail.findViewById(R.id.lv_shenhe)).getAdapter().getCount());
    }

    @Test
    public void diagramLinkOpensAPageWithTheWorkflowSteps() throws Exception {
        clickRow(list().findViewById(R.id.mRecyclerView), 4);
        ShopCheckDetailActivity detail = next(screen.get(), ShopCheckDetailActivity.class);
        settle();
        tap(detail, R.id.txt_liuchengtu);
        WebViewActivity web = next(detail, WebViewActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        // Opens the WebView's last loaded URL and reads the whole page, using the \A delimiter.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8")) {
            // Step dates lie 170, 168 and 120 days before today, so the expected text is built
            // from LocalDate.now().
            LocalDate today = LocalDate.now();
            assertTrue(in.useDelimiter("\\A").next().contains("1. " + today.minusDays(170) + " 09:00:00 张三 提交申请<br>2. " + today.minusDays(168)
                + " 11:00:00 金轮市场部 市场部审批：同意<br>3. " + today.minusDays(120) + " 14:00:00 刘志强 制作审核：已完工"));
        }
    }

    @Test
    public void checkedAcceptanceShowsItsPhotosVideoAndTrail() {
        list();
        // ss4 already has an acceptance: the second image slot shows, the third is hidden, there
        // are two audit entries, and the video icon starts playback of the stored URL.
        ShopInspectItemActivity check = check(4);
        assertEquals(View.VISIBLE, check.findViewById(R.id.imageview_2).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.imageview_3).getVisibility());
        assertEquals(2, ((ListView) check.findViewById(R.id.lv_shenhe)).getAdapter().getCount());
        tap(check, R.id.imageview_item);
        Intent play = shadowOf(check).getNextStartedActivity();
        assertEquals("http://files.shop.example:2605/img/sc1-video.mp4", play.getStringExtra("path"));
    }

    @Test
    public void generatingNeedsAPhotoAndAVideo() throws Exception {
        list();
        ShopInspectItemActivity check = check(3);
        // Without a photo, generation is refused. After one photo it is refused for the missing
        // video, and the store still holds only its one existing check.
        tap(check, R.id.btn_get);
        assertEquals("请上传图片", toast());
        later();
        tap(check, R.id.imageview_2);
        chooseItem(1);
        pickImages(check, photo("sign"));
        waitFor(() -> "上传成功".equals(toast()));
        later();
        tap(check, R.id.btn_get);
        assertEquals("请上传视频", toast());
        assertEquals(1, server.store().list("shopSignChecks").size());
    }

    @Test
    public void typeAndDateRangeFilterTheList() {
        ShopSignActivity list = list();
        tap(list, R.id.tv_select);
        // Row 1 of the type picker is 精装店铺, and the query then leaves only ss3.
        ClaimTest.picker(list, AttrListActivity.class, p -> {
            settle();
            assertEquals(List.of("精装门头", "精装店铺", "标准门头"), rows(p.findViewById(R.id.baseRecycler)));
            clickRow(p.findViewById(R.id.baseRecycler), 1);
        });
        tap(list, R.id.tv_query);
        settle();
        assertTrue(rows(rv).size() == 1 && rows(rv).get(0).endsWith("|DZ0030003|精装店铺"));
        // Clears the type filter before filtering by date.
        tap(list, R.id.iv_clear_shopsign);
        // The range from 100 to 50 days ago keeps two applications, the second being DZ0040002.
        LocalDate from = LocalDate.now().minusDays(100), to = LocalDate.now().minusDays(50);
        tap(list, R.id.tv_start_date);
        pickDate(from.getYear(), from.getMonthValue(), from.getDayOfMonth());
        tap(list, R.id.tv_stop_date);
        pickDate(to.getYear(), to.getMonthValue(), to.getDayOfMonth());
        tap(list, R.id.tv_query);
        settle();
        assertTrue(rows(rv).size() == 2 && rows(rv).get(1).endsWith("|DZ0040002|精装门头"));
    }

    /** A sixth application of dealer1, the oldest: the list then has a second page. */
    static void secondPage() {
        // deepCopy keeps ss5 itself unchanged when the copy's id and date are set.
        JsonObject extra = server.store().add("shopSigns", server.store().find("shopSigns", "ss5").deepCopy());
        extra.addProperty("id", "ss7");
        extra.addProperty("dates", "2020-01-01");
    }

    @Test
    public void loadMoreFetchesTheNextPageThenSaysThereIsNoMore() {
        secondPage();
        list();
        // The first page holds five rows. One load-more brings ss7 as the sixth, and a further
        // load-more only shows a toast that there is no more.
        assertEquals(5, rows(rv).size());
        SmartRefreshLayout refresh = screen.get().findViewById(R.id.sSmartRefreshLayout);
        refresh.autoLoadMore();
        settle();
        assertEquals(6, rows(rv).size());
        assertTrue(rows(rv).get(5).contains("|2020-01-01|"));
        refresh.autoLoadMore();
        assertEquals("没有更多内容了", toast());
    }

    @Test
    public void aLoadMoreThatFailsCanBeTriedAgain() {
        secondPage();
        list();
        SmartRefreshLayout refresh = screen.get().findViewById(R.id.sSmartRefreshLayout);
        server.store().reset();   // the session ends on the server: the next page is refused
        refresh.autoLoadMore();
        settle();
        // Restores the extra application and logs in again so the retried load-more succeeds. The
        // list then has exactly six rows.
        secondPage();
        login("dealer1", "Abc12345");
        settle();
        refresh.autoLoadMore();
        settle();
        assertEquals(6, rows(rv).size());
    }

    @Test
    public void aVideoThatCannotBeUploadedSaysSo() {
        list();
        ShopInspectItemActivity check = check(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(check, R.id.imageview_item);
        ShadowActivity.IntentForResult rec = shadowOf(check).getNextStartedActivityForResult();
        shadowOf(check).receiveResult(rec.intent, 1, new Intent().putExtra("filePath", "/ZCDCVI/20200101_090000.mp4"));   // the recording left no file
        // Uploading a path with no file behind it ends in a failure toast.
        waitFor(() -> "上传失败".equals(toast()));
    }

    @Test
    public void aSecondRecordingCountsFromZero() {
        // External storage is marked mounted before RecordVideo starts.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        RecordVideo rec = start(RecordVideo.class);
        // Starts recording and lets five seconds pass, then stops and starts again. After one more
        // second the timer reads 00：01, so the second recording counted from zero.
        tap(rec, R.id.record);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        tap(rec, R.id.record);
        tap(rec, R.id.record);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("00：01", text(rec, R.id.time));
    }

    @Test
    public void aVideoThatCannotBeReadLeavesThePlayButton() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);   // the file is gone from the server: no player opens it
        RecordVideo rec = start(RecordVideo.class, new Intent().putExtra("path", "http://files.shop.example:2605/img/gone.mp4"));
        // Tapping play on a file that cannot be read leaves the play button visible.
        tap(rec, R.id.play);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.play).getVisibility());
    }
}
