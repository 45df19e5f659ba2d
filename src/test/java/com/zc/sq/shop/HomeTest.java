/*
 * Checks the home tab of the main screen against the test server's seed data: banners, sales and
 * stock tiles, the promotion countdown while running and before it starts, category shortcuts that
 * differ between two users, the location text and the bell's message list. home logs in and waits
 * for the dashboard. countdown turns the four countdown fields into seconds, so a test can compare
 * them with the session times in the store, and started pops the next started intent and checks
 * where it goes. sessionsStartLater changes the stored sessions before login, so the screen loads
 * the shifted times. Some tests host the tab's first version alone in a plain activity.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zc.sq.shop.ui.fragment.home.HomeFragment;
import com.zc.sq.shop.ui.fragment.home.HomeFragment2;
import com.zc.sq.shop.ui.mall.buysale.BuyingSalesActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.search.SearchProuctActivity;
import com.zc.sq.shop.ui.systemmsg.SystemMsgActivity;
import com.zc.sq.shop.ui.zbar.chuku.ChukuListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** S1 home dashboard: banners, sales and stock tiles, the promotion countdown, category shortcuts per company, location, the bell's system messages. */
public class HomeTest extends JobTestBase {

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Only the view's own visibility counts; a visible view inside a hidden parent still reads as
     * shown.
     */
    private static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    /** Logs in and waits until the home tab has shown the dashboard and the location. */
    private static MainActivity home(String user, String password) {
        // login returns the login screen, and next takes the MainActivity that this screen
        // started.
        MainActivity main = next(login(user, password), MainActivity.class);
        // Both the current stock tile and the location must be non-empty before returning, so
        // callers can read either at once.
        waitFor(() -> !text(main, R.id.tv_import_current).isEmpty() && !text(main, R.id.fragment_home_location).isEmpty());
        return main;
    }

    /** Seconds the promotion countdown shows. */
    private static long countdown(Activity main) {
        // Day, hour, minute and second are weighted 86400, 3600, 60 and 1; 1 day 2 h 3 min 4 s
        // gives 86400 + 7200 + 180 + 4 = 93784. A blank field makes parseLong throw.
        return Long.parseLong(text(main, R.id.tv_day_cuxiao)) * 86400 + Long.parseLong(text(main, R.id.tv_hour_cuxiao)) * 3600
            + Long.parseLong(text(main, R.id.tv_minute_cuxiao)) * 60 + Long.parseLong(text(main, R.id.tv_second_cuxiao));
    }

    private static String started(Activity a, Class<?> screen, String extra) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts. If nothing was started, it returns null and the next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // With a null extra only the target screen is checked.
        return extra == null ? null : i.getStringExtra(extra);
    }

    @Test
    public void dashboardShowsBannersTilesRunningPromotionAndLocation() {
        MainActivity main = home("dealer1", "Abc12345");
        // Waits until the label shows the running state and the seconds field has been filled.
        waitFor(() -> "距结束".equals(text(main, R.id.tv_cuxiao)) && !text(main, R.id.tv_second_cuxiao).isEmpty());
        // The banner view's first child is taken as its ViewPager.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.bn_lunbo)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        // The values in tiles match the seeded figures for the ids at the same index.
        String[] tiles = {"3", "56", "612", "80", "700", "88"};
        int[] ids = {R.id.tv_sale_day, R.id.tv_sale_month, R.id.tv_sale_year, R.id.tv_import_month, R.id.tv_import_year, R.id.tv_import_current};
        for (int i = 0; i < ids.length; i++) assertEquals(tiles[i], text(main, ids[i]));
        // Expected seconds left come from session qs1's stored stop time in epoch milliseconds. A
        // gap of under 10 seconds allows for the time between the screen's reading and this one.
        long left = (Long.parseLong(server.store().find("sessions", "qs1").get("stopDates").getAsString()) - System.currentTimeMillis()) / 1000;
        assertTrue(Math.abs(countdown(main) - left) < 10);
        assertEquals("青岛市", text(main, R.id.fragment_home_location));
        // dealer1 gets the channel image and the second tire block, while the first tire block and
        // the shop block stay hidden.
        assertTrue(shown(main, R.id.img_channel) && shown(main, R.id.ll_tire_2) && !shown(main, R.id.ll_tire_1) && !shown(main, R.id.ll_jd));

        tap(main, R.id.rl_bottom_11);
        // The category shortcut opens the product search with that class id as a string extra.
        assertEquals("3370536605263248955", started(main, SearchProuctActivity.class, "goodsClassId"));
        tap(main, R.id.ll_cuxiao);
        started(main, BuyingSalesActivity.class, null);
        tap(main, R.id.ll_month_sale);
        started(main, ChukuListActivity.class, null);
        tap(main, R.id.img_jifen_mall);
        // The points mall button moves the main pager to page 2 and starts no screen.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void otherCompanyShowsItsCategoriesAndJdShop() {
        MainActivity main = home("dealer2", "Abc23456");
        // dealer2's seeded company shows the shop block that dealer1's hides.
        assertTrue("its 回力 tag shows the JD shop", shown(main, R.id.ll_jd));
        assertTrue(shown(main, R.id.ll_tire_1) && !shown(main, R.id.ll_tire_2));
        // dealer2's seeded stock figure differs from dealer1's 88.
        assertEquals("20", text(main, R.id.tv_import_current));
        tap(main, R.id.rl_bottom_1);
        assertEquals("2303442766577580924", started(main, SearchProuctActivity.class, "goodsClassId"));
    }

    /** Every session starts in two hours and lasts three; their start. */
    private static long sessionsStartLater() {
        // 2 * 3600_000L is 7,200,000 ms, two hours after now; the stop time is three hours after
        // that.
        long start = System.currentTimeMillis() + 2 * 3600_000L;
        for (JsonObject s : server.store().list("sessions")) {
            // Times are written as strings of epoch milliseconds, the same form the running test
            // reads back through getAsString.
            s.addProperty("startDates", String.valueOf(start));
            s.addProperty("stopDates", String.valueOf(start + 3 * 3600_000L));
        }
        return start;
    }

    @Test
    public void promotionNotStartedCountsDownToItsStart() {
        long start = sessionsStartLater();
        MainActivity main = home("dealer1", "Abc12345");
        // Before the start, the label switches to the waiting-for-start text and the countdown
        // measures the time up to startDates.
        waitFor(() -> "距开始".equals(text(main, R.id.tv_cuxiao)) && !text(main, R.id.tv_second_cuxiao).isEmpty());
        assertTrue(Math.abs(countdown(main) - (start - System.currentTimeMillis()) / 1000) < 10);
        // While waiting, the task block stays shown and the placeholder text stays hidden.
        assertTrue(shown(main, R.id.ll_qg_task) && !shown(main, R.id.tv_qidai_qg));
    }

    @Test
    public void firstVersionOfTheTabCountsDownToAPromotionsStart() {
        long start = sessionsStartLater();
        login("dealer1", "Abc12345");
        // The first version of the fragment is hosted alone, because the main screen does not use
        // it in this test.
        ActivityController<FragmentActivity> screen = host(new HomeFragment());
        FragmentActivity home = screen.get();
        waitFor(() -> "距开始".equals(text(home, R.id.tv_cuxiao)) && !text(home, R.id.tv_second_cuxiao).isEmpty());
        assertTrue(Math.abs(countdown(home) - (start - System.currentTimeMillis()) / 1000) < 10);
        close(screen);   // stops its countdown timers
    }

    @Test
    public void leavingEitherVersionWhileItLoadsCrashesNothing() {
        // The controller is kept so the screen can be closed while its reload is still running.
        ActivityController<MainActivity> screen = nextController(login("dealer1", "Abc12345"), MainActivity.class);
        settle();
        // The reload is started just before the close, so its answers arrive after the screen is
        // gone.
        PointsMallTest.fragment(screen.get(), HomeFragment2.class).loadView();   // what pulling to refresh calls
        // close settles after the destroy, so those late answers are handled in this test.
        close(screen);
        close(host(new HomeFragment()));   // the tab's first version asks for home and the location as it opens
    }

    @Test
    public void noBannersNoPromotionShowDefaults() {
        // Empty arrays replace the banners and sessions collections before login, so the home call
        // returns none of either.
        server.store().db.add("banners", new JsonArray());
        server.store().db.add("sessions", new JsonArray());
        MainActivity main = home("dealer1", "Abc12345");
        waitFor(() -> shown(main, R.id.tv_qidai_qg));
        assertEquals("敬请期待", text(main, R.id.tv_qidai_qg));
        // With no session, both the task block and the channel image are hidden.
        assertTrue(!shown(main, R.id.ll_qg_task) && !shown(main, R.id.img_channel));
        // The default banner image replaces the carousel.
        assertTrue(shown(main, R.id.img_default_banner) && !shown(main, R.id.bn_lunbo));
        // The list of started screens is cleared, so the null check below sees only what the tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        tap(main, R.id.ll_cuxiao);
        // With no promotion, tapping the promotion entry starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bellShowsTheMessagesAndOpeningOneMarksItRead() {
        MainActivity main = home("dealer1", "Abc12345");
        settle();
        // Screens started earlier are cleared, so next below reads the message screen.
        shadowOf(main).clearNextStartedActivities();
        tap(main, R.id.iv_xiaoxi);
        SystemMsgActivity messages = next(main, SystemMsgActivity.class);
        settle();
        RecyclerView list = messages.findViewById(R.id.baseRecycler);
        // Messages are listed with the newest date first, and unread ones carry the "[未读] "
        // prefix.
        assertEquals(List.of("[未读] 五一抢购预告|5月1日10点金轮全钢载重胎限时抢购，每店限购10条。|2024-04-25 09:00:00",
            "订单已发货|您的订单DD202404150001已发货，物流单号SF1234567890。|2024-04-18 15:30:00",
            "[未读] 积分到账|三月进货奖励积分500已到账，可在积分商城兑换礼品。|2024-04-10 10:00:00"), FeedbackTest.rows(list));
        FeedbackTest.clickRow(list, 0);
        settle();
        // Tapping a message shows its full content in a dialog.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("每店限购10条。"));
        FeedbackTest.confirm();
        tap(main, R.id.iv_xiaoxi);
        SystemMsgActivity again = next(main, SystemMsgActivity.class);
        settle();
        // Reopened after the dialog is confirmed, the first message has lost its unread prefix.
        assertTrue(FeedbackTest.rows(again.findViewById(R.id.baseRecycler)).get(0).startsWith("五一抢购预告|"));
    }
}
