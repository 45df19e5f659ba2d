/*
 * Dialog button listener that only hides the soft keyboard opened for the given input field.
 */
package com.zc.sq.shop.ui.mall.buysale

import android.content.DialogInterface
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils

class HideKeyboardListener(private val et_input: EditText) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        KeyboardUtils.hideSoftInput(et_input)
    }
}
