package com.zc.sq.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** 入库列表行: type 1 record header (date, detailSumNum), type 2 goods (goodsName, tyreNums) */
data class RukuDataBean(
    val type: Int,
    val date: String = "",
    val detailSumNum: Int = 0,
    val goodsName: String = "",
    val tyreNums: List<String> = emptyList()
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
