/*
 * Tests logging in and what follows it: account login with remember-me, SMS login with its
 * 60-second resend timer, the form's own checks, the server's refusals, the agreement and privacy
 * links, password reset, forced password change, forced store profile completion, token expiry,
 * keeping credentials out of URLs, logs and storage, and the progress dialog's lifecycle. JUnit
 * runs the base class's setup first, so this class's @Before clears the screen the launcher
 * started and grants the permissions, leaving the app's own next start for the tests to see.
 * question polls the shown dialogs for a newly shown app question. Tests read users, tokens, SMS
 * codes and password hashes from server.store().
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zc.sq.shop.http.HiApi;
import com.zc.sq.shop.http.HiService;
import com.zc.sq.shop.ui.login.AccountLoginActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mine.UpdatePasswordActivity;
import com.zc.sq.shop.ui.mine.UpdatePasswordActivity1;
import com.zc.sq.shop.ui.mine.store.MyStoreInfoActivity;
import com.zc.sq.shop.ui.mine.store.ServeContentListActivity;
import com.zc.sq.shop.ui.newshop.NewShopApplayActivity;
import com.zc.sq.shop.ui.web.WebCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.syrabex.common.utils.EncryptUtils;
import cn.com.syrabex.tripbus.bean.User;
import cn.com.syrabex.tripbus.manager.LoginManager;

/** A2 log in (account or SMS code, the form's checks, links) and A3 the check after it (password change, store profile, log out). */
public class LoginTest extends JobTestBase {
    /**
     * Fields are built for each test instance, but the login manager is fetched from the
     * application, so all tests share its saved state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginManager manager = LoginManager.Companion.getInstance(app);

    /** The launcher's route is forgotten, and the user allowed MainActivity's permission request, so the next started screen is the app's own. */
    @Before
    public void grantPermissions() {
        // The launcher's start is recorded on the application, so it is cleared there.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The app's question dialog shown after `other` (progress dialogs left aside). */
    private static AlertDialog question(AlertDialog other) {
        // A one-element array lets the lambda pass back the dialog it found, since a lambda cannot
        // assign a local variable.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            // Only androidx AlertDialogs match, which leaves out the progress dialogs. The last
            // match in the shown list wins, so the newest question is returned.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d != other && d.isShowing()) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        // If no question appears, waitFor fails with its timeout error, so null is never returned.
        return found[0];
    }

    @Test
    public void accountLoginIsRememberedAndOpensHome() {
        AccountLoginActivity screen = start(AccountLoginActivity.class);
        type(screen, R.id.edit_name, "dealer1");
        type(screen, R.id.edit_pass, "Abc12345");
        // tap flips a CheckBox instead of clicking it; cb_agreen is the agreement box and
        // mCheckBox is the remember-me box.
        tap(screen, R.id.cb_agreen);
        tap(screen, R.id.mCheckBox);
        tap(screen, R.id.button_login);
        waitFor(manager::isLogin);
        User user = manager.getUser();
        // The token the app holds maps to the seeded user u1 on the server.
        assertEquals("u1", server.store().userByToken(user.getTokenId()).get("id").getAsString());
        assertEquals("dealer1", user.getUsername());
        assertEquals("1", user.getCurrentOperatorComId());
        MainActivity main = next(screen, MainActivity.class);
        waitFor(() -> text(main, R.id.tv_sale_day).equals("3"));
        // Nothing further is started from home, so dealer1 is asked for neither a password change
        // nor a store profile.
        assertNull(shadowOf(main).getNextStartedActivity());
        // No question dialog is shown either.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AlertDialog);

        // A new login screen restores the name, the password and both boxes from what was
        // remembered.
        AccountLoginActivity again = start(AccountLoginActivity.class);
        assertEquals("dealer1", text(again, R.id.edit_name));
        assertEquals("Abc12345", text(again, R.id.edit_pass));
        assertTrue(((CheckBox) again.findViewById(R.id.mCheckBox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_agreen)).isChecked());
    }

    @Test
    public void smsCodeLoginWithResendCountdown() {
        AccountLoginActivity screen = start(AccountLoginActivity.class);
        // This switches the screen to SMS mode, where the phone and code fields are used.
        tap(screen, R.id.tv_sms_login);
        tap(screen, R.id.cb_agreen);
        type(screen, R.id.edit_phone, "13800000002");
        Duration frame = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);   // a frame drawn between the timer's start and its first tick would move the clock on
        tap(screen, R.id.tv_btn_get_sms);
        TextView resend = screen.findViewById(R.id.tv_btn_get_sms);
        // The button is disabled once the countdown starts, and it first reads "60秒".
        waitFor(() -> !resend.isEnabled());
        assertEquals("60秒", resend.getText().toString());
        // The frame delay is restored so later tests run with the default.
        ShadowChoreographer.setFrameDelay(frame);
        // 61 seconds of looper time run every tick of the 60-second timer, so the button is
        // enabled again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals(screen.getString(R.string.send_code), resend.getText().toString());

        // The code comes from the server's store, as if the user had received it by SMS.
        type(screen, R.id.edit_sms, server.store().smsCode("13800000002"));
        tap(screen, R.id.button_login);
        waitFor(manager::isLogin);
        assertEquals("13800000002", manager.getUser().getPhone());
        assertEquals("u2", server.store().userByToken(manager.getUser().getTokenId()).get("id").getAsString());
        assertNull("the code is used up", server.store().smsCode("13800000002"));
        next(screen, MainActivity.class);
    }

    @Test
    public void formChecksStopLoginBeforeTheServer() {
        AccountLoginActivity screen = start(AccountLoginActivity.class);
        type(screen, R.id.edit_name, "dealer1");
        type(screen, R.id.edit_pass, "Abc12345");
        tap(screen, R.id.button_login);
        assertEquals("请勾选服务协议和隐私政策", toast());
        tap(screen, R.id.cb_agreen);
        type(screen, R.id.edit_pass, "");
        tap(screen, R.id.button_login);
        assertEquals("请输入密码！", toast());
        type(screen, R.id.edit_name, "");
        tap(screen, R.id.button_login);
        assertEquals("请输入账号！", toast());
        tap(screen, R.id.tv_forget_psw);
        // The forgot-password link also needs an account typed in.
        assertEquals("请输入账号！", toast());

        tap(screen, R.id.tv_sms_login);
        tap(screen, R.id.tv_btn_get_sms);
        assertEquals("请输入您的手机号码！", toast());
        // A ten-digit number is refused as wrong, both when asking for a code and when logging in.
        type(screen, R.id.edit_phone, "2380000000");
        tap(screen, R.id.tv_btn_get_sms);
        assertEquals("请输入正确的手机号码！", toast());
        tap(screen, R.id.button_login);
        assertEquals("请输入正确的手机号码！", toast());
        type(screen, R.id.edit_phone, "13800000001");
        tap(screen, R.id.button_login);
        // With a valid phone number, the missing code is the next check.
        assertEquals("请输入验证码", toast());

        // Pending work runs first, so a call the taps had sent would show up in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLogin());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No code was stored for this phone, so none of the taps reached the server.
        assertNull(server.store().smsCode("13800000001"));
    }

    @Test
    public void serverRefusalsAreShown() {
        AccountLoginActivity screen = start(AccountLoginActivity.class);
        tap(screen, R.id.cb_agreen);
        type(screen, R.id.edit_name, "dealer1");
        type(screen, R.id.edit_pass, "Abc23456");
        tap(screen, R.id.button_login);
        // A wrong password is refused by the server, and its message appears as a toast.
        waitFor(() -> "账号或密码错误".equals(toast()));

        tap(screen, R.id.tv_sms_login);
        type(screen, R.id.edit_phone, "13900000009");
        tap(screen, R.id.tv_btn_get_sms);
        waitFor(() -> "该手机号未绑定账号".equals(toast()));
        // The button stays enabled, so no countdown started for a phone bound to no account.
        assertTrue(screen.findViewById(R.id.tv_btn_get_sms).isEnabled());
        type(screen, R.id.edit_phone, "13800000001");
        type(screen, R.id.edit_sms, "12345");
        tap(screen, R.id.tv_btn_get_sms);
        waitFor(() -> !screen.findViewById(R.id.tv_btn_get_sms).isEnabled());
        tap(screen, R.id.button_login);
        // The server refuses the typed code, and the screen shows its message.
        waitFor(() -> "验证码错误或已失效".equals(toast()));
        assertFalse(manager.isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void linksOpenAgreementPrivacyNewShopAndForgotPassword() throws Exception {
        AccountLoginActivity screen = start(AccountLoginActivity.class);
        TextView consent = screen.findViewById(R.id.tv_yinsi);
        // The consent text's clickable spans are taken in text order: agreement first, then
        // privacy.
        ClickableSpan[] links = ((Spanned) consent.getText()).getSpans(0, consent.getText().length(), ClickableSpan.class);
        String[] titles = {"服务协议", "隐私政策"}, pages = {"h5/agreement.html", "h5/privacy.html"};
        for (int i = 0; i < 2; i++) {
            // The span is clicked directly, because Robolectric does not map a touch to a span.
            links[i].onClick(consent);
            WebCommonActivity web = next(screen, WebCommonActivity.class);
            assertEquals(titles[i], text(web, R.id.toolbar_title));
            android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
            String url = shadowOf(page).getLastLoadedUrl();
            // The page host uses port 2605, the port the base class starts the server on.
            assertEquals("http://api.shop.example:2605/" + pages[i], url);
            // The page is fetched over HTTP from the test server. The \A delimiter makes next()
            // return the whole stream as one token.
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
                assertTrue(in.useDelimiter("\\A").next().contains(titles[i]));
            }
        }
        tap(screen, R.id.tv_newshop_applay);
        assertEquals(NewShopApplayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        type(screen, R.id.edit_name, "dealer1");
        // With an account typed, the link opens the reset screen, which loads the phone bound to
        // that account.
        tap(screen, R.id.tv_forget_psw);
        UpdatePasswordActivity forgot = next(screen, UpdatePasswordActivity.class);
        waitFor(() -> text(forgot, R.id.tv_phone).equals("13800000001"));
        tap(forgot, R.id.tv_btn_get_sms);
        waitFor(() -> !forgot.findViewById(R.id.tv_btn_get_sms).isEnabled());
        type(forgot, R.id.edit_sms, server.store().smsCode("13800000001"));
        type(forgot, R.id.edit_pass, "Xyz98765");
        type(forgot, R.id.edit_pass_confirm, "Xyz98765");
        tap(forgot, R.id.button_update_password);
        waitFor(forgot::isFinishing);
        // The store keeps the MD5 hash of the new password.
        assertEquals(EncryptUtils.MD5("Xyz98765"), server.store().userByName("dealer1").get("password").getAsString());
        // login waits until the manager holds the user, so this passes only if the new password
        // works.
        login("dealer1", "Xyz98765");
    }

    @Test
    public void passwordNotYetChangedMustBeChangedElseLogsOut() {
        // dealer3 is seeded as a user who still has to change the password.
        MainActivity main = next(login("dealer3", "Abc34567"), MainActivity.class);
        waitFor(() -> "请先修改密码".equals(toast()));
        // The main screen starts the change screen for a result.
        Intent change = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UpdatePasswordActivity1.class.getName(), change.getComponent().getClassName());
        // Cancelling the change logs the user out, finishes the main screen and starts the login
        // screen.
        shadowOf(main).receiveResult(change, Activity.RESULT_CANCELED, null);
        assertFalse(manager.isLogin());
        assertTrue(main.isFinishing());
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incompleteStoreProfileMustBeCompletedElseLogsOut() {
        MainActivity main = next(login("dealer2", "Abc23456"), MainActivity.class);
        // dealer2 is asked to complete the store profile as soon as home opens.
        AlertDialog ask = question(null);
        assertEquals("需完善门店信息才能使用后续功能！", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer starts the profile screen for a result.
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyStoreInfoActivity.class.getName(), profile.getComponent().getClassName());

        // Returning cancelled asks the same question again; passing the first dialog makes
        // question wait for a new one.
        shadowOf(main).receiveResult(profile, Activity.RESULT_CANCELED, null);
        AlertDialog again = question(ask);
        // The negative answer logs the user out and returns to login.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLogin());
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeProfileSavedAndSubmittedIsNotAskedForAgain() throws Exception {
        MainActivity main = next(login("dealer2", "Abc23456"), MainActivity.class);
        question(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        // The profile screen is built from the intent that main started, so its result can be
        // passed back later.
        MyStoreInfoActivity store = Robolectric.buildActivity(MyStoreInfoActivity.class, profile).setup().get();
        settle();
        type(store, R.id.tv_concat_person, "李四");
        type(store, R.id.tv_concat_ways, "13800000002");
        // Both time fields are confirmed with their default time.
        for (int id : new int[]{R.id.tv_time_start, R.id.tv_time_end}) {
            tap(store, id);
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        }
        // Tapping the content field opens the service content list; the first row is chosen there
        // and saved.
        tap(store, R.id.et_content);
        ClaimTest.picker(store, ServeContentListActivity.class, p -> {
            settle();
            FeedbackTest.clickRow(p.findViewById(R.id.baseRecycler), 0);
            tap(p, R.id.tv_save);
        });
        // Current address fills the store address from the location fix.
        tap(store, R.id.tv_current_address);
        waitFor(() -> !text(store, R.id.tv_staore_address).isEmpty());
        // Row 0 of the shop pictures is the add tile; item 1 picks one photo from the album.
        FeedbackTest.clickRow(store.findViewById(R.id.recyclerView_shop_pic), 0);
        FeedbackTest.chooseItem(1);
        FeedbackTest.pickImages(store, FeedbackTest.photo("shop"));
        waitFor(() -> "上传成功！".equals(toast()));
        // Save is settled before submit, and submit asks for a confirmation.
        tap(store, R.id.tv_save_btn);
        settle();
        tap(store, R.id.tv_submit_btn);
        FeedbackTest.confirm();
        settle();
        assertEquals("提交成功！", toast());
        assertTrue(store.isFinishing());

        // After a cancelled result, no question returns and the user stays logged in, because the
        // stored profile is now complete.
        shadowOf(main).receiveResult(profile, Activity.RESULT_CANCELED, null);
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AlertDialog && d.isShowing());
        assertTrue(manager.isLogin());
    }

    @Test
    public void expiredTokenSendsTheAppBackToLogin() {
        login("dealer1", "Abc12345");
        shadowOf(app).clearNextStartedActivities();
        // Resetting the store restores the seed data, and the server then rejects the token the
        // app holds.
        server.store().reset();
        start(MainActivity.class);
        // Starts are recorded on the application, because the return to login is started there.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), back.getComponent().getClassName());
        // The login screen is started with CLEAR_TASK set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void passwordsStayOutOfUrlsLogsAndStorageUnlessRemembered() {
        HiService api = HiApi.Companion.getInstance().getApiService();
        // request() builds the Retrofit request without sending it, so only the URL's query string
        // is checked; the password is not among its query parameters.
        assertNull(api.login("android", "1.0.0", "dealer1", "x").request().url().queryParameter("password"));
        // The old password is not in the query string either.
        assertNull(api.setPassWordByOld("x", "y", "t", "c").request().url().queryParameter("oldPassword"));
        login("dealer1", "Abc12345");
        settle();
        String token = manager.getUser().getTokenId();
        // The session token appears in no log message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(token));
        // With remember-me off, the saved password is an empty string, not the real one.
        assertEquals("", app.getSharedPreferences("save_psw", Context.MODE_PRIVATE).getString("password", null));
        // The stored user data does not contain the password.
        assertFalse(app.getSharedPreferences("user_spf", Context.MODE_PRIVATE).getString("user_spf", "").contains("Abc12345"));
    }

    @Test
    public void progressDialogClosesWithItsScreen() {
        // The screen is built with a controller so its lifecycle can be driven step by step.
        ActivityController<AccountLoginActivity> screen = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        screen.get().showProgressDialog("登录中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Destroying the screen dismisses the progress dialog it showed.
        screen.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
