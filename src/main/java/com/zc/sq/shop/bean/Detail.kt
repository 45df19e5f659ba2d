package com.zc.sq.shop.bean

/** 积分区间 (points-range tab) */
data class Detail(
    val id: String = "",
    val maxPoint: String = "",
    val minPoint: String = "",
    val name: String = ""
)
