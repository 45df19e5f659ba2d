/*
 * Each shorter getConfirmDialog overload fills in defaults and delegates down to the full one: a
 * null title, the button labels 确定 and 取消, and a null cancel listener. The wait dialog is also
 * returned unshown.
 */
package com.zc.sq.shop.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Confirm and wait dialogs; confirm dialogs come as builders so callers can chain before show(). */
public class DialogHelper {

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message, String okText,
                                                       String cancelText, DialogInterface.OnClickListener ok,
                                                       DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(okText, ok).setNegativeButton(cancelText, cancel);
        // A null title skips setTitle, so the untitled overloads produce a dialog with no title.
        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message, String okText, String cancelText,
                                                       DialogInterface.OnClickListener ok,
                                                       DialogInterface.OnClickListener cancel) {
        return getConfirmDialog(context, null, message, okText, cancelText, ok, cancel);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener ok,
                                                       DialogInterface.OnClickListener cancel) {
        return getConfirmDialog(context, null, message, "确定", "取消", ok, cancel);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        // Passes a null cancel listener; the negative button still dismisses the dialog when
        // tapped.
        return getConfirmDialog(context, message, ok, null);
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Only the message is set; cancelability and style keep the ProgressDialog defaults.
        dialog.setMessage(message);
        return dialog;
    }
}
