/*
 * Shows short toasts. info and error tint the toast's default background with a fixed colour,
 * while normal leaves it untouched.
 */
package cn.com.syrabex.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

/** Short toasts: plain, info (blue) and error (red). */
public class CustomToast {

    public static void normal(Context context, String message) {
        show(context, message, 0);
    }

    public static void info(Context context, String message) {
        show(context, message, 0xFF2F80ED);
    }

    public static void error(Context context, String message) {
        show(context, message, 0xFFD9534F);
    }

    private static void show(Context context, String message, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        Drawable background = view == null ? null : view.getBackground();
        // Colour 0 means no tint. mutate keeps the tint off other views that share the drawable.
        // When getView returns null, the toast shows untinted.
        if (color != 0 && background != null) background.mutate().setTint(color);
        toast.show();
    }
}
