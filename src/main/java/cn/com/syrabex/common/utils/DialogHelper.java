/*
 * Builds AlertDialog.Builder instances with a message or a custom view and two buttons; nothing is
 * shown here, so a caller can still adjust the builder before calling show. The four-argument form
 * fixes the button labels, and the six-argument view form passes no cancel listener to the
 * seven-argument one.
 */
package cn.com.syrabex.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

/** Confirmation dialogs: each returns a builder, which the caller shows. */
public class DialogHelper {

    public static AlertDialog.Builder getConfirmDialog(Context context, String message, boolean cancelable,
                                                       OnClickListener onOkClick) {
        // A null negative listener still dismisses the dialog when that button is tapped;
        // cancelable decides whether Back also closes it.
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("确定", onOkClick).setNegativeButton("取消", null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, View view, String positiveText,
                                                       String negativeText, OnClickListener onOkClick) {
        return getConfirmDialog(context, title, view, positiveText, negativeText, onOkClick, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, View view, String positiveText,
                                                       String negativeText, OnClickListener onOkClick,
                                                       OnClickListener onCancelClick) {
        // setCancelable is not called here, so these dialogs keep the builder's default and stay
        // cancelable.
        return new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(positiveText, onOkClick).setNegativeButton(negativeText, onCancelClick);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
                                                       String positiveText, String negativeText, boolean cancelable,
                                                       OnClickListener onOkClick, OnClickListener onCancelClick) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positiveText, onOkClick).setNegativeButton(negativeText, onCancelClick);
    }
}
