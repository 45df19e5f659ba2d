/*
 * Opens a year picker when tapped, after hiding the soft keyboard.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.View
import cn.com.syrabex.common.widget.TimePickerDialog

class SelectYearClickListener(val activity: AddShouHouActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.hideSoftKeyboard()
        val dialog = TimePickerDialog(this.activity.mContext)
        dialog.showYearPickerDialog()
        // The picker listener reaches the activity through this object to write the chosen year
        // into tv_select_year.
        dialog.setOnSelectTimeListener(
            AddShouHouYearPickerListener(
                this,
                dialog
            )
        )
    }
}
