/*
 * Collects the store form into named request parameters, checks the required ones in a fixed order
 * and sends them with saveStore. On success the returned body becomes the store id, isSaved is set
 * and the button reads 修改. Later taps then resend with that id, and CommitStoreClickListener
 * accepts a commit.
 */
package com.zc.sq.shop.ui.mine.store

import android.view.View
import android.widget.TextView

import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

/** 保存/修改门店信息（saveStore），成功后记下门店 id。 */
class SaveStoreClickListener(private val activity: MyStoreInfoActivity) : View.OnClickListener {

    /**
     * Trimmed text of a view, so a field holding only spaces counts as empty.
     */
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString().trim()

    override fun onClick(v: View) {
        // linkedMapOf keeps the parameters in insertion order. id is id_2 as it stands and is sent
        // even when empty.
        val params = linkedMapOf(
            "id" to activity.id_2,
            "name" to text(R.id.tv_staore_name),
            "linkPersonnelName" to text(R.id.tv_concat_person),
            "mobileTel" to text(R.id.tv_concat_ways),
            "businessStartDate" to text(R.id.tv_time_start),
            "businessEndDate" to text(R.id.tv_time_end),
            "serviceContent" to text(R.id.et_content),
            "serviceContentIds" to activity.selectIds,
            "pointAddress" to text(R.id.tv_staore_address),
            "pointLng" to activity.pointLng,
            "pointLat" to activity.pointLat,
            "shopImgs" to activity.imageUrls.joinToString(","),
            "licenseImgs" to activity.imageUrls1.joinToString(",")
        )
        // Only the first missing field is reported, in the order the checks are written. Licence
        // pictures, service ids and coordinates are not required here.
        val missing = when {
            // The !! cannot fail, because every key checked here was put in the map above.
            params["name"]!!.isEmpty() -> "请输入门店名称！"
            params["linkPersonnelName"]!!.isEmpty() -> "请输入联系人！"
            params["mobileTel"]!!.isEmpty() -> "请输入联系方式！"
            params["businessStartDate"]!!.isEmpty() || params["businessEndDate"]!!.isEmpty() -> "请选择营业时间！"
            params["serviceContent"]!!.isEmpty() -> "请选择服务内容！"
            params["pointAddress"]!!.isEmpty() -> "请选择门店地址！"
            activity.imageUrls.isEmpty() -> "请上传门店照片！"
            else -> null
        }
        if (missing != null) {
            activity.showToast(missing)
            return
        }
        activity.showProgressDialog("保存中...")
        activity.mService!!.saveStore(params).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                activity.dismissProgressDialog()
                // An empty reply keeps the existing id_2.
                if (!data.isNullOrEmpty()) activity.id_2 = data
                activity.isSaved = true
                activity.findViewById<TextView>(R.id.tv_save_btn).text = "修改"
                activity.showToast("保存成功！")
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                activity.dismissProgressDialog()
                msg?.let { activity.showToast(it) }
            }
        })
    }
}
