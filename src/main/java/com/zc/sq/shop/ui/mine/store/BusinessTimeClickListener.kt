/*
 * Opens a 24-hour time picker preset from the tapped field's current HH:mm text and writes the
 * chosen time back as two-digit hours and minutes.
 */
package com.zc.sq.shop.ui.mine.store

import android.app.TimePickerDialog
import android.view.View
import android.widget.TextView

import java.util.Locale

/** 营业时间选择：把选中的 HH:mm 写回被点击的时间框（开始、结束共用）。 */
class BusinessTimeClickListener(private val activity: MyStoreInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.hideSoftKeyboard()
        val current = (v as TextView).text.toString().split(":")
        // Missing or unreadable text, such as an empty field, starts the picker at 08:00.
        val hour = current.getOrNull(0)?.trim()?.toIntOrNull() ?: 8
        val minute = current.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        TimePickerDialog(activity, { _, h, m ->
            v.text = String.format(Locale.getDefault(), "%02d:%02d", h, m)
        }, hour, minute, true).show()
    }
}
