package com.zc.sq.shop.bean

/** 入库记录 (one in-stock record of RukuListBean.list) */
data class DataListBean(
    val date: String = "",
    val detailSumNum: Int = 0,
    val data: List<DataList> = emptyList()
)
