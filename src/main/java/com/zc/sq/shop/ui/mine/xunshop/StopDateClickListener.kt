/*
 * Mirrors the start-date listener, but fills tv_stop_date. Each tap opens a new date picker, and
 * confirming writes the selected date as zero-padded year-month-day text. Cancel does nothing.
 */
package com.zc.sq.shop.ui.mine.xunshop

import android.view.View
import android.widget.TextView

import cn.com.syrabex.common.widget.TimePickerDialog

import com.zc.sq.shop.R

import java.util.Locale

class StopDateClickListener(private val activity: XunShopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = TimePickerDialog(activity.mContext)
        dialog.showDatePickerDialog()
        dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
            override fun onSureClick() {
                // The padding keeps the width fixed, so year 12, month 3 and day 7 give
                // "0012-03-07".
                val s = String.format(
                    Locale.getDefault(),
                    "%04d-%02d-%02d",
                    dialog.getYear(),
                    dialog.getMonth(),
                    dialog.getDay()
                )

                val stopDate = activity.findViewById<TextView>(R.id.tv_stop_date)
                stopDate.setText(s)
            }

            override fun onCancelClick() {

            }
        })
    }
}
