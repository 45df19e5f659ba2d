/*
 * Checks where the launcher sends the user in three starting states: a killed app with no session,
 * a logged-in dealer, and a visitor whose saved preferences mark the agreement as accepted. Each
 * test builds the launcher through full setup and follows the activity it started with next. It
 * then checks the static App status or what the target screen shows.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zc.sq.shop.application.App;
import com.zc.sq.shop.ui.login.AccountLoginActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.ui.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.syrabex.tripbus.manager.LoginManager;

/** A1: the launcher marks the app running and routes to the login screen or the main tabs. */
public class StartTest extends JobTestBase {

    @Test
    public void newInstallOpensLogin() {
        // Forcing the killed status first lets the test show that the launcher itself switches it
        // to normal.
        App.APP_STATUS = App.APP_STATUS_KILLED;
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(App.APP_STATUS_NORMAL, App.APP_STATUS);
        assertTrue(launcher.isFinishing());
        AccountLoginActivity login = next(launcher, AccountLoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_login).getVisibility());
    }

    @Test
    public void loggedInUserOpensMainTabs() {
        login("dealer1", "Abc12345");
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        MainActivity main = next(launcher, MainActivity.class);
        // The fragment manager must hold at least one fragment before the container and login
        // checks, so they run against a populated screen.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertNotNull(main.findViewById(R.id.container));
        assertTrue(LoginManager.Companion.getInstance(main).isLogin());
    }

    @Test
    public void visitorWhoAcceptedTheAgreementStaysOnTheProductTab() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() rather than apply() makes the write finish before the launcher is built and
        // reads it.
        app.getSharedPreferences("save_psw", Context.MODE_PRIVATE).edit().putBoolean("agreen", true).commit();
        // Clearing earlier started intents keeps the loop below from seeing activities started
        // before this launcher.
        shadowOf(app).clearNextStartedActivities();
        MainActivity main = next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
        settle();
        // Pager item 1 is expected here, with the company spinner visible and exactly the five
        // products 1001 to 1005 listed.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        assertEquals(View.VISIBLE, CatalogueTest.products(main).getView().findViewById(R.id.spinner_company).getVisibility());
        assertEquals(CatalogueTest.ids("1001", "1002", "1003", "1004", "1005"), CatalogueTest.ids(CatalogueTest.list(main)));
        // Drains every intent started since the clear and fails if any of them targets the login
        // screen.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            assertNotEquals(new ComponentName(app, AccountLoginActivity.class), i.getComponent());
        assertFalse(main.isFinishing());
    }
}
