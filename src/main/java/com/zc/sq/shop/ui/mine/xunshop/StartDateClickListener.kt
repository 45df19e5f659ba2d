/*
 * Handles taps on the start-date control by opening a date picker built from the activity's
 * context. When the user confirms, the chosen date is written as zero-padded year-month-day text
 * into the activity's tv_start_date view. Cancelling leaves that text as it was.
 */
package com.zc.sq.shop.ui.mine.xunshop

import android.view.View
import android.widget.TextView

import cn.com.syrabex.common.widget.TimePickerDialog

import com.zc.sq.shop.R

import java.util.Locale

class StartDateClickListener(private val activity: XunShopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = TimePickerDialog(activity.mContext)
        dialog.showDatePickerDialog()
        dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
            override fun onSureClick() {
                // The picker's raw values go in as they are, each padded to its width: year 12,
                // month 3 and day 7 become "0012-03-07".
                val s = String.format(
                    Locale.getDefault(),
                    "%04d-%02d-%02d",
                    dialog.getYear(),
                    dialog.getMonth(),
                    dialog.getDay()
                )

                val startDate = activity.findViewById<TextView>(R.id.tv_start_date)
                startDate.setText(s)
            }

            override fun onCancelClick() {

            }
        })
    }
}
