/*
 * Handles the save button, whose current label picks the action. "撤销" opens a cancel confirmation
 * handled by CancelDialogListener, "保存" creates a record through saveShouHou and SaveCallback, and
 * "修改" updates one through updateShouHou and UpdateCallback. Before creating or updating, it runs
 * the activity's validateCheck and builds one parameter map from trimmed field text and ids kept
 * on the activity. The label acts as shared state: SaveCallback switches it to "修改" after the
 * first save, so later taps update instead of create.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.com.syrabex.common.utils.DialogHelper
import com.zc.sq.shop.R

class SaveClickListener(val activity: AddShouHouActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        //编号
        val bianhaoTv = activity.findViewById<TextView>(R.id.tv_bianhao_shouhou)
        val mId = bianhaoTv.text.toString().trim()
        //品牌
        val brandTv = activity.findViewById<TextView>(R.id.tv_select_brand)
        val brand = brandTv.text.toString().trim()
        //投诉日期
        val tousuDateTv = activity.findViewById<TextView>(R.id.tv_tousu_date)
        // Each value is the trimmed display text, so an empty field yields an empty string, never
        // null.
        val tousuDate = tousuDateTv.text.toString().trim()
        //客户信息
        val nameEt = activity.findViewById<EditText>(R.id.et_customer_name)
        val nameStr = nameEt.text.toString().trim()

        val phoneEt = activity.findViewById<EditText>(R.id.et_input_phone)
        val phoneStr = phoneEt.text.toString().trim()

        //车辆信息
        val carBrandET = activity.findViewById<EditText>(R.id.et_input_brand)
        val carBrandStr = carBrandET.text.toString().trim()

        val carTypeEt = activity.findViewById<EditText>(R.id.et_input_cartype)
        val carTypeStr = carTypeEt.text.toString().trim()

        val carYearTv = activity.findViewById<TextView>(R.id.tv_select_year)
        val yearStr = carYearTv.text.toString().trim()

        val carNumEt = activity.findViewById<EditText>(R.id.et_input_car_num)
        val carNumStr = carNumEt.text.toString().trim()

        val mileageEt = activity.findViewById<EditText>(R.id.et_input_mileage_num)
        val mileageStr = mileageEt.text.toString().trim()

        val tousuReasonEt = activity.findViewById<EditText>(R.id.et_tousu_reason)
        val tousuReasonStr = tousuReasonEt.text.toString().trim()
        //轮胎信息
        val guigeTv = activity.findViewById<TextView>(R.id.tv_input_guige)
        val guigeStr = guigeTv.text.toString().trim()

        val huawenTv = activity.findViewById<TextView>(R.id.tv_input_huawen)
        val huawenStr = huawenTv.text.toString().trim()

        val dotEt = activity.findViewById<EditText>(R.id.et_input_dot)
        val dotStr = dotEt.text.toString().trim()

        val taihaoEt = activity.findViewById<EditText>(R.id.et_input_taihao)
        val taihaoStr = taihaoEt.text.toString().trim()

        val goushenEt = activity.findViewById<EditText>(R.id.et_input_goushen)
        val goushenStr = goushenEt.text.toString().trim()

        val illnessTv = activity.findViewById<TextView>(R.id.tv_select_illness)
        val illnessStr = illnessTv.text.toString().trim()

        val otherIllnessEt = activity.findViewById<EditText>(R.id.et_input_illness)
        val otherIllnessStr = otherIllnessEt.text.toString().trim()

        //保存按钮的名称
        val saveBtn = activity.findViewById<TextView>(R.id.tv_save_btn)
        val saveBtnText = saveBtn.text.toString().trim()
        // In the "撤销" state only the cancel confirmation is shown; no validation runs and no
        // request body is built.
        if (saveBtnText == "撤销") {
            //执行撤销操作
            DialogHelper.getConfirmDialog(
                activity,
                "确定撤销吗？",
                true,
                CancelDialogListener(this)
            ).show()

        } else {
            // When validateCheck returns false, no request is sent and no progress dialog appears.
            if (activity.validateCheck()) {
                // Values are typed Any?, so ids from the activity go in unconverted and possibly
                // null, next to the trimmed strings.
                val params = HashMap<String, Any?>()
                params.clear()
                params["tagId"] = activity.brandId//品牌
                params["tsDates"] = tousuDate //投诉日期
                params["consumerName"] = nameStr//客户姓名
                params["consumerPhone"] = phoneStr//客户电话
                params["carTag"] = carBrandStr//车标
                params["carType"] = carTypeStr//车型
                params["carYear"] = yearStr//年份
                params["carNumber"] = carNumStr//车牌号码
                params["carMileage"] = mileageStr//行驶里程
                // tyrePosition is passed through toString, unlike the neighbouring ids, which are
                // put in as they are.
                params["tyrePosition"] = activity.tyrePosition.toString()//轮胎位置
                params["damagePosition"] =activity.heartStr
                params["complaintContent"] = tousuReasonStr
                params["dot"] = dotStr
                params["tyreNumber"] = taihaoStr
                params["standardId"] = activity.guigeId
                params["speedLevelId"] = activity.speedLevelId
                params["extend7Id"] = activity.extend7Id
                params["patternId"] = activity.huawenId
                params["ditchDeep"] = goushenStr
                // comPersonnelSign is always sent as the fixed string "0".
                params["comPersonnelSign"] ="0"
                params["goodsId"] = activity.goodsId
                params["videoUrls"] = activity.videoUrls
                // When the activity has no illness ids, an empty string is sent, so the
                // pathogenyIds key is always present.
                if (activity.illnessIds != null && !activity.illnessIds.isNullOrEmpty()) {
                    params["pathogenyIds"] = activity.illnessIds
                } else {
                    params["pathogenyIds"] =""
                }
                params["otherPathogeny"] = otherIllnessStr

                //图片地址以逗号拼接
                var stringBuilder = StringBuffer();
                if (activity.imageUrls != null && activity.imageUrls!!.size > 0) {
                    stringBuilder.delete(0, stringBuilder.length)
                    for (s in activity.imageUrls!!) {
                        stringBuilder.append("$s,")
                    }
                    // A lone empty URL leaves just ",", of length 1, which is sent as it is; any
                    // longer buffer loses its final character.
                    if (stringBuilder.length > 1) {
                        params["imageUrls"] = stringBuilder.substring(0, stringBuilder.length-1)
                    }else{
                        params["imageUrls"] = stringBuilder.toString()
                    }

                } else {
                    // A null or empty image list sends an empty string.
                    params["imageUrls"] = ""

                }

                // The label is read again here to choose between creating and updating.
                val saveBtn = activity.findViewById<TextView>(R.id.tv_save_btn)
                val saveBtnText = saveBtn.text.toString().trim()
                if (saveBtnText == "保存") {
                    activity.showProgressDialog("保存中...")
                    // SaveCallback gets this listener so it can reach the activity for the toast,
                    // the button relabel and the reload.
                    activity.mService!!.saveShouHou(params)
                        .enqueue(
                            SaveCallback(
                                this
                            )
                        )
                } else {
                    val saveBtn = activity.findViewById<TextView>(R.id.tv_save_btn)
                    val saveBtnText = saveBtn.text.toString().trim()
                    // Only "修改" leads to an update; any other label sends nothing, even after
                    // validation has passed.
                    if (saveBtnText == "修改") {
                        activity.showProgressDialog("修改中...")
                        // The id is added only when it is non-empty; otherwise the update map
                        // carries no "id" key.
                        if (!activity.id.isNullOrEmpty()) {
                            params["id"] = activity.id
                        }
                        // UpdateCallback closes the activity on success instead of reloading.
                        activity.mService!!.updateShouHou(params)
                            .enqueue(UpdateCallback(this))
                    }
                }
            }
        }

    }
}
