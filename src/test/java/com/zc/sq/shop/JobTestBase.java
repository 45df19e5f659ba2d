package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zc.sq.shop.http.HiApi;
import com.zc.sq.shop.ui.login.AccountLoginActivity;
import com.zc.sq.shop.utils.ZCUtils;
import com.zc.sq.shop.ui.start.StartActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import cn.com.syrabex.tripbus.manager.LoginManager;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import shopserver.ShopServer;

/** Runs the replacement server for each test class, starts the app through its launcher, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // One server for each test class; its store is reset before every test instead of
        // restarting it.
        server = ShopServer.start(2605);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Fresh seed data, nobody logged in, and the app started by its launcher as on a phone. */
    @Before
    public void startApp() {
        // Reset before the launcher runs, so its first calls already see seed data.
        server.store().reset();
        // The host's media player plays every sound (the scanners' beep) as a short clip, as a phone does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Each test starts logged out, whatever the last test left behind.
        LoginManager.Companion.getInstance(RuntimeEnvironment.getApplication()).clearLoginState();
        Robolectric.buildActivity(StartActivity.class).setup();
    }

    /** The test's own calls (e.g. a list's next page) end within it, not in the next test after the server is reset. */
    @After
    public void endCalls() {
        settle();
    }

    /** Idles the main looper until cond holds: Retrofit's answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier cond) {
        // Gives up after 15 s. The 20 ms sleep below gives OkHttp's threads time to post their
        // answers.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs posted main-thread work, including Retrofit callbacks, before checking the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's Retrofit client has no call in flight and their answers have been shown (a screen may chain several calls). */
    protected static void settle() {
        try {
            // The service is a Retrofit proxy whose handler is an inner class of Retrofit, so
            // this$0 is the Retrofit itself. The cast below holds only while its call factory is
            // an OkHttpClient.
            Object handler = Proxy.getInvocationHandler(HiApi.Companion.getInstance().getApiService());
            Field retrofit = handler.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            Dispatcher d = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
            // A callback run on the main looper may queue the next call of a chain after both
            // counts read zero. So the wait repeats while a call is still running.
            do waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
            while (d.runningCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A pause between taps: the screens' fast-click guard (ZCUtils.isFastClick, whose last tap outlives a test while the clock restarts) lets the next one through. */
    protected static void later() {
        try {
            Field last = ZCUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // lastClickTime is static and outlives the test. Setting it 1000 ms before now on the
            // elapsedRealtime clock makes the last tap look a second old.
            last.setLong(null, SystemClock.elapsedRealtime() - 1000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component already on the given intent.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** The screen that `from` started next, checked to be `screen`, then created as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextController(from, screen).get();
    }

    /** As next, with the screen's controller, to close it later. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A fragment alone in a plain screen, added at once as its own screen would add it; the screen's controller. */
    protected static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow, so the fragment's views exist when this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Closes a screen as Android does when the user leaves it, then lets the answers still on their way arrive. */
    protected static void close(ActivityController<?> screen) {
        // Lifecycle order. The settle that follows makes late answers land within this test,
        // against the destroyed screen.
        screen.pause().stop().destroy();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // A CheckBox is flipped directly, so tapping one twice leaves it as it was.
        if (v instanceof CheckBox) ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
        else v.performClick();
    }

    /** Logs in on the login screen as the user would, and waits until the app holds the user. */
    protected static AccountLoginActivity login(String name, String password) {
        AccountLoginActivity screen = start(AccountLoginActivity.class);
        type(screen, R.id.edit_name, name);
        type(screen, R.id.edit_pass, password);
        ((CheckBox) screen.findViewById(R.id.cb_agreen)).setChecked(true);
        tap(screen, R.id.button_login);
        LoginManager manager = LoginManager.Companion.getInstance(screen);
        // Waits only for the login to be held. Callers take the following screen with next.
        waitFor(() -> manager.isLogin());
        return screen;
    }
}
