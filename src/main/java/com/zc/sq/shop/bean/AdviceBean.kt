package com.zc.sq.shop.bean

//获取意见建议列表
data class AdviceBean(
    val pageNo: Int,
    val result: List<ResultAdvice>,
    val totalPage: Int=1
)
