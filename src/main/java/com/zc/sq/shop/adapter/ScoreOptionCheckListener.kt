/*
 * Handles a change of selected score option in a question row. Each radio button is paired by
 * index with an EditText in the parallel layout. On every change all boxes are cleared. The
 * checked option's box gets focus, is reported to the listener at once and gets a fresh text
 * watcher. That watcher is stored in the box's tag so it can be replaced next time.
 */
package com.zc.sq.shop.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.bean.ProblemListBean

internal class ScoreOptionCheckListener(
    val adapter: ProblemListAdapter,
    val radioGroup: RadioGroup,
    val layout: LinearLayout,
    val helper: BaseViewHolder,
    val item: ProblemListBean
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, i: Int) {
        // Pairing relies on the group and the layout having the same child order, and every layout
        // child up to childCount must be an EditText, or the cast throws.
        for (index in 0 until radioGroup.childCount) {
            val rb = radioGroup.getChildAt(index) as RadioButton
            val editText = layout.getChildAt(index) as EditText
            // Clearing happens before the watcher swap, so a watcher left from an earlier
            // selection still sees this change. It reports only while its own button is checked.
            editText.setText("")
            if (rb.isChecked) {
                editText.requestFocus() //输入框获取焦点
                if (adapter.onAnswerProblemListener != null) {
                    // Reports the just-cleared (empty) text right away, so the listener learns the
                    // new choice before anything is typed.
                    adapter.onAnswerProblemListener?.OnRadioCheckInput(
                        helper.adapterPosition,
                        item,
                        editText.text.toString().trim(),
                        editText,
                        rb
                    )
                }
                // Without this removal, each reselection would stack another watcher, and every
                // keystroke would be reported once per stacked copy.
                editText.removeTextChangedListener(editText.tag as? TextWatcher)//再次选中时去掉上次加的监听
                editText.tag = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (rb.isChecked && adapter.onAnswerProblemListener != null) {
                            adapter.onAnswerProblemListener?.OnRadioCheckInput(
                                helper.adapterPosition,
                                item,
                                editText.text.toString().trim(),
                                editText,
                                rb
                            )
                        }
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
                editText.addTextChangedListener(editText.tag as TextWatcher)
            }
        }
    }
}
