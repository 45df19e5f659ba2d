/*
 * Submits the after-sales record when the submit button reads "提交", sending only the activity's id
 * to submitShouHou and passing the result to SubmitCallback. Any other label makes the tap do
 * nothing.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.View
import android.widget.TextView
import com.zc.sq.shop.R

class SubmitClickListener(val activity: AddShouHouActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val submitBtn = activity.findViewById<TextView>(R.id.tv_submit_btn)
        val nameStr = submitBtn.text.toString().trim()
        if (nameStr == "提交") {
            // A stored id is required before submitting, and SaveCallback is one place that sets
            // it. Without an id the user is told to save first and no request is made.
            if (activity.id == null || activity.id.isNullOrEmpty()) {
                activity.showToast("请先保存再提交！")
                return
            }

            activity.showProgressDialog("提交中...")
            activity.mService!!.submitShouHou(activity.id)
                .enqueue(SubmitCallback(this))
        }

    }
}
