/*
 * Page of ServeContentBean results with page counters; totalPage falls back to 1 when the
 * constructor omits it.
 */
package com.zc.sq.shop.bean

data class ServeBean(
    val pageNo: String,
    val result: List<ServeContentBean>,
    val totalCount: String,
    val totalPage: Int = 1
)
