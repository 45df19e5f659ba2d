/*
 * Opens a date picker when tapped, after hiding the soft keyboard; confirming writes the date into
 * the activity's tv_stop_date view through ShouHouStopDatePickerListener.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.View
import cn.com.syrabex.common.widget.TimePickerDialog

class StopDateClickListener(val activity: ShouHouActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.hideSoftKeyboard()
        val dialog = TimePickerDialog(this.activity.mContext)
        dialog.showDatePickerDialog()
        dialog.setOnSelectTimeListener(
            ShouHouStopDatePickerListener(
                this,
                dialog
            )
        )
    }
}
