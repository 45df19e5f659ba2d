/*
 * Paged item list with page number, sum and total count; totalPage defaults to 1 when omitted.
 */
package com.zc.sq.shop.bean

data class RukuListBean(
    val list: List<DataListBean>,
    val pageNo: String,
    val sumNum: String,
    val totalCount: Int,
    val totalPage: Int = 1

)
