/*
 * Starts the shop server, then runs the app's launcher screen under Robolectric with native
 * graphics. It follows the first intent the launcher starts into the next activity and lets the
 * main looper run. It then draws that activity's window into a PNG under target and prints the
 * screen's class name. The finally block stops the server even when a step throws.
 */
package com.zc.sq.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zc.sq.shop.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start command's host part (README): starts the replacement server, launches the app's launcher under
 * Robolectric, prints which screen it leads to and saves a screenshot of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShopServer server = ShopServer.start(2605);
        try {
            // setup() drives the launcher through its lifecycle. Any activity it starts is
            // recorded by its shadow instead of being launched, and getNextStartedActivity takes
            // that recorded intent.
            Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // The intent names its target only by class name, so the class is loaded by
            // reflection; this unchecked cast is why the method suppresses the warning. If the
            // launcher started nothing, next is null and this line throws.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(screen, next).setup().visible().get();
            // Fifty rounds of idling the main looper with 20 ms pauses give about one second for
            // posted work and replies to land before the screenshot.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = shown.getWindow().getDecorView();
            // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
            // height, which a window that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen shown: " + screen.getName() + " (screenshot: target/start.png)");
        } finally {
            server.stop();
        }
    }
}
