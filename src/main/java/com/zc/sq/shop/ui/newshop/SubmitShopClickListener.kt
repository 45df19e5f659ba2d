/*
 * Submits the new-shop form. While the submit button still reads "提交", it reads the trimmed form
 * fields. If the activity's ValidateCheck passes, it builds a string map with the apply type and
 * comma-joined storefront and licence image URLs, asks for confirmation, then sends the map
 * through mService.SaveNewShopList. On success it closes the progress dialog, shows a toast and
 * finishes the activity; on error it toasts the server message, if one is given. When the button
 * text differs or validation fails, nothing happens.
 */
package com.zc.sq.shop.ui.newshop

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import cn.com.syrabex.common.utils.DialogHelper

import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

class SubmitShopClickListener(private val activity: AddNewShopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val submitBtn = activity.findViewById<TextView>(R.id.tv_submit_btn)

        val btnStr = submitBtn.getText().toString()
        // The button text works as the submitted flag, the same check the licence image listener
        // makes.
        if (btnStr.trim() == "提交") {
            val et_brand = activity.findViewById<EditText>(R.id.et_brand)
            val brand = et_brand.getText().toString().trim()

            val et_shop_name = activity.findViewById<EditText>(R.id.et_input_shop_name)
            val shop_name = et_shop_name.getText().toString().trim()

            val et_link_name = activity.findViewById<EditText>(R.id.et_input_name)
            val link_name = et_link_name.getText().toString().trim()

            val et_link_phone = activity.findViewById<EditText>(R.id.et_input_phone)
            val link_phone = et_link_phone.getText().toString().trim()

            val et_address = activity.findViewById<EditText>(R.id.et_input_address)
            val address = et_address.getText().toString().trim()

            val et_remark = activity.findViewById<EditText>(R.id.et_tousu_reason)
            val remark = et_remark.getText().toString().trim()

            // The fields are read before validation, but the map is built only when ValidateCheck
            // returns true. That check runs on the activity.
            if (activity.ValidateCheck()) {
                val params = HashMap<String, String>()

                params.clear()
                params.put("tagName", brand)
                params.put("shopName", shop_name)
                params.put("linkName", link_name)
                params.put("linkPhone", link_phone)
                params.put("address", address)


                // applyType is the label text of the checked radio. If rb_leibie_1 is not checked,
                // rb_leibie_2's label is sent without checking its state.
                val rbLeibie1 = activity.findViewById<RadioButton>(R.id.rb_leibie_1)
                if (rbLeibie1.isChecked()) {
                    params.put("applyType", rbLeibie1.getText().toString().trim())
                } else {
                    val rbLeibie2 = activity.findViewById<RadioButton>(R.id.rb_leibie_2)
                    params.put("applyType", rbLeibie2.getText().toString().trim())
                }

                //保存门头图片
                val mtImageStr = StringBuffer()
                // Each URL is appended with a trailing comma and the last comma is then cut, so
                // ["a","b"] becomes "a,b". A null or empty list sends "". A single empty URL
                // leaves the length at 1, so "," is sent as it is.
                if (activity.imageUrls != null && activity.imageUrls!!.size != 0) {
                    mtImageStr.delete(0, mtImageStr.length)
                    for (str in activity.imageUrls!!) {
                        mtImageStr.append(str + ",")
                    }

                    if (mtImageStr.length > 1) {
                        params.put(
                            "mtImages",
                            mtImageStr.substring(0, mtImageStr.length - 1)
                        )
                    } else {
                        params.put("mtImages", mtImageStr.toString())
                    }
                } else {
                    params.put("mtImages", "")
                }

                //保存营业执照图片
                val yyImageStr = StringBuffer()
                // Licence image URLs are joined into yyImages by the same trailing-comma-then-trim
                // steps as the storefront images.
                if (activity.imageUrls1 != null && activity.imageUrls1!!.size != 0) {
                    yyImageStr.delete(0, mtImageStr.length)
                    for (str in activity.imageUrls1!!) {
                        yyImageStr.append(str + ",")
                    }

                    if (yyImageStr.length > 1) {
                        params.put(
                            "yyImages",
                            yyImageStr.substring(0, yyImageStr.length - 1)
                        )
                    } else {
                        params.put("yyImages", yyImageStr.toString())
                    }
                } else {
                    params.put("yyImages", "")
                }

                params.put("remark", remark)

                // The request goes out only after the user confirms. The listener captures params,
                // so it sends the field values as they were when the button was clicked.
                DialogHelper.getConfirmDialog(
                    activity,
                    "提交后不可修改，确定提交吗？",
                    true,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            activity.showProgressDialog("提交中...")
                            // mService must be non-null, or the !! throws. enqueue runs the call
                            // asynchronously, and each callback dismisses the progress dialog
                            // shown just before.
                            activity.mService!!.SaveNewShopList(params)
                                .enqueue(object : HICallback() {
                                    override fun onSuccess(call: Call<String>?, data: String?) {
                                        activity.dismissProgressDialog()
                                        //成功处理
                                        activity.showToast("提交成功！")
                                        // Finishing the activity after a successful save takes the
                                        // user off the filled form.
                                        activity.finish()
                                    }

                                    override fun onError(call: Call<String>?, code: Int, msg: String?) {
                                        activity.dismissProgressDialog()
                                        // With a null message, the only visible effect is that the
                                        // progress dialog goes away; no toast is shown.
                                        if (msg != null) {
                                            activity.showToast(msg)
                                        }
                                    }
                                })
                        }
                    }).show()
            }
        }
    }
}
