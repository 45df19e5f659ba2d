/*
 * Robolectric tests for the profile tab of the main screen, the about screen with its version
 * notes and installer download, and the account manager screen. Most tests go through mineTab,
 * which logs in, follows the launcher into MainActivity and taps the fifth footer item. They then
 * assert on views filled from the answers. Screen text is read through text, toasts through toast,
 * and list rows through row, matched by their visible label. row lays the window out at a fixed
 * size first, so lists have bound their rows. aboutUs builds on mineTab, calling later() before it
 * and settle() after it, then opens the about screen from its row.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zc.sq.shop.manager.upgrade.APIClient;
import com.zc.sq.shop.ui.fragment.mine.MineFragment;
import com.zc.sq.shop.ui.fragment.mine.VersionInfoActivity;
import com.zc.sq.shop.ui.fragment.mine.ZCMessageActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mine.MyCustomerActivity;
import com.zc.sq.shop.ui.mine.shopsign.PhotoActivity;
import com.zc.sq.shop.ui.mine.shopsign.ShopSignActivity;
import com.zc.sq.shop.ui.mine.shouhou.ShouHouActivity;
import com.zc.sq.shop.ui.order.OrderListActivity;
import com.zc.sq.shop.ui.start.StartActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** M1 the "我的" tab (MineFragment2 in MainActivity): profile, points, order badges, tile gates, QR code; M2 about us; M4 account manager. */
public class MineTabTest extends JobTestBase {

    /** Logs in, lets the launcher open the main tabs and switches to "我的" as the user does. */
    static MainActivity mineTab(String user, String password) {
        // The login has to be in place before the launcher is built, because next expects
        // StartActivity to have gone on to MainActivity.
        login(user, password);
        MainActivity main = next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
        tap(main, R.id.main_footbar_5);
        // A non-empty points field shows that the profile answer has been applied, and the tests
        // read other fields filled from that same answer.
        waitFor(() -> text(main, R.id.tv_jifen).length() > 0);
        // Clearing here means that getNextStartedActivity in a test returns only activities opened
        // by that test's own taps.
        shadowOf(main).clearNextStartedActivities();   // MainActivity's permission request
        return main;
    }

    /**
     * Casts straight to TextView, so an id that is missing from the screen fails with an exception
     * rather than returning empty text.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text last toasted (plain or in the toast's own view), or null. */
    static String toast() {
        // A null toast, or one whose plain text the shadow recorded, is answered by
        // getTextOfLatestToast directly; that gives null when nothing was toasted.
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // Toasts that carry their own view have no recorded text, so the message child of that
        // view is read instead.
        View v = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);   // utilcode's ToastUtils view
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The row (of any list on the screen, not GONE) whose text is `label`, after a layout pass; null if none. */
    static View row(Activity a, String label) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // also lets the fast-click guard pass
        View root = a.getWindow().getDecorView();
        // Lists bind their child rows only after a measure and layout pass. The fixed 1080 by 4000
        // pixel size is tall enough that rows far down the tab are created and can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return find(root, label);
    }

    /**
     * Depth-first search that skips GONE subtrees, so hidden tiles count as absent. EditText is
     * excluded, so typed input never matches a label.
     */
    private static View find(View v, String label) {
        if (v.getVisibility() == View.GONE) return null;
        if (v instanceof TextView && !(v instanceof EditText) && label.equals(((TextView) v).getText().toString())) {
            // Climbs until the parent is a RecyclerView, so the whole row, which carries the click
            // listener, is returned. When no RecyclerView is above, the climb reaches the window
            // root, whose parent is not a View, and the TextView itself is returned.
            View item = v;
            while (item.getParent() instanceof View && !(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
            return item.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? item : v;
        }
        if (v instanceof ViewGroup)   // the last match: a list's row rather than the group header above it
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        return null;
    }

    static ZCMessageActivity aboutUs(String user, String password) throws Exception {
        later();
        MainActivity main = mineTab(user, password);
        settle();   // the version check made as the app starts has answered
        // row has already idled for a second, so this click gets past the fast-click guard.
        row(main, "关于我们").performClick();
        ZCMessageActivity about = next(main, ZCMessageActivity.class);
        // The address field is filled from the about answer, so the checks that follow see loaded
        // data.
        waitFor(() -> text(about, R.id.tv_about_us_address).length() > 0);
        return about;
    }

    @Test
    public void aboutUsShowsCompanyPhonesAndPaymentQrImages() throws Exception {
        ZCMessageActivity about = aboutUs("dealer1", "Abc12345");
        assertTrue(text(about, R.id.tv_about_us_com).startsWith("金轮轮胎创立于1998年"));
        assertEquals("浙江省杭州市萧山区金轮路1号", text(about, R.id.tv_about_us_address));
        assertEquals("0571-88880000", text(about, R.id.tv_about_us_phone2));
        assertEquals("pay@jinlun.example", text(about, R.id.tvZhifubao));
        assertEquals(View.VISIBLE, about.findViewById(R.id.llImgTwo).getVisibility());
        row(about, "0571-88880000").performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getDataString());
        // tap does not advance the clock, so a second passes here to get the next tap past the
        // fast-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(about, R.id.ivWeixin);
        PhotoActivity photo = next(about, PhotoActivity.class);
        HttpURLConnection image = (HttpURLConnection) new URL(photo.getIntent().getStringExtra("IMAGEPATH")).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void aboutUsWithOneQrImageAndOnePhone() throws Exception {
        ZCMessageActivity about = aboutUs("dealer2", "Abc23456");
        assertEquals("上海市杨浦区回力路8号", text(about, R.id.tv_about_us_address));
        assertEquals(View.GONE, about.findViewById(R.id.tv_about_us_phone2).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.llZhifubao).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.llImgTwo).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.llImg).getVisibility());
        assertEquals("微信", text(about, R.id.tvImgName));
    }

    @Test
    public void versionNotesAndNewVersionDownload() throws Exception {
        // The version properties are changed before aboutUs, so the version check made as the app
        // starts sees them, and the version row then offers a download.
        UpgradeTest.version().addProperty("versionCode", 30);
        UpgradeTest.version().addProperty("versionName", "3.0.0");
        ZCMessageActivity about = aboutUs("dealer1", "Abc12345");
        tap(about, R.id.llVersionInfo);
        VersionInfoActivity notes = next(about, VersionInfoActivity.class);
        waitFor(() -> text(notes, R.id.tv_version_info).length() > 0);
        assertEquals("版本号：3.0.0\n发布日期：2024-05-20\n\n1. 新增司机保单\n2. 优化抢购体验", text(notes, R.id.tv_version_info));
        // Another second passes so the tap on the version row is not swallowed as a fast click
        // after the notes screen was opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(about, R.id.ll_about_us_version);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the download. The screen finishes once the APK file has
        // been written, and then the install intent is started with the package-archive MIME type.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(about::isFinishing);
        assertTrue(APIClient.apkFile.length() > 0);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void tabShowsProfilePointsAndPendingOrders() {
        MainActivity main = mineTab("dealer1", "Abc12345");
        assertEquals("张三轮胎店", text(main, R.id.tv_clientName));
        assertEquals("张三", text(main, R.id.mIntegralTv));
        assertEquals("5000", text(main, R.id.tv_jifen));
        assertEquals("1", text(main, R.id.tv_daifahuo_num));
        assertEquals("1", text(main, R.id.tv_daishouhuo_num));
        row(main, "客户经理").performClick();
        MyCustomerActivity customer = next(main, MyCustomerActivity.class);
        waitFor(() -> text(customer, R.id.tv_phone_1).length() > 0);
        assertEquals("杭州金轮轮胎批发部", text(customer, R.id.tv_company));
        assertEquals("13900001101", text(customer, R.id.tv_phone));
        assertEquals("金轮轮胎", text(customer, R.id.tv_company_1));
        assertEquals("13900002101", text(customer, R.id.tv_phone_1));
    }

    @Test
    public void firstVersionOfTheTabShowsTheSameProfile() {
        login("dealer2", "Abc23456");
        FragmentActivity host = host(new MineFragment()).get();
        waitFor(() -> text(host, R.id.tv_jifen).length() > 0);
        assertEquals("李四汽配", text(host, R.id.tv_clientName));
        assertEquals("800", text(host, R.id.tv_jifen));
        assertEquals(View.GONE, host.findViewById(R.id.tv_daifahuo_num).getVisibility());
        assertEquals("1", text(host, R.id.tv_daishouhuo_num));
        tap(host, R.id.ll_abort_us);
        next(host, ZCMessageActivity.class);
    }

    @Test
    public void leavingEitherVersionBeforeTheProfileArrivesCrashesNothing() {
        // The controller is kept so the screen can be destroyed while a profile request is still
        // unanswered. The test passes only if nothing throws as both hosts close.
        ActivityController<MainActivity> screen = nextController(login("dealer1", "Abc12345"), MainActivity.class);
        settle();
        tap(screen.get(), R.id.main_footbar_5);   // asks for the profile again
        close(screen);
        close(host(new MineFragment()));
    }

    @Test
    public void noPendingOrdersHideBadgesAndOrderHeadersOpenTheirTabs() {
        MainActivity main = mineTab("dealer3", "Abc34567");
        assertEquals(View.GONE, main.findViewById(R.id.tv_daifahuo_num).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_daishouhuo_num).getVisibility());
        // Each pair holds a header id and the mainRadio extra expected on the OrderListActivity
        // intent: all orders 2, to ship 0, to receive 1. getNextStartedActivity consumes each
        // intent, so every loop pass checks only its own tap.
        int[][] headers = {{R.id.ll_all_order, 2}, {R.id.ll_dai_fahuo, 0}, {R.id.ll_dai_shouhuo, 1}};
        for (int[] h : headers) {
            tap(main, h[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(h[1], started.getIntExtra("mainRadio", -1));
        }
    }

    @Test
    public void companyOneHidesClaimsAndDriverPolicies() {
        MainActivity main = mineTab("dealer1", "Abc12345");
        // row returns null for a tile that is GONE as well as for one that is missing, so this
        // checks that the driver-policy tile is hidden for this dealer.
        assertNull(row(main, "司机保单"));
        tap(main, R.id.ll_shouhou);
        waitFor(() -> "该功能暂未启用".equals(toast()));
        // The claims tile only toasts for this dealer, so no activity may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void otherCompanyOpensClaimsAndDriverPolicies() {
        MainActivity main = mineTab("dealer2", "Abc23456");
        assertNotNull(row(main, "司机保单"));
        tap(main, R.id.ll_shouhou);
        next(main, ShouHouActivity.class);
    }

    @Test
    public void shopSignTileOpensTheApplications() {
        MainActivity main = mineTab("dealer1", "Abc12345");
        row(main, "店招查询").performClick();
        ShopSignActivity signs = next(main, ShopSignActivity.class);
        settle();
        // FeedbackTest.rows counts the rows bound in the list after settle lets the request
        // answer.
        assertEquals(5, FeedbackTest.rows(signs.findViewById(R.id.mRecyclerView)).size());   // dealer1's five applications
    }

    @Test
    public void qrCodeShowsTheOperatorLink() throws Exception {
        MainActivity main = mineTab("dealer1", "Abc12345");
        tap(main, R.id.ll_qr_code);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The QR image is read from the dialog's ImageView as a bitmap. Its ARGB pixels are copied
        // into an array for ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The pixels go through an RGB luminance source and a hybrid binarizer, and QRCodeReader
        // decodes them. The decoded text must equal the expected operator string exactly.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("1aa22bbL101", new QRCodeReader().decode(image).getText());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
