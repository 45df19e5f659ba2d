/*
 * Holds one page of storeItem entries with paging counters; pageNo and sumNum are strings, while
 * the totals are ints.
 */
package com.zc.sq.shop.bean

data class StoreBean(
    val list: List<storeItem>,
    val pageNo: String,
    val sumNum: String,
    val totalCount: Int,
    val totalPage: Int
)
