/*
 * Writes the date chosen in a date picker into the tv_start_date view of the activity behind the
 * start-date click listener; cancelling changes nothing.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.widget.TextView
import cn.com.syrabex.common.widget.TimePickerDialog
import com.zc.sq.shop.R
import java.util.Locale

class ShouHouStartDatePickerListener(
    private val listener: StartDateClickListener,
    private val dialog: TimePickerDialog
) : TimePickerDialog.OnSelectTimeListener {


    override fun onCancelClick() {
        // 取消
    }

    override fun onSureClick() {
        // 设置日期
        val date = String.format(Locale.getDefault(), "%04d-%02d-%02d", dialog.year, dialog.month, dialog.day)
        val tv_start_date = listener.activity.findViewById<TextView>(R.id.tv_start_date)
        tv_start_date.text = date



    }

}
