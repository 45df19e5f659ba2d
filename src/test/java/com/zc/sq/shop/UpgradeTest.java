/*
 * Robolectric tests of the app's version check, run against a test server whose "appVersion"
 * record each test edits before checking. The check helper starts CheckUpdateManager from a screen
 * and polls for either an upgrade screen started with request code 510 or a toast. The tests then
 * inspect what follows: the close button, the DownloadManager request and its completion toast,
 * the back key on a forced upgrade, and the new-version dot on the about screen. The last test
 * checks how the push service is declared.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.manager.upgrade.CheckUpdateManager;
import com.zc.sq.shop.manager.upgrade.UpgradeActivity;
import com.zc.sq.shop.ui.fragment.mine.ZCMessageActivity;
import com.zc.sq.shop.ui.login.AccountLoginActivity;
import com.zc.sq.shop.ui.main.MainActivity;
import com.zc.sq.shop.utils.JGService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** S22: the version check, the upgrade screen and its download, and the push service's registration. */
public class UpgradeTest extends JobTestBase {

    /** Runs the version check from a screen; the upgrade screen it starts (request 510), or null once it has answered. */
    static UpgradeActivity check(Activity host) {
        // The check answers asynchronously, so its outcome is polled: an activity started for
        // result, or a toast.
        new CheckUpdateManager(host, true).checkUpdate();
        // A one-element array lets the lambda store the match, since a lambda can only capture
        // effectively final locals.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
            // getNextStartedActivityForResult removes each entry it returns, so started activities
            // with other request codes are passed over and dropped.
            if (r != null && r.requestCode == 510) found[0] = r;
            // Any latest toast ends the wait, e.g. the "当前是最新版本" answer when no newer version
            // exists.
            return found[0] != null || ShadowToast.getTextOfLatestToast() != null;
        });
        // setup() takes the replayed intent through create, start and resume, so the upgrade
        // screen's views can be looked up.
        return found[0] == null ? null : Robolectric.buildActivity(UpgradeActivity.class, found[0].intent).setup().get();
    }

    static JsonObject version() {
        // Gson hands back the member object itself, so addProperty on it changes what the server
        // answers to the next check.
        return server.store().db.getAsJsonObject("appVersion");
    }

    @Test
    public void newerVersionIsDownloadedFromTheServer() throws Exception {
        // 30 is above the installed version, so the check offers an upgrade; the untouched record
        // gives none (see currentVersionIsToldUpToDate).
        version().addProperty("versionCode", 30);
        version().addProperty("versionName", "3.0.0");
        UpgradeActivity up = check(start(AccountLoginActivity.class));
        assertTrue(((TextView) up.findViewById(R.id.update_info)).getText().toString().contains("新增司机保单"));
        // An upgrade that is not forced can be closed; compare GONE in the forced test.
        assertEquals(View.VISIBLE, up.findViewById(R.id.btn_close).getVisibility());
        // Package installs are allowed for the app before the update is tapped, so the download is
        // tested with that permission granted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        tap(up, R.id.btn_update);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(up::isFinishing);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The queued download's id is read back from the app's stored value under this key, with 0
        // as the default.
        long id = App.get("download_task_id", 0L);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("sqej_3.0.0.apk", shadowOf(request).getTitle());
        // The request's URI must be served by the test server with status 200.
        assertEquals(200, NewShopTest.status(shadowOf(request).getUri().toString()));
        // The shadow request is marked successful before the completion broadcast carrying its id
        // is sent; idling the main looper then runs the receiver that shows the toast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpgradeCannotBeClosedAndBackLeavesTheApp() {
        // The flag is the string "1", not a number.
        version().addProperty("isMustUpgrade", "1");
        version().addProperty("versionCode", 30);
        UpgradeActivity up = check(start(AccountLoginActivity.class));
        assertEquals(View.GONE, up.findViewById(R.id.btn_close).getVisibility());
        // On a forced upgrade, back finishes the screen and kills the process, which ShadowProcess
        // records for the check below.
        up.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(up.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void currentVersionIsToldUpToDate() {
        // With the record untouched, no upgrade screen is started.
        assertNull(check(start(AccountLoginActivity.class)));
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The app checks the version as it starts: the installed one shows no new-version dot and no upgrade; a newer one shows both. */
    @Test
    public void appStartChecksTheVersionForAboutUs() {
        MainActivity main = next(login("dealer1", "Abc12345"), MainActivity.class);
        // Lets the startup version check finish before started activities are inspected.
        settle();
        ShadowActivity.IntentForResult last = shadowOf(main).getNextStartedActivityForResult();
        // Either nothing was started for result, or it was not the upgrade screen.
        assertTrue(last == null || last.requestCode != 510);
        tap(main, R.id.main_footbar_5);
        MineTabTest.row(main, "关于我们").performClick();
        assertEquals(View.GONE, next(main, ZCMessageActivity.class).findViewById(R.id.iv_has_newversion).getVisibility());

        version().addProperty("versionCode", 30);
        version().addProperty("versionName", "3.0.0");
        // A fresh MainActivity runs the startup check again, this time against the raised version.
        MainActivity again = start(MainActivity.class);
        settle();
        assertEquals(510, shadowOf(again).getNextStartedActivityForResult().requestCode);
        tap(again, R.id.main_footbar_5);
        MineTabTest.row(again, "关于我们").performClick();
        ZCMessageActivity about = next(again, ZCMessageActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_has_newversion).getVisibility());
        later();
        tap(about, R.id.ll_about_us_version);
        // Tapping the version row on the about screen offers the upgrade in a dialog.
        assertEquals("马上更新", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void pushServiceIsRegisteredForJPush() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the action only against this app's own package, i.e. against the service
        // entries of its manifest.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0);
        assertEquals(JGService.class.getName(), found.get(0).serviceInfo.name);
        // The created service gives no binder.
        assertNull(Robolectric.buildService(JGService.class).create().get().onBind(new Intent()));
    }
}
