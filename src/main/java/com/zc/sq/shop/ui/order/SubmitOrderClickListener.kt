/*
 * Submits the order built on ConfirmOrderActivity when clicked, reading the address, the remark
 * field and the activity's item list. The first item's type picks one of three requests: type 1
 * (normal) goes to SubmitOrder, type 2 (seckill) to SubmitOrderLimit and type 3 (points) to
 * SubmitOrderSQ. Each request gets its own callback holding this listener. Nothing is sent while
 * the address is empty.
 */
package com.zc.sq.shop.ui.order

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.zc.sq.shop.R

class SubmitOrderClickListener(val activity: ConfirmOrderActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // TextUtils.isEmpty is also true for null, so a missing addressBean stops here before the
        // progress dialog.
        if (TextUtils.isEmpty(activity.addressBean?.address)) {
            activity.showToast("请选择地址信息")
            return
        }
        activity.showProgressDialog("正在提交中...")
        val map = HashMap<String, Any?>()
        // Only list[0].type decides the request, so the list must hold at least one item; a type
        // other than 1–3 sends nothing.
        if (activity.list[0].type == 1) {//普通订单
            map.clear()
            map["orderType"] = activity.list[0].type.toString()
            val addressBean = activity.addressBean
            // Calling toString on a null field stores the text "null" rather than leaving the key
            // out.
            map["provinceName"] = addressBean?.provinceName.toString()
            map["cityName"] = addressBean?.cityName.toString()
            map["countyName"] = addressBean?.countyName.toString()
            map["address"] = addressBean?.address.toString()
            map["linkPersonnelName"] = addressBean?.linkPersonnelName.toString()
            map["mobileTel"] = addressBean?.mobileTel1.toString()

            val et_ly = activity.findViewById<EditText>(R.id.et_liuyan)
            map["remark"] = et_ly.text.toString().trim()
            val strGoods = StringBuilder()
            strGoods.delete(0, strGoods.length)
            for (mm in activity.list) {
                // Per-goods keys carry the goods id, e.g. goodsId 7 gives "point_7" and "num_7".
                map["point_" + mm.goodsId] = mm.points
                map["num_" + mm.goodsId] = mm.num.toString()
                strGoods.append(mm.goodsId.toString() + ",")
            }
            // The trailing comma is cut from the joined ids, e.g. goods 7 and 9 give "7,9"; a
            // single item sends its goodsId unjoined.
            if (activity.list.size > 1) {
                val substring = strGoods.substring(0, strGoods.length - 1)
                map["goods_id"] = substring
            } else {
                map["goods_id"] = activity.list[0].goodsId
            }
            activity.mService?.SubmitOrder(map)?.enqueue(PointsOrderCallback(this))
        } else if (activity.list[0].type == 2) {//秒杀
            map.clear()
            val addressBean = activity.addressBean
            map["provinceName"] = addressBean?.provinceName.toString()
            map["cityName"] = addressBean?.cityName.toString()
            map["countyName"] = addressBean?.countyName.toString()
            map["address"] = addressBean?.address.toString()
            map["linkPersonnelName"] = addressBean?.linkPersonnelName.toString()
            map["mobileTel"] = addressBean?.mobileTel1.toString()

            //秒杀
            map["parentId"] = activity.parentId
            map["id"] = activity.id
            map["goodsId"] = activity.list[0].goodsId
            map["num"] = activity.list[0].num.toString()

            val et_ly = activity.findViewById<EditText>(R.id.et_liuyan)
            map["remark"] = et_ly.text.toString().trim()
            activity.mService?.SubmitOrderLimit(map)?.enqueue(SeckillOrderCallback(this))

        } else if (activity.list[0].type == 3) {//积分
            map.clear()
            val addressBean = activity.addressBean
            map["provinceName"] = addressBean?.provinceName.toString()
            map["cityName"] = addressBean?.cityName.toString()
            map["countyName"] = addressBean?.countyName.toString()
            map["address"] = addressBean?.address.toString()
            map["linkPersonnelName"] = addressBean?.linkPersonnelName.toString()
            map["mobileTel"] = addressBean?.mobileTel1.toString()

            val strGoods = StringBuilder()
            val details = StringBuilder()
            strGoods.delete(0, strGoods.length)
            details.delete(0, details.length)
            for (cars in activity.list) {
                strGoods.append(cars.goodsId.toString() + ",")
                // Each details entry is ids and num joined by "_", e.g. ids "12" with num 2 gives
                // "12_2".
                details.append(cars.ids + "_" + cars.num + ",")
            }
            // Both joined strings lose their trailing comma only when there are several items; one
            // item builds its values directly.
            if (activity.list.size > 1) {
                val substring = strGoods.substring(0, strGoods.length - 1)
                map["goods_id"] = substring
                val substring1 = details.substring(0, details.length - 1)
                map["detailsData"] = substring1
            } else {
                map["goods_id"] = activity.list[0].goodsId
                map["detailsData"] = activity.list[0].ids + "_" + activity.list[0].num
            }

            val et_ly = activity.findViewById<EditText>(R.id.et_liuyan)
            map["remark"] = et_ly.text.toString().trim()
            // The points order is queued with RushBuyOrderCallback, which receives this listener.
            activity.mService?.SubmitOrderSQ(map)?.enqueue(RushBuyOrderCallback(this))
        }

    }
}
