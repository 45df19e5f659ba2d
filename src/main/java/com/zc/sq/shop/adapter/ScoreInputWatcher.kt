/*
 * Forwards edits in a score input box to the adapter's answer listener, but only while the paired
 * radio button is checked. It reports the holder's current position, the item, the trimmed text
 * and both views.
 */
package com.zc.sq.shop.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.bean.ProblemListBean

class ScoreInputWatcher(
    private val radioButton: RadioButton,
    private val editText: EditText,
    private val adapter: ProblemListAdapter,
    private val item: ProblemListBean,
    private val helper: BaseViewHolder
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Text typed into the box of an unchecked option is ignored. The position is read at
        // change time rather than stored, so it follows the row if items move.
        if (radioButton.isChecked && adapter.onAnswerProblemListener != null) {
            adapter.onAnswerProblemListener?.OnRadioCheckInput(
                helper.adapterPosition,
                item,
                editText.text.toString().trim(),
                editText,
                radioButton
            )
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
