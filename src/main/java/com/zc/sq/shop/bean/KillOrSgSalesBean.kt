package com.zc.sq.shop.bean

/** 秒杀/抢购场次: start/stop in epoch millis, state 抢购中/未开始/已结束 */
data class KillOrSgSalesBean(
    val id: String = "",
    val startDates: String = "",
    val stopDates: String = "",
    val state: String = ""
)
