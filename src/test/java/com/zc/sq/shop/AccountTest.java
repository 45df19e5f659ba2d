/*
 * Robolectric UI tests for the account settings screen against the test server from JobTestBase.
 * Each test reaches SettingActivity through settings(), drives a child screen, then checks both
 * the UI reaction (toast, finishing) and the server store. Stored passwords are compared with
 * md5() of the plain text. User "dealer1" is record "u1".
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.MineTabTest.mineTab;
import static com.zc.sq.shop.MineTabTest.row;
import static com.zc.sq.shop.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zc.sq.shop.ui.login.AccountLoginActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.mine.BindPhoneActivity;
import com.zc.sq.shop.ui.mine.CompanyListActivity;
import com.zc.sq.shop.ui.mine.MyCustomerActivity;
import com.zc.sq.shop.ui.mine.SettingActivity;
import com.zc.sq.shop.ui.mine.UpdatePasswordActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import cn.com.syrabex.tripbus.manager.LoginManager;

/** M3: my account (SettingActivity): change password, bind phone by SMS code, switch company, log out. */
public class AccountTest extends JobTestBase {

    /**
     * Logs in and opens the mine tab through MineTabTest, taps the settings icon, and returns the
     * SettingActivity started by that tap.
     */
    static SettingActivity settings(String user, String password) {
        MainActivity main = mineTab(user, password);
        tap(main, R.id.iv_setting);
        return next(main, SettingActivity.class);
    }

    static String md5(String s) throws Exception {
        // Signum 1 keeps the BigInteger non-negative, and %032x zero-pads, so a digest starting
        // with byte 0x0a still prints its leading "0" and matches a 32-digit hex string.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    static String password(String userId) {
        return server.store().find("users", userId).get("password").getAsString();
    }

    static void toast(String text) {
        // The text is compared inside waitFor, so a toast that appears only after the server
        // replies is still caught.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        SettingActivity settings = settings("dealer1", "Abc12345");
        tap(settings, R.id.tv_update_password);
        UpdatePasswordActivity1 screen = next(settings, UpdatePasswordActivity1.class);
        type(screen, R.id.edit_old_pass, "Abc12345");
        type(screen, R.id.edit_pass, "Xyz98765");
        type(screen, R.id.edit_pass_confirm, "Xyz98765");
        tap(screen, R.id.button_update_password);
        waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("Xyz98765"), password("u1"));
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        SettingActivity settings = settings("dealer1", "Abc12345");
        tap(settings, R.id.tv_update_password);
        UpdatePasswordActivity1 screen = next(settings, UpdatePasswordActivity1.class);
        tap(screen, R.id.button_update_password);
        toast("请输入旧密码！");
        type(screen, R.id.edit_old_pass, "Abc12345");
        type(screen, R.id.edit_pass, "xyz98765");
        tap(screen, R.id.button_update_password);
        toast("密码格式错误！");
        type(screen, R.id.edit_pass, "Xyz98765");
        type(screen, R.id.edit_pass_confirm, "Xyz98764");
        tap(screen, R.id.button_update_password);
        toast("两次输入密码不一致！");
        type(screen, R.id.edit_old_pass, "Abc12346");
        type(screen, R.id.edit_pass_confirm, "Xyz98765");
        tap(screen, R.id.button_update_password);
        toast("旧密码错误");
        assertFalse(screen.isFinishing());
        assertEquals(md5("Abc12345"), password("u1"));
    }

    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        SettingActivity settings = settings("dealer1", "Abc12345");
        tap(settings, R.id.tv_bind_phone);
        BindPhoneActivity screen = next(settings, BindPhoneActivity.class);
        type(screen, R.id.edit_phone, "13812345678");
        tap(screen, R.id.tv_btn_get_sms);
        // The send button turning disabled is the signal that the code request went out. The code
        // typed next is the one the store recorded for that phone.
        waitFor(() -> !screen.findViewById(R.id.tv_btn_get_sms).isEnabled());
        type(screen, R.id.et_pass, "Phone1234");
        type(screen, R.id.edit_sms, server.store().smsCode("13812345678"));
        tap(screen, R.id.button_bind);
        waitFor(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", server.store().find("users", "u1").get("phone").getAsString());
        // Binding also replaces the password with the one typed in et_pass.
        assertEquals(md5("Phone1234"), password("u1"));
    }

    @Test
    public void bindPhoneRefusals() throws Exception {
        SettingActivity settings = settings("dealer1", "Abc12345");
        tap(settings, R.id.tv_bind_phone);
        BindPhoneActivity screen = next(settings, BindPhoneActivity.class);
        type(screen, R.id.edit_phone, "1381234");
        tap(screen, R.id.tv_btn_get_sms);
        toast("请输入正确的手机号码！");
        // A null stored code shows the malformed number was refused before any SMS was issued.
        assertNull(server.store().smsCode("1381234"));
        type(screen, R.id.edit_phone, "13812345678");
        type(screen, R.id.et_pass, "Phone1234");
        // No code was requested for this number in this test, so the bind is refused.
        type(screen, R.id.edit_sms, "000000");
        tap(screen, R.id.button_bind);
        toast("验证码错误或已失效");
        type(screen, R.id.edit_phone, "13800000002");   // dealer2's phone
        tap(screen, R.id.button_bind);
        toast("该手机号已绑定其他账号");
        assertFalse(screen.isFinishing());
        // u1's seeded phone and password survive all three refusals.
        assertEquals("13800000001", server.store().find("users", "u1").get("phone").getAsString());
        assertEquals(md5("Abc12345"), password("u1"));
    }

    @Test
    public void bindPhoneIsOnlyForCompanyOne() {
        SettingActivity settings = settings("dealer2", "Abc23456");
        // GONE rather than INVISIBLE: the row takes no space for this account.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_bind_phone).getVisibility());
    }

    @Test
    public void switchCompanyChangesWhatTheServerAnswers() {
        SettingActivity settings = settings("dealer1", "Abc12345");
        tap(settings, R.id.tv_switch_company);
        CompanyListActivity companies = next(settings, CompanyListActivity.class);
        assertTrue(row(companies, "金轮轮胎") != null);
        row(companies, "回力轮胎").performClick();
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(companies).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("mainRadio", -1));
        // The chosen company's id is now held by LoginManager. The customer screen opened
        // afterwards must show the second company's details, which shows later requests carry the
        // new id.
        assertEquals("2", LoginManager.Companion.getInstance(companies).getUser().getCurrentOperatorComId());
        MyCustomerActivity customer = start(MyCustomerActivity.class);
        // A non-empty phone field is the sign that the customer data has been bound.
        waitFor(() -> text(customer, R.id.tv_phone_1).length() > 0);
        assertEquals("杭州回力轮胎总经销", text(customer, R.id.tv_company));
        assertEquals("回力轮胎", text(customer, R.id.tv_company_1));
        assertEquals("孙伟", text(customer, R.id.tv_name_jingli));
    }

    @Test
    public void logOutAfterConfirming() {
        SettingActivity settings = settings("dealer1", "Abc12345");
        tap(settings, R.id.button_exit_login);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the dialog click before login state and
        // finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginManager.Companion.getInstance(settings).isLogin());
        assertTrue(settings.isFinishing());
        next(settings, AccountLoginActivity.class);
    }
}
