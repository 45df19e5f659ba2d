/*
 * Writes the year chosen in a year picker into the tv_select_year view of the activity behind the
 * click listener; cancelling leaves the view unchanged.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.widget.TextView
import cn.com.syrabex.common.widget.TimePickerDialog
import com.zc.sq.shop.R
import java.util.Locale

class AddShouHouYearPickerListener(
    private val listener: SelectYearClickListener,
    private val dialog: TimePickerDialog
) : TimePickerDialog.OnSelectTimeListener {


    override fun onCancelClick() {
        // 取消
    }

    override fun onSureClick() {
        // 设置年份
        val year = String.format(Locale.getDefault(), "%04d", dialog.year)
        val tv_select_year = listener.activity.findViewById<TextView>(R.id.tv_select_year)
        tv_select_year.text = year



    }

}
